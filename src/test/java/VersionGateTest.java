/*
 * Each test starts a central server, in two cases with a -version argument, signs up a new user
 * and presses continue, then checks which window follows: the main frame, an upgrade dialog, or a
 * blocking message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;

/**
 * The version window after sign-up, on each version status the server computes.
 */
public class VersionGateTest extends TestSupport {

	/**
	 * This comes from TestSupport and runs after every test, whether the test passed or failed.
	 */
	@After
	public void tearDown() {
		cleanUp();
	}

	@Test
	public void upToDateClientContinuesToTheMainWindow() throws Exception {
		startServer();
		press(signUp("gina"), "continueButton");
		assertEquals("BRACKET - gina", showing(MainFrame.class).getTitle());
	}

	@Test
	public void newerMinorVersionOffersAnUpgrade() throws Exception {
		startServer("-version", "BRACKET:v-4.5P");
		press(signUp("hank"), "continueButton");
		showing(UpgradeDialog.class);
		// The upgrade offer must come instead of the main window, not alongside it.
		assertFalse(isShowing(MainFrame.class));
	}

	@Test
	public void newerMajorVersionBlocksTheClient() throws Exception {
		startServer("-version", "BRACKET:v-5.0P");
		press(signUp("ivan"), "continueButton");
		assertEquals("Application blocked", showing(MessageWindow.class).getTitle());
		// A blocked client must also be disconnected from the server.
		assertFalse(ServerConfig.isConnected());
	}
}
