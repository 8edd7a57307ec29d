import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Book-keeping of the file transfers of this client, keyed by transfer id.
 */
public class AccessManager {

	/**
	 * Active transfers allowed at one time; further ones stay queued.
	 */
	private static final int MAX_ACTIVE_TRANSFERS = 10;

	private static Hashtable transfers = new Hashtable();

	private static long lastId = 0;

	/**
	 * Registers a transfer and returns its id, or -1 when any detail is null.
	 */
	public static synchronized long addEntry(String from, String to, String fileName, String filePath, String status, String direction, boolean active) {
		if (from == null || to == null || fileName == null || filePath == null || status == null || direction == null) {
			return -1;
		}
		long id = Math.max(System.currentTimeMillis(), lastId + 1);
		lastId = id;
		transfers.put(new Long(id), new Object[] { from, to, fileName, filePath, status, direction, new Boolean(active) });
		return id;
	}

	/**
	 * True when more than the allowed number of transfers are active, the newest one included.
	 */
	public static synchronized boolean isLimitReached() {
		int active = 0;
		for (Enumeration e = transfers.elements(); e.hasMoreElements();) {
			if (((Boolean) ((Object[]) e.nextElement())[6]).booleanValue()) {
				active++;
			}
		}
		return active > MAX_ACTIVE_TRANSFERS;
	}
}
