/*
 * Serves static pages from a document root through the AbstractFileService base class and tracks
 * its own lifecycle status. init restores a saved root and builds the service headers, start and
 * stop move the status through setStatus, which notifies registered listeners, and doServe either
 * hands the request to sendFileContents or answers with a 503 page. The base class calls back for
 * a missing file (404 page) and for a request naming no file (summary page). The nested panel
 * edits the root; it saves the root under DOC_ROOT_KEY, which init reads back on a later start.
 */
import bracket.webservices.client.AbstractFileService;
import bracket.webservices.client.ServiceRequest;
import bracket.webservices.client.ServiceResponse;
import bracket.webservices.client.ServiceResponseWriter;
import bracket.webservices.client.ServiceStateListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Supports serving of personal web pages.
 */
public class PersonalWebService extends AbstractFileService {
	/**
	 * The document root service's configuration property.
	 */
	public final static String DOC_ROOT_KEY = "PW.DOC_ROOT";

	/**
	 * Passed to sendFileContents for each running request and appended to the access URL on the
	 * summary page.
	 */
	private final static String DEFAULT_PAGE = "index.html";

	/**
	 * Marks a service that has not been initialized; init accepts only this status or INIT_FAILED.
	 */
	private final static int STATUS_UNSET = -1011;

	/**
	 * Changed through setStatus, which notifies listeners, except in the constructor and dispose,
	 * which assign it directly without notification.
	 */
	private int status;

	/**
	 * Starts as "../pw"; init may replace it with the saved setting, setRoot replaces it, and
	 * dispose resets it. The GUI panel reads it directly.
	 */
	private String rootDirectory;

	/**
	 * Only doServe's not-running branch sets this; no shown code clears it.
	 */
	private String lastStatusMessage;

	/**
	 * Null until init and again after dispose.
	 */
	private Map serviceHeaders;

	private List stateListeners;

	/**
	 * A private Boolean instance used only as the monitor guarding stateListeners.
	 */
	private final Boolean listenerLock = new Boolean(true);

	/**
	 * Created lazily by getGUI; setRoot refreshes its status text when it exists.
	 */
	private ServiceGuiPanel guiPanel;

	public PersonalWebService() {
		super();
		status = STATUS_UNSET;
		rootDirectory = "../pw";
		lastStatusMessage = null;
		serviceHeaders = null;
		stateListeners = null;
		guiPanel = null;
	}

	public void setRoot(String serviceRoot) {
		// Null leaves the root unchanged; any other value is stored trimmed.
		if (serviceRoot != null) {
			rootDirectory = serviceRoot.trim();
			if (guiPanel != null) {
				guiPanel.showRootMessage(serviceRoot);
			}
		}
	}

	public String getRoot() {
		return rootDirectory;
	}

	public String getId() {
		return "pw";
	}

	public String getName() {
		return "pw";
	}

	public String getDescription() {
		return "Personal Website Service to serve static web pages on internet.";
	}

	/**
	 * Only STOPPED, RUNNING and UNAVAILABLE are accepted; any other value is ignored and the
	 * current status is returned. Listeners hear only real changes: calling setStatus(RUNNING)
	 * twice fires one notification.
	 */
	public int setStatus(int newStatus) {
		int oldStatus = this.status;
		switch (newStatus) {
		case STOPPED:
		case RUNNING:
		case UNAVAILABLE:
			status = newStatus;
			break;
		}
		if (oldStatus != status) {
			fireStatusChanged(oldStatus, status);
		}
		return status;
	}

	public int getStatus() {
		return status;
	}

	public String getLastStatusString() {
		return lastStatusMessage;
	}

	public void setStartMode(int mode) {
		// use the default mode.
	}

	public int getStartMode() {
		return START_MODE_AUTOMATIC;
	}

	public String getVersion() {
		return "BRACKET:v-4.1P";
	}

