import java.util.Date;
import java.util.Vector;

/**
 * The client's log. Levels: "1" info, "2" warning, "3" error, "4" protocol corruption. Each line
 * goes to stderr and is kept for the log window.
 */
public final class Logger {

	private static Vector lines = new Vector();

	static void log(String level, String message) {
		log(level, message, null);
	}

	static synchronized void log(String level, String message, Throwable cause) {
		String line = new Date() + " [" + level + "] " + message + (cause == null ? "" : " : " + cause);
		lines.addElement(line);
		System.err.println(line);
	}

	/**
	 * The lines logged so far, oldest first.
	 */
	static synchronized String[] getLines() {
		String[] copy = new String[lines.size()];
		lines.copyInto(copy);
		return copy;
	}
}
