import java.io.File;
import java.util.Vector;

/**
 * The client's state: the skin, the connection settings, whether the client is active, and the
 * listener that hands each message from the central server (or a peer) to its window.
 */
public final class ConnectionManager {

	private static ColorScheme colorScheme = new ColorScheme();
	private static ProxySettings settings = null;
	private static boolean active = false;

	/**
	 * A null skin keeps the current one, the built-in default at start.
	 */
	static void setColorScheme(ColorScheme scheme) {
		if (scheme != null) colorScheme = scheme;
	}

	static ColorScheme getColorScheme() {
		return colorScheme;
	}

	/**
	 * Stores the connection settings (null for a direct connection); at start-up, opens the
	 * sign-up window.
	 */
	static void setSettings(ProxySettings connectionSettings, boolean startUp) {
		settings = connectionSettings;
		if (startUp) new SignupFrame().setVisible(true);
	}

	static ProxySettings getSettings() {
		return settings;
	}

	/**
	 * The client is up: its first window has opened.
	 */
	static void activate() {
		active = true;
	}

	static boolean isActive() {
		return active;
	}

	/**
	 * A new session begins: the windows of an earlier one are forgotten.
	 */
	static void reset() {
		WindowManager.resetAll();
	}

	/**
	 * Ends the application.
	 */
	static void release() {
		active = false;
		System.exit(0);
	}

	/**
	 * Starts the thread that reads the server's messages until the connection ends.
	 */
	static void startListener() {
		ThreadRegistry.createThread("ATC_SRVL", new Runnable() {
			public void run() {
				Object message;
				while ((message = ServerComm.receiveObject()) != null) dispatch(message);
				Logger.log("2", "Warning !!! Connection to the main server ended");
			}
		}).start();
	}

	/**
	 * Hands a message to the window or handler of its code.
	 */
	static void dispatch(Object message) {
		try {
			if (message instanceof ResponseMessage) {
				ResponseMessage reply = (ResponseMessage) message;
				Object code = reply.getResponse();
				if (code.equals(RequestBuilder.CONNECTIVITY_DETAILS)) {
					PeerConnectionManager.handleConnectionRequest(reply);
				} else if (code.equals(RequestBuilder.HOTLINK_LIST)) {
					WindowManager.openHotlinksWindow().setHotlinks((Vector) reply.getExtraInfo(RequestBuilder.DATA));
				} else if (code.equals(RequestBuilder.FEEDBACK_RECORDS)) {
					WindowManager.openFeedbackWindow((Vector) reply.getExtraInfo(RequestBuilder.DATA));
				} else if (code.equals(RequestBuilder.SEARCH_RESULTS)) {
					long id = ((Long) reply.getExtraInfo(RequestBuilder.SEARCH_ID)).longValue();
					SearchFrame search = WindowManager.getSearchWindow(id);
					if (search != null) search.updateTab(id, (DataCommand) reply.getExtraInfo(RequestBuilder.DATA));
				} else {
					Logger.log("2", "Warning !!! Unhandled reply " + code);
				}
			} else if (message instanceof AuthMessage) {
				AuthMessage request = (AuthMessage) message;
				Object code = request.getRequest();
				String sender = request.getFromClient();
				if (code.equals(RequestBuilder.BROADCAST)) {
					new ReceivedAdminMessageFrame((String) request.getParameter(RequestBuilder.MESSAGE)).setVisible(true);
				} else if (ClientListFrame.isListed(ClientListFrame.IGNORED, sender)) {
					Logger.log("1", "Message from ignored client " + sender + " dropped");
				} else if (code.equals(RequestBuilder.CHAT)) {
					WindowManager.getNamedFrame(sender).showMessage(sender, (String) request.getParameter(RequestBuilder.MESSAGE));
				} else if (code.equals(RequestBuilder.PUSH)) {
					PeerConnectionManager.queueRequest(new PeerRequest(sender, (String) request.getParameter(RequestBuilder.IP), 5794, false, false));
				} else if (code.equals(RequestBuilder.SEND_FILE)) {
					WindowManager.getNamedFrame(sender).showMessage(sender, new File((String) request.getParameter(RequestBuilder.FILE_PATH)).getName() + " ("
							+ request.getParameter(RequestBuilder.FILE_SIZE) + " bytes) " + request.getParameter(RequestBuilder.FILE_DESCRIPTION));
				} else if (code.equals(RequestBuilder.WEB_REQUEST)) {
					MessageSink.server.onRequest(request);
				} else if (code.equals(RequestBuilder.PRIVATE_SESSION)) {
					WindowManager.getNamedFrame(sender).toFront();
				} else if (code.equals(RequestBuilder.ROOM_MESSAGE)) {
					String room = (String) request.getParameter(RequestBuilder.ROOM);
					if (WindowManager.hasRoomFrame(room)) WindowManager.getRoomFrame(room, room).showMessage(sender, (String) request.getParameter(RequestBuilder.MESSAGE));
				} else {
					Logger.log("2", "Warning !!! Unhandled request " + code + " from " + sender);
				}
			}
		} catch (Exception e) {
			Logger.log("4", "Message from the server could not be handled", e);
		}
	}
}
