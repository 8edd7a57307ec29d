/*
 * Builds a window, centred on the screen, that lists hotlinks in a scrollable table. A message
 * area sits below the table, and Access, Forward, Reply and Delete buttons sit below that. When
 * the window opens, it shows a wait message and asks HotlinksPanel to request the hotlinks.
 * Results arrive through setHotlinks, which passes any non-null vector on to that panel. Button
 * clicks go to actionPerformed, which acts on the panel's current selection. Closing the window is
 * left to WindowManager.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Displays Hotlinks
 */
public class HotlinksFrame extends Frame implements ActionListener, ConnectionAware, Closeable, ComponentActions {
    private AdBannerPanel header;
    private HotlinksPanel hotlinks;
    private ContentBox messageList;
    private RoundButton accessButton, deleteButton, forwardButton, replyButton;
    private Panel topPanel, centerPanel, buttonPanel;
    private DividerLabel mainPanel;
    private final int frameWidth = 570;
    private final int frameHeight = 460;
    /**
     * Field initializers run before the constructor body, so the screen size is already known when
     * the frame is positioned.
     */
    private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    HotlinksFrame() {
        setSize(frameWidth, frameHeight);
        // Centres the frame and raises it 20 pixels; on a 1280x1024 screen x = (1280-570)/2 = 355
        // and y = (1024-460)/2 - 20 = 262.
        setLocation((screenSize.width - frameWidth) / 2, ((screenSize.height - frameHeight) / 2) - 20);
        setLayout(new BorderLayout());
        setIconImage(IconLoader.getIcon());
        setTitle("Your hotlinks");
        topPanel = new Panel(new FlowLayout());
        centerPanel = new Panel(new BorderLayout());
        buttonPanel = new Panel(new FlowLayout());
        mainPanel = new DividerLabel(1);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setLevel(8);
        mainPanel.setBorderColor(ConnectionManager.getColorScheme().getBaseColor());
        buttonPanel.setBackground(new Color(15592929));
        // The banner takes the frame size set just above, 570x460, so it must be created after
        // setSize.
        this.header = new AdBannerPanel(getSize());
        // If HotlinksPanel cannot be built, the error is logged and an alert shown, and the
        // constructor returns before the message list, the buttons and the window listener are
        // created.
        try {
            hotlinks = new HotlinksPanel(this);
            ScrollPanel scrollPanel = hotlinks.getScrollPanel();
            scrollPanel.setProperties(createTableProperties());
            scrollPanel.setBorderStyle(2);
            scrollPanel.setBackgroundColor(ConnectionManager.getColorScheme().getBaseColor().darker());
            scrollPanel.setViewportBackground(Color.white);
        } catch (ComponentException e) {
            Logger.log("3", "Error occurred in creating hotlinks table : ", e);
            DialogUtil.alert();
            return;
        }
        // The message list has a fixed height of 100 and goes in the SOUTH slot under the table,
        // so the table takes the remaining height.
        this.messageList = new ContentBox(1);
        this.messageList.getScrollPanel().setScrollbarPolicy(4);
        this.messageList.getScrollPanel().setProperties(createTableProperties());
        this.messageList.getScrollPanel().setBorderStyle(2);
        this.messageList.getScrollPanel().setBackgroundColor(ConnectionManager.getColorScheme().getBaseColor().darker());
        this.messageList.getScrollPanel().setViewportBackground(ConnectionManager.getColorScheme().getBaseColor());
        this.messageList.getScrollPanel().setFixedHeight(100);
        this.accessButton = new RoundButton("Access");
        accessButton.setBorderColor(new Color(2311527));
        accessButton.setForeground(new Color(0));
        accessButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
        // All four buttons report to this frame, and actionPerformed tells them apart by source
        // identity.
        accessButton.addActionListener(this);
        this.forwardButton = new RoundButton("Forward");
        forwardButton.setBorderColor(new Color(2311527));
        forwardButton.setForeground(new Color(0));
        forwardButton.setBackground(new Color(16238249));
        forwardButton.addActionListener(this);
        this.replyButton = new RoundButton("Reply");
        replyButton.setBorderColor(new Color(2311527));
        replyButton.setForeground(new Color(0));
        replyButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
        replyButton.addActionListener(this);
        this.deleteButton = new RoundButton("Delete");
        deleteButton.setBorderColor(Color.black);
        deleteButton.setForeground(new Color(1008468));
        deleteButton.setBackground(new Color(13487565));
        deleteButton.addActionListener(this);
        topPanel.add(header);
        Panel scrollPanelBp = new Panel(new BorderLayout());
        scrollPanelBp.add(hotlinks.getScrollPanel(), BorderLayout.CENTER);
        centerPanel.add(scrollPanelBp, BorderLayout.CENTER);
        Panel msgPanelBp = new Panel(new BorderLayout());
        msgPanelBp.setBackground(ConnectionManager.getColorScheme().getBaseColor());
        msgPanelBp.add(messageList.getScrollPanel(), BorderLayout.CENTER);
        centerPanel.add(msgPanelBp, BorderLayout.SOUTH);
        buttonPanel.add(accessButton);
        buttonPanel.add(forwardButton);
        buttonPanel.add(replyButton);
        buttonPanel.add(deleteButton);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        add(topPanel, BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);
        // Fetching starts on windowOpened rather than in the constructor, so the request is made
        // only once the frame is shown and the message list exists to hold the wait text.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent we) {
                fetchHotlinks();
            }

