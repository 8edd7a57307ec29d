/**
 * A remote-sharing connection failed; the error code is the id of that connection.
 */
public class ConnectionException extends CodedException {

	ConnectionException(String errorMessage, long connectionId, String detail) {
		super(errorMessage, connectionId, detail);
	}
}
