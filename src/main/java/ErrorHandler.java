import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Shows errors to the user, keeps the frame-switcher flag and the client's settings store.
 */
public final class ErrorHandler {

	/**
	 * The settings store, a properties file beside the other saved settings.
	 */
	private static final String SETTINGS_FILE = "../service" + System.getProperty("file.separator") + "app.settings";

	/**
	 * Cleared when the sign-up window opens.
	 */
	public static boolean dialogOpen = false;

	private static boolean frameSwitcherOpen = false;
	private static Properties settings = null;
	private static final ErrorHandler instance = new ErrorHandler();

	private ErrorHandler() {
	}

	static ErrorHandler getInstance() {
		return instance;
	}

	/**
	 * True while the client is active, from the opening of the sign-up window on.
	 */
	boolean isActive() {
		return ConnectionManager.isActive();
	}

	/**
	 * Shows the message of a protocol or session error, which is written for the user, and logs
	 * it.
	 */
	static void handle(ProtocolException pe) {
		Logger.log("3", "Error !!! " + pe.getMessage());
		new MessageWindow("Error", pe.getMessage(), pe.getMessage()).setVisible(true);
	}

	/**
	 * Shows an error after which the calling window is gone. The cause, when given, is appended
	 * to the message.
	 */
	static void showError(Throwable cause, String message) {
		String text = (message == null ? "" : message) + (cause == null ? "" : cause.toString());
		Logger.log("3", "Error !!! " + text);
		new MessageWindow("Fatal error", text, text).setVisible(true);
	}

	static boolean isFrameSwitcherOpen() {
		return frameSwitcherOpen;
	}

	static void setFrameSwitcherOpen(boolean open) {
		frameSwitcherOpen = open;
	}

	/**
	 * The stored value, or null if the key was never set.
	 */
	static synchronized String getSetting(String key) {
		return loadSettings().getProperty(key);
	}

	/**
	 * Stores the value and writes the store to disk at once.
	 */
	static synchronized void setSetting(String key, String value) {
		loadSettings().setProperty(key, value);
		FileOperations.createDirectories("../service");
		try (FileOutputStream out = new FileOutputStream(SETTINGS_FILE)) {
			settings.store(out, null);
		} catch (IOException e) {
			Logger.log("3", "Error !!! Settings could not be saved", e);
		}
	}

	private static Properties loadSettings() {
		if (settings == null) {
			settings = new Properties();
			try (FileInputStream in = new FileInputStream(SETTINGS_FILE)) {
				settings.load(in);
			} catch (IOException e) {
				// no settings saved yet
			}
		}
		return settings;
	}
}
