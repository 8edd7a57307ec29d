import static org.junit.Assert.assertEquals;

import java.awt.TextArea;
import org.junit.After;
import org.junit.Test;

/**
 * An administrator's broadcast reaches the other clients.
 */
public class BroadcastTest extends TestSupport {

	@After
	public void tearDown() {
		cleanUp();
	}

	@Test
	public void adminBroadcastReachesAnotherClient() throws Exception {
		startServer("-admins", "mia");
		press(signUp("mia"), "continueButton");
		MainFrame main = showing(MainFrame.class);
		RawClient other = new RawClient("noah");
		press(main, "adminItem");
		AdminMessageFrame frame = showing(AdminMessageFrame.class);
		((TextArea) field(frame, "messageArea")).setText("Maintenance tonight");
		press(frame, "broadcastButton");
		AuthMessage received = (AuthMessage) other.in.readObject();
		assertEquals(RequestBuilder.BROADCAST, received.getRequest());
		assertEquals("Maintenance tonight", received.getParameter(RequestBuilder.MESSAGE));
		assertEquals("Maintenance tonight", ((TextArea) field(showing(ReceivedAdminMessageFrame.class), "messageArea")).getText());
	}
}
