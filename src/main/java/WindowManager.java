/*
 * Keeps track of every window the client opens, all in static state, so each kind of window can be
 * opened, raised, updated or closed from anywhere. Titled frames, titled panels, search-result
 * dialogs and public room frames are kept in four Hashtables, and their sizes are checked against
 * adjustable limits. Each single-instance window pairs a reference with a shown flag, or relies on
 * the reference alone, so a second open call raises the existing window instead of building
 * another. Opening the frame switcher hides the visible frames, and closing it shows them again
 * along with any frames queued in the meantime. resetAll drops all of this state and restores the
 * default limits.
 */
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static registry of the client's windows. Named frames, panels, dialogs and room frames are kept in
 * Hashtables keyed by string and counted against their limits. Every other window is a single
 * instance, reopened by bringing the existing one to the front.
 */
public class WindowManager implements AccessObserver, ClientStatusListener {
	/**
	 * The dialog limit also starts from this panel default, because there is no separate default
	 * for dialogs.
	 */
	private static final int defaultPanelLimit = 5;
	private static final int defaultFrameLimit = 15;
	/**
	 * Room frames default to one at a time, which is also the highest value setRoomLimit accepts.
	 */
	private static final int defaultRoomLimit = 1;
	private static int frameLimit = defaultFrameLimit;
	private static int panelLimit = defaultPanelLimit;
	private static int dialogLimit = defaultPanelLimit;
	private static int roomLimit = defaultRoomLimit;
	/**
	 * Frames queued by addPendingFrame while the switcher is open; closeFrameSwitcher shows them
	 * and then empties the list.
	 */
	private static ArrayList pendingFrames = new ArrayList(0);
	/**
	 * Each flag below is true exactly while its matching window reference holds an open window.
	 * The open and close methods set the flag and the reference together, and each open call
	 * raises the window through the reference whenever its flag is true.
	 */
	private static boolean changePasswordShown = false;
	private static boolean accountDestroyShown = false;
	private static boolean settingsShown = false;
	private static boolean ignoredShown = false;
	private static boolean privilegedShown = false;
	private static boolean authoritiesShown = false;
	private static boolean hotlinksShown = false;
	private static boolean remoteSharingShown = false;
	private static boolean webServerShown = false;
	private static boolean logShown = false;
	private static boolean feedbackShown = false;
	private static boolean chatShown = false;
	private static boolean adminMessageShown = false;
	/**
	 * Keys are titles. roomFrames is keyed by room name instead.
	 */
	private static Hashtable namedFrames = new Hashtable(0);
	private static Hashtable namedPanels = new Hashtable(0);
	private static Hashtable namedDialogs = new Hashtable(0);
	private static Hashtable roomFrames = new Hashtable(0);
	/**
	 * Monitor and search are independent SearchFrame instances. Null means the window is not open,
	 * and the tab methods do nothing while it is null.
	 */
	private static SearchFrame monitorWindow = null;
	private static SearchFrame searchWindow = null;
	/**
	 * Tracked without a flag: null means the window was never created or has been reset.
	 * hideNetworkMessagesWindow keeps the instance so it can be reused.
	 */
	private static NetworkMessagesFrame networkMessagesWindow;
	private static AccountDestroyFrame accountDestroyWindow;
	private static ChangePasswordFrame changePasswordWindow;
	private static AuthoritiesFrame authoritiesWindow;
	private static ClientListFrame ignoredClientsWindow;
	private static ClientListFrame privilegedClientsWindow;
	private static SettingsWindow settingsWindow;
	private static HotlinksFrame hotlinksWindow;
	private static AdminMessageFrame adminMessageWindow;
	private static AccessRemote remoteSharingWindow;
	private static MessageSink webServerWindow;
	private static FrameSwitcher frameSwitcher;
	private static LogWindow logWindow;
	private static FeedbackWindow feedbackWindow;
	/**
	 * The chat window is a NamedFrame but is not stored in namedFrames, so it does not count
	 * against frameLimit and updateAllFrames never reaches it.
	 */
	private static NamedFrame chatWindow;
	/**
	 * Set by openMainFrame and cleared only by resetAll; the network-messages methods notify it
	 * only when it is present.
	 */
	private static MainFrame mainFrame;
	private static ColorChooserDialog editorWindow;
	