            public void windowClosing(WindowEvent we) {
                // Closing only closes the hotlinks window through WindowManager; this listener does
                // not dispose of the frame.
                closeWindow();
            }
        });
    }

    /**
     * Creates Hashtable containing properties of borders of the scroll panel.
     *
     * @return Hashtable
     */
    private Hashtable createTableProperties() {
        // A new table is built on each call, so the two scroll panels get separate property
        // tables. The colours are read from the colour scheme at call time.
        Hashtable spl = new Hashtable();
        spl.put("BORDER_TYPE", new Integer(2));
        spl.put("VSCROLLBAR_GRADIENT_TYPE", new Integer(2));
        spl.put("HSCROLLBAR_GRADIENT_TYPE", new Integer(1));
        spl.put("BGCOLOR", ConnectionManager.getColorScheme().getBaseColor());
        spl.put("GRADIENT_TERMINATOR_FOR_BACKGROUND", ConnectionManager.getColorScheme().getBaseColor().darker());
        spl.put("DRAW_SOLID_ARROWS", new Boolean(true));
        spl.put("SMOOTH_PAINT_ENABLED", new Boolean(true));
        spl.put("HIGHLIGHT_COLOR", ConnectionManager.getColorScheme().getBaseColor().brighter());
        spl.put("DRAW_TRACK_ENABLED", new Boolean(false));
        spl.put("BORDER_COLOR", ConnectionManager.getColorScheme().getBaseColor().darker());
        spl.put("HIGHLIGHT_ENABLED", new Boolean(true));
        return spl;
    }

    /**
     * Shows a wait message and requests the hotlinks.
     */
    final void fetchHotlinks() {
        try {
            // The wait text is shown before the request is sent. If the request throws
            // ProtocolException, ErrorHandler handles it and the wait text stays in place.
            showMessage("Fetching hotlinks... Please wait");
            hotlinks.requestHotlinks();
        } catch (ProtocolException pe) {
            ErrorHandler.handle(pe);
        }
    }

    /**
     * Set the hotlinks.
     *
     * @param hl the Hotlinks vector.
     */
    public void setHotlinks(Vector hl) {
        // A null vector is ignored, and the table keeps whatever it showed before.
        if (hl != null) {
            hotlinks.setHotlinks(hl);
        }
    }

    public void actionPerformed(ActionEvent ae) {
        try {
            // Sources are compared by reference; an event from any other source falls through and
            // does nothing.
            if (ae.getSource() == accessButton) {
                hotlinks.accessSelected();
            } else if (ae.getSource() == deleteButton) {
                hotlinks.deleteSelected();
            } else if (ae.getSource() == forwardButton) {
                // Forward needs a selection, and without one only an alert appears. The compose
                // frame is made visible first and then filled with the link's address, alias,
                // title and URL.
                Hotlink link = hotlinks.getSelectedHotlink();
                if (link != null) {
                    ComposeFrame compFrame = new ComposeFrame("");
                    compFrame.setVisible(true);
                    compFrame.setAddress(link.getAddress());
                    compFrame.setAlias(link.getAlias());
                    compFrame.setLinkTitle(link.getTitle());
                    compFrame.setLinkUrl(link.getUrl());
                } else {
                    DialogUtil.alert();
                }
            } else if (ae.getSource() == replyButton) {
                Hotlink link = hotlinks.getSelectedHotlink();
                if (link != null) {
                    // Reply brings to the front the named frame that WindowManager returns for the
                    // link's sender.
                    WindowManager.getNamedFrame(link.getSender()).toFront();
                } else {
                    DialogUtil.alert();
                }
            }
        } catch (ProtocolException pe) {
            ErrorHandler.handle(pe);
        }
    }

    /**
     * Displayes the message.
     *
     * @param msg message
     */
    public void showMessage(String msg) {
        messageList.setAppendMode(false);
        // Each character of the line separator is a delimiter, and empty tokens are skipped, so
        // blank lines drop out; an empty message appends nothing.
        StringTokenizer token = new StringTokenizer(msg, System.getProperty("line.separator"));
        int count = token.countTokens();
        int index = 1;
        while (token.hasMoreTokens()) {
            TextStyle textStyle = new TextStyle();
            textStyle.setText(token.nextToken());
            // newLine comes before every token except the last. For "a", "b", "c" the calls run
            // newLine, a, newLine, b, c.
            if (index != count) {
                messageList.newLine();
            }
            messageList.append(textStyle);
            index++;
        }
        // Revalidates the scroll panel so it lays out again after its content changes.
        messageList.getScrollPanel().validate();
    }

    final void closeWindow() {
        // Only tells WindowManager to close the hotlinks window; this method does not dispose of
        // the frame itself.
        WindowManager.closeHotlinksWindow();
    }
}
