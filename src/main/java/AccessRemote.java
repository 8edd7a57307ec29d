/*
 * Builds the main window for remote sharing sessions and routes each session connection to a place
 * in it. The top strip holds an action bar, two session counters and a two-column traffic table;
 * the center is a card area that switches between a tab container of session panes and a static
 * welcome text. addSession sends session types 0 and 1 to tabs backed by a SessionPanel, and types
 * 2 and 3 to a two-level node in the background session tree, which is shown inside a modal
 * dialog. removeSession and the find methods locate a tab by scanning each pane's session id; when
 * no tab matches, removal falls back to the tree, looked up by the id as a string. Counters are
 * kept as label text that is parsed, adjusted and written back, and byte totals live in a two-slot
 * array that is copied into the traffic table's single data row.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

/**
 * Main window of the remote sharing module. Remote session panes are shown in
 * an ItemPanel; background sessions are listed in a node tree.
 */
public class AccessRemote extends Frame {

    /**
     * Name under which the session tab container is registered in cardPanel; every show call that
     * switches to the tabs uses it.
     */
    private static final String TABBED_PANE_CARD = "TABBED-PANE";

    /**
     * Name of the welcome card, shown whenever the tab container holds no items.
     */
    private static final String INFO_PANEL_CARD = "INFO-PANEL";

    /**
     * Key for the received-bytes cell, used by both the header and the data row; addSessionDetails
     * reads the header cell's width through this key, so both must use the same string.
     */
    private static final String INCOMING_KEY = "incoming";

    /**
     * Key for the sent-bytes cell, paired with the header cell in the same way as INCOMING_KEY.
     */
    private static final String OUTGOING_KEY = "outgoing";

    /**
     * Labels whose text is the count itself; session add and remove parse it, add or subtract one,
     * and write it back, and text that does not parse leaves the count unchanged.
     */
    private StatusLabel controlledCountLabel, monitoredCountLabel;

    /**
     * Traffic table with a header and exactly one data row at index 0, which the byte counters
     * address through getItem(0).
     */
    SelectableListPanel trafficChart;

    // to track the incoming and outgoing traffic
    private long[] byteTotals = new long[2];

    /**
     * Kept as a field so addSession and removeSession can switch cards after the tab count
     * changes.
     */
    private CardLayout cardLayout = new CardLayout();

    /**
     * Holds the two cards; it is created in buildCardPanel before either card is added.
     */
    private Container cardPanel;

    /**
     * Tab container of foreground session panes; every item component is cast to SessionPanel when
     * read.
     */
    private ItemPanel sessionTabs;

    /**
     * Tree of background sessions; its single view is placed into a new dialog each time the
     * background sessions button is released.
     */
    NodeTree sessionList;

    /**
     * Frame size, also used to center the frame on the screen.
     */
    private final int WIDTH = 700, HEIGHT = 500;

    /**
     * Screen size read once when the frame is built; it is used to center both the frame and the
     * background sessions dialog.
     */
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    AccessRemote() {
	this.setSize(WIDTH, HEIGHT);
	// Centers the frame; on a 1280x800 screen the location is ((1280-700)/2, (800-500)/2) = (290,
	// 150).
	this.setLocation((screenSize.width - WIDTH) / 2,
		(screenSize.height - HEIGHT) / 2);
	this.setLayout(new BorderLayout());
	this.setIconImage(IconLoader.getIcon());
	this.setTitle("KESTREL's Remote sharing module. All rights reserved");
	try {
	    this.add(buildTrafficPanel(), BorderLayout.NORTH);
	    // If buildCardPanel throws SearchException, initSessionList and the window listener are
	    // never reached, because the catch lies outside all three calls.
	    this.add(buildCardPanel(), BorderLayout.CENTER);
	    // The sidebar listener only reads sessionList when clicked, so the list can be created
	    // after the sidebar is built.
	    initSessionList();
	    this.addWindowListener(new WindowAdapter() {
		public void windowOpened(WindowEvent e) {
		    validate();
		}

		// Closing goes through the overridden setVisible, so the frame is only hidden and the
		// selected pane receives onHidden; sessions stay open.
		public void windowClosing(WindowEvent e) {
		    setVisible(false);
		}
	    });
	} catch (SearchException se) {
	} catch (ConnectionException ce) {
	}
    }

