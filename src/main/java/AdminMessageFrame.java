/*
 * Shows an administrative message window of fixed size, centred horizontally and placed 150 pixels
 * from the top, with a text area and Broadcast and Cancel buttons. Broadcast rejects blank text,
 * then checks the session's privilege level and sends a broadcast request addressed to
 * "<EVERYONE>" through ServerComm, with the sender's name and number taken from SessionInfo.
 * Protocol errors go to ErrorHandler, and WindowManager closes the window afterwards.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Frame for entering an administrative message and broadcasting it to
 * everyone through the server.
 * 
 */
public class AdminMessageFrame extends Frame implements ActionListener, Closeable, ComponentActions, ConnectionAware, StateListener {
	private Label unusedLabel;

	private Label messageLabel;

	private TextArea messageArea;

	private RoundButton broadcastButton;

	private RoundButton cancelButton;

	private Panel buttonPanel;

	private final int frameWidth = 470;

	private final int frameHeight = 230;

	private Dimension screenSize;

	AdminMessageFrame() {
		super();

		screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		setSize(frameWidth, frameHeight);
		// On a screen 1920 pixels wide the frame's left edge lands at (1920 - 470) / 2 = 725.
		setLocation((screenSize.width - frameWidth) / 2, 150);
		setLayout(new BorderLayout());
		setIconImage(IconLoader.getIcon());
		setTitle("Administrative message");

		buttonPanel = new Panel(new FlowLayout());

		messageLabel = new Label("Message to be broadcasted", Label.LEFT);

		messageLabel.setForeground(ConnectionManager.getColorScheme().getBaseColor().darker());

		messageArea = new TextArea("", 5, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);

		messageArea.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		messageArea.addKeyListener(new TextAreaKeyHandler(messageArea));

		broadcastButton = new RoundButton("Broadcast");

		broadcastButton.setBorderColor(new Color(0x234567));

		broadcastButton.setForeground(new Color(0));

		broadcastButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		broadcastButton.addActionListener(this);

		cancelButton = new RoundButton("Cancel");

		cancelButton.setBorderColor(new Color(0x234567));

		cancelButton.setForeground(new Color(0));

		cancelButton.setBackground(new Color(0xCDCDCD));

		cancelButton.addActionListener(this);

		buttonPanel.add(broadcastButton);
		buttonPanel.add(cancelButton);

		// Label, text area and buttons sit north, centre and south inside this bordered container,
		// which fills the frame.
		DividerLabel panel = new DividerLabel(1);

		panel.setLayout(new BorderLayout());

		panel.setLevel(1);

		panel.setBorderColor(new Color(0xCDCDCD));

		panel.add(messageLabel, BorderLayout.NORTH);

		panel.add(messageArea, BorderLayout.CENTER);

		panel.add(buttonPanel, BorderLayout.SOUTH);

		add(panel, BorderLayout.CENTER);
	}

	private void sendRequest(Object request, String errorMessage) {
		ServerComm.sendMessage(request, false, errorMessage);
	}

	private void closeFrame() {
		// Closing goes through WindowManager; the frame never disposes itself here.
		WindowManager.closeAdminMessageWindow();
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == broadcastButton) {
			// Trimming makes whitespace-only text count as empty, so the user is alerted and the
			// frame stays open for input.
			if (messageArea.getText().trim().equals("")) {
				DialogUtil.alert();

				messageArea.requestFocus();
				return;
			}

			try {
				// Any privilege level other than 5 raises a ProtocolException, which is caught
				// below, so nothing is sent.
				if (SessionInfo.getPrivilegeLevel() != 5) {
					throw new ProtocolException("You are not authorized to broadcast administrative message");
				} else {
					// Send the request to the server
					sendRequest(RequestBuilder.buildBroadcastRequest(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), "<EVERYONE>", messageArea.getText()), "Exception occurred while broadcasting administrative message");
				}
			} catch (ProtocolException ex) {
				// The error is reported and execution falls through, so the frame still closes
				// after a refused broadcast.
				ErrorHandler.handle(ex);
			}

			// Close the frame

			closeFrame();
		} else if (ae.getSource() == cancelButton) {
			closeFrame();
		}// end of the else if condition
	}
}
