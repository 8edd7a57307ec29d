import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * The client's datagram traffic goes through one datagram socket, bound to the peer-to-peer port's
 * number: received datagrams are handed to PacketHandler, and outgoing ones leave from it.
 */
public class UdpBroadcaster {

	private static final int PORT = 5794;

	private static DatagramSocket socket;

	/**
	 * Binds the socket and starts the thread that receives on it, unless it is running already.
	 * The thread ends when stop closes the socket.
	 */
	public static synchronized void start() {
		if (socket != null) {
			return;
		}
		try {
			socket = new DatagramSocket(PORT);
		} catch (IOException e) {
			Logger.log("3", "Exception occurred while binding a datagram socket to port " + PORT + " : ", e);
			return;
		}
		final DatagramSocket receiving = socket;
		Thread receiver = new Thread(new Runnable() {
			public void run() {
				byte[] buffer = new byte[65536];
				try {
					while (true) {
						DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
						receiving.receive(packet);
						ServerComm.receiveDatagram(packet);
					}
				} catch (IOException closed) {
				}
			}
		}, "Datagram receiver");
		receiver.setDaemon(true);
		receiver.start();
	}

	/**
	 * Hands a received datagram to the local remote sharing sessions.
	 */
	public static void broadcast(DatagramPacket packet) {
		PacketHandler.processPacket(packet);
	}

	public static synchronized void sendPacket(DatagramPacket packet) {
		start();
		try {
			if (socket != null) {
				socket.send(packet);
			}
		} catch (IOException e) {
			Logger.log("3", "Exception occurred while sending a datagram to " + packet.getAddress() + ":" + packet.getPort() + " : ", e);
		}
	}

	public static synchronized void stop() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	/**
	 * The address a peer was last seen at over UDP. Datagrams carry session ids, not user names,
	 * so no peer is known by name here and the result is null.
	 */
	public static InetAddress getCachedAddress(String peerName) {
		return null;
	}
}