	public void init(Map configList) {
		// Any status other than unset or failed means init already ran, so a second call throws.
		if (status != STATUS_UNSET && status != INIT_FAILED) {
			throw new RuntimeException("Service has already been initialized.");
		}

		// Creating "../pw" is attempted even when a saved root will replace it below; failure only
		// logs a warning.
		if (!isRootAvailable()) {
			Logger.log("2", "Warning!!! Default pw folder doesn't exist and couldn't even be created.");
		}

		// A saved root overrides the default.
		String storedRoot = ErrorHandler.getSetting(DOC_ROOT_KEY);
		if (storedRoot != null) {
			rootDirectory = storedRoot;
		}

		serviceHeaders = new HashMap();
		serviceHeaders.put("BracketServiceName", getName());
		serviceHeaders.put("BracketServiceVersion", getVersion());
	}

	private boolean isRootAvailable() {
		File workRoot = new File("../pw");
		boolean ret = true;
		// An existing directory counts as available; otherwise the result of creating it is
		// returned.
		if (!workRoot.isDirectory()) {
			ret = FileOperations.createDirectories("../pw");
		}
		return ret;
	}

	public boolean start() {
		// True only when the status actually ends up RUNNING.
		return (RUNNING == setStatus(RUNNING));
	}

	public boolean stop() {
		return (STOPPED == setStatus(STOPPED));
	}

	public void doServe(ServiceRequest request, ServiceResponse response) throws Exception {
		if (status == RUNNING) {
			sendFileContents(getRoot(), request, response, DEFAULT_PAGE, true);
		} else {
			String msg = buildErrorPage("Service Not Running",
					"The service '" + getName() + "' is currently not running on the host system. Please try again after sometime.");
			response.setResponseCode(503);
			response.setResponseMessage("Service Unavailable");
			// The length comes from the same default-charset getBytes conversion that
			// writeResponse uses, so header and body byte counts agree.
			response.setParameter("Content-length", "" + msg.getBytes().length);
			response.setParameter("Content-type", "text/html");
			writeResponse(msg, response.getResponseWriter());
			lastStatusMessage = "PW service is temporarily not running. No pages will be served.";
		}
	}

	protected void handlePreProcess(File f) {
		Logger.log("1", "pw:File requested : " + f.getPath());
	}

	/**
	 * Answers 200 with the summary page, writing the bytes directly, and returns the base class's
	 * RETURN code.
	 */
	protected int handleNoFileRequested(ServiceRequest request, ServiceResponse response) throws Exception {
		String msg = buildSummaryPage(request);
		byte[] bytes = msg.getBytes();
		response.setResponseCode(200);
		response.setResponseMessage("OK");
		response.setParameter("Content-length", "" + bytes.length);
		response.setParameter("Content-type", "text/html");
		response.getResponseWriter().write(bytes, 0, bytes.length);
		return RETURN;
	}

	protected void handleFileNotFound(File f, ServiceRequest request, ServiceResponse response) throws Exception {
		// The file name is escaped before it goes into the page, since buildErrorPage inserts its
		// text unescaped.
		String msg = buildErrorPage("File Not Found", "Non existent file : " + escapeHtml(f.getName()));
		response.setResponseCode(404);
		response.setResponseMessage("File Not Found");
		response.setParameter("Content-length", "" + msg.getBytes().length);
		response.setParameter("Content-type", "text/html");
		writeResponse(msg, response.getResponseWriter());
	}

	// escapes text taken from the request before it is put into a page
	private static String escapeHtml(String text) {
		// Replaces only the four characters below; for example a<b & "c" becomes a&lt;b &amp;
		// &quot;c&quot;, and single quotes pass through.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private String buildSummaryPage(ServiceRequest request) throws ProtocolException {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><head><title>Service summary</title></head><body>");
		sb.append("<h2><font color=blue>BRACKET Webservices (Version:BRACKET:v-4.1P)</font></h2>");
		sb.append("<br><h3>Summary for the service <font color=magenta>" + getName() + "</font>:</h3>");
		sb.append("<b>Host:</b> " + SessionInfo.getOwnerName());
		sb.append("<br><b>Status:</b> " + getStatusText() + "<br><b>Description:</b> " + getDescription());
		// The base URI is extended with owner name, service name and default page, e.g. base "/ws"
		// and owner "host1" give "/ws/host1/pw/index.html", escaped once and used for both link
		// target and text.
		String accessUrl = request.constructOriginalRequestURIWithoutPathInfoAndQueryString() + "/" + SessionInfo.getOwnerName() + "/" + getName() + "/" + DEFAULT_PAGE;
		String accessUrlHtml = escapeHtml(accessUrl);
		sb.append("<br><b>Access Url:</b> <a href=\"" + accessUrlHtml + "\">" + accessUrlHtml + "</a></body></html>");
		return sb.toString();
	}

