import static org.junit.Assert.assertFalse;

import java.awt.TextField;
import java.io.File;
import java.util.concurrent.Callable;
import org.junit.AfterClass;
import org.junit.Test;

/**
 * A send-file request whose sending fails.
 */
public class SendFileTest extends TestSupport {

	@AfterClass
	public static void tearDown() {
		cleanUp();
	}

	@Test
	public void requestLostWithTheServerLinkIsNotReportedAsSent() throws Exception {
		startServer();
		startSession("judy");
		ServerComm.connect();
		ServerComm.disconnect();
		File file = File.createTempFile("report", ".txt");
		file.deleteOnExit();
		final SendFileFrame frame = new SendFileFrame("liam");
		((TextField) field(frame, "fileField")).setText(file.getPath());
		frame.setVisible(true);
		pressLater(frame, "sendButton");
		waitFor("the frame to close or a dialog", new Callable<Boolean>() {
			public Boolean call() { return !frame.isDisplayable() || isShowing(InputDialog.class); }
		});
		assertFalse(isShowing(InputDialog.class));
	}
}
