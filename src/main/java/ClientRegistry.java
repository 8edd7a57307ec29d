import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static registry of the authenticated peer connections, keyed by peer name, together with the
 * two address caches used to authenticate peers: the ip cache (peer name to the last known IP)
 * and the push-awaited cache (peer name to the IP a push request was sent for).
 */
public class ClientRegistry {

	private static Hashtable clients = new Hashtable();

	private static Hashtable ipCache = new Hashtable();

	private static Hashtable pushAwaited = new Hashtable();

	protected static int getClientCount() {
		return clients.size();
	}

	protected static boolean isRegistered(String peerName) {
		return clients.containsKey(peerName);
	}

	/**
	 * A later connection for the same peer replaces the earlier one in the table.
	 */
	protected static void register(PeerConnectionReader connection) {
		clients.put(connection.getPeerName(), connection);
	}

	/**
	 * Removes the peer's connection and closes it.
	 */
	protected static void unregister(String peerName) {
		PeerConnectionReader connection = (PeerConnectionReader) clients.remove(peerName);
		if (connection != null) {
			connection.close();
		}
	}

	/**
	 * Removes the connection only while it is still the one registered for its peer, so a reader
	 * that ends late doesn't drop its successor.
	 */
	static void unregister(PeerConnectionReader connection) {
		synchronized (clients) {
			if (clients.get(connection.getPeerName()) == connection) {
				clients.remove(connection.getPeerName());
			}
		}
		connection.close();
	}

	/**
	 * False when no connection to the peer is registered or the write fails; a failed connection
	 * is unregistered and closed.
	 */
	public static boolean sendToClient(String peerName, Object message) {
		PeerConnectionReader connection = (PeerConnectionReader) clients.get(peerName);
		if (connection == null) {
			return false;
		}
		try {
			connection.send(message);
			return true;
		} catch (IOException e) {
			Logger.log("1", "P2P send to " + peerName + " failed : " + e);
			unregister(connection);
			return false;
		}
	}

	/**
	 * Sends the value as an Integer object; the peer's reader takes Integers as probes and drops
	 * them.
	 */
	protected static boolean sendIntToClient(String peerName, int value) {
		return sendToClient(peerName, new Integer(value));
	}

	protected static String get(String peerName) {
		return (String) ipCache.get(peerName);
	}

	protected static void put(String peerName, String ip) {
		ipCache.put(peerName, ip);
	}

	protected static boolean containsKey(String peerName) {
		return ipCache.containsKey(peerName);
	}

	protected static String getSecondary(String peerName) {
		return (String) pushAwaited.get(peerName);
	}

	protected static void putSecondary(String peerName, String ip) {
		pushAwaited.put(peerName, ip);
	}

	protected static boolean containsSecondary(String peerName) {
		return pushAwaited.containsKey(peerName);
	}

	protected static void removeSecondary(String peerName) {
		pushAwaited.remove(peerName);
	}

	/**
	 * Closes every registered connection and empties the table and both caches (logout).
	 */
	public static void reset() {
		Vector connections = new Vector(clients.values());
		clients.clear();
		for (int i = 0; i < connections.size(); i++) {
			((PeerConnectionReader) connections.elementAt(i)).close();
		}
		ipCache.clear();
		pushAwaited.clear();
	}
}
