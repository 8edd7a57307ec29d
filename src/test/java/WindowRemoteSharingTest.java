/*
 * Only the first test starts a server, with alice as admin, and signs her up. cleanUp runs once,
 * after all tests, through @AfterClass, so server and window state carry over between tests. Each
 * session is built by hand: a PacketHandlerConnection is connected, added to ConnectionRegistry
 * and then to the console, and its panel is reached through its session id.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.Callable;
import org.junit.AfterClass;
import org.junit.Test;

/**
 * The remote-sharing console: a signed-in client's datagrams for a session count as its incoming
 * traffic, closing the session takes it off the console and out of the registry, and a click on a
 * toolbar item's text runs that item.
 */
public class WindowRemoteSharingTest extends TestSupport {

	@AfterClass
	public static void tearDown() {
		cleanUp();
	}

	@Test
	public void sessionCountsItsDatagramsAndClosesFromItsPanel() throws Exception {
		startServer("-admins", "alice");
		signUp("alice");
		final AccessRemote console = WindowManager.openRemoteSharingWindow();
		PacketHandlerConnection connection = new PacketHandlerConnection("bob", (byte) 0, console);
		connection.connect(null, false, false);
		ConnectionRegistry.addConnection(connection);
		console.addSession(connection, "bob");
		long id = connection.getSessionId();
		SessionPanel panel = console.getSession(id);
		assertNotNull(panel);

		// the client receives on UDP 5794 once it is connected; one thread handles datagrams in order
		DatagramSocket sender = new DatagramSocket();
		// Each datagram starts with a session id. The second one carries id+98, a different
		// session, so only 20 + 5 + 12 = 32 bytes count toward this session's incoming total.
		sendDatagram(sender, id, 20);
		sendDatagram(sender, id + 98, 30);
		sendDatagram(sender, id, 5);
		sendDatagram(sender, id, 12);
		// Datagrams are handled on another thread, so the test polls the chart until the incoming
		// cell reads 32.
		waitFor("32 bytes received", new Callable<Boolean>() {
			public Boolean call() {
				return console.trafficChart.getItem(0).findItem("incoming").getContent().equals("32");
			}
		});
		sender.close();

		// Closing from the panel must remove the session from both the console and the registry.
		press(panel, "closeButton");
		assertNull(console.getSession(id));
		assertNull(ConnectionRegistry.getConnection(id));
	}

	@Test
	public void backgroundSessionIsListedUntilAllSessionsClose() throws Exception {
		AccessRemote console = WindowManager.openRemoteSharingWindow();
		PacketHandlerConnection connection = new PacketHandlerConnection("carol", (byte) 2, console);
		connection.connect(null, false, false);
		ConnectionRegistry.addConnection(connection);
		console.addSession(connection, "carol");
		// The session list names each entry by its session id written as a decimal string.
		assertNotNull(console.sessionList.findByName("" + connection.getSessionId()));

		// A call on the registry alone is enough to take the entry off the console's list.
		ConnectionRegistry.removeAllConnections();
		assertNull(console.sessionList.findByName("" + connection.getSessionId()));
	}

	@Test
	public void clickOnAnItemsTextRunsItsHandler() throws Exception {
		TestSupport.startSession("alice");
		final StatusLabel label = findLabel(WindowManager.openRemoteSharingWindow(), "Start new session");
		// The event is posted with invokeLater, so the test thread stays free to wait for the
		// dialog that the click opens.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
		// without the session privilege the item says that it is disabled
		showing(InputDialog.class).dispose();
	}

	/**
	 * The datagram gets min(8, length) bytes of the id. For the 5-byte datagram only the first
	 * five bytes are copied, and the remaining bytes of every datagram stay zero.
	 */
	private static void sendDatagram(DatagramSocket sender, long sessionId, int length) throws Exception {
		byte[] datagram = new byte[length];
		System.arraycopy(ByteUtils.longToBytes(sessionId), 0, datagram, 0, Math.min(8, length));
		sender.send(new DatagramPacket(datagram, length, InetAddress.getLoopbackAddress(), 5794));
	}

	/**
	 * This searches nested containers depth first and returns the first StatusLabel whose text
	 * matches, or null if none does.
	 */
	private static StatusLabel findLabel(Container container, String text) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof StatusLabel && ((StatusLabel) children[i]).getText().equals(text)) return (StatusLabel) children[i];
			if (children[i] instanceof Container) {
				StatusLabel found = findLabel((Container) children[i], text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
