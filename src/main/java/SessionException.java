/**
 * A remote-sharing session could not be set up or served.
 */
public class SessionException extends Exception {

	SessionException(String message) {
		super(message);
	}
}
