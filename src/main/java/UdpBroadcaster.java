import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * The client's datagram traffic: received datagrams are handed to PacketHandler, outgoing ones
 * leave through one datagram socket opened on first use.
 */
public class UdpBroadcaster {

	private static DatagramSocket socket;

	/**
	 * Hands a received datagram to the local remote sharing sessions.
	 */
	public static void broadcast(DatagramPacket packet) {
		PacketHandler.processPacket(packet);
	}

	public static synchronized void sendPacket(DatagramPacket packet) {
		try {
			if (socket == null) {
				socket = new DatagramSocket();
			}
			socket.send(packet);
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