    /**
     * Stacks the sidebar to the north, the counters in the center and the traffic table to the
     * east. The header must be set before the data row is added, because the row copies header
     * cell widths. If a ComponentException occurs, the panel is returned with whatever was added
     * before it.
     */
    private Container buildTrafficPanel() {
	Panel panel = new Panel(new BorderLayout());

	// header of the info panel
	trafficChart = new SelectableListPanel(false);
	// Keeps the table view as wide as the chart, then invalidates and validates it so the cells
	// lay out again at the new width.
	trafficChart.addComponentListener(new ComponentAdapter() {
	    public void componentResized(ComponentEvent evt) {
		trafficChart.getManager().setViewWidth(
			trafficChart.getSize().width);
		trafficChart.getManager().invalidate();
		trafficChart.validate();
	    }
	});
	trafficChart.getManager().setScrollbarPolicy(0);
	trafficChart.getManager().setViewportBackground(Color.white);
	trafficChart.setBackgroundColor(Color.black);
	trafficChart.setSelectionColor(new Color(0xEDEDE1));
	try {
	    ButtonBar header = new ButtonBar(
		    trafficChart, "TABLE_HEADER");
	    TableCell cell = new TableCell(header, INCOMING_KEY,
		    "Consolidated data received (bytes)");
	    // These two widths, 206 and 196, fix the column widths; addSessionDetails copies them into
	    // the data row.
	    cell.setSize(206, 50);
	    cell.setForegroundColor(Color.black);
	    cell.setBackgroundColor(ConnectionManager.getColorScheme().getBaseColor());
	    cell.setAlignment(1);
	    cell.setBorderColor(new Color(0xADDDD3));
	    cell.setBorderType(0);
	    TableCell outCell = new TableCell(header, OUTGOING_KEY,
		    "Consolidated data sent (bytes)");
	    outCell.setSize(196, 50);
	    outCell.setForegroundColor(Color.black);
	    outCell.setBackgroundColor(ConnectionManager.getColorScheme().getBaseColor());
	    outCell.setAlignment(1);
	    outCell.setBorderColor(new Color(0xADDDD3));
	    outCell.setBorderType(0);
	    header.addItem(cell);
	    header.addItem(outCell);
	    // The header has to be in place before addSessionDetails, which calls getHeader().findItem
	    // on both keys.
	    trafficChart.setHeader(header);

	    // data row of the info panel
	    this.addSessionDetails(trafficChart, "SESSION_DETAILS");

	    // assemble the complete info panel
	    panel.add(buildSidebar(), BorderLayout.NORTH);
	    panel.add(buildCountersPanel(), BorderLayout.CENTER);
	    Panel temp = new Panel(new BorderLayout());
	    // The chart's manager, not the chart itself, is the component placed in the layout.
	    temp.add(trafficChart.getManager(), BorderLayout.CENTER);
	    panel.add(temp, BorderLayout.EAST);
	} catch (ComponentException ignored) {
	}
	return panel;
    }

    /**
     * Builds one row whose two cells show the current totals, both 0 when called during
     * construction. Each cell takes its width from the header cell with the same key, so the
     * header must already hold both keys.
     */
    private void addSessionDetails(SelectableListPanel listPanel, String key)
	    throws ComponentException {
	ButtonBar row = new ButtonBar(listPanel, key);
	row.installListener();

	// Incoming bytes
	TableCell me = new TableCell(row, INCOMING_KEY, "" + byteTotals[0]);
	// Copies the header width, for example 206 for the incoming column, so the column edges line
	// up.
	me.setSize(listPanel.getHeader().findItem(INCOMING_KEY).getWidth(), 50);
	me.setForegroundColor(Color.black);
	me.setAlignment(1);
	me.setBorderColor(new Color(0xEDEDE1));
	me.setBorderType(0);

	// out-going bytes
	TableCell outMe = new TableCell(row, OUTGOING_KEY, "" + byteTotals[1]);
	outMe.setSize(listPanel.getHeader().findItem(OUTGOING_KEY).getWidth(), 50);
	outMe.setForegroundColor(Color.black);
	outMe.setAlignment(1);
	outMe.setBorderColor(new Color(0xEDEDE1));
	outMe.setBorderType(0);

	row.addItem(me);
	row.addItem(outMe);

	// Because this is the only row added, it is item 0, the one that addIncomingBytes and
	// addOutgoingBytes update.
	listPanel.addRow(row);
    }

