import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;
import java.util.concurrent.Callable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window's menus, the windows they open and the session's services.
 */
public class MainWindowTest extends TestSupport {

	static MainFrame main;

	@BeforeClass
	public static void signUpAndContinue() throws Exception {
		startServer();
		press(signUp("judy"), "continueButton");
		main = showing(MainFrame.class);
	}

	@AfterClass
	public static void tearDown() {
		cleanUp();
	}

	@Test
	public void menuOpensAWindowAndOpensItAgainAfterItCloses() throws Exception {
		press(main, "passwordItem");
		ChangePasswordFrame first = showing(ChangePasswordFrame.class);
		press(main, "passwordItem");
		assertEquals(first, showing(ChangePasswordFrame.class));
		press(first, "discardButton");
		assertFalse(first.isDisplayable());
		press(main, "passwordItem");
		assertTrue(showing(ChangePasswordFrame.class) != first);
		WindowManager.closeChangePasswordWindow();
	}

	@Test
	public void limitOutsideItsRangeKeepsTheOldValue() throws Exception {
		press(main, "settingsItem");
		SettingsWindow settings = showing(SettingsWindow.class);
		TextField frames = (TextField) field(settings, "frameField");
		frames.setText("16");
		press(settings, "applyButton");
		assertEquals(15, WindowManager.getFrameLimit());
		assertEquals("15", frames.getText());
		frames.setText("3");
		press(settings, "applyButton");
		assertEquals(3, WindowManager.getFrameLimit());
		WindowManager.closeSettingsWindow();
	}

	@Test
	public void frameSwitcherHidesTheOpenFramesAndBringsThemBack() throws Exception {
		Logger.log("1", "switcher check");
		press(main, "logItem");
		LogWindow log = showing(LogWindow.class);
		assertTrue(((TextArea) field(log, "logArea")).getText().indexOf("switcher check") >= 0);
		press(main, "switchItem");
		FrameSwitcher switcher = showing(FrameSwitcher.class);
		assertFalse(log.isShowing());
		press(switcher, "closeButton");
		assertTrue(log.isShowing());
		assertFalse(switcher.isDisplayable());
		WindowManager.closeLogWindow();
	}

	@Test
	public void serverMessageReachesItsWindow() throws Exception {
		RawClient other = new RawClient("kate");
		other.out.writeObject(RequestBuilder.buildBroadcastRequest("kate", 2, "<EVERYONE>", "Server restarts at noon"));
		other.out.flush();
		ReceivedAdminMessageFrame notice = showing(ReceivedAdminMessageFrame.class);
		assertEquals("Server restarts at noon", ((TextArea) field(notice, "messageArea")).getText());
		notice.dispose();
	}

	@Test
	public void searchItemAddsATabWhoseResultsStayInIt() throws Exception {
		press(main, "searchItem");
		final SearchFrame search = showing(SearchFrame.class);
		waitFor("the first tab", new Callable<Boolean>() {
			public Boolean call() { return search.tabContainer.getItemCount() == 1; }
		});
		press(main, "searchItem");
		assertEquals(2, search.tabContainer.getItemCount());
		SearchTabPanel first = (SearchTabPanel) search.tabContainer.getItemComponentAt(0);
		SearchTabPanel second = (SearchTabPanel) search.tabContainer.getItemComponentAt(1);
		((TextField) field(second, "queryField")).setText("judy");
		press(second, "searchButton");
		final ContentBox results = (ContentBox) field(second, "results");
		waitFor("the results", new Callable<Boolean>() {
			public Boolean call() { return results.getLineCount() == 2; }
		});
		assertEquals(0, ((ContentBox) field(first, "results")).getLineCount());
		press(second, "closeButton");
		assertEquals(first, search.tabContainer.getItemComponentAt(0));
		assertEquals(1, search.tabContainer.getItemCount());
		WindowManager.closeSearchWindow();
	}

	@Test
	public void sendFileRequestLandsInTheSendersConversation() throws Exception {
		RawClient receiver = new RawClient("liam");
		File file = File.createTempFile("report", ".txt");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write("12345");
		writer.close();
		SendFileFrame frame = new SendFileFrame("liam");
		((TextField) field(frame, "fileField")).setText(file.getPath());
		((TextArea) field(frame, "descriptionArea")).setText("Quarterly figures");
		pressLater(frame, "sendButton");
		AuthMessage request = (AuthMessage) receiver.in.readObject();
		// the receiving client's listener hands the request on; here its sender is this client
		ConnectionManager.dispatch(request);
		MessageArea messages = (MessageArea) field(WindowManager.getNamedFrame("judy"), "messages");
		assertEquals(file.getName() + " (5 bytes) Quarterly figures", ((TextStyle) ((BaseComponent) messages.getComponent(0)).getContent()).getText());
		showing(InputDialog.class).dispose();
	}

	@Test
	public void boldCanBeCheckedOverAPlainFont() throws Exception {
		press(main, "appearanceItem");
		final ColorChooserDialog chooser = showing(ColorChooserDialog.class);
		final Checkbox plain = (Checkbox) field(chooser, "plainCheck");
		waitFor("the target's plain font", new Callable<Boolean>() {
			public Boolean call() { return plain.getState(); }
		});
		// on the event thread, once the target's font has loaded in full
		final Checkbox bold = (Checkbox) field(chooser, "boldCheck");
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				bold.setState(true);
				chooser.itemStateChanged(new ItemEvent(bold, ItemEvent.ITEM_STATE_CHANGED, bold, ItemEvent.SELECTED));
			}
		});
		assertTrue(bold.getState());
		assertFalse(plain.getState());
		assertTrue(((Component) field(chooser, "currentSwatch")).getFont().isBold());
		WindowManager.closeEditorWindow();
	}

	@Test
	public void networkMessagesWindowShowsTheSessionsTraffic() throws Exception {
		final CheckboxMenuItem item = (CheckboxMenuItem) field(main, "networkItem");
		item.setState(true);
		main.itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
		NetworkMessagesFrame traffic = showing(NetworkMessagesFrame.class);
		// the reply is logged from the server listener while the request may still be logged, so
		// the two can share a line: count the entries, not the lines
		final Vector lines = (Vector) field(field(traffic, "messageArea"), "lines");
		final int requests = entries(lines, "Request  : "), replies = entries(lines, "Response : ");
		press(main, "feedbackItem");
		waitFor("request and reply lines", new Callable<Boolean>() {
			public Boolean call() { return entries(lines, "Request  : ") > requests && entries(lines, "Response : ") > replies; }
		});
		showing(FeedbackWindow.class);
		WindowManager.closeFeedbackWindow();
		WindowManager.hideNetworkMessagesWindow();
		assertFalse(item.getState());
	}

	/** The logged entries whose text starts with the prefix. */
	static int entries(Vector lines, String prefix) {
		int count = 0;
		synchronized (lines) {
			for (int i = 0; i < lines.size(); i++) {
				Vector line = (Vector) lines.elementAt(i);
				for (int j = 0; j < line.size(); j++) {
					Object item = line.elementAt(j);
					if (item instanceof TextStyle && ((TextStyle) item).getText().startsWith(prefix)) count++;
				}
			}
		}
		return count;
	}
}
