/**
 * Checked exception of this client; only its message is read.
 */
public class ComponentException extends Exception {

	ComponentException(String message) {
		super(message);
	}
}
