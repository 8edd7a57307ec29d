import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A private conversation with one user: the lines so far, one ChatEntry each, and a field whose
 * text Enter sends. The window is registered in WindowManager under the user's name.
 */
public class NamedFrame extends Frame implements ActionListener {

	private static final Font textFont = new Font("Arial", Font.PLAIN, 12);

	private String name;
	private MessageArea messages;
	private TextField inputField;
	private final int frameWidth = 420, frameHeight = 360;
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	NamedFrame(String user) {
		this(user, user);
		try {
			update();
		} catch (ProtocolException pe) {
			ErrorHandler.handle(pe);
		}
	}

	/**
	 * The conversation view; the typed lines go to name, a user here and a room in PublicRoomFrame.
	 */
	NamedFrame(String title, String name) {
		this.name = name;
		setTitle(title);
		setSize(frameWidth, frameHeight);
		setLocation((screenSize.width - frameWidth) / 2, (screenSize.height - frameHeight) / 2);
		setIconImage(IconLoader.getIcon());
		setLayout(new BorderLayout());

		messages = new MessageArea(1);
		messages.setTextColor(ConnectionManager.getColorScheme().getBaseColor().darker());
		messages.getScrollPanel().setScrollbarPolicy(4);
		messages.getScrollPanel().setBorderStyle(2);
		messages.getScrollPanel().setViewportBackground(Color.white);
		messages.getScrollPanel().setAutoScroll(true);
		inputField = new TextField();
		inputField.addActionListener(this);

		add(messages.getScrollPanel(), BorderLayout.CENTER);
		add(inputField, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent we) {
				inputField.requestFocus();
			}

			public void windowClosing(WindowEvent we) {
				close();
			}
		});
	}

	/**
	 * Names both ends of the conversation in the title.
	 */
	void update() throws ProtocolException {
		setTitle(SessionInfo.getOwnerName() + " : conversation with " + name);
	}

	/**
	 * Adds one line, "sender : text"; an area grown too tall is cleared first.
	 */
	void showMessage(String sender, String text) {
		TextStyle line = new TextStyle();
		line.setFont(textFont);
		line.setPrimaryColor(Color.black);
		line.setText(text);
		messages.addComponent(new ChatEntry(messages, sender, line));
		messages.getScrollPanel().validate();
		messages.clearIfTooTall(messages.getPreferredSize());
	}

	/**
	 * Sends one typed line to the user.
	 */
	void send(String text) throws ProtocolException {
		ServerComm.send(RequestBuilder.buildChatMessage(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), name, text),
				"Exception occurred while sending the chat message");
	}

	/**
	 * A frame opened as WindowManager's chat window is not among the named frames, so it is
	 * disposed here as well.
	 */
	void close() {
		dispose();
		WindowManager.closeNamedFrame(name);
	}

	/**
	 * While the frame switcher is up, showing is queued with WindowManager, since an incoming line
	 * can open the window at any time.
	 */
	public void setVisible(boolean visible) {
		if (visible && ErrorHandler.isFrameSwitcherOpen()) {
			WindowManager.addPendingFrame(this);
		} else {
			super.setVisible(visible);
		}
	}

	/**
	 * Enter in the field: sends the text and shows it as the owner's line.
	 */
	public void actionPerformed(ActionEvent ae) {
		String text = inputField.getText().trim();
		if (text.equals("")) return;
		try {
			send(text);
			inputField.setText("");
			showMessage(SessionInfo.getOwnerName(), text);
		} catch (ProtocolException pe) {
			ErrorHandler.handle(pe);
		}
	}
}
