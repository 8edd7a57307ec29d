/*
 * The client's main window after sign-up: four menus whose plain items all report to
 * actionPerformed, which compares the event source with the stored item fields and hands the
 * choice to WindowManager, ServerComm or a dialog. The Network messages checkbox instead reports
 * to itemStateChanged, while onNetworkMessagesShown and onNetworkMessagesHidden let other code set
 * its tick to match the window. The constructor reads the owner name from SessionInfo and calls
 * startServices only after the menus and listeners exist.
 */
import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

/**
 * The signed-up user's main window. Its menus open every window of the client through
 * WindowManager. Opening it starts the session's services.
 */
public class MainFrame extends Frame implements ActionListener, ItemListener {

	private MenuItem passwordItem, destroyItem, exitItem;
	private MenuItem adminItem, feedbackItem, hotlinksItem, searchItem;
	private MenuItem conversationItem, roomItem, sendFileItem;
	private MenuItem sharingItem, webServerItem, appearanceItem, settingsItem, logItem;
	private MenuItem ignoredItem, privilegedItem, authoritiesItem, switchItem;
	private CheckboxMenuItem networkItem;
	/**
	 * Fixed window size; the constructor centres it horizontally at y = 100, so on a 1280 pixel
	 * wide screen x = (1280 - 420) / 2 = 430.
	 */
	private final int frameWidth = 420, frameHeight = 220;
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	MainFrame() throws ProtocolException {
		setTitle("BRACKET - " + SessionInfo.getOwnerName());
		setSize(frameWidth, frameHeight);
		setLocation((screenSize.width - frameWidth) / 2, 100);
		setIconImage(IconLoader.getIcon());
		setBackground(ConnectionManager.getColorScheme().getBaseColor());
		setLayout(new BorderLayout());

		MenuBar bar = new MenuBar();
		Menu account = new Menu("Account");
		passwordItem = addItem(account, "Change password");
		destroyItem = addItem(account, "Destroy account");
		account.addSeparator();
		exitItem = addItem(account, "Exit");
		Menu messages = new Menu("Messages");
		adminItem = addItem(messages, "Administrative message");
		networkItem = new CheckboxMenuItem("Network messages");
		networkItem.addItemListener(this);
		messages.add(networkItem);
		feedbackItem = addItem(messages, "Recorded feedbacks");
		hotlinksItem = addItem(messages, "Hotlinks");
		searchItem = addItem(messages, "Search classifieds");
		Menu conversations = new Menu("Conversations");
		conversationItem = addItem(conversations, "Private conversation...");
		roomItem = addItem(conversations, "Join room...");
		sendFileItem = addItem(conversations, "Send file...");
		Menu tools = new Menu("Tools");
		sharingItem = addItem(tools, "Remote sharing");
		webServerItem = addItem(tools, "Personal web server");
		authoritiesItem = addItem(tools, "RS authorities");
		ignoredItem = addItem(tools, "Ignored clients");
		privilegedItem = addItem(tools, "Privileged clients");
		tools.addSeparator();
		appearanceItem = addItem(tools, "Appearance");
		settingsItem = addItem(tools, "Settings");
		logItem = addItem(tools, "Log");
		switchItem = addItem(tools, "Switch frames");
		bar.add(account);
		bar.add(messages);
		bar.add(conversations);
		bar.add(tools);
		setMenuBar(bar);

		Label welcome = new Label("Welcome " + SessionInfo.getOwnerName(), Label.CENTER);
		welcome.setFont(new Font("Arial", Font.BOLD, 14));
		welcome.setForeground(new Color(0x9D2325));
		add(welcome, BorderLayout.CENTER);

		addWindowListener(new WindowAdapter() {
			// Closing the window does not dispose it here; it shows the exit confirmation and then
			// calls ConnectionManager.release, the same steps as the Exit item.
			public void windowClosing(WindowEvent we) { new ExitConfirmDialog().setVisible(true); ConnectionManager.release(); }
		});
		startServices();
	}

	/**
	 * Registers this frame as the item's only listener here and returns the item, so
	 * actionPerformed can find the choice by comparing identities with the stored fields.
	 */
	private MenuItem addItem(Menu menu, String label) {
		MenuItem item = new MenuItem(label);
		item.addActionListener(this);
		menu.add(item);
		return item;
	}

