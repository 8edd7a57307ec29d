import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.Properties;
import org.junit.Test;

/**
 * The settings store and the protected paths, as RightsManager uses them.
 */
public class CoreTest {

	@Test
	public void grantedRightsAreStoredOnDiskAndProtectedPathsStayRefused() throws Exception {
		RightsManager.setUploadAllowed(true);
		RightsManager.setAdvancedProtection(false);
		RightsManager.saveRights();
		Properties stored = new Properties();
		try (FileInputStream in = new FileInputStream("../service/app.settings")) {
			stored.load(in);
		}
		assertEquals("browse,upload", stored.getProperty("fs.grantedrights"));
		RightsManager.reset();
		assertFalse(RightsManager.canUpload("../incoming/a.txt"));
		RightsManager.loadRights();
		assertTrue(RightsManager.canUpload("../incoming/a.txt"));
		assertFalse(RightsManager.canUpload("../service/a.txt"));
	}

	@Test
	public void aPathUnderAProtectedFolderThatCannotBeResolvedIsRefused() throws Exception {
		String folder = java.nio.file.Files.createTempDirectory("private").toString();
		AccessControl.addProtectedLocation(folder);
		try {
			assertFalse(AccessControl.isAccessAllowed(folder + "/" + "x".repeat(300) + "/a.txt"));
		} finally {
			AccessControl.removeProtectedLocation(folder);
		}
	}
}
