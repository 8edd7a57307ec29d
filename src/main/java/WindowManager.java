import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static registry of the client's windows. Named frames, panels, dialogs and tables are kept in
 * Hashtables keyed by string and counted against their limits. Every other window is a single
 * instance, reopened by bringing the existing one to the front.
 */
public class WindowManager implements AccessObserver, ClientStatusListener {
	private static final int defaultPanelLimit = 5;
	private static final int defaultFrameLimit = 15;
	private static final int defaultTableLimit = 1;
	private static int frameLimit = defaultFrameLimit;
	private static int panelLimit = defaultPanelLimit;
	private static int dialogLimit = defaultPanelLimit;
	private static int tableLimit = defaultTableLimit;
	/**
	 * Frames waiting to be shown once the frame switcher closes.
	 */
	private static ArrayList pendingFrames = new ArrayList(0);
	private static boolean consoleShown = false;
	private static boolean mainShown = false;
	private static boolean settingsShown = false;
	private static boolean ignoredShown = false;
	private static boolean privilegedShown = false;
	private static boolean graphShown = false;
	private static boolean statusShown = false;
	private static boolean infoShown = false;
	private static boolean optionsShown = false;
	private static boolean logShown = false;
	private static boolean listShown = false;
	private static boolean chatShown = false;
	private static boolean aboutShown = false;
	/**
	 * Keys are titles. namedTables is keyed by room name instead.
	 */
	private static Hashtable namedFrames = new Hashtable(0);
	private static Hashtable namedPanels = new Hashtable(0);
	private static Hashtable namedDialogs = new Hashtable(0);
	private static Hashtable namedTables = new Hashtable(0);
	private static SearchFrame monitorWindow = null;
	private static SearchFrame debuggerWindow = null;
	private static NetworkMessagesFrame mainWindow;
	private static AccountDestroyFrame profileWindow;
	private static ChangePasswordFrame consoleWindow;
	private static AuthoritiesFrame graphWindow;
	private static ClientListFrame ignoredClientsWindow;
	private static ClientListFrame privilegedClientsWindow;
	private static SettingsWindow settingsWindow;
	private static HotlinksFrame statusWindow;
	private static AdminMessageFrame aboutWindow;
	private static MainFrame2 infoWindow;
	private static MessageSink optionsWindow;
	private static FrameSwitcher frameSwitcher;
	private static LogWindow logWindow;
	private static FeedbackWindow listWindow;
	private static NamedFrame chatWindow;
	private static MainFrame mainFrame;
	private static ColorChooserDialog editorWindow;
	
	/**
	 * Accepts only values from the current number of named frames up to 15. A rejected value shows
	 * an error and keeps the old limit. The return value is the limit now in force: with 3 frames
	 * open and a limit of 15, asking for 2 shows the error and returns 15.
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
	 * Same rule as the other limit setters, but the upper bound is 1, so only 0 or 1 is ever
	 * accepted.
	 */
	protected static int setTableLimit(int tableLimit) {
		if (tableLimit >= 0 && tableLimit >= namedTables.size() && tableLimit <= 1) {
			WindowManager.tableLimit = tableLimit;	
		} else {
			DialogUtil.alert();
		}
		return WindowManager.tableLimit;
	}
	
	protected static int getTableLimit() {
		return tableLimit;	
	}
	
	protected static void setConsoleShown(boolean shown) {
		consoleShown = shown;
	}
	
	protected static boolean isConsoleShown() {
		return consoleShown;
	}
	
	protected static void setMainShown(boolean shown) {
		mainShown = shown;
	}
	
