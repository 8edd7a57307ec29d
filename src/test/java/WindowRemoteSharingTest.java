import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import org.junit.AfterClass;
import org.junit.Test;

/**
 * The remote-sharing console: a session's datagrams count as incoming traffic, closing the
 * session takes it off the console and out of the registry, and a click on a toolbar item's text
 * runs that item.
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

	@Test
	public void clickOnAnItemsTextRunsItsHandler() throws Exception {
		TestSupport.startSession("alice");
		final StatusLabel label = findLabel(WindowManager.openInfoWindow(), "Start new session");
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
		// without the session privilege the item says that it is disabled
		showing(InputDialog.class).dispose();
	}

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
