/*
 * Builds a fixed-size window with four labelled fields and Send and Cancel buttons, sends the
 * filled-in hotlink to the central server through ServerComm, and then closes. The receiving user
 * can be prefilled through the constructor, and the setters let a caller fill any field before the
 * window is shown. Only Send checks the input; alias and title may be left empty.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Sends a hotlink to another user: the address is the receiving user, then the link's alias,
 * title and URL. The server keeps it for that user.
 */
public class ComposeFrame extends Frame implements ActionListener {

	private TextField addressField, aliasField, titleField, urlField;
	private RoundButton sendButton, cancelButton;
	private Font labelFont = new Font("Courier", Font.PLAIN, 12);
	private final int frameWidth = 400, frameHeight = 230;
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	/**
	 * @param address the receiving user, may be empty
	 */
	ComposeFrame(String address) {
		setSize(frameWidth, frameHeight);
		// Centres the window horizontally, 150 px from the top; on a 1280-pixel-wide screen, x is
		// (1280 - 400) / 2 = 440.
		setLocation((screenSize.width - frameWidth) / 2, 150);
		setLayout(new BorderLayout());
		setResizable(false);
		setIconImage(IconLoader.getIcon());
		setTitle("Send a hotlink");

		addressField = new TextField(address, 25);
		aliasField = new TextField(25);
		titleField = new TextField(25);
		urlField = new TextField(25);
		// The DividerLabel serves as the container for the form, with one FlowLayout row per field
		// in a four-row grid.
		DividerLabel formPanel = new DividerLabel(1);
		formPanel.setLayout(new GridLayout(4, 1));
		formPanel.setLevel(2);
		formPanel.setBorderColor(ConnectionManager.getColorScheme().getBaseColor());
		formPanel.add(row(" To user : ", addressField));
		formPanel.add(row(" Alias   : ", aliasField));
		formPanel.add(row(" Title   : ", titleField));
		formPanel.add(row(" URL     : ", urlField));

		sendButton = new RoundButton("Send");
		sendButton.setBorderColor(new Color(0x234567));
		sendButton.setForeground(Color.black);
		sendButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		sendButton.addActionListener(this);
		cancelButton = new RoundButton("Cancel");
		cancelButton.setBorderColor(new Color(0x234567));
		cancelButton.setForeground(Color.black);
		cancelButton.setBackground(new Color(0xCDCDCD));
		cancelButton.addActionListener(this);
		Panel buttonPanel = new Panel(new FlowLayout());
		buttonPanel.add(sendButton);
		buttonPanel.add(cancelButton);

		add(formPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		// Closing the window disposes it without sending anything.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				dispose();
			}
		});
	}

	/**
	 * The monospaced label font and the equal-length label texts keep the fields lined up from row
	 * to row.
	 */
	private Panel row(String text, TextField field) {
		Label label = new Label(text);
		label.setFont(labelFont);
		Panel row = new Panel(new FlowLayout(FlowLayout.LEFT));
		row.add(label);
		row.add(field);
		return row;
	}

	void setAddress(String address) {
		addressField.setText(address);
	}

	void setAlias(String alias) {
		aliasField.setText(alias);
	}

	void setLinkTitle(String title) {
		titleField.setText(title);
	}

	void setLinkUrl(String url) {
		urlField.setText(url);
	}

	/**
	 * Send needs a valid user name and a URL; it closes the frame once the request is out.
	 */
	public void actionPerformed(ActionEvent ae) {
		// Any source other than Cancel is treated as Send.
		if (ae.getSource() == cancelButton) {
			dispose();
			return;
		}
		// The user name is trimmed and lowercased before it is checked, so " Bob" is sent as
		// "bob". The URL is only trimmed.
		String address = addressField.getText().trim().toLowerCase();
		String url = urlField.getText().trim();
		if (address.equals("") || !InputValidator.isValidUsername(address) || url.equals("")) {
			DialogUtil.alert();
			return;
		}
		try {
			// The logged-in owner is recorded as the sender of the hotlink and also identifies the
			// request.
			Hotlink link = new Hotlink(address, aliasField.getText().trim(), titleField.getText().trim(), url, SessionInfo.getOwnerName());
			ServerComm.send(RequestBuilder.buildHotlinkRequest(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), RequestBuilder.HOTLINK_SEND, link),
					"Exception occurred while sending the hotlink");
			dispose();
		} catch (ProtocolException pe) {
			ErrorHandler.handle(pe);
		}
	}
}