	private String getStatusText() {
		String strStatus;
		// Unknown values, including the unset marker, read as "Created".
		switch (status) {
		case INIT_FAILED:
			strStatus = "Initialization failed";
			break;
		case RUNNING:
			strStatus = "Running";
			break;
		case STOPPED:
			strStatus = "Stopped";
			break;
		case UNAVAILABLE:
			strStatus = "Unavailable";
			break;
		case DISPOSED:
			strStatus = "Disposed off";
			break;
		default:
			strStatus = "Created";
		}
		return strStatus;
	}

	private String buildErrorPage(String title, String msg) {
		// Title and message are inserted as given, so callers must escape any text taken from a
		// request.
		return "<HTML><HEAD><TITLE>" + title + "</TITLE></HEAD><BODY><H2><FONT COLOR=BLUE>BRACKET Webservices" + " (Version:" + "BRACKET:v-4.1P" + ")</FONT><BR><BR><BR>" + "<FONT COLOR=RED>Error Message : " + msg + "</H2></FONT></BODY></HTML>";
	}

	/*
	 * Write the specified <code>data</code> as the HTTP response.
	 * 
	 * 
	 * @param data The data to write to the response.
	 * 
	 * @param writer The response's output stream.
	 */
	private void writeResponse(String data, ServiceResponseWriter writer) {
		// Failures are logged and swallowed, so callers finish normally even if the body was not
		// written.
		try {
			byte[] msg = data.getBytes();
			writer.write(msg, 0, msg.length);
		} catch (Exception ioe) {
			Logger.log("3", "Error occurred while sending the error message to the client : ", ioe);
		}
	}

	/**
	 * Synchronized so concurrent calls create at most one panel.
	 */
	public synchronized Component getGUI() {
		if (guiPanel == null) {
			guiPanel = new ServiceGuiPanel(this);
		}
		return guiPanel;
	}

	public void setClasspathEntries(String[] paths) {
	}

	public String[] getClasspathEntries() {
		return new String[0];
	}

	public Map getServiceHeaders() {
		return serviceHeaders;
	}

	/**
	 * Duplicates are kept, so a listener added twice is notified twice; the list is created on
	 * first add.
	 */
	public void addServiceStateListener(ServiceStateListener listener) {
		if (listener != null) {
			synchronized (listenerLock) {
				if (stateListeners == null) {
					stateListeners = new LinkedList();
				}
				stateListeners.add(listener);
			}
		}
	}

	public void removeServiceStateListener(ServiceStateListener listener) {
		if (listener != null && stateListeners != null) {
			synchronized (listenerLock) {
				stateListeners.remove(listener);
			}
		}
	}

	private void fireStatusChanged(int oldStatus, int newStatus) {
		if (stateListeners == null) {
			return;
		}

		synchronized (listenerLock) {
			// A copy is walked, so a listener may add or remove listeners while notified.
			for (Iterator it = new LinkedList(stateListeners).iterator(); it.hasNext();) {
				// A failing listener is skipped, so the rest are still notified.
				try {
					((ServiceStateListener) it.next()).serviceStateChanged(this, oldStatus, newStatus);
				} catch (Exception e) {
					// ignored
				}
			}
		}
	}

	public boolean dispose() {
		// Stopping first lets listeners hear the move to STOPPED before they are cleared; DISPOSED
		// is then set without notification.
		stop();
		rootDirectory = "../pw";
		if (serviceHeaders != null) {
			serviceHeaders.clear();
		}
		serviceHeaders = null;
		if (stateListeners != null) {
			stateListeners.clear();
		}
		stateListeners = null;
		guiPanel = null;
		status = DISPOSED;
		return true;
	}

