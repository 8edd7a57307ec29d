import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.TextField;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Test;

/**
 * The hotlinks the server keeps for a user are listed; one forwarded reaches the other user's
 * list, and one deleted is gone when the list is fetched again.
 */
public class HotlinksTest extends TestSupport {

	@After
	public void tearDown() {
		cleanUp();
	}

	@Test
	public void listForwardAndDelete() throws Exception {
		File file = File.createTempFile("hotlinks", ".txt");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write("ann|docs|Documentation|http://docs.example/|carl\nann|news|News|http://news.example/|dora\n");
		writer.close();
		startServer("-hotlinks", file.getPath());
		press(signUp("ann"), "continueButton");
		MainFrame main = showing(MainFrame.class);
		final RawClient ben = new RawClient("ben");

		press(main, "hotlinksItem");
		HotlinksFrame frame = showing(HotlinksFrame.class);
		final SelectableListPanel table = (SelectableListPanel) field(field(frame, "hotlinks"), "table");
		final ContentBox status = (ContentBox) field(frame, "messageList");
		// a row shows before the panel keeps its hotlink: wait for the total, shown once all are in
		waitFor("the two hotlinks", new Callable<Boolean>() {
			public Boolean call() { return status.getLineCount() == 2 && table.getItem(1) != null; }
		});

		table.select(table.getItem(1));
		press(frame, "forwardButton");
		ComposeFrame compose = showing(ComposeFrame.class);
		((TextField) field(compose, "addressField")).setText("ben");
		press(compose, "sendButton");
		waitFor("the forwarded hotlink in ben's list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ben.out.writeObject(RequestBuilder.buildHotlinksRequest("ben", 2));
				ben.out.flush();
				Vector list = (Vector) ((ResponseMessage) ben.in.readObject()).getExtraInfo(RequestBuilder.DATA);
				return list.size() == 1 && ((Hotlink) list.firstElement()).getUrl().equals("http://news.example/");
			}
		});

		table.select(table.getItem(0));
		press(frame, "deleteButton");
		WindowManager.closeHotlinksWindow();
		press(main, "hotlinksItem");
		final ContentBox messages = (ContentBox) field(showing(HotlinksFrame.class), "messageList");
		final SelectableListPanel reopened = (SelectableListPanel) field(field(showing(HotlinksFrame.class), "hotlinks"), "table");
		waitFor("the list from the server", new Callable<Boolean>() {
			public Boolean call() { return messages.getLineCount() == 2; }
		});
		assertEquals("News", reopened.getItem(0).findItem("TITLE").getContent());
		assertNull(reopened.getItem(1));
	}
}
