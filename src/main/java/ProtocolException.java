/**
 * An invalid session or protocol state, written for the user. Not an IOException: callers catch
 * IOException before it.
 */
public class ProtocolException extends Exception {

	ProtocolException(String message) {
		super(message);
	}
}