    /**
     * Builds four buttons, each a panel with an icon in the center and a caption below it, whose
     * action runs on mouse release. addColorCell is called between buttons but not after the last
     * one. Thin divider labels in the base color frame the bar above and below.
     */
    private Container buildSidebar() {
	Panel panel = new Panel(new BorderLayout());
	Font f = new Font("Arial", Font.PLAIN, 10);

	// bar containing icons to control the new session, background sessions,
	// etc
	GradientBar bar = new GradientBar(false);
	bar.setBackground(ConnectionManager.getColorScheme().getBarColor());
	bar.setGradientType(2);
	bar.setEndColor(new Color(0xCDCDCD));
	bar.setHeight(50);

	// new session panel
	Panel temp = new Panel(new BorderLayout()) {
	    // Invalidates this panel and then validates its parent so the whole bar lays out again;
	    // this needs a parent, which exists only after bar.add(temp).
	    public void validate() {
		invalidate();
		getParent().validate();
	    }
	};
	temp.add(new IconLabel(Icons.newSessionIcon()), BorderLayout.CENTER);
	StatusLabel lbl = new StatusLabel("Start new session");
	lbl.setFont(f);
	temp.add(lbl, BorderLayout.SOUTH);
	temp.addMouseListener(new MouseAdapter() {
	    public void mouseReleased(MouseEvent evt) {
		try {
		    // A privilege above 0 opens the connection dialog; 0 or less shows a notice dialog
		    // with a single Ok button. A ProtocolException is passed to ErrorHandler.
		    if (SessionInfo.getSessionPrivilege() > 0) {
			new RsConnectionDialog(AccessRemote.this)
				.setVisible(true);
		    } else {
			// user does not have the privilege to start a new session
			Hashtable styles = new Hashtable(0);
			styles.put(
				" You don't have the privilege to start new "
					+ "RS session", new Boolean(false));
			DialogUtil.showDialog(
				AccessRemote.this,
				"Disabled feature. Please contact the administrator : admin@vendor.example",
				new Dimension(440, 125), styles,
				false, 0,
				new String[] { " Ok ", null }, true);
		    }
		} catch (ProtocolException pe) {
		    ErrorHandler.handle(pe);
		}
	    }
	});
	bar.add(temp);
	bar.addColorCell();

	// background sessions panel
	temp = new Panel(new BorderLayout());
	temp.add(new IconLabel(Icons.backgroundSessionsIcon()), BorderLayout.CENTER);
	lbl = new StatusLabel("View background sessions");
	lbl.setFont(f);
	temp.add(lbl, BorderLayout.SOUTH);
	temp.addMouseListener(new MouseAdapter() {
	    public void mouseReleased(MouseEvent evt) {
		// A new modal dialog is built on each click. setVisible blocks until the dialog is closed,
		// and windowClosing disposes it. On a 1280-wide screen the dialog is placed at x =
		// (1280-550)/2 = 365, y = 130.
		final Dialog d = new Dialog(AccessRemote.this,
			"RS Sessions running in background", true);
		d.setLayout(new BorderLayout());
		d.setSize(550, 350);
		d.setLocation((screenSize.width - d.getSize().width) / 2, 130);
		d.setBackground(Color.white);
		// Matches the tree viewport to the dialog's white background before the view is moved into
		// the dialog.
		sessionList.getView().setViewportBackground(d.getBackground());
		Panel bp = new Panel(new BorderLayout());
		bp.add(sessionList.getView(), BorderLayout.CENTER);
		d.add(bp, BorderLayout.CENTER);

		d.addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent evt) {
			d.dispose();
		    }
		});
		d.setVisible(true);
	    }
	});
	bar.add(temp);
	bar.addColorCell();

	// security panel
	temp = new Panel(new BorderLayout());
	temp.add(new IconLabel(Icons.authoritiesIcon()), BorderLayout.CENTER);
	lbl = new StatusLabel("Manage RS authorities");
	lbl.setFont(f);
	temp.add(lbl, BorderLayout.SOUTH);
	temp.addMouseListener(new MouseAdapter() {
	    public void mouseReleased(MouseEvent evt) {
		WindowManager.openAuthoritiesWindow();
	    }
	});
	bar.add(temp);
	bar.addColorCell();

	// closing all sessions
	temp = new Panel(new BorderLayout());
	temp.add(new IconLabel(Icons.closeAllIcon()), BorderLayout.CENTER);
	lbl = new StatusLabel("Close all sessions");
	lbl.setFont(f);
	temp.add(lbl, BorderLayout.SOUTH);
	temp.addMouseListener(new MouseAdapter() {
	    public void mouseReleased(MouseEvent evt) {
		Hashtable styles = new Hashtable(0);
		styles.put(" This will close all the remote sharing sessions",
			new Boolean(false));
		// Every connection is removed only when the confirmation returns a non-null result; a null
		// result leaves the connections untouched.
		if (DialogUtil.showDialog(AccessRemote.this, "Warning !!! ",
			new Dimension(355, 115), styles, false,
			0) != null) {
		    ConnectionRegistry.removeAllConnections();
		}
	    }
	});
	bar.add(temp);

	// assemble the complete sidebar layout
	DividerLabel topBorder = new DividerLabel(1);
	topBorder.setBorderColor(ConnectionManager.getColorScheme().getBaseColor());
	topBorder.setLevel(4);
	panel.add(topBorder, BorderLayout.NORTH);
	panel.add(bar, BorderLayout.CENTER);
	DividerLabel bottomBorder = new DividerLabel(1);
	bottomBorder.setBorderColor(ConnectionManager.getColorScheme().getBaseColor());
	bottomBorder.setLevel(4);
	panel.add(bottomBorder, BorderLayout.SOUTH);
	return panel;
    }

    // panel which holds the counters for RS connection setup by the user.
    private Panel buildCountersPanel() {
	// Stacks two rows vertically, each made of a caption, a colon and a blue count.
	DividerLabel root = new DividerLabel(1);
	root.setLayout(new OrientedFlowLayout(OrientedFlowLayout.VERTICAL, 0, 0));
	root.setLevel(2);
	root.setBorderColor(new Color(0xEDEDE1));

	Panel temp = new Panel(
		new OrientedFlowLayout(OrientedFlowLayout.HORIZONTAL, 15, 0));
	temp.add(new StatusLabel("Total number of controlled  sessions"));
	temp.add(new StatusLabel(":"));
	// The count starts as "0" so the first parse in addSession succeeds.
	controlledCountLabel = new StatusLabel("0");
	controlledCountLabel.setForeground(Color.blue);
	temp.add(controlledCountLabel);

	Panel monitoredPanel = new Panel(
		new OrientedFlowLayout(OrientedFlowLayout.HORIZONTAL, 15, 0));
	monitoredPanel.add(new StatusLabel("Total number of monitored sessions"));
	monitoredPanel.add(new StatusLabel(":"));
	monitoredCountLabel = new StatusLabel("0");
	monitoredCountLabel.setForeground(Color.blue);
	monitoredPanel.add(monitoredCountLabel);
	root.add(temp);
	root.add(monitoredPanel);

	return root;
    }

    /**
     * Registers both cards and shows the tab card only if the tab container already holds items;
     * otherwise the welcome card is shown.
     */
    private Container buildCardPanel() throws SearchException {
	/*
	 * create two panels one for holding the session tabs containing the RS
	 * session panels an another to display information about RS if the no
	 * of RS sessions is zero
	 */
	cardPanel = new Panel(cardLayout);

	// tabbed pane settings
	this.initSessionTabs();
	// initSessionTabs must have run first, because it creates the sessionTabs added here.
	cardPanel.add(sessionTabs, TABBED_PANE_CARD);
	cardPanel.add(buildWelcomePanel(), INFO_PANEL_CARD);

	if (sessionTabs.getItemCount() > 0) {
	    cardLayout.show(cardPanel, TABBED_PANE_CARD);
	} else {
	    cardLayout.show(cardPanel, INFO_PANEL_CARD);
	}
	return cardPanel;
    }

    private void initSessionTabs() throws SearchException {
	sessionTabs = new ItemPanel();
	sessionTabs.setBackground(Color.white);
	sessionTabs.setItemIndent(70);
	sessionTabs.setPadding(100);
	// The hover and highlight fills reuse the list background, so hovered and selected tabs differ
	// from the rest only by their blue text and highlight color.
	sessionTabs.setListBackground(ConnectionManager.getColorScheme().getBaseColor());
	sessionTabs.setSpacing(27);
	sessionTabs.setShowDividers(false);
	sessionTabs.setHoverTextColor(Color.blue);
	sessionTabs.setHoverColor(sessionTabs.getListBackground());
	sessionTabs.setHighlightColor(Color.blue);
	sessionTabs.setHighlightFillColor(sessionTabs.getListBackground());
	// Makes items selectable; setVisible and findSession rely on getSelectedIndex.
	sessionTabs.getItemModel().setSelectable(true);
    }

    /**
     * Builds the welcome text as a flow of styled runs. Each heading or paragraph starts with
     * newLine, and a following newLine plus " " appends a blank spacer line. The box's scroll
     * panel, not the box itself, is placed in the returned divider label.
     */
    private Container buildWelcomePanel() {
	// contains the information displayed (text etc) before when no actual
	// remote sharing session is active
	DividerLabel rt = new DividerLabel(1);
	rt.setLayout(new BorderLayout());
	rt.setLevel(1);
	rt.setBorderColor(ConnectionManager.getColorScheme().getBaseColor());
	rt.setBackground(ConnectionManager.getColorScheme().getBaseColor().brighter());

	ContentBox bx = new ContentBox(1);
	bx.getScrollPanel().setProperties(buildStyleTable());
	bx.getScrollPanel().setScrollbarPolicy(4);
	bx.setForeground(new Color(0));
	bx.setBackground(ConnectionManager.getColorScheme().getBaseColor().brighter());
	bx.getScrollPanel().setViewportBackground(ConnectionManager.getColorScheme().getBaseColor().brighter());

	TextStyle ts = new TextStyle();
	ts.setPrimaryColor(Color.blue);
	ts.setFont(new Font("Arial", Font.PLAIN, 14));
	ts.setText("Welcome to KESTREL RSM (Remote Sharing Module)");
	bx.newLine();
	bx.append(ts);
	bx.newLine();
	bx.append(" ");

	ts = new TextStyle();
	ts.setPrimaryColor(Color.black);
	ts.setFont(new Font("Arial", Font.PLAIN, 13));
	ts
		.setText("KESTREL's RSM is an easy and friendly desktop sharing solution. It allows you to monitor/control multiple computers all at the same time (simultaneously). The RSM is designed in a way to allow sharing of remote machines which are even behind routers (NAT enabled).");
	bx.newLine();
	bx.append(ts);
	bx.newLine();
	bx.append(" ");

	ts = new TextStyle();
	ts.setPrimaryColor(Color.blue);
	ts.setFont(new Font("Arial", Font.PLAIN, 13));
	ts.setText("Applications of RSM");
	bx.newLine();
	bx.append(ts);
	bx.newLine();
	bx.append(" ");

	ts = new TextStyle();
	ts.setPrimaryColor(Color.black);
	ts.setFont(new Font("Arial", Font.PLAIN, 13));
	ts
		.setText("RSM has a wide range of applications including system administration, IT support, and helpdesks. It can also be used to support the mobile user, both for hot desking within the enterprise and also to provide remote access at home, or on road. The system allows several simultaneous connections to be active at any time (which could be controlling / monitoring several remote systems) making RSM a powerful tool for collaborative or shared working.");
	bx.newLine();
	bx.append(ts);
	bx.newLine();
	bx.append(" ");

	ts = new TextStyle();
	ts.setPrimaryColor(Color.blue);
	ts.setFont(new Font("Arial", Font.PLAIN, 13));
	ts.setText("Security and Performance");
	bx.newLine();
	bx.append(ts);
	bx.newLine();
	bx.append(" ");
	bx.newLine();

	ts = new TextStyle();
	ts.setPrimaryColor(Color.black);
	ts.setFont(new Font("Arial", Font.PLAIN, 13));
	ts
		.setText("The data sent by RSM over the network is encryptable with single, double, tripple, and quad key combinations (also termed as SKE, DKE, TKE, QKE respectively).");
	bx.newLine();
	bx.append(ts);

	ts = new TextStyle();
	ts.setPrimaryColor(Color.black);
	ts.setFont(new Font("Arial", Font.PLAIN, 13));
	ts
		.setText("RSM automatically adjusts itself to high speed connections like those on LAN and not so fast connections like Internet. The bandwidth usage is also optimized by automatically pausing all the non-visible sessions (i.e. all connections other than the one which is being interacted).");
	bx.newLine();
	bx.append(ts);
	bx.newLine();
	bx.append(" ");

	bx.addComponent(new IconLabel(Icons.bulletIcon()));
	ts = new TextStyle();
	ts.setPrimaryColor(new Color(0x9D2325));
	ts.setFont(new Font("Arial", Font.PLAIN, 14));
	ts
		.setText("Click 'Start new session' toolelement at the top to start monitoring/controlling a remote desktop.");
	bx.newLine();
	bx.append(ts);

	bx.addComponent(new IconLabel(Icons.bulletIcon()));
	ts = new TextStyle();
	ts.setPrimaryColor(new Color(0x9D2325));
	ts.setFont(new Font("Arial", Font.PLAIN, 14));
	ts
		.setText("Click 'Manage RS authorities' to manage the accounts which define the access to your desktop from remote machines.");
	bx.newLine();
	bx.append(ts);
	bx.newLine();
	bx.append(" ");

	ts = new TextStyle();
	ts.setPrimaryColor(Color.black);
	ts.setFont(new Font("Arial", Font.BOLD, 14));
	ts
		.setText("For any information which you may require please visit the official website of KESTREL i.e. http://www.vendor.example or mail at info@vendor.example");
	bx.newLine();
	bx.append(ts);

	// The scroll panel carries both the content and the style table set above.
	rt.add(bx.getScrollPanel(), BorderLayout.CENTER);
	return rt;
    }

    /**
     * Returns a new table on each call, used by the welcome scroll panel and the session tree
     * view. The border and background gradient end use darker shades of the base color, and the
     * highlight uses a brighter shade.
     */
    private Hashtable buildStyleTable() {
	Hashtable table = new Hashtable();
	table.put("BORDER_TYPE", new Integer(2));
	table.put("VSCROLLBAR_GRADIENT_TYPE", new Integer(2));
	table.put("HSCROLLBAR_GRADIENT_TYPE", new Integer(1));
	table.put("BGCOLOR", ConnectionManager.getColorScheme().getBaseColor());
	table.put("GRADIENT_TERMINATOR_FOR_BACKGROUND", ConnectionManager
		.getColorScheme().getBaseColor().darker());
	table.put("DRAW_SOLID_ARROWS", new Boolean(true));
	table.put("SMOOTH_PAINT_ENABLED", new Boolean(true));
	table.put("HIGHLIGHT_COLOR", ConnectionManager.getColorScheme().getBaseColor()
		.brighter());
	table.put("DRAW_TRACK_ENABLED", new Boolean(false));
	table.put("BORDER_COLOR", ConnectionManager.getColorScheme().getBaseColor().darker());
	table.put("HIGHLIGHT_ENABLED", new Boolean(true));
	return table;
    }

    /**
     * Creates the background session tree and styles its view with the same table as the welcome
     * text.
     */
    private void initSessionList() throws ConnectionException {
	sessionList = new NodeTree(false, false);
	sessionList.getView().setProperties(buildStyleTable());
	sessionList.getView().setFontStyle(2);
	sessionList.getView().setBaseColor(
		ConnectionManager.getColorScheme().getBaseColor());
    }

    /**
     * Rejects a null connection with IllegalArgumentException. Types 0 and 1 add a tab, raise a
     * counter and switch cards; types 2 and 3 add a tree entry without touching the counters. Any
     * other type adds nothing. The method is synchronized together with removeSession.
     */
    public synchronized void addSession(PacketHandlerConnection prh,
	    String title) throws SearchException, ConnectionException,
	    IllegalArgumentException, SessionException {
	if (prh != null) {
	    switch (prh.getSessionType()) {
	    case 0:
	    case 1:
		// foreground sessions get a pane of their own
		// The session id names the tab's card, so sessions with the same title keep their own
		// panes.
		TabHeaderCell hc = new TabHeaderCell("" + prh.getSessionId(), title, true, sessionTabs
			.getItemModel());
		hc.setForeground(new Color(0));
		hc.setBaseColor(ConnectionManager.getColorScheme().getBaseColor());
		hc.setFillColor(sessionTabs.getListBackground());
		hc.setAutoSize(false);
		hc.setActive(false);
		hc.setAlignment(0);
		hc.setShape(5);
		// The SessionPanel is given this frame as its owner and becomes the tab's component, which
		// indexOfSession later casts and checks.
		sessionTabs.addItem(hc, new SessionPanel(prh, this));
		sessionTabs.validate();
		try {
		    // Type 0 raises the monitored count and type 1 the controlled count, matching the mode
		    // check in removeSession; for example, "2" becomes "3".
		    if (prh.getSessionType() == 0) {
			monitoredCountLabel.setValue(""
				+ (Integer.parseInt(monitoredCountLabel.getValue()) + 1));
		    } else {
			controlledCountLabel.setValue(""
				+ (Integer.parseInt(controlledCountLabel.getValue()) + 1));
		    }
		} catch (NumberFormatException nfe) {
		}
		// After an item is added the count is above 0, so the tab card is shown unless the add
		// failed.
		if (sessionTabs.getItemCount() > 0) {
		    cardLayout.show(cardPanel, TABBED_PANE_CARD);
		} else {
		    cardLayout.show(cardPanel, INFO_PANEL_CARD);
		}
		break;
	    case 2:
	    case 3:
		// create an entry in the list showing the background rs
		// sessions
		TreeNode mainNode = new TreeNode("" + prh.getSessionId(),
			title, sessionList, new boolean[] {
				true, true, true });
		mainNode.setCustomIcon(Icons.sessionNodeIcon());
		TreeNode subNode = new TreeNode(""
			+ prh.getSessionId(), new PacketHandlerSessionStatusPanel(prh,
			this), sessionList, new boolean[] {
			false, false, false });
		subNode.setCustomIcon(Icons.statusNodeIcon());
		mainNode.addChild(subNode);
		sessionList.addNode(mainNode);
		break;
	    }
	} else {
	    // A null connection never reaches the switch.
	    throw new IllegalArgumentException(
		    "RS Session object passed as parameter is null."
			    + " Session GUI creation not possible");
	}
    }

    /**
     * Looks for a tab first. When one is found, the counter matching the pane's mode is lowered
     * (mode 0 monitored, mode 1 controlled, other modes unchanged), the tab is removed and the
     * card is chosen again. Otherwise the tree entry named by the id string is removed, and an
     * unknown id changes nothing.
     */
    public synchronized void removeSession(long sessionId) {
	int componentIndex = this.indexOfSession(sessionId);
	// if the specified session has a pane in the tabbed pane remove it from
	// the tabbed pane also update the appropriate controlled /monitored vars
	// else remove the entry from the list of the background sessions
	if (componentIndex != -1) {
	    // The mode is read before the tab is removed, while the pane is still at this index.
	    byte mode = ((SessionPanel) sessionTabs.getItemComponentAt(componentIndex))
		    .getMode();
	    try {
		if (mode == 0) {
		    monitoredCountLabel.setValue(""
			    + (Integer.parseInt(monitoredCountLabel.getValue()) - 1));
		} else if (mode == 1) {
		    controlledCountLabel.setValue(""
			    + (Integer.parseInt(controlledCountLabel.getValue()) - 1));
		}
	    } catch (NumberFormatException nfe) {
	    }
	    sessionTabs.remove(componentIndex);
	    sessionTabs.validate();
	    // Removing the last tab leaves a count of 0 and brings back the welcome card.
	    if (sessionTabs.getItemCount() > 0) {
		cardLayout.show(cardPanel, TABBED_PANE_CARD);
	    } else {
		cardLayout.show(cardPanel, INFO_PANEL_CARD);
	    }
	} else {
	    TreeNode node = sessionList
		    .findByName("" + sessionId);
	    if (node != null) {
		sessionList.removeNode(node);
	    }
	}
    }

    /*
     * Finds the index of the session pane denoted by the sessonId parameter in
     * the session pane container of this main frame.
     */
    private int indexOfSession(long sessionId) {
	// A linear scan that returns the first index whose pane id matches, or -1; it assumes every
	// item is a SessionPanel.
	int componentIndex = -1;
	for (int i = 0; i < sessionTabs.getItemCount(); i++) {
	    SessionPanel temp = (SessionPanel) sessionTabs.getItemComponentAt(i);
	    if (temp.getSessionId() == sessionId) {
		componentIndex = i;
		break;
	    }
	}
	return componentIndex;
    }

    public SessionPanel getSession(long sessionId) {
	// Returns the pane whether or not it is the selected tab.
	return this.findSession(sessionId, false);
    }

    /*
     * Returns the session pane having the specified session id.
     * 
     * @param sessionId the id of the session to find
     * 
     * @param activeSessionOnly where the active session has to be returned or
     * not
     * 
     * @return the session pane denoted by the concerned session id or
     * <code>null</code>. In case <code>activeSessionOnly</code> is
     * <code>true</code>, <code>null</code> is returned if the session is any
     * other than the active one even it exists in the session container
     */
    public SessionPanel findSession(long sessionId, boolean activeSessionOnly) {
	SessionPanel sessionPane = null;
	int componentIndex = this.indexOfSession(sessionId);
	if (componentIndex != -1) {
	    sessionPane = (SessionPanel) sessionTabs.getItemComponentAt(componentIndex);
	    // the session pane should be the active one
	    if (activeSessionOnly) {
		// Compares by identity with the selected tab's component, so a pane that exists but is not
		// selected yields null.
		if (sessionPane != sessionTabs.getItemComponentAt(sessionTabs
			.getSelectedIndex())) {
		    sessionPane = null;
		}
	    }
	}
	return sessionPane;
    }

    public void addIncomingBytes(long incount) {
	// to make sure that the parameter is not negative
	byteTotals[0] += (incount > 0) ? incount : 0;
	// Writes the new decimal total into the incoming cell of data row 0.
	trafficChart.getItem(0).findItem(INCOMING_KEY).setContent(
		"" + byteTotals[0]);
    }

    public void addOutgoingBytes(long outcount) {
	// to make sure that the parameter not negative
	byteTotals[1] += (outcount > 0) ? outcount : 0;
	// Same update for the outgoing cell of row 0, after the same non-negative guard.
	trafficChart.getItem(0).findItem(OUTGOING_KEY).setContent(
		"" + byteTotals[1]);
    }

    /**
     * While ErrorHandler reports the frame switcher as open, showing is deferred by handing the
     * frame to WindowManager's pending list; hiding always happens immediately.
     */
    private void setWindowVisible(boolean b) {
	if (b) {
	    if (ErrorHandler.isFrameSwitcherOpen()) {
		WindowManager.addPendingFrame(this);
	    } else {
		super.setVisible(true);
	    }
	} else {
	    super.setVisible(false);
	}
    }

    public void setVisible(boolean b) {
	// The change is measured against isShowing before the call; showing a visible frame or hiding
	// a hidden one does not notify the pane.
	boolean stateChanged = b != this.isShowing();
	this.setWindowVisible(b);
	// notify the active session when the frame is shown or hidden
	if (b) {
	    if (stateChanged) {
		// Notifies only the selected pane; the null check covers a missing selected component.
		// onShown is still called when showing has been deferred.
		SessionPanel sessionPane = (SessionPanel) sessionTabs
			.getItemComponentAt(sessionTabs.getSelectedIndex());
		if (sessionPane != null) {
		    sessionPane.onShown();
		}
	    }
	} else {
	    if (stateChanged) {
		SessionPanel sessionPane = (SessionPanel) sessionTabs
			.getItemComponentAt(sessionTabs.getSelectedIndex());
		if (sessionPane != null) {
		    sessionPane.onHidden();
		}
	    }
	}
    }
}
// End of AccessRemote.java