	/**
	 * Component where the name of the service's root directory could be input
	 * and given to the service.
	 */
	static class ServiceGuiPanel extends Panel implements ActionListener {
		private TextField rootField;

		private RoundButton setRootButton;

		private RoundButton editRootButton;

		private StatusLabel rootStatusLabel;

		private final PersonalWebService service;

		ServiceGuiPanel(PersonalWebService service) {
			super();
			this.service = service;
			this.rootField = null;
			this.setRootButton = null;
			this.editRootButton = null;
			this.rootStatusLabel = null;
			buildLayout();
		}

		void buildLayout() {
			// create the root panel
			setLayout(new BorderLayout());

			// create the embedding panel
			DividerLabel panel = new DividerLabel(1);
			panel.setLayout(new BorderLayout());
			panel.setLevel(2);
			panel.setBorderColor(ConnectionManager.getColorScheme().getBaseColor().darker());
			panel.setBackground(new Color(0xffffff));

			// create the first row of the embedding panel
			Label rootLabel = new Label(" Document root :");
			rootLabel.setForeground(Color.black);

			setRootButton = new RoundButton("Set root");
			setRootButton.setBorderColor(ConnectionManager.getColorScheme().getBaseColor().darker());
			setRootButton.setForeground(Color.black);
			setRootButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
			setRootButton.addActionListener(this);

			rootField = new TextField(20);
			rootField.setBackground(Color.white);
			rootField.addKeyListener(new EnterKeyListener(setRootButton, this));

			Panel row1 = new Panel(new BorderLayout());
			row1.add(rootLabel, BorderLayout.WEST);
			row1.add(rootField, BorderLayout.CENTER);
			row1.add(setRootButton, BorderLayout.EAST);

			// create the second row of the embedding panel
			editRootButton = new RoundButton("Edit document root");
			editRootButton.setArcWidth(0);
			editRootButton.setArcHeight(0);
			editRootButton.setBorderColor(Color.lightGray.darker());
			editRootButton.setForeground(Color.darkGray);
			editRootButton.setBackground(Color.lightGray);
			editRootButton.addActionListener(this);

			// Starts with the bare root path; after a set it shows the "document root set to" text
			// instead.
			rootStatusLabel = new StatusLabel(service.rootDirectory);
			rootStatusLabel.setForeground(Color.gray);

			Panel row2 = new Panel(new OrientedFlowLayout(1, 0, 2));
			row2.add(editRootButton);
			row2.add(rootStatusLabel);

			// add the rows to the panel
			panel.add(row1, BorderLayout.NORTH);
			panel.add(row2, BorderLayout.SOUTH);

			// add the component to the application panel
			add(panel, BorderLayout.CENTER);
		}

		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == setRootButton) {
				// Blank input clears the field, refocuses it and alerts without changing the root.
				String entry = rootField.getText().trim();
				if (entry.equals("")) {
					rootField.setText("");
					rootField.requestFocus();
					DialogUtil.alert();
					return;
				}
				// setRoot trims nothing further here, since entry is already trimmed, and may also
				// refresh this panel through the service's guiPanel.
				service.setRoot(entry);

				// store the root setting also.
				ErrorHandler.setSetting(PersonalWebService.DOC_ROOT_KEY, entry);

				rootField.setText("");
				rootField.requestFocus();
				showRootMessage(service.rootDirectory);
			} else if (ae.getSource() == editRootButton) {
				// Copies the current root into the field so it can be edited and set again.
				rootField.setText(service.rootDirectory);
				rootField.requestFocus();
			}
		}

		void showRootMessage(String currentRoot) {
			rootStatusLabel.setText("document root set to '" + currentRoot + "'");
			rootStatusLabel.repaint();
			// Validating the parent lets the layout resize for the new text length.
			if (rootStatusLabel.getParent() != null) {
				rootStatusLabel.getParent().validate();
			}
		}
	}
}
