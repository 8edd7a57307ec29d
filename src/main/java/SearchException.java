/**
 * Checked exception of this client; only its message is read.
 */
public class SearchException extends Exception {

	SearchException(String message) {
		super(message);
	}
}