	/**
	 * The server listener, the peer-to-peer listener, the advertisement fetcher and the web
	 * services.
	 */
	private void startServices() {
		ConnectionManager.startListener();
		// Each service starts independently: a failed peer-to-peer setup is logged and the fetcher
		// and web services still start, leaving a client that cannot accept peer connections.
		try {
			PeerConnectionManager.initialize();
		} catch (Exception e) {
			Logger.log("3", "Error !!! Peer-to-peer connections cannot be accepted", e);
		}
		new AdvertisementFetcher().start();
		try {
			// The path is relative to the working directory, giving ../service/services.xml with a
			// '/' separator; only a RuntimeException is caught and logged as a warning.
			ServiceRegistry.getInstance().loadConfig("../service" + System.getProperty("file.separator") + "services.xml");
		} catch (RuntimeException e) {
			Logger.log("2", "Warning !!! " + e.getMessage());
		}
	}

	void onNetworkMessagesShown() {
		// AWT raises no ItemEvent for setState, so these two methods only move the tick and do not
		// loop back into itemStateChanged.
		networkItem.setState(true);
	}

	void onNetworkMessagesHidden() {
		networkItem.setState(false);
	}

	public void itemStateChanged(ItemEvent ie) {
		// Reads the checkbox's current state rather than the event, so the window follows the tick
		// the user just set.
		if (networkItem.getState()) WindowManager.showNetworkMessagesWindow();
		else WindowManager.hideNetworkMessagesWindow();
	}

	/**
	 * Asks for one name, lower-cased as messages carry names; null when cancelled.
	 */
	private String askName(String title, String label) {
		Hashtable fields = new Hashtable();
		fields.put(label, Boolean.FALSE);
		Hashtable result = DialogUtil.showDialog(this, title, new Dimension(330, 110), fields, true, 17);
		// Null from the dialog means cancelled; otherwise "  Alice " becomes "alice", and a blank
		// entry becomes an empty string, not null.
		return result == null ? null : ((String) result.get(label)).trim().toLowerCase();
	}

	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		try {
			// Any ProtocolException raised by a branch ends the action and goes to ErrorHandler.
			if (source == passwordItem) WindowManager.openChangePasswordWindow();
			else if (source == destroyItem) WindowManager.openAccountDestroyWindow(SessionInfo.getOwnerName());
			else if (source == exitItem) { new ExitConfirmDialog().setVisible(true); ConnectionManager.release(); }
			else if (source == adminItem) WindowManager.openAdminMessageWindow();
			else if (source == feedbackItem) ServerComm.send(RequestBuilder.buildFeedbackListRequest(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber()), "Exception occurred while asking the server for the recorded feedbacks");
			else if (source == hotlinksItem) WindowManager.openHotlinksWindow();
			else if (source == searchItem && WindowManager.hasSearchWindow(0)) {
				// With search window 0 already open, the search item adds a tab and raises that
				// window instead of opening another.
				WindowManager.addSearchTab();
				WindowManager.getSearchWindow(0).toFront();
			} else if (source == searchItem) WindowManager.openSearchWindow();
			else if (source == conversationItem) {
				String user = askName("Private conversation", "User name");
				if (user == null) return;
				// The limit only blocks new conversations: a user whose frame already exists is
				// still brought to front when the limit is reached.
				if (WindowManager.isFrameLimitReached() && !WindowManager.hasNamedFrame(user)) DialogUtil.alert();
				else WindowManager.getNamedFrame(user).toFront();
			} else if (source == roomItem) {
				String room = askName("Join room", "Room name");
				if (room == null) return;
				// The room name serves as both title and name of the room frame; as with
				// conversations, an existing room opens even at the limit.
				if (WindowManager.isRoomLimitReached() && !WindowManager.hasRoomFrame(room)) DialogUtil.alert();
				else WindowManager.getRoomFrame(room, room).toFront();
			} else if (source == sendFileItem) {
				String user = askName("Send file", "User name");
				if (user != null) new SendFileFrame(user).setVisible(true);
			} else if (source == sharingItem) WindowManager.openRemoteSharingWindow().setVisible(true);
			else if (source == webServerItem) WindowManager.openWebServerWindow();
			else if (source == authoritiesItem) WindowManager.openAuthoritiesWindow();
			else if (source == ignoredItem) WindowManager.openIgnoredClientsWindow();
			else if (source == privilegedItem) WindowManager.openPrivilegedClientsWindow();
			else if (source == appearanceItem) WindowManager.openEditorWindow(this);
			else if (source == settingsItem) WindowManager.openSettingsWindow();
			else if (source == logItem) WindowManager.openLogWindow();
			else if (source == switchItem) WindowManager.openFrameSwitcher();
		} catch (ProtocolException pe) {
			ErrorHandler.handle(pe);
		}
	}
}
