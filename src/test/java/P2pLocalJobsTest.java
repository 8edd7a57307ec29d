import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.junit.Test;

/**
 * The jobs of the p2p area that need neither a session nor a second client.
 */
public class P2pLocalJobsTest {

	/** Records what PacketHandler hands it. */
	static class RecordingConnection extends RS_SessionConnection {
		Vector received = new Vector();
		boolean closed = false;

		RecordingConnection(long id) { super(id); }
		public InetAddress getAddress() { return null; }
		public int getPort() { return 0; }
		public InetAddress getLocalAddress() { return null; }
		public int getLocalPort() { return 0; }
		public Object connect(Object arg, boolean loop_local, boolean use_plain) { return null; }
		public void write(Object arg) { }
		public void flush() { }
		public void close() { closed = true; }
		public boolean isSourceGenuine(InetAddress source, int port) { return true; }
		public void handleMessage(SessionMessage message, int numBytes) {
			received.addElement(message.getCommand() + "/" + numBytes);
		}
	}

	@Test
	public void datagramReachesItsSession() throws Exception {
		RecordingConnection connection = new RecordingConnection(77L);
		ConnectionRegistry.addConnection(connection);

		byte[] buffer = new byte[64];
		System.arraycopy(ByteUtils.longToBytes(77L), 0, buffer, 0, 8);
		System.arraycopy(ByteUtils.intToBytes(1), 0, buffer, 8, 4);
		UdpBroadcaster.broadcast(new DatagramPacket(buffer, 0, 20, InetAddress.getLoopbackAddress(), 4000));

		assertEquals("1/20", connection.received.firstElement());

		ConnectionRegistry.removeAllConnections();
		assertTrue(connection.closed);
		assertNull(ConnectionRegistry.getConnection(77L));
	}

	@Test
	public void failedConnectRequestLeavesNoPendingConnection() throws Exception {
		// without a session the connect request can't be built once the socket is open
		PeerConnectionManager.initialize();
		try {
			assertFalse(PeerConnectionManager.connectToPeer("carol", "127.0.0.1", 5794, false));
			assertFalse("not taken as pending", PeerConnectionManager.connectToPeer("carol", "127.0.0.1", 5794, false));
		} finally {
			PeerConnectionManager.reset();
		}
	}

	@Test
	public void frameConsumerPassesFramesToObservers() throws Exception {
		final Vector frames = new Vector();
		ConnectionWatchdog queue = new ConnectionWatchdog();
		FrameConsumer consumer = new FrameConsumer(queue);
		consumer.addObserver(new Observer() {
			public void update(Observable o, Object frame) { frames.addElement(frame); }
		});
		Thread thread = new Thread(consumer);
		thread.start();

		queue.add("frame 1");
		queue.add("frame 2");
		consumer.wakeUp(null);
		for (int i = 0; i < 50 && frames.size() < 2; i++) Thread.sleep(20);
		assertEquals(2, frames.size());

		thread.interrupt();
		thread.join(2000);
		assertTrue(!thread.isAlive() && !queue.isEnabled());
	}

	@Test
	public void processConnectionRunsItsCommandLine() throws Exception {
		ProcessConnection process = new ProcessConnection("echo", "hello", "/bin");
		process.start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		assertEquals("hello", out.readLine());
		process.stop();
	}
}
