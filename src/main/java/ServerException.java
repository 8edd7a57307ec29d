/**
 * Checked exception holding only a message, creatable only within its package.
 */
public class ServerException extends Exception {

    ServerException(String message) {
        super(message);
    }
}
