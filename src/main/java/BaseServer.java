import java.util.Hashtable;
import java.util.Vector;

/**
 * Denial-of-service filter for the servers: an address may open at most a given number of
 * connections within a given time window.
 */
public class BaseServer {

	private long interval;
	private int maxConnections;

	/**
	 * Address to the times (Long, ms) of its connections within the window.
	 */
	private Hashtable connectionTimes = new Hashtable();

	BaseServer(long interval, int maxConnections) {
		this.interval = interval;
		this.maxConnections = maxConnections;
	}

	/**
	 * Records the connection and returns true, or returns false when the address already made
	 * the maximum number of connections within the window.
	 */
	public synchronized boolean isAddressAllowed(String host) {
		long now = System.currentTimeMillis();
		Vector times = (Vector) connectionTimes.get(host);
		if (times == null) {
			times = new Vector();
			connectionTimes.put(host, times);
		}
		while (!times.isEmpty() && now - ((Long) times.firstElement()).longValue() >= interval) {
			times.removeElementAt(0);
		}
		if (times.size() >= maxConnections) {
			return false;
		}
		times.addElement(new Long(now));
		return true;
	}
}