	/**
	 * Accepts a value only in 0..15 that is not below the number of frames already registered;
	 * otherwise it alerts and keeps the old limit. Returns the limit now in force. For example,
	 * with 4 frames open and the limit at 15, setFrameLimit(3) alerts and returns 15.
	 */
	protected static int setFrameLimit(int frameLimit) {
		if (frameLimit >= 0 && frameLimit >= namedFrames.size() && frameLimit <= 15) {
			WindowManager.frameLimit = frameLimit;	
		} else {
			DialogUtil.alert();
		}
		return WindowManager.frameLimit;
	}
	
	protected static int getFrameLimit() {
		return frameLimit;	
	}
	
	/**
	 * Same rule as setFrameLimit, checked against namedPanels: a value outside 0..15 or below the
	 * number of open panels is rejected with an alert.
	 */
	protected static int setPanelLimit(int panelLimit) {
		if (panelLimit >= 0 && panelLimit >= namedPanels.size() && panelLimit <= 15) {
			WindowManager.panelLimit = panelLimit;	
		} else {
			DialogUtil.alert();
		}
		return WindowManager.panelLimit;
	}
	
	protected static int getPanelLimit() {
		return panelLimit;	
	}
	
	/**
	 * Same rule again, checked against the number of open dialogs in namedDialogs.
	 */
	protected static int setDialogLimit(int dialogLimit) {
		if (dialogLimit >= 0 && dialogLimit >= namedDialogs.size() && dialogLimit <= 15) {
			WindowManager.dialogLimit = dialogLimit;	
		} else {
			DialogUtil.alert();
		}
		return WindowManager.dialogLimit;
	}
	
	protected static int getDialogLimit() {
		return dialogLimit;	
	}
	
	/**
	 * Only 0 or 1 can pass, and 0 only while no room frame is open. For example, with one room
	 * open, setRoomLimit(0) alerts and returns 1.
	 */
	protected static int setRoomLimit(int roomLimit) {
		if (roomLimit >= 0 && roomLimit >= roomFrames.size() && roomLimit <= 1) {
			WindowManager.roomLimit = roomLimit;	
		} else {
			DialogUtil.alert();
		}
		return WindowManager.roomLimit;
	}
	
	protected static int getRoomLimit() {
		return roomLimit;	
	}
	
	/**
	 * Changing a flag through one of these setters without also opening or disposing the window
	 * breaks the flag/reference pairing that the open and close methods depend on.
	 */
	protected static void setChangePasswordShown(boolean shown) {
		changePasswordShown = shown;
	}
	
	protected static boolean isChangePasswordShown() {
		return changePasswordShown;
	}
	
	protected static void setAccountDestroyShown(boolean shown) {
		accountDestroyShown = shown;
	}
	
	protected static boolean isAccountDestroyShown() {
		return accountDestroyShown;
	}
	
	protected static void setSettingsShown(boolean shown) {
		settingsShown = shown;
	}
	
	protected static boolean isSettingsShown() {
		return settingsShown;
	}
	
	protected static void setIgnoredShown(boolean shown) {
		ignoredShown = shown;
	}
	
	protected static boolean isIgnoredShown() {
		return ignoredShown;
	}
	
	protected static void setPrivilegedShown(boolean shown) {
		privilegedShown = shown;
	}
	
	protected static boolean isPrivilegedShown() {
		return privilegedShown;
	}
	
	protected static void setAuthoritiesShown(boolean shown) {
		authoritiesShown = shown;
	}
	
	protected static boolean isAuthoritiesShown() {
		return authoritiesShown;
	}
	
	protected static void setHotlinksShown(boolean shown) {
		hotlinksShown = shown;
	}
	
	protected static boolean isHotlinksShown() {
		return hotlinksShown;
	}
	
	protected static void setRemoteSharingShown(boolean shown) {
		remoteSharingShown = shown;
	}
	
	protected static boolean isRemoteSharingShown() {
		return remoteSharingShown;
	}
	
	protected static void setWebServerShown(boolean shown) {
		webServerShown = shown;
	}
	
	protected static boolean isWebServerShown() {
		return webServerShown;
	}
	
	protected static void setLogShown(boolean shown) {
		logShown = shown;
	}
	
	protected static boolean isLogShown() {
		return logShown;
	}
	
