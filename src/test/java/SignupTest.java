import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Label;
import java.awt.TextArea;
import org.junit.After;
import org.junit.Test;

/**
 * Sign-up against the central server stand-in, and the replies the form handles.
 */
public class SignupTest extends TestSupport {

	@After
	public void tearDown() {
		cleanUp();
	}

	@Test
	public void signUpShowsTheServersDestructionKeyAndStartsTheSession() throws Exception {
		CentralServer server = startServer("-admins", "alice");
		VersionStatusFrame gate = signUp("alice");
		CentralServer.Account account = (CentralServer.Account) server.accounts.get("alice");
		assertEquals("Your account destruction key is : " + account.destructionKey, ((Label) field(gate, "destructionKeyLabel")).getText());
		assertEquals("alice", SessionInfo.getOwnerName());
		assertEquals(5, SessionInfo.getPrivilegeLevel());
		assertFalse(isShowing(SignupFrame.class));
	}

	@Test
	public void invalidEmailIsRefusedBeforeAnythingIsSent() throws Exception {
		CentralServer server = startServer();
		SignupFrame form = openSignupForm("bob", "not-an-address");
		press(form, "createButton");
		assertEquals("Not a valid email id", ((Label) field(form, "statusLabel")).getText());
		assertTrue(server.accounts.isEmpty());
	}

	@Test
	public void takenNameKeepsTheFormOpen() throws Exception {
		startServer();
		new RawClient("carol");
		SignupFrame form = openSignupForm("Carol", "carol@example.com");
		press(form, "createButton");
		assertEquals("Duplicate username exists", ((Label) field(form, "statusLabel")).getText());
		assertTrue(form.isShowing());
		assertFalse(isShowing(VersionStatusFrame.class));
	}

	@Test
	public void fullServerEndsTheFormWithANotice() throws Exception {
		startServer("-max", "1");
		new RawClient("dave");
		SignupFrame form = openSignupForm("erin", "erin@example.com");
		press(form, "createButton");
		MessageWindow notice = showing(MessageWindow.class);
		assertEquals("Server overload", notice.getTitle());
		assertFalse(form.isDisplayable());
	}

	@Test
	public void redirectSignsUpAtTheOtherServer() throws Exception {
		CentralServer target = startServer();
		int targetPort = port;
		CentralServer first = startServer("-redirect", "localhost:" + targetPort);
		signUp("frank");
		assertTrue(target.accounts.containsKey("frank"));
		assertFalse(first.accounts.containsKey("frank"));
	}

	@Test
	public void unknownVersionStatusIsAFatalErrorAndStopsTheBlinking() throws Exception {
		VersionStatusFrame gate = new VersionStatusFrame("Welcome", "GENERAL", "KEY", "NO_SUCH_STATUS", RequestBuilder.VERSION, "");
		gate.setVisible(true);
		assertTrue(staticField(DialogUtil.class, "blinker") != null);
		press(gate, "continueButton");
		MessageWindow notice = showing(MessageWindow.class);
		assertTrue(((TextArea) notice.getComponent(1)).getText().indexOf("NO_SUCH_STATUS") > 0);
		assertEquals(null, staticField(DialogUtil.class, "blinker"));
	}
}
