/*
 * One session for alice is started before all tests and cleaned up after them. The first test
 * opens the search window, waits for its first tab, presses search to get that tab's search id,
 * and then passes a DataCommand for that id straight to updateTab. The second test writes lines
 * into a named conversation frame and checks that closing it removes it from WindowManager.
 */
import static org.junit.Assert.assertEquals;

import java.awt.TextField;
import java.util.Vector;
import java.util.concurrent.Callable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A search tab registers its search id, and the answer for that id lands in that tab. With no
 * central server the request itself goes nowhere.
 */
public class WindowSearchTest extends TestSupport {

	@BeforeClass
	public static void session() throws Exception {
		TestSupport.startSession("alice");
	}

	@AfterClass
	public static void tearDown() {
		cleanUp();
	}

	@Test
	public void answerReachesTheTabOfItsSearch() throws Exception {
		WindowManager.openSearchWindow();
		final SearchFrame search = showing(SearchFrame.class);
		// the tab is counted before its page is kept
		waitFor("the first tab", new Callable<Boolean>() {
			public Boolean call() { return search.tabContainer.getItemCount() == 1 && search.tabContainer.getItemComponentAt(0) != null; }
		});
		SearchTabPanel entry = (SearchTabPanel) search.tabContainer.getItemComponentAt(0);
		((TextField) field(entry, "queryField")).setText("tester");
		press(entry, "searchButton");
		// The id is read only after the search button has been pressed.
		long id = ((Long) field(entry, "searchId")).longValue();
		// This lookup is what routes an answer to the tab that made the request.
		assertEquals(entry, search.getTabPanel(id));

		Vector rows = new Vector();
		rows.addElement(new String[] {"bob", "Europe - France", "Tester"});
		rows.addElement(new String[] {"carol", "Asia - India", "Tester"});
		search.updateTab(id, new DataCommand(rows));
		// The two result rows give three lines in the results box.
		assertEquals(3, ((ContentBox) field(entry, "results")).getLineCount());
	}

	@Test
	public void conversationShowsItsLinesAndClosesThroughTheRegistry() throws Exception {
		NamedFrame frame = WindowManager.getNamedFrame("bob");
		MessageArea messages = (MessageArea) field(frame, "messages");
		frame.showMessage("bob", "hello");
		frame.showMessage("alice", "hi bob");
		// Each showMessage call adds one component to the message area, whichever name sent the
		// message.
		assertEquals(2, messages.getComponentCount());
		frame.close();
		// close must both drop the frame from WindowManager and dispose it.
		assertEquals(false, WindowManager.hasNamedFrame("bob"));
		assertEquals(false, frame.isDisplayable());
	}
}
