/*
 * Authenticates one incoming peer socket on its own thread, created in the constructor and started
 * by start. It reads a single AuthMessage within 40 seconds and compares its key, ignoring case,
 * with the session key. On a match it widens the read timeout to 8 minutes and passes the socket,
 * reader and writer to PeerConnectionManager. If authentication fails or throws, run closes the
 * socket.
 */
import java.net.Socket;
import java.net.SocketException;

class ConnectionAuthenticator implements Runnable {

	//~ Static fields/initializers -----------------------------------------------------------------

	private final static int SESSION_TIMEOUT_MS = 2 * 4 * 60 * 1000; // 8 minute (2 * 4 minutes)
	private final static int        AUTH_TIMEOUT_MS = 40 * 1000;

	//~ Instance fields ----------------------------------------------------------------------------

	private Socket socket;
	private Thread thread;

	//~ Constructors -------------------------------------------------------------------------------

	ConnectionAuthenticator(Socket socket) {
		this.socket = socket;
		thread = ThreadRegistry.createThread(this);

	}

	//~ Methods ------------------------------------------------------------------------------------

	public void start() {
		thread.start();
	}

	private void closeSocket() {

		try {
			if (socket != null) {
				socket.close();
			}
		}
		catch (Exception e) {
		}
	}

	private void setReadTimeout(int timeoutMS) {
		try {
			socket.setSoTimeout(timeoutMS);
		}
		catch (SocketException se) {
			Logger.log(
						  "2", "Warning !!! Read timeout not suported by the underlying OS. P2P connection may not timeout and remain connected for very long periods even if there is no activity over the connection");
		}
	}

	/**
	 * Returns true only after the key matched and authenticatePeer returned. Any exception,
	 * including a failed read or a message of another class, is logged and gives false.
	 */
	private boolean authenticate() throws ProtocolException {

		boolean authStatus = false;

		if (socket != null) {
			try {
				// wait 40 seconds max for this process
				setReadTimeout(AUTH_TIMEOUT_MS);
				// The short timeout set just above bounds the blocking readObject. A peer that
				// connects and sends nothing ends with an exception after 40 seconds instead of
				// holding the thread.
				ObjectReader  objRead     = new ObjectReader(socket.getInputStream());

				RecordWriter rw          = new RecordWriter(socket.getOutputStream());
				AuthMessage   authMessage = (AuthMessage) objRead.readObject();

				Logger.log("1", "Read authentication details of p2p connection at server side");

				if (authMessage.getAuthKey().equalsIgnoreCase(
												   SessionInfo.getAuthKey())) {
					Logger.log("1", "Priliminary authentication check passed");

					// good for further 8 minutes
					setReadTimeout(SESSION_TIMEOUT_MS);
					// On success the socket stays open and goes to the PeerConnectionReader, so
					// run does not close it.
					PeerConnectionManager.authenticatePeer(
													   new PeerConnectionReader(authMessage.getFromClient(), this.socket, rw, objRead));
					authStatus = true;
				}
				else {
					Logger.log("1", "Priliminary authentication check failed.");

				}
			}
			catch (Exception e) {
				Logger.log("3",
							   "Exception occurred while establishing priliminary authentication inside : " +
						 								getClass().getName() + ". Exact exception was : ", e);
			}
		}

		return authStatus;

	}

	public void run() {
		boolean authenticated = false;
		boolean threadDeath   = false;

		try {
			authenticated = authenticate();
		}
		catch (ProtocolException prx) {
			ErrorHandler.handle(prx);
		}
		catch (ThreadDeath te) {

			// record for later re-raising
			threadDeath = true;
		}

		// The socket is closed on every failure path, including after a ThreadDeath caught above,
		// before that error is raised again.
		if (!authenticated) {
			closeSocket();
		}

		// defensive programming measures against accidental thread termination
		if (threadDeath) {

			// throw again - so that the thread ends
			throw new ThreadDeath();

		}

	}
}
