import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/**
 * The start: licence on the first run, then the sign-up form.
 */
public class StartTest extends TestSupport {

	@Test
	public void firstRunShowsTheLicenceAndAcceptingOpensTheSignupForm() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		Thread start = new Thread(new Runnable() {
			public void run() { Connect.main(new String[0]); }
		});
		start.start();
		press(showing(LicenseDialog.class), "acceptButton");
		showing(SignupFrame.class);
		start.join(10000);
		assertTrue(new File(home, "dfffroa").exists());
		cleanUp();
	}
}
