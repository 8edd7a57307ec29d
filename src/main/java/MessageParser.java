import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * Reads session messages from datagrams. Layout, little-endian as in ByteUtils: the connection id
 * (8 bytes), then the command (4 bytes), then the payload.
 */
public class MessageParser {

	private static final int HEADER_LENGTH = 12;

	public static SessionMessage parsePacket(DatagramPacket packet) throws PacketFormatException {
		byte[] buffer = new byte[packet.getLength()];
		System.arraycopy(packet.getData(), packet.getOffset(), buffer, 0, buffer.length);
		return createMessage(packet.getAddress(), packet.getPort(), buffer);
	}

	/**
	 * The sender's address and port are checked by the connection (isSourceGenuine), not kept in
	 * the message.
	 */
	public static SessionMessage createMessage(InetAddress address, int port, byte[] buffer) throws PacketFormatException {
		if (buffer == null || buffer.length < HEADER_LENGTH) {
			throw new PacketFormatException("Session message shorter than its " + HEADER_LENGTH + " byte header from " + address + ":" + port);
		}
		byte[] id = new byte[8];
		byte[] command = new byte[4];
		System.arraycopy(buffer, 0, id, 0, 8);
		System.arraycopy(buffer, 8, command, 0, 4);
		return new SessionMessage(ByteUtils.bytesToLong(id), (int) ByteUtils.bytesToLong(command));
	}
}
