import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import org.junit.AfterClass;
import org.junit.Test;

/**
 * The remote-sharing console: a session's datagrams count as incoming traffic, and closing the
 * session takes it off the console and out of the registry.
 */
public class WindowRemoteSharingTest extends TestSupport {

	@AfterClass
	public static void tearDown() {
		cleanUp();
	}

	@Test
	public void sessionCountsItsTrafficAndClosesFromItsPanel() throws Exception {
		MainFrame2 console = WindowManager.openInfoWindow();
		PacketHandlerConnection connection = new PacketHandlerConnection("bob", (byte) 0, console);
		connection.connect(null, false, false);
		ConnectionRegistry.addConnection(connection);
		console.addSession(connection, "bob");
		long id = connection.getSessionId();
		SessionPanel panel = console.getSession(id);
		assertNotNull(panel);

		byte[] datagram = new byte[20];
		System.arraycopy(ByteUtils.longToBytes(id), 0, datagram, 0, 8);
		PacketHandler.processBytes(InetAddress.getLoopbackAddress(), 4000, datagram);
		assertEquals("20", console.trafficChart.getItem(0).findItem("incoming").getContent());

		press(panel, "closeButton");
		assertNull(console.getSession(id));
		assertNull(ConnectionRegistry.getConnection(id));
	}

	@Test
	public void backgroundSessionIsListedUntilAllSessionsClose() throws Exception {
		MainFrame2 console = WindowManager.openInfoWindow();
		PacketHandlerConnection connection = new PacketHandlerConnection("carol", (byte) 2, console);
		connection.connect(null, false, false);
		ConnectionRegistry.addConnection(connection);
		console.addSession(connection, "carol");
		assertNotNull(console.sessionList.findByName("" + connection.getSessionId()));

		ConnectionRegistry.removeAllConnections();
		assertNull(console.sessionList.findByName("" + connection.getSessionId()));
	}
}