	protected static void setFeedbackShown(boolean shown) {
		feedbackShown = shown;
	}
	
	protected static boolean isFeedbackShown() {
		return feedbackShown;
	}
	
	protected static void setChatShown(boolean shown) {
		chatShown = shown;
	}
	
	protected static boolean isChatShown() {
		return chatShown;
	}
	
	protected static void setAdminMessageShown(boolean shown) {
		adminMessageShown = shown;
	}
	
	protected static boolean isAdminMessageShown() {
		return adminMessageShown;
	}
	
	/**
	 * True when the count equals or exceeds the limit, so a limit of 0 blocks every new frame.
	 * getNamedFrame does not consult this, so callers check it before asking for a new title.
	 */
	protected static boolean isFrameLimitReached() {
		if (namedFrames.size() >= getFrameLimit()) {
			return true;
		}
		return false;
	}
	
	protected static boolean hasNamedFrame(String title) {
		if (namedFrames.containsKey(title)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Shows the frame and then stores it under its title. getNamedFrame only reaches this for a
	 * title that is not yet registered, so no existing entry is replaced.
	 */
	private static NamedFrame createNamedFrame(String title) {
		NamedFrame frame = new NamedFrame(title);
		frame.setVisible(true);
		registerNamedFrame(title, frame);
		return frame;
	}
	
	private static void registerNamedFrame(String title, NamedFrame frame) {
		namedFrames.put(title, frame);
	}
	
	/**
	 * Retrieves a named frame.
	 * If there is already a frame with the given title,
	 * it will be returned. Otherwise, a new frame with
	 * the title will be created and shown.
	 */
	protected static NamedFrame getNamedFrame(String title) {
		NamedFrame frame = null;
		if (hasNamedFrame(title)) {
			frame = (NamedFrame)namedFrames.get(title);
		} else {
			frame = createNamedFrame(title);
		}
		return frame;
	}
	
	/**
	 * Disposes the window and removes it from the registry, freeing one slot toward frameLimit; an
	 * unknown title does nothing.
	 */
	protected static void closeNamedFrame(String title) {
		if (hasNamedFrame(title)) {
			((NamedFrame)namedFrames.get(title)).dispose();
			namedFrames.remove(title);
			return;
		}
	}
	
	/**
	 * Runs only while the ErrorHandler instance reports that it is active; otherwise it returns
	 * without touching any frame. A ProtocolException raised inside the loop ends it, so frames
	 * later in the enumeration are not updated on that pass.
	 */
	protected static void updateAllFrames() throws ProtocolException {
		if (ErrorHandler.getInstance().isActive()) {
			Enumeration frames = namedFrames.elements();
			while (frames.hasMoreElements()) {
				NamedFrame frame = (NamedFrame)frames.nextElement();
				frame.update();
			}
		}
	}
	
	/**
	 * As with frames, a panel limit of 0 makes this true even when no panel is open.
	 */
	protected static boolean isPanelLimitReached() {
		if (namedPanels.size() >= getPanelLimit()) {
			return true;
		}
		return false;
	}
	
	protected static boolean hasNamedPanel(String title) {
		if (namedPanels.containsKey(title)) {
			return true;
		}
		return false;
	}
	
	private static NamedPanel createNamedPanel(String title) {
		NamedPanel panel = new NamedPanel(title);
		panel.setVisible(true);
		registerNamedPanel(title, panel);
		return panel;
	}
	
	private static void registerNamedPanel(String title, NamedPanel panel) {
		namedPanels.put(title, panel);
	}
	
	/**
	 * Retrieves a named panel.
	 * If there is already a panel with the given title,
	 * it will be returned. Otherwise, a new panel with
	 * the title will be created and shown.
	 */
	protected static NamedPanel getNamedPanel(String title) {
		NamedPanel panel = null;
		if (hasNamedPanel(title)) {
			panel = (NamedPanel)namedPanels.get(title);
		} else {
			panel = createNamedPanel(title);
		}
		return panel;
	}
	
	/**
	 * Disposes the panel before removing its entry; a title that is not registered leaves
	 * everything unchanged.
	 */
	protected static void closeNamedPanel(String title) {
		if (hasNamedPanel(title)) {
			((NamedPanel)namedPanels.get(title)).dispose();
			namedPanels.remove(title);
			return;
		}
	}
	
	protected static void updateAllPanels() {
		// Holding the table's monitor blocks Hashtable's synchronized put and remove calls from
		// other threads while the panels are being enumerated.
		synchronized (namedPanels) {
			Enumeration panels = namedPanels.elements();
			while (panels.hasMoreElements()) {
				NamedPanel panel = (NamedPanel)panels.nextElement();
				panel.update();
			}
		}
	}
	
	/**
	 * Dialogs have their own count and limit, separate from the panels, even though both limits
	 * start at 5.
	 */
	protected static boolean isDialogLimitReached() {
		if (namedDialogs.size() >= getDialogLimit()) {
			return true;
		}
		return false;
	}
	
	protected static boolean hasNamedDialog(String title) {
		if (namedDialogs.containsKey(title)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Named dialogs are SearchResultsFrame windows. Each is shown and then stored under its title
	 * in namedDialogs.
	 */
	private static SearchResultsFrame createNamedDialog(String title) {
		SearchResultsFrame dialog = new SearchResultsFrame(title);
		dialog.setVisible(true);
		registerNamedDialog(title, dialog);
		return dialog;
	}
	
	private static void registerNamedDialog(String title, SearchResultsFrame dialog) {
		namedDialogs.put(title, dialog);
	}
	
	/**
	 * Retrieves a named dialog.
	 * If there is already a dialog with the given title,
	 * it will be returned. Otherwise, a new dialog with
	 * the title will be created and shown.
	 */
	protected static SearchResultsFrame getNamedDialog(String title) {
		SearchResultsFrame dialog = null;
		if (hasNamedDialog(title)) {
			dialog = (SearchResultsFrame)namedDialogs.get(title);
		} else {
			dialog = createNamedDialog(title);
		}
		return dialog;
	}
	
	protected static void closeNamedDialog(String title) {
		if (hasNamedDialog(title)) {
			((SearchResultsFrame)namedDialogs.get(title)).dispose();
			namedDialogs.remove(title);
			return;
		}
	}
	
	/**
	 * With the default limit of 1, this becomes true as soon as any room frame is open.
	 */
	protected static boolean isRoomLimitReached() {
		if (roomFrames.size() >= getRoomLimit()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Despite the parameter name, callers must pass the room name, because that is the key.
	 */
	protected static boolean hasRoomFrame(String title) {
		if (roomFrames.containsKey(title)) {
			return true;
		}
		return false;
	}
	
	/**
	 * The frame is stored under roomName, not title. Lookups and closeRoomFrame must therefore
	 * use the room name.
	 */
	private static PublicRoomFrame createRoomFrame(String title, String roomName) {
		PublicRoomFrame frame = new PublicRoomFrame(title, roomName);
		frame.setVisible(true);
		registerRoomFrame(roomName, frame);
		return frame;
	}
	
	private static void registerRoomFrame(String roomName, PublicRoomFrame frame) {
		roomFrames.put(roomName, frame);
	}
	
	/**
	 * Retrieves a named window, keyed by room name.
	 * If there is already a window for the given room,
	 * it will be returned. Otherwise, a new window
	 * for the room will be created and shown.
	 */
	protected static PublicRoomFrame getRoomFrame(String title, String roomName) {
		PublicRoomFrame frame = null;
		// The lookup uses roomName. When a frame already exists for that room, title is ignored
		// and the existing frame keeps its title.
		if (hasRoomFrame(roomName)) {
			frame = (PublicRoomFrame)roomFrames.get(roomName);
		} else {
			frame = createRoomFrame(title, roomName);
		}
		return frame;
	}
	
	/**
	 * Returns the live table rather than a copy, so any change a caller makes alters the registry
	 * and its count toward roomLimit.
	 */
	protected static Hashtable getRoomFrames() {
		return roomFrames;
	}
	
	protected static void closeRoomFrame(String roomName) {
		if (hasRoomFrame(roomName)) {
			((PublicRoomFrame)roomFrames.get(roomName)).dispose();
			roomFrames.remove(roomName);
			return;
		}
	}
	
	/**
	 * True whenever the single monitor window exists.
	 */
	protected static boolean hasMonitorWindow(long id) {
		if (monitorWindow != null) {
			return true;
		}
		return false;
	}
	
	protected static void openMonitorWindow() {
		// A second call while the window exists does nothing; unlike most single-instance windows
		// here, it is not brought to the front.
		if (monitorWindow == null) {
			monitorWindow = new SearchFrame();
			monitorWindow.setVisible(true);
		}
	}
	
	protected static void closeMonitorWindow() {
		if (monitorWindow != null) {
			// Calls shutdown rather than dispose, then clears the reference so the next
			// openMonitorWindow builds a new frame.
			monitorWindow.shutdown();
			monitorWindow = null;
		}
	}
	
	protected static void addMonitorTab() {
		if (monitorWindow != null) {
			monitorWindow.addTab();
		}
	}
	
	/**
	 * The tab component is taken from entry and handed to the window under id. Without a window,
	 * the entry is not stored anywhere.
	 */
	protected static void putMonitorTab(long id, SearchTabPanel entry) {
		if (monitorWindow != null) {
			monitorWindow.putTab(id, entry.getTab());
		}
	}
	
	/**
	 * Returns false when no monitor window exists; otherwise it returns the window's own result.
	 */
	protected static boolean removeMonitorTab(long id, SearchTabPanel entry) {
		if (monitorWindow != null) {
			return monitorWindow.removeTab(id, entry.getTab());
		} else {
			return false;
		}
	}
	
	protected static void forgetMonitorTab(long id) {
		if (monitorWindow != null) {
			monitorWindow.forgetTab(id);
		}
	}
	
	/**
	 * Returns null while the monitor window is not open.
	 */
	protected static SearchFrame getMonitorWindow(long id) {
		return monitorWindow;
	}
	
	protected static boolean hasSearchWindow(long id) {
		if (searchWindow != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * The search window follows the monitor window's pattern with its own instance, so opening one
	 * never affects the other.
	 */
	protected static void openSearchWindow() {
		if (searchWindow == null) {
			searchWindow = new SearchFrame();
			searchWindow.setVisible(true);
		}
	}
	
	protected static void closeSearchWindow() {
		if (searchWindow != null) {
			searchWindow.shutdown();
			searchWindow = null;
		}
	}
	
	protected static void addSearchTab() {
		if (searchWindow != null) {
			searchWindow.addTab();
		}
	}
	
	protected static void putSearchTab(long id, SearchTabPanel entry) {
		if (searchWindow != null) {
			searchWindow.putTab(id, entry.getTab());
		}
	}
	
	protected static boolean removeSearchTab(long id, SearchTabPanel entry) {
		if (searchWindow != null) {
			return searchWindow.removeTab(id, entry.getTab());
		} else {
			return false;
		}
	}
	
	protected static void forgetSearchTab(long id) {
		if (searchWindow != null) {
			searchWindow.forgetTab(id);
		}
	}
	
	/**
	 * Returns null while the search window is not open.
	 */
	protected static SearchFrame getSearchWindow(long id) {
		return searchWindow;
	}
	
	/**
	 * This window is tracked by the accountDestroyShown flag. The network messages window is tracked only by
	 * whether networkMessagesWindow is null.
	 */
	protected static void openAccountDestroyWindow(String account) {
		// account is used only when the window is built. While the window is shown, a call with a
		// different account just raises the existing window.
		if (!isAccountDestroyShown()) {
			accountDestroyWindow = new AccountDestroyFrame(account);
			accountDestroyWindow.setVisible(true);
			setAccountDestroyShown(true);
		} else {
			accountDestroyWindow.toFront();
		}
	}
	
	/**
	 * Clearing the flag and the reference together lets the next open call create a fresh window.
	 */
	protected static void closeAccountDestroyWindow() {
		if (isAccountDestroyShown()) {
			accountDestroyWindow.dispose();
			setAccountDestroyShown(false);
			accountDestroyWindow = null;
		}
	}
	
	/**
	 * onNetworkMessagesShown is sent only if the main frame exists. Bringing an existing window to the
	 * front sends nothing.
	 */
	private static void createNetworkMessagesWindow() {
		if (networkMessagesWindow == null) {
			networkMessagesWindow = new NetworkMessagesFrame();
			networkMessagesWindow.setVisible(true);
			if (mainFrame != null) {
				mainFrame.onNetworkMessagesShown();
			}
		} else {
			networkMessagesWindow.toFront();
		}	
	}
	
	protected static NetworkMessagesFrame getNetworkMessagesWindow() {
		return networkMessagesWindow;
	}
	
	/**
	 * A hidden window is reused and made visible again, and the main frame is notified each time.
	 * Only when no window exists is one built, through createNetworkMessagesWindow.
	 */
	protected static void showNetworkMessagesWindow() {
		if (networkMessagesWindow != null) {
			networkMessagesWindow.setVisible(true);
			if (mainFrame != null) {
				mainFrame.onNetworkMessagesShown();
			}
		} else {
			createNetworkMessagesWindow();
		}
	}
	
	/**
	 * onNetworkMessagesHidden is sent only if both the network messages window and the main frame exist.
	 */
	protected static void hideNetworkMessagesWindow() {
		// The window is only hidden, not disposed, so showNetworkMessagesWindow can bring back the
		// same instance.
		if (networkMessagesWindow != null) {
			networkMessagesWindow.setVisible(false);
			if (mainFrame != null) {
				mainFrame.onNetworkMessagesHidden();
			}
		}
	}
	
	protected static void openChangePasswordWindow() {
		if (!isChangePasswordShown()) {
			changePasswordWindow = new ChangePasswordFrame();
			changePasswordWindow.setVisible(true);
			setChangePasswordShown(true);
		} else {
			changePasswordWindow.toFront();
		}
	}
	
	protected static void closeChangePasswordWindow() {
		if (isChangePasswordShown()) {
			changePasswordWindow.dispose();
			setChangePasswordShown(false);
			changePasswordWindow = null;
		}
	}
	
	protected static void openAuthoritiesWindow() {
		if (!isAuthoritiesShown()) {
			authoritiesWindow = new AuthoritiesFrame();
			authoritiesWindow.setVisible(true);
			setAuthoritiesShown(true);
		} else {
			authoritiesWindow.toFront();
		}
	}
	
	protected static void closeAuthoritiesWindow() {
		if (isAuthoritiesShown()) {
			authoritiesWindow.dispose();
			setAuthoritiesShown(false);
			authoritiesWindow = null;
		}
	}
	
	protected static void openIgnoredClientsWindow() {
		if (!isIgnoredShown()) {
			// The two client-list windows share ClientListFrame and differ only in the title
			// passed here, so each keeps its own flag and reference.
			ignoredClientsWindow = new ClientListFrame("Ignored clients");
			ignoredClientsWindow.setVisible(true);
			setIgnoredShown(true);
		} else {
			ignoredClientsWindow.toFront();
		}
	}
	
	protected static void closeIgnoredClientsWindow() {
		if (isIgnoredShown()) {
			ignoredClientsWindow.dispose();
			setIgnoredShown(false);
			ignoredClientsWindow = null;
		}
	}
	
	protected static void openPrivilegedClientsWindow() {
		if (!isPrivilegedShown()) {
			privilegedClientsWindow = new ClientListFrame("Privileged clients");
			privilegedClientsWindow.setVisible(true);
			setPrivilegedShown(true);
		} else {
			privilegedClientsWindow.toFront();
		}
	}
	
	protected static void closePrivilegedClientsWindow() {
		if (isPrivilegedShown()) {
			privilegedClientsWindow.dispose();
			setPrivilegedShown(false);
			privilegedClientsWindow = null;
		}
	}
	
	protected static void openSettingsWindow() {
		if (!isSettingsShown()) {
			settingsWindow = new SettingsWindow();
			settingsWindow.setVisible(true);
			setSettingsShown(true);
		} else {
			settingsWindow.toFront();
		}
	}
	
	protected static void closeSettingsWindow() {
		if (isSettingsShown()) {
			settingsWindow.dispose();
			setSettingsShown(false);
			settingsWindow = null;
		}
	}
	
	/**
	 * Returns the window in both cases, so callers can use it right after opening or raising it.
	 */
	protected static HotlinksFrame openHotlinksWindow() {
		if (!isHotlinksShown()) {
			hotlinksWindow = new HotlinksFrame();
			hotlinksWindow.setVisible(true);
			setHotlinksShown(true);
		} else {
			hotlinksWindow.toFront();	
		}
		return hotlinksWindow;
	}
	
	protected static void closeHotlinksWindow() {
		if (isHotlinksShown()) {
			hotlinksWindow.dispose();
			setHotlinksShown(false);
			hotlinksWindow = null;
		}
	}
	
	protected static void openLogWindow() {
		if (!isLogShown()) {
			logWindow = new LogWindow();
			logWindow.setVisible(true);
			setLogShown(true);
		} else {
			logWindow.toFront();	
		}
	}
	
	protected static void closeLogWindow() {
		if (isLogShown()) {
			logWindow.dispose();
			setLogShown(false);
			logWindow = null;
		}
	}
	
	protected static void openFeedbackWindow(Vector entries) {
		if (!isFeedbackShown()) {
			feedbackWindow = new FeedbackWindow(entries);
			feedbackWindow.setVisible(true);
			setFeedbackShown(true);
		} else {
			feedbackWindow.toFront();	
		}
	}
	
	protected static void closeFeedbackWindow() {
		if (isFeedbackShown()) {
			feedbackWindow.dispose();
			setFeedbackShown(false);
			feedbackWindow = null;
		}
	}
	
	/**
	 * allies becomes the frame title only on the first open; later calls return the existing
	 * window unchanged.
	 */
	protected static NamedFrame openChatWindow(String allies) {
		if (!isChatShown()) {
			chatWindow = new NamedFrame(allies);
			chatWindow.setVisible(true);
			setChatShown(true);
		} else {
			chatWindow.toFront();	
		}
		return chatWindow;
	}
	
	protected static void closeChatWindow() {
		if (isChatShown()) {
			chatWindow.dispose();
			setChatShown(false);
			chatWindow = null;
		}
	}
	
	/**
	 * When the window is already shown, the existing one is returned as it is, without a toFront
	 * call.
	 */
	protected static AccessRemote openRemoteSharingWindow() {
		if (!isRemoteSharingShown()) {
			remoteSharingWindow = new AccessRemote();
			remoteSharingWindow.setVisible(true);
			setRemoteSharingShown(true);
		}
		return remoteSharingWindow;
	}
	
	protected static void closeRemoteSharingWindow() {
		if (isRemoteSharingShown()) {
			remoteSharingWindow.dispose();
			setRemoteSharingShown(false);
			remoteSharingWindow = null;
		}
	}
	
	/**
	 * Like the hotlinks window, this returns the same instance whether it was just built or only
	 * raised.
	 */
	protected static MessageSink openWebServerWindow() {
		if (!isWebServerShown()) {
			webServerWindow = new MessageSink();
			webServerWindow.setVisible(true);
			setWebServerShown(true);
		} else {
			webServerWindow.toFront();	
		}
		return webServerWindow;
	}
	
	protected static void closeWebServerWindow() {
		if (isWebServerShown()) {
			webServerWindow.dispose();
			setWebServerShown(false);
			webServerWindow = null;
		}
	}
	
	protected static void openAdminMessageWindow() {
		if (!isAdminMessageShown()) {
			adminMessageWindow = new AdminMessageFrame();
			adminMessageWindow.setVisible(true);
			setAdminMessageShown(true);
		} else {
			adminMessageWindow.toFront();	
		}
	}
	
	protected static void closeAdminMessageWindow() {
		if (isAdminMessageShown()) {
			adminMessageWindow.dispose();
			setAdminMessageShown(false);
			adminMessageWindow = null;
		}
	}
	
	/**
	 * There is no matching close method; the reference is dropped only by resetAll.
	 */
	protected static void openMainFrame() throws ProtocolException {
		if (mainFrame == null) {
			mainFrame = new MainFrame();
			mainFrame.setVisible(true);
		} else {
			mainFrame.toFront();	
		}
	}
	
	protected static MainFrame getMainFrame() {
		return mainFrame;
	}
	
	protected static void openEditorWindow(Frame frame) {
		if (editorWindow == null) {
			// frame is passed as both constructor arguments. It matters only on the first open;
			// later calls just raise the existing dialog.
			editorWindow = new ColorChooserDialog(frame, frame);
			editorWindow.setVisible(true);
		} else {
			editorWindow.toFront();
		}
	}
	
	protected static void closeEditorWindow() {
		if (editorWindow != null) {
			editorWindow.dispose();
			editorWindow = null;
		}
	}
	
	protected static void openFrameSwitcher() throws ProtocolException {
		// The open state is kept in ErrorHandler rather than here, so closeFrameSwitcher and
		// resetAll clear it there.
		if (!ErrorHandler.isFrameSwitcherOpen()) {
			ErrorHandler.setFrameSwitcherOpen(true);
			// collect and hide the visible frames; they are shown again when the switcher closes
			Frame[] visibles = DialogUtil.getVisibleFrames(mainFrame);
			DialogUtil.hideFrames(visibles);
			// The hidden frames are passed to the switcher along with the main frame and the
			// current session.
			frameSwitcher = new FrameSwitcher(SessionInfo.getCurrent(), mainFrame, visibles);
			frameSwitcher.setVisible(true);
		} else {
			// While the switcher is open, another request only raises the one already built.
			frameSwitcher.toFront();
		}
	}
	
	/**
	 * visibles should be the array hidden by openFrameSwitcher; each of those frames is shown
	 * again before the pending frames. Nothing happens when the switcher is not marked open.
	 */
	protected static void closeFrameSwitcher(Frame[] visibles) {
		if (ErrorHandler.isFrameSwitcherOpen()) {
			ErrorHandler.setFrameSwitcherOpen(false);
			for (int i=0; i < visibles.length; i++) { 
				visibles[i].setVisible(true);	
			}
			// Pending frames are copied to an array first and the list is cleared only after all
			// of them are shown. A frame queued twice is simply made visible twice.
			Object[] pending = pendingFrames.toArray();
			for (int i=0; i < pending.length; i++) {
				((Frame)pending[i]).setVisible(true);
			}
			pendingFrames.clear();
			// frameSwitcher is not cleared here; the next openFrameSwitcher replaces it because
			// the flag is now false.
			frameSwitcher.dispose();
		}
	}
	
	/**
	 * Null is ignored and duplicates are kept. The queue is emptied only by closeFrameSwitcher or
	 * resetAll.
	 */
	protected static void addPendingFrame(Frame frame) {
		if (frame != null) {
			pendingFrames.add(frame);
		}
	}
	
	/**
	 * Only networkMessagesWindow is disposed here. Every other window reference and flag is just cleared,
	 * along with the four registries, the pending queue and the frame-switcher flag. Limits then
	 * go back to their defaults through the validating setters.
	 */
	protected static void resetAll() {
		pendingFrames.clear();
		// Clearing the switcher flag means the next openFrameSwitcher builds a new switcher
		// instead of raising the one dropped below.
		ErrorHandler.setFrameSwitcherOpen(false);
		setChangePasswordShown(false);
		setAccountDestroyShown(false);			
		setSettingsShown(false);		
		setIgnoredShown(false);			
		setPrivilegedShown(false);		
		setAuthoritiesShown(false);			
		setHotlinksShown(false);			
		setRemoteSharingShown(false);			
		setWebServerShown(false);			
		setLogShown(false);		
		setFeedbackShown(false);			
		setChatShown(false);			
		setAdminMessageShown(false);			
		if (networkMessagesWindow != null) {
			networkMessagesWindow.dispose();	
		}
		networkMessagesWindow = null;
		accountDestroyWindow = null;
		changePasswordWindow = null;	
		authoritiesWindow = null;
		ignoredClientsWindow = null;
		privilegedClientsWindow = null;
		settingsWindow = null;
		hotlinksWindow = null;
		adminMessageWindow = null;
		remoteSharingWindow = null;
		webServerWindow = null;
		frameSwitcher = null;	
		logWindow = null;
		feedbackWindow = null;
		chatWindow = null;
		mainFrame = null;
		monitorWindow = null;
		searchWindow = null;
		// The registries must be emptied before the limits are reset, because each setter rejects
		// a limit below the current count. With all four tables empty, the defaults 15, 5, 5 and 1
		// pass their checks without an alert.
		namedFrames.clear();
		namedPanels.clear();
		namedDialogs.clear();
		roomFrames.clear();
		setFrameLimit(defaultFrameLimit);
		setPanelLimit(defaultPanelLimit);
		// Dialogs go back to the panel default of 5.
		setDialogLimit(defaultPanelLimit);
		setRoomLimit(defaultRoomLimit);
		return;
	}
	
}
