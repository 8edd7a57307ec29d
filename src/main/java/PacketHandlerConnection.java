import java.net.InetAddress;

/**
 * One remote sharing session with a remote user, over UDP. Its connection id is the session id
 * that the session's datagrams carry, and PacketHandler hands those datagrams to it; their bytes
 * count as the console's incoming traffic.
 *
 * The remote desktop itself is not in the tree, so the far end of this connection is a plain
 * stand-in: the loopback address, any port. Connecting needs no handshake, what is written goes
 * nowhere, and datagrams for this session from this host count as the remote desktop's.
 */
public class PacketHandlerConnection extends RS_SessionConnection {

	/**
	 * The session types by number: 0 and 1 get a tab of the console, 2 and 3 run in the
	 * background.
	 */
	static final String[] SESSION_TYPES = {"Monitor", "Control", "Monitor in background", "Control in background"};

	private static long lastSessionId = 0;

	private String remoteUser;
	private byte sessionType;
	private AccessRemote console;

	PacketHandlerConnection(String remoteUser, byte sessionType, AccessRemote console) {
		super(nextSessionId());
		this.remoteUser = remoteUser;
		this.sessionType = sessionType;
		this.console = console;
		connection_implementation = CONCRETE_IMPLEMENTATION_UDP;
	}

	private static synchronized long nextSessionId() {
		return ++lastSessionId;
	}

	byte getSessionType() {
		return sessionType;
	}

	long getSessionId() {
		return getConnectionIdentifier();
	}

	String getRemoteUser() {
		return remoteUser;
	}

	public InetAddress getAddress() {
		return InetAddress.getLoopbackAddress();
	}

	public int getPort() {
		return 0;
	}

	public InetAddress getLocalAddress() {
		return InetAddress.getLoopbackAddress();
	}

	public int getLocalPort() {
		return 0;
	}

	public Object connect(Object arg, boolean loop_local, boolean use_plain) {
		is_connection_active = true;
		return this;
	}

	public void write(Object arg) {
	}

	public void flush() {
	}

	/**
	 * Ends the session and takes it off the console.
	 */
	public void close() {
		is_connection_active = false;
		is_connection_terminated = true;
		console.removeSession(getSessionId());
	}

	public boolean isSourceGenuine(InetAddress source, int port) {
		return source.isLoopbackAddress();
	}

	public void handleMessage(SessionMessage message, int numBytes) {
		console.addIncomingBytes(numBytes);
	}
}
