import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.concurrent.Callable;

/**
 * Helpers for the tests: a central server stand-in on a free port, waiting for windows, and
 * pressing the buttons of a window through its own listener.
 */
class TestSupport {

	/** Starts a stand-in central server with the given arguments and points the client at it. */
	static CentralServer startServer(String... args) throws Exception {
		final CentralServer server = new CentralServer();
		CentralServer.configure(server, args);
		final ServerSocket listener = new ServerSocket(0);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try { server.serve(listener); } catch (Exception e) { }
			}
		});
		thread.setDaemon(true);
		thread.start();
		ServerConfig.setHost("localhost");
		ServerConfig.setPort(listener.getLocalPort());
		port = listener.getLocalPort();
		return server;
	}

	static int port;

	/** Waits up to ten seconds for a condition. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (condition.call()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("Timed out waiting for " + what);
	}

	/** The showing window of the class, waiting for it. */
	static <T extends Window> T showing(final Class<T> type) throws Exception {
		final Window[] found = new Window[1];
		waitFor(type.getName(), new Callable<Boolean>() {
			public Boolean call() {
				Window[] windows = Window.getWindows();
				for (int i = windows.length - 1; i >= 0; i--) {
					if (type.isInstance(windows[i]) && windows[i].isShowing()) {
						found[0] = windows[i];
						return true;
					}
				}
				return false;
			}
		});
		return type.cast(found[0]);
	}

	static boolean isShowing(Class<? extends Window> type) {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (type.isInstance(windows[i]) && windows[i].isShowing()) return true;
		}
		return false;
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static Object staticField(Class owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** Presses a button of a window: its listener gets the event on the event thread. */
	static void press(final ActionListener window, String buttonField) throws Exception {
		final Object button = field(window, buttonField);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				window.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
			}
		});
	}

	/** Like press, without waiting for the listener (it may open a modal dialog). */
	static void pressLater(final ActionListener window, String buttonField) throws Exception {
		final Object button = field(window, buttonField);
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				window.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
			}
		});
	}

	/** Opens the sign-up form as the client does at start-up and fills it in. */
	static SignupFrame openSignupForm(String name, String email) throws Exception {
		ConnectionManager.setSettings(null, true);
		final SignupFrame form = showing(SignupFrame.class);
		waitFor("the field limits, loaded once the window has opened", new Callable<Boolean>() {
			public Boolean call() throws Exception { return !((Hashtable) field(form, "fieldLimits")).isEmpty(); }
		});
		String[][] fields = {{"usernameField", name}, {"passwordField", "secret1"}, {"confirmPasswordField", "secret1"},
			{"realNameField", "Test User"}, {"emailField", email}, {"hintAnswerField", "blue"}, {"regionField", "Europe - France"}};
		for (int i = 0; i < fields.length; i++) ((java.awt.TextField) field(form, fields[i][0])).setText(fields[i][1]);
		form.regionSelection = new String[] {"Europe - France", "EU-FR"};
		return form;
	}

	/** Signs up through the form and returns the version window that follows. */
	static VersionStatusFrame signUp(String name) throws Exception {
		press(openSignupForm(name, name + "@example.com"), "createButton");
		return showing(VersionStatusFrame.class);
	}

	/** Closes the session's connection and every window, without ending the program. */
	static void cleanUp() {
		ServerComm.disconnect();
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) windows[i].dispose();
	}

	/** Makes a session current as a sign-up reply would, for the jobs that only need one. */
	static void startSession(String name) throws Exception {
		ResponseMessage signup = new ResponseMessage(RequestBuilder.VERSION);
		signup.addExtraInfo(RequestBuilder.USERNAME, name);
		signup.addExtraInfo(RequestBuilder.OWNER_NUMBER, new Integer(1));
		signup.addExtraInfo(RequestBuilder.PRIVILEGE_LEVEL, new Integer(0));
		signup.addExtraInfo(RequestBuilder.SESSION_PRIVILEGE, new Integer(0));
		signup.addExtraInfo(RequestBuilder.REGION_ID, "EU-FR");
		signup.addExtraInfo(RequestBuilder.OWNER_IP, "127.0.0.1");
		signup.addExtraInfo(RequestBuilder.AUTH_KEY, "key");
		new SessionInfo(signup);
	}

	/** The sign-up form's fields, as a user fills them in. */
	static Hashtable signupData(String name) {
		Hashtable data = new Hashtable();
		data.put("Username", name);
		data.put("Password", "secret1");
		data.put("MC_RLNM", "Test User");
		data.put("MC_EMAIL", name + "@example.com");
		data.put("MC_RGN", "Europe - France");
		data.put("MC_RGNID", "EU-FR");
		data.put("MC_OCCP", "Tester");
		data.put("MC_HTANS", "blue");
		data.put("VERSION", RequestBuilder.VERSION);
		return data;
	}

	/** A second client on its own connection, signed up, reading what the server sends it. */
	static class RawClient {
		final ObjectOutputStream out;
		final ObjectInputStream in;
		final ResponseMessage signupReply;

		RawClient(String name) throws Exception {
			Socket socket = new Socket("localhost", port);
			out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			in = new ObjectInputStream(socket.getInputStream());
			out.writeObject(RequestBuilder.buildSignupRequest(name, -1, "<SERVER>", signupData(name)));
			out.flush();
			signupReply = (ResponseMessage) in.readObject();
		}
	}
}
