import java.io.IOException;
import java.net.Socket;

/**
 * One peer to peer connection. Its own thread reads the objects the peer sends and hands them to
 * ConnectionManager.dispatch, like the messages from the central server; Integer objects are the
 * peer's probes and are dropped. A read error or timeout closes the connection and unregisters it.
 */
class PeerConnectionReader implements Runnable {

	private String peerName;
	private Socket socket;
	private RecordWriter writer;
	private ObjectReader reader;

	PeerConnectionReader(String peerName, Socket socket, RecordWriter writer, ObjectReader reader) {
		this.peerName = peerName;
		this.socket = socket;
		this.writer = writer;
		this.reader = reader;
	}

	String getPeerName() {
		return peerName;
	}

	Socket getSocket() {
		return socket;
	}

	synchronized void send(Object message) throws IOException {
		writer.reset();
		writer.writeObject(message);
		writer.flush();
	}

	void start() {
		ThreadRegistry.createThread(this).start();
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// ignored
		}
	}

	public void run() {
		try {
			while (true) {
				Object message = reader.readObject();
				if (!(message instanceof Integer)) {
					ConnectionManager.dispatch(message);
				}
			}
		} catch (Exception e) {
			Logger.log("1", "P2P connection with " + peerName + " closed : " + e);
		}
		ClientRegistry.unregister(this);
	}
}
