import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static registry of the remote sharing session connections, keyed by connection id.
 */
public class ConnectionRegistry {

	private static Hashtable connections = new Hashtable();

	public static void addConnection(RS_SessionConnection connection) {
		connections.put(new Long(connection.getConnectionIdentifier()), connection);
	}

	/**
	 * Null when no connection has that id.
	 */
	public static RS_SessionConnection getConnection(long id) {
		return (RS_SessionConnection) connections.get(new Long(id));
	}

	/**
	 * Removes the connection and closes it.
	 */
	public static void removeConnection(long id) {
		close((RS_SessionConnection) connections.remove(new Long(id)));
	}

	/**
	 * Closes all the remote sharing sessions.
	 */
	public static void removeAllConnections() {
		Vector all = new Vector(connections.values());
		connections.clear();
		for (int i = 0; i < all.size(); i++) {
			close((RS_SessionConnection) all.elementAt(i));
		}
	}

	private static void close(RS_SessionConnection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (IOException e) {
				Logger.log("3", "Exception occurred while closing the remote sharing connection " + connection.getConnectionIdentifier() + " : ", e);
			}
		}
	}
}
