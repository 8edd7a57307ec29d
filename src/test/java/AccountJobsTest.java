import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.util.concurrent.Callable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Change password, destroy account and the broadcast refusal, for a user without privileges.
 * The destruction runs last: it ends the connection.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobsTest extends TestSupport {

	static CentralServer server;
	static MainFrame main;

	@BeforeClass
	public static void signUpAndContinue() throws Exception {
		server = startServer("-admins", "someone_else");
		press(signUp("liam"), "continueButton");
		main = showing(MainFrame.class);
	}

	@AfterClass
	public static void tearDown() {
		cleanUp();
	}

	static CentralServer.Account account() {
		return (CentralServer.Account) server.accounts.get("liam");
	}

	static void changePassword(String oldPassword, String newPassword, String confirmation) throws Exception {
		press(main, "passwordItem");
		ChangePasswordFrame frame = showing(ChangePasswordFrame.class);
		((TextField) field(frame, "oldPasswordField")).setText(oldPassword);
		((TextField) field(frame, "newPasswordField")).setText(newPassword);
		((TextField) field(frame, "confirmPasswordField")).setText(confirmation);
		press(frame, "changeButton");
	}

	@Test
	public void aPasswordChangeNeedsTheOldPassword() throws Exception {
		changePassword("secret1", "secret2", "secret2");
		waitFor("the new password", new Callable<Boolean>() {
			public Boolean call() { return account().password.equals("secret2"); }
		});
		changePassword("secret1", "secret3", "secret3");
		changePassword("secret2", "secret4", "secret4");
		waitFor("the newest password", new Callable<Boolean>() {
			public Boolean call() { return account().password.equals("secret4"); }
		});
	}

	@Test
	public void bPasswordFieldsAreChecked() throws Exception {
		changePassword("secret4", "", "");
		ChangePasswordFrame frame = showing(ChangePasswordFrame.class);
		assertEquals("Fields are mandatory and can contain _ and alpha-numeric characters", ((Label) field(frame, "statusLabel")).getText());
		((TextField) field(frame, "newPasswordField")).setText("secret5");
		((TextField) field(frame, "confirmPasswordField")).setText("secret6");
		press(frame, "changeButton");
		assertEquals("New password and confirmed password does not match", ((Label) field(frame, "statusLabel")).getText());
		WindowManager.closeChangePasswordWindow();
	}

	@Test
	public void cBroadcastWithoutPrivilegeIsRefused() throws Exception {
		press(main, "adminItem");
		AdminMessageFrame frame = showing(AdminMessageFrame.class);
		((TextArea) field(frame, "messageArea")).setText("hello everyone");
		press(frame, "broadcastButton");
		MessageWindow refusal = showing(MessageWindow.class);
		assertEquals("You are not authorized to broadcast administrative message", ((Label) refusal.getComponent(0)).getText());
		refusal.dispose();
		assertFalse(isShowing(ReceivedAdminMessageFrame.class));
	}

	static void destroy(String password, String key, String confirmation) throws Exception {
		press(main, "destroyItem");
		AccountDestroyFrame frame = showing(AccountDestroyFrame.class);
		((TextField) field(frame, "passwordField")).setText(password);
		((TextField) field(frame, "destroyKeyField")).setText(key);
		((TextField) field(frame, "confirmKeyField")).setText(confirmation);
		press(frame, "destroyButton");
	}

	@Test
	public void dDestructionNeedsTheRightKey() throws Exception {
		destroy("secret4", "WRONGKEY", "WRONGKEY1");
		AccountDestroyFrame frame = showing(AccountDestroyFrame.class);
		assertEquals("Account destruction key and confirmed key does not match", ((Label) field(frame, "messageLabel")).getText());
		WindowManager.closeAccountDestroyWindow();
		destroy("secret4", "WRONGKEY", "WRONGKEY");
		Thread.sleep(500);
		assertTrue(server.accounts.containsKey("liam"));
		String key = account().destructionKey;
		destroy("secret4", key, key);
		waitFor("the account to go", new Callable<Boolean>() {
			public Boolean call() { return !server.accounts.containsKey("liam"); }
		});
	}
}
