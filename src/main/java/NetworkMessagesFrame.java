/*
 * Shows a log window of network traffic. logMessage appends each request or response as a coloured
 * line, filtered by two toggle buttons, and Clear resets the log to a ready notice. The
 * constructor builds a toolbar and a ContentBox, wraps them in DividerLabel panels, and sends the
 * close box to WindowManager.hideNetworkMessagesWindow. showRequests and showResponses are the
 * state shared by the toggle handlers and logMessage. The handlers read each toggle's state back
 * from its button background.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

public class NetworkMessagesFrame extends Frame implements ActionListener, ConnectionAware {

	//Objects
	private final int maxLines = 350, frameWidth = 425, frameHeight = 250;
	private String readyMessage = "Ready to receive network messages";
	private ContentBox messageArea;
	private RoundButton requestsButton, responsesButton, clearButton;
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * Both directions start visible, matching the on colours the toggle buttons receive in
	 * buildToolbar.
	 */
	private boolean showRequests = true, showResponses = true;
	/**
	 * The toggle handlers compare a button's background to these exact Color objects with ==, so a
	 * button's state is whichever of onBackground or offBackground it was last given.
	 */
	private final Color onForeground = Color.blue, offForeground = new Color(0xCDCDCD).darker(),
	                    onBackground = Color.orange, offBackground = new Color(0xCDCDCD);

	NetworkMessagesFrame(){
		setSize(frameWidth, frameHeight);
		setLocation(10, 10);
		setLayout(new BorderLayout());
		setIconImage(IconLoader.getIcon());
		setTitle("Network messages");

		Panel toolbar = buildToolbar();
		initMessageArea();

		DividerLabel framePanel = new DividerLabel(1);
		framePanel.setLayout(new BorderLayout());
		framePanel.setLevel(1);
		framePanel.setBorderColor(new Color(0x234567));
		framePanel.add(toolbar, BorderLayout.NORTH);
		DividerLabel areaPanel = new DividerLabel();
		areaPanel.setLayout(new BorderLayout());
		areaPanel.add(messageArea.getScrollPanel(), BorderLayout.CENTER);
		framePanel.add(areaPanel, BorderLayout.CENTER);
		add(framePanel, BorderLayout.CENTER);

		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				closeWindow();
			}
		});
	}

	/**
	 * The two toggles sit in a labelled Display group with rollover turned off. Clear sits beside
	 * the group and takes hover colours from the colour scheme.
	 */
	private Panel buildToolbar(){
		DividerLabel toolbar = new DividerLabel(1);
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolbar.setLevel(8);
		toolbar.setBorderColor(ConnectionManager.getColorScheme().getBaseColor());
		toolbar.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		DividerLabel displayGroup = new DividerLabel(2);
		displayGroup.setLayout(new FlowLayout());
		displayGroup.setText("Display");
		displayGroup.setTextColor(Color.black);
		requestsButton = new RoundButton("Requests");
		requestsButton.setBorderColor(new Color(0x234567));
		requestsButton.setForeground(onForeground);
		requestsButton.setBackground(onBackground);
		requestsButton.setRolloverEnabled(false);
		requestsButton.addActionListener(this);
		responsesButton = new RoundButton("Responses");
		responsesButton.setBorderColor(new Color(0x234567));
		responsesButton.setForeground(onForeground);
		responsesButton.setBackground(onBackground);
		responsesButton.setRolloverEnabled(false);
		responsesButton.addActionListener(this);
		clearButton = new RoundButton("Clear");
		clearButton.setBorderColor(new Color(0x234567));
		clearButton.setForeground(Color.black);
		clearButton.setBackground(new Color(0xCDCDCD));
		clearButton.setHoverColors(ConnectionManager.getColorScheme().getBaseColor(), Color.white);
		clearButton.addActionListener(this);

		displayGroup.add(requestsButton);
		displayGroup.add(responsesButton);
		toolbar.add(displayGroup);
		toolbar.add(clearButton);

		return toolbar;
	}

	private void initMessageArea(){
		// The area is fully styled before resetMessageArea runs, so the ready notice is its first
		// content.
		messageArea = new ContentBox(0);
		messageArea.getScrollPanel().setProperties(createAreaOptions());
		messageArea.getScrollPanel().setInset(4);
		messageArea.getScrollPanel().setLineSpacing(2);
		messageArea.getScrollPanel().setBorderColor(ConnectionManager.getColorScheme().getBaseColor().darker());
		messageArea.setBackground(Color.white);
		messageArea.getScrollPanel().setBackground(ConnectionManager.getColorScheme().getBaseColor());
		messageArea.getScrollPanel().setViewportBackground(Color.white);
		messageArea.getScrollPanel().setAutoScroll(true);
		messageArea.setMultiMode(true);
		resetMessageArea();
	}

	/**
	 * Key-value options passed to the scroll panel's setProperties; the colours follow the colour
	 * scheme in force when the frame is built.
	 */
	private Hashtable createAreaOptions(){
		Hashtable hash = new Hashtable();
		hash.put("BORDER_TYPE", new Integer(2));
		hash.put("VSCROLLBAR_GRADIENT_TYPE", new Integer(2));
		hash.put("HSCROLLBAR_GRADIENT_TYPE", new Integer(1));
		hash.put("DRAW_SOLID_ARROWS", new Boolean(true));
		hash.put("SMOOTH_PAINT_ENABLED", new Boolean(true));
		hash.put("GRADIENT_TERMINATOR_FOR_BACKGROUND", ConnectionManager.getColorScheme().getBaseColor().darker());
		hash.put("HIGHLIGHT_COLOR", ConnectionManager.getColorScheme().getBaseColor().brighter());
		hash.put("DRAW_TRACK_ENABLED", new Boolean(true));
		hash.put("BORDER_COLOR", ConnectionManager.getColorScheme().getBaseColor().darker());
		hash.put("HIGHLIGHT_ENABLED", new Boolean(true));
		return hash;
	}

	/**
	 * Drops the message entirely when its direction is switched off; nothing is kept to show
	 * later.
	 */
	protected void logMessage(String message, boolean isRequest){
		if (isRequest){
			if (showRequests){
				// maxLines is checked before each append. With 351 lines the area is reset to the
				// ready notice, and the new line is the first one after it.
				if (messageArea.getLineCount() > maxLines) resetMessageArea();
				TextStyle style = new TextStyle();
				style.setPrimaryColor(new Color(0x045FFF));
				style.setSecondaryColor(null);
				style.setFont(new Font("Courier", Font.PLAIN, 12));
				style.setText("Request  : " + message);
				messageArea.newLine();
				messageArea.append(style);
			}
		}else{
			if (showResponses){
				if (messageArea.getLineCount() > maxLines) resetMessageArea();
				TextStyle style = new TextStyle();
				style.setPrimaryColor(new Color(0xA54CBF));
				style.setSecondaryColor(null);
				style.setFont(new Font("Courier", Font.PLAIN, 12));
				style.setText("Response : " + message);
				messageArea.newLine();
				messageArea.append(style);
			}
		}
	}

	/**
	 * Empties the area, then writes the ready notice and a line holding a single space, so a reset
	 * area always starts with these two lines.
	 */
	private void resetMessageArea(){
		messageArea.clear();
		TextStyle style = new TextStyle();
		style.setPrimaryColor(Color.black);
		style.setSecondaryColor(null);
		style.setFont(new Font("Arial", Font.PLAIN, 12));
		style.setText(readyMessage);
		messageArea.newLine();
		messageArea.append(style);
		messageArea.newLine();
		messageArea.append(" ");
	}

	final void closeWindow(){
		// Closing goes through WindowManager rather than calling setVisible(false) here.
		WindowManager.hideNetworkMessagesWindow();
	}

	public void actionPerformed(ActionEvent ev){
		// Each toggle flips its flag and writes an (i) notice, red when switched off. The notice
		// appears even while that direction is hidden, because it does not pass through
		// logMessage.
		if (ev.getSource() == requestsButton){
			Color buttonColor = requestsButton.getBackground();
			// A background that is neither of the two known colours leaves both the button and the
			// flag unchanged.
			if (buttonColor == onBackground){
				requestsButton.setForeground(offForeground);
				requestsButton.setBackground(offBackground);
				showRequests = false;
				TextStyle style = new TextStyle();
				style.setPrimaryColor(Color.red);
				style.setSecondaryColor(null);
				style.setFont(new Font("Arial", Font.PLAIN, 12));
				style.setText("(i) Request displaying switched off");
				messageArea.newLine();
				messageArea.append(style);
			}else if (buttonColor == offBackground){
				requestsButton.setForeground(onForeground);
				requestsButton.setBackground(onBackground);
				showRequests = true;
				TextStyle style = new TextStyle();
				style.setPrimaryColor(ConnectionManager.getColorScheme().getBaseColor().darker());
				style.setSecondaryColor(null);
				style.setFont(new Font("Arial", Font.PLAIN, 12));
				style.setText("(i) Request displaying switched on");
				messageArea.newLine();
				messageArea.append(style);
			}
		}else if (ev.getSource() == responsesButton){
			Color buttonColor = responsesButton.getBackground();
			if (buttonColor == onBackground){
				responsesButton.setForeground(offForeground);
				responsesButton.setBackground(offBackground);
				showResponses = false;
				TextStyle style = new TextStyle();
				style.setPrimaryColor(Color.red);
				style.setSecondaryColor(null);
				style.setFont(new Font("Arial", Font.PLAIN, 12));
				style.setText("(i) Response displaying switched off");
				messageArea.newLine();
				messageArea.append(style);
			}else if (buttonColor == offBackground){
				responsesButton.setForeground(onForeground);
				responsesButton.setBackground(onBackground);
				showResponses = true;
				TextStyle style = new TextStyle();
				style.setPrimaryColor(ConnectionManager.getColorScheme().getBaseColor().darker());
				style.setSecondaryColor(null);
				style.setFont(new Font("Arial", Font.PLAIN, 12));
				style.setText("(i) Response displaying switched on");
				messageArea.newLine();
				messageArea.append(style);
			}
		}else if (ev.getSource() == clearButton){
			// Clear leaves both filters as they are; only the content is reset.
			resetMessageArea();
		}

	}

	public void setVisible(boolean visible){
		// While the frame switcher is open, a request to show is queued with WindowManager
		// instead of taking effect. Hiding always happens at once.
		if (visible && ErrorHandler.isFrameSwitcherOpen()){
			WindowManager.addPendingFrame(this);
		}else{
			if (visible) super.setVisible(true);
			else super.setVisible(false);
		}
	}
}