	protected static boolean isMainShown() {
		return mainShown;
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
	
	protected static void setGraphShown(boolean shown) {
		graphShown = shown;
	}
	
	protected static boolean isGraphShown() {
		return graphShown;
	}
	
	protected static void setStatusShown(boolean shown) {
		statusShown = shown;
	}
	
	protected static boolean isStatusShown() {
		return statusShown;
	}
	
	protected static void setInfoShown(boolean shown) {
		infoShown = shown;
	}
	
	protected static boolean isInfoShown() {
		return infoShown;
	}
	
	protected static void setOptionsShown(boolean shown) {
		optionsShown = shown;
	}
	
	protected static boolean isOptionsShown() {
		return optionsShown;
	}
	
	protected static void setLogShown(boolean shown) {
		logShown = shown;
	}
	
	protected static boolean isLogShown() {
		return logShown;
	}
	
	protected static void setListShown(boolean shown) {
		listShown = shown;
	}
	
	protected static boolean isListShown() {
		return listShown;
	}
	
	protected static void setChatShown(boolean shown) {
		chatShown = shown;
	}
	
	protected static boolean isChatShown() {
		return chatShown;
	}
	
	protected static void setAboutShown(boolean shown) {
		aboutShown = shown;
	}
	
	protected static boolean isAboutShown() {
		return aboutShown;
	}
	
	/**
	 * True once the count reaches the limit, so a limit of 0 always reports reached. getNamedFrame
	 * does not consult the limit; only callers that check this method keep the count within it.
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
	 * Disposes the window before dropping it from the registry. An unknown title is a no-op.
	 */
	protected static void closeNamedFrame(String title) {
		if (hasNamedFrame(title)) {
			((NamedFrame)namedFrames.get(title)).dispose();
			namedFrames.remove(title);
			return;
		}
	}
	
	/**
	 * Runs only while the ErrorHandler instance is active; otherwise no frame is updated. A
	 * ProtocolException from one frame stops the loop, and the frames after it are left unchanged.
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
	
	protected static void closeNamedPanel(String title) {
		if (hasNamedPanel(title)) {
			((NamedPanel)namedPanels.get(title)).dispose();
			namedPanels.remove(title);
			return;
		}
	}
	
	protected static void updateAllPanels() {
		// Hashtable methods lock the table itself, so holding this lock keeps other threads from
		// adding or removing panels during the enumeration.
		synchronized (namedPanels) {
			Enumeration panels = namedPanels.elements();
			while (panels.hasMoreElements()) {
				NamedPanel panel = (NamedPanel)panels.nextElement();
				panel.update();
			}
		}
	}
	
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
	
	protected static boolean isTableLimitReached() {
		if (namedTables.size() >= getTableLimit()) {
			return true;
		}
		return false;
	}
	
	protected static boolean hasNamedTable(String title) {
		if (namedTables.containsKey(title)) {
			return true;
		}
		return false;
	}
	
	/**
	 * The table is stored under roomName, not title. Lookups and closeNamedTable must therefore
	 * use the room name.
	 */
	private static PublicRoomFrame createNamedTable(String title, String roomName) {
		PublicRoomFrame table = new PublicRoomFrame(title, roomName);
		table.setVisible(true);
		registerNamedTable(roomName, table);
		return table;
	}
	
	private static void registerNamedTable(String title, PublicRoomFrame dialog) {
		namedTables.put(title, dialog);
	}
	
	/**
	 * Retrieves a named window, keyed by room name.
	 * If there is already a window for the given room,
	 * it will be returned. Otherwise, a new window
	 * for the room will be created and shown.
	 */
	protected static PublicRoomFrame getNamedTable(String title, String roomName) {
		PublicRoomFrame table = null;
		if (hasNamedTable(roomName)) {
			table = (PublicRoomFrame)namedTables.get(roomName);
		} else {
			table = createNamedTable(title, roomName);
		}
		return table;
	}
	
	/**
	 * Returns the live registry, so changes made through it affect the limit count and the lookups
	 * here.
	 */
	protected static Hashtable getNamedTables() {
		return namedTables;
	}
	
	protected static void closeNamedTable(String roomName) {
		if (hasNamedTable(roomName)) {
			((PublicRoomFrame)namedTables.get(roomName)).dispose();
			namedTables.remove(roomName);
			return;
		}
	}
	
	protected static boolean hasMonitorWindow(long id) {
		if (monitorWindow != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Creates the window only if none exists, so repeated calls keep one instance. Closing sets
	 * the field back to null so the next open builds a new one.
	 */
	protected static void openMonitorWindow() {
		if (monitorWindow == null) {
			monitorWindow = new SearchFrame();
			monitorWindow.setVisible(true);
		}
	}
	
	protected static void closeMonitorWindow() {
		if (monitorWindow != null) {
			monitorWindow.shutdown();
			monitorWindow = null;
		}
	}
	
	protected static void refreshMonitorWindow() {
		if (monitorWindow != null) {
			monitorWindow.addTab();
		}
	}
	
	protected static void sendMonitorEntry(long id, DebugEntry entry) {
		if (monitorWindow != null) {
			monitorWindow.putTab(id, entry.getContent());
		}
	}
	
	protected static boolean sendMonitorEntryChecked(long id, DebugEntry entry) {
		if (monitorWindow != null) {
			return monitorWindow.removeTab(id, entry.getContent());
		} else {
			return false;
		}
	}
	
	protected static void removeMonitorEntry(long id) {
		if (monitorWindow != null) {
			monitorWindow.forgetTab(id);
		}
	}
	
	protected static SearchFrame getMonitorWindow(long id) {
		return monitorWindow;
	}
	
	protected static boolean hasDebuggerWindow(long id) {
		if (debuggerWindow != null) {
			return true;
		}
		return false;
	}
	
	protected static void openDebuggerWindow() {
		if (debuggerWindow == null) {
			debuggerWindow = new SearchFrame();
			debuggerWindow.setVisible(true);
		}
	}
	
	protected static void closeDebuggerWindow() {
		if (debuggerWindow != null) {
			debuggerWindow.shutdown();
			debuggerWindow = null;
		}
	}
	
	protected static void refreshDebuggerWindow() {
		if (debuggerWindow != null) {
			debuggerWindow.addTab();
		}
	}
	
	protected static void sendDebugEntry(long id, DebugEntry entry) {
		if (debuggerWindow != null) {
			debuggerWindow.putTab(id, entry.getContent());
		}
	}
	
	protected static boolean sendDebugEntryChecked(long id, DebugEntry entry) {
		if (debuggerWindow != null) {
			return debuggerWindow.removeTab(id, entry.getContent());
		} else {
			return false;
		}
	}
	
	protected static void removeDebugEntry(long id) {
		if (debuggerWindow != null) {
			debuggerWindow.forgetTab(id);
		}
	}
	
	protected static SearchFrame getDebuggerWindow(long id) {
		return debuggerWindow;
	}
	
	/**
	 * This window is tracked by the mainShown flag. The main window itself is tracked only by
	 * whether mainWindow is null.
	 */
	protected static void openProfileWindow(String account) {
		if (!isMainShown()) {
			profileWindow = new AccountDestroyFrame(account);
			profileWindow.setVisible(true);
			setMainShown(true);
		} else {
			profileWindow.toFront();
		}
	}
	
	protected static void closeProfileWindow() {
		if (isMainShown()) {
			profileWindow.dispose();
			setMainShown(false);
			profileWindow = null;
		}
	}
	
	/**
	 * onMainWindowShown is sent only if the main frame exists. Bringing an existing window to the
	 * front sends nothing.
	 */
	private static void createMainWindow() {
		if (mainWindow == null) {
			mainWindow = new NetworkMessagesFrame();
			mainWindow.setVisible(true);
			if (mainFrame != null) {
				mainFrame.onMainWindowShown();
			}
		} else {
			mainWindow.toFront();
		}	
	}
	
	protected static NetworkMessagesFrame getMainWindow() {
		return mainWindow;
	}
	
	protected static void showMainWindow() {
		if (mainWindow != null) {
			mainWindow.setVisible(true);
			if (mainFrame != null) {
				mainFrame.onMainWindowShown();
			}
		} else {
			createMainWindow();
		}
	}
	
	/**
	 * onMainWindowHidden is sent only if both the main window and the main frame exist.
	 */
	protected static void hideMainWindow() {
		if (mainWindow != null) {
			mainWindow.setVisible(false);
			if (mainFrame != null) {
				mainFrame.onMainWindowHidden();
			}
		}
	}
	
	/**
	 * The pattern for flag-guarded windows: while the flag is true, the field must hold the open
	 * window, because the else branch calls toFront on it. Closing clears the flag and the field
	 * together.
	 */
	protected static void openConsoleWindow() {
		if (!isConsoleShown()) {
			consoleWindow = new ChangePasswordFrame();
			consoleWindow.setVisible(true);
			setConsoleShown(true);
		} else {
			consoleWindow.toFront();
		}
	}
	
	protected static void closeConsoleWindow() {
		if (isConsoleShown()) {
			consoleWindow.dispose();
			setConsoleShown(false);
			consoleWindow = null;
		}
	}
	
	protected static void openGraphWindow() {
		if (!isGraphShown()) {
			graphWindow = new AuthoritiesFrame();
			graphWindow.setVisible(true);
			setGraphShown(true);
		} else {
			graphWindow.toFront();
		}
	}
	
	protected static void closeGraphWindow() {
		if (isGraphShown()) {
			graphWindow.dispose();
			setGraphShown(false);
			graphWindow = null;
		}
	}
	
	protected static void openIgnoredClientsWindow() {
		if (!isIgnoredShown()) {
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
	
	protected static HotlinksFrame openStatusWindow() {
		if (!isStatusShown()) {
			statusWindow = new HotlinksFrame();
			statusWindow.setVisible(true);
			setStatusShown(true);
		} else {
			statusWindow.toFront();	
		}
		return statusWindow;
	}
	
	protected static void closeStatusWindow() {
		if (isStatusShown()) {
			statusWindow.dispose();
			setStatusShown(false);
			statusWindow = null;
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
	
	protected static void openListWindow(Vector entries) {
		if (!isListShown()) {
			listWindow = new FeedbackWindow(entries);
			listWindow.setVisible(true);
			setListShown(true);
		} else {
			listWindow.toFront();	
		}
	}
	
	protected static void closeListWindow() {
		if (isListShown()) {
			listWindow.dispose();
			setListShown(false);
			listWindow = null;
		}
	}
	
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
	 * Unlike the other open methods, an already open window is returned as is, without being
	 * brought to the front.
	 */
	protected static MainFrame2 openInfoWindow() {
		if (!isInfoShown()) {
			infoWindow = new MainFrame2();
			infoWindow.setVisible(true);
			setInfoShown(true);
		}
		return infoWindow;
	}
	
	protected static void closeInfoWindow() {
		if (isInfoShown()) {
			infoWindow.dispose();
			setInfoShown(false);
			infoWindow = null;
		}
	}
	
	protected static MessageSink openOptionsWindow() {
		if (!isOptionsShown()) {
			optionsWindow = new MessageSink();
			optionsWindow.setVisible(true);
			setOptionsShown(true);
		} else {
			optionsWindow.toFront();	
		}
		return optionsWindow;
	}
	
	protected static void closeOptionsWindow() {
		if (isOptionsShown()) {
			optionsWindow.dispose();
			setOptionsShown(false);
			optionsWindow = null;
		}
	}
	
	protected static void openAboutWindow() {
		if (!isAboutShown()) {
			aboutWindow = new AdminMessageFrame();
			aboutWindow.setVisible(true);
			setAboutShown(true);
		} else {
			aboutWindow.toFront();	
		}
	}
	
	protected static void closeAboutWindow() {
		if (isAboutShown()) {
			aboutWindow.dispose();
			setAboutShown(false);
			aboutWindow = null;
		}
	}
	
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
	
	protected static void openEditorWindow(Frame m) {
		if (editorWindow == null) {
			editorWindow = new ColorChooserDialog(m, m);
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
	
	/**
	 * Only one switcher at a time: the open flag lives in ErrorHandler and is set before the
	 * visible frames are hidden. The hidden frames are handed to the FrameSwitcher, and that same
	 * array must come back to closeFrameSwitcher to be shown again.
	 */
	protected static void openFrameSwitcher() throws ProtocolException {
		if (!ErrorHandler.isFrameSwitcherOpen()) {
			ErrorHandler.setFrameSwitcherOpen(true);
			// collect and hide the visible frames; they are shown again when the switcher closes
			Frame[] visibles = DialogUtil.getVisibleFrames(mainFrame);
			DialogUtil.hideFrames(visibles);
			frameSwitcher = new FrameSwitcher(SessionInfo.getCurrent(), mainFrame, visibles);
			frameSwitcher.setVisible(true);
		} else {
			frameSwitcher.toFront();
		}
	}
	
	/**
	 * Shows the frames hidden on open, then every frame queued through addPendingFrame while the
	 * switcher was up, and then empties the queue. If the switcher is not open, this does nothing
	 * and the given frames stay hidden.
	 */
	protected static void closeFrameSwitcher(Frame[] visibles) {
		if (ErrorHandler.isFrameSwitcherOpen()) {
			ErrorHandler.setFrameSwitcherOpen(false);
			for (int i=0; i < visibles.length; i++) { 
				((Frame)visibles[i]).setVisible(true);	
			}
			Object[] pending = pendingFrames.toArray();
			for (int i=0; i < pending.length; i++) {
				((Frame)pending[i]).setVisible(true);
			}
			pendingFrames.clear();
			frameSwitcher.dispose();
		}
	}
	
	/**
	 * A null frame is ignored, so closeFrameSwitcher can cast each queued entry to Frame.
	 */
	protected static void addPendingFrame(Frame frame) {
		if (frame != null) {
			pendingFrames.add(frame);
		}
	}
	
	/**
	 * Only mainWindow is disposed here. Every other window reference and flag is just cleared,
	 * along with the four registries, the pending queue and the frame-switcher flag. Limits then
	 * go back to their defaults through the validating setters.
	 */
	protected static void resetAll() {
		pendingFrames.clear();
		ErrorHandler.setFrameSwitcherOpen(false);
		setConsoleShown(false);
		setMainShown(false);			
		setSettingsShown(false);		
		setIgnoredShown(false);			
		setPrivilegedShown(false);		
		setGraphShown(false);			
		setStatusShown(false);			
		setInfoShown(false);			
		setOptionsShown(false);			
		setLogShown(false);		
		setListShown(false);			
		setChatShown(false);			
		setAboutShown(false);			
		if (mainWindow != null) {
			mainWindow.dispose();	
		}
		mainWindow = null;
		profileWindow = null;
		consoleWindow = null;	
		graphWindow = null;
		ignoredClientsWindow = null;
		privilegedClientsWindow = null;
		settingsWindow = null;
		statusWindow = null;
		aboutWindow = null;
		infoWindow = null;
		optionsWindow = null;
		frameSwitcher = null;	
		logWindow = null;
		listWindow = null;
		chatWindow = null;
		mainFrame = null;
		monitorWindow = null;
		debuggerWindow = null;
		namedFrames.clear();
		namedPanels.clear();
		namedDialogs.clear();
		namedTables.clear();
		setFrameLimit(defaultFrameLimit);
		setPanelLimit(defaultPanelLimit);
		setDialogLimit(defaultPanelLimit);
		setTableLimit(defaultTableLimit);
		return;
	}
	
}
