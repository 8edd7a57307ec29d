/**
 * Checked exception of this client; only its message is read.
 */
public class MissingParameterException extends Exception {

	MissingParameterException(String message) {
		super(message);
	}
}
