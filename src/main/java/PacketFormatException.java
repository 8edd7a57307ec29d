/**
 * Checked exception of this client; only its message is read.
 */
public class PacketFormatException extends Exception {

	PacketFormatException(String message) {
		super(message);
	}
}
