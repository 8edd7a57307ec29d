/*
 * A window that takes the user's password and an account destruction key typed twice, checks them,
 * and sends an account destroy request to the server. The constructor builds a title strip, a
 * five-row form inside a gauge-mode DividerLabel, and a Destroy/Discard button row, with the frame
 * itself listening to both buttons. actionPerformed checks the input in a fixed order: both fields
 * must be non-empty and pass InputValidator.isValidUsername, then the two keys must match.
 * Failures are reported in messageLabel and leave the window open. Discard, the window's close box
 * and a finished send attempt all call closeDialog, which also stops the warning label's blinking.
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

public class AccountDestroyFrame extends Frame implements ActionListener, ConnectionAware, Closeable {
// ********************* Private member variables ****************** //
	private Label titleLabel;
	private Label messageLabel;
	private Label passwordLabel;
	private Label destroyKeyLabel;
	private Label confirmKeyLabel;
	private Label warningLabel;
	private TextField passwordField;
	private TextField destroyKeyField;
	private TextField confirmKeyField;
	private RoundButton destroyButton;
	private RoundButton discardButton;
	private Panel passwordRow;
	private Panel destroyKeyRow;
	private Panel confirmKeyRow;
	private Panel buttonRow;
	private Font labelFont = new Font("Courier", Font.PLAIN, 12);
	/**
	 * The frame has a fixed size; the constructor uses it to centre the window and turns off
	 * resizing so the form keeps these dimensions.
	 */
	private final int FRAME_WIDTH = 474;
	private final int FRAME_HEIGHT = 254;
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	/** **************** AccountDestroyFrame *******************
	Instantiates and configures a AccountDestroyFrame object 
	********************************************************** */
	AccountDestroyFrame(String account) {
		setSize(FRAME_WIDTH, FRAME_HEIGHT);
		// Centres the frame horizontally and fixes its top edge at 135 pixels; on a 1920-wide
		// screen, x is (1920 - 474) / 2 = 723.
		setLocation((screenSize.width - FRAME_WIDTH)/2, 135);
		setLayout(new BorderLayout());
		setResizable(false);
		setIconImage(IconLoader.getIcon());
		setTitle("Destroy account");

		passwordRow = new Panel(new FlowLayout());
		destroyKeyRow = new Panel(new FlowLayout());
		confirmKeyRow = new Panel(new FlowLayout());
		buttonRow = new Panel(new FlowLayout());
		titleLabel = new Label("Account destruction request initiated for : " + account, Label.CENTER);
		titleLabel.setFont(labelFont);
		titleLabel.setForeground(new Color(0xffffff));
		titleLabel.setBackground(new Color(0x9d2325));


		passwordLabel = new Label(" Your password                   : ");
		passwordLabel.setFont(labelFont);
		passwordLabel.setForeground(new Color(0x000000));
		passwordLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		destroyKeyLabel = new Label(" Your account destruction key    : "); 
		destroyKeyLabel.setFont(labelFont);
		destroyKeyLabel.setForeground(new Color(0x000000));
		destroyKeyLabel.setBackground(new Color(0xedede1));
		confirmKeyLabel = new Label(" Confirm account destruction key : "); 
		confirmKeyLabel.setFont(labelFont);
		confirmKeyLabel.setForeground(new Color(0x000000));
		confirmKeyLabel.setBackground(new Color(0xedede1));
		messageLabel = new Label("Fill in the form fields", Label.CENTER);
		messageLabel.setForeground(Color.red);
		warningLabel = new Label("* Warning!!! All information related to your account will be lost", Label.CENTER);
		warningLabel.setForeground(Color.red);
		// The blinking started here is stopped in closeDialog, so every path that closes this
		// window must go through that method.
		DialogUtil.startBlinking(warningLabel, 1200);

		destroyButton = new RoundButton("Destroy account");
		destroyButton.setBorderColor(new Color(0x234567));
		destroyButton.setForeground(new Color(0x000000));
		destroyButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		// The frame listens to both buttons, and actionPerformed tells them apart by comparing the
		// event source with each button.
		destroyButton.addActionListener(this);
		passwordField = new TextField(17);
		passwordField.setEchoChar('*');
		passwordField.addKeyListener(new EnterKeyListener(destroyButton, this));
		destroyKeyField = new TextField(17); 
		destroyKeyField.setEchoChar('*');
		destroyKeyField.addKeyListener(new EnterKeyListener(destroyButton, this));
		confirmKeyField = new TextField(17); 
		confirmKeyField.setEchoChar('*');
		confirmKeyField.addKeyListener(new EnterKeyListener(destroyButton, this));
		discardButton = new RoundButton("Discard");
		discardButton.setBorderColor(new Color(0x234567));
		discardButton.setForeground(new Color(0x000000));
		discardButton.setBackground(new Color(0xcdcdcd));
		discardButton.addActionListener(this);

		passwordRow.add(passwordLabel);
		passwordRow.add(passwordField);
		destroyKeyRow.add(destroyKeyLabel);
		destroyKeyRow.add(destroyKeyField);
		confirmKeyRow.add(confirmKeyLabel);
		confirmKeyRow.add(confirmKeyField);
		// Mode 1 is DividerLabel.MODE_GAUGE; level 2 gives insets of 2 on every side and a border
		// painted at that level in the base colour.
		DividerLabel form = new DividerLabel(1);
		// Five rows, filled in the order of the adds below: message, password, destruction key,
		// confirmation, warning.
		form.setLayout(new GridLayout(5, 1));
		form.setLevel(2);
		form.setBorderColor(ConnectionManager.getColorScheme().getBaseColor());
		form.add(messageLabel);
		form.add(passwordRow);
		form.add(destroyKeyRow);
		form.add(confirmKeyRow);
		form.add(warningLabel);
		buttonRow.add(destroyButton);
		buttonRow.add(discardButton);
		add(titleLabel, BorderLayout.NORTH);
		add(form, BorderLayout.CENTER);		
		add(buttonRow, BorderLayout.SOUTH);
		// Sends the window's close box through closeDialog, the same path that Discard takes.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}// windowClosing(WindowEvent);
		});// WindowAdapter();
	}// AccountDestroyFrame(String)

	private void sendRequest(Object request, String errorMessage) {
		ServerComm.send(request, errorMessage);
	}// sendRequest(Object, String)

	private void showMessage(String msg) {
		messageLabel.setText(msg);
		messageLabel.setAlignment(Label.CENTER);
		messageLabel.validate();
	}// showMessage(String)

	final void closeDialog() {
		WindowManager.closeAccountDestroyWindow();
		DialogUtil.stopBlinking();
	}// closeDialog()


	// -----------------------------------------------------------------
	// -------------------- Action listener methods --------------------
	// -----------------------------------------------------------------

	/** ***************************************
	@return void -
	@param evt java.awt.event.ActionEvent -
	********************************************* */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == destroyButton) {				
			// For both the password and the destruction key, the empty check runs before
			// InputValidator.isValidUsername; any failure shows the same message and leaves the
			// window open.
			if (passwordField.getText().equals("") || destroyKeyField.getText().equals("") || !InputValidator.isValidUsername(passwordField.getText()) || !InputValidator.isValidUsername(destroyKeyField.getText())) {
				DialogUtil.alert();
				showMessage("Fields are mandatory and can contain _ and alpha-numeric characters");
			}else {
				// A confirmation equal to the already checked key meets the same rules; on a
				// mismatch, focus goes back to the key field.
				if (!destroyKeyField.getText().equals(confirmKeyField.getText())) {
					DialogUtil.alert();
					destroyKeyField.requestFocus();
					showMessage("Account destruction key and confirmed key does not match");
				} else {
					try {
						// The request carries the owner name and number from SessionInfo, the
						// literal "<SERVER>" target, the password and the destruction key; the
						// confirmation is not sent.
						sendRequest(RequestBuilder.buildAccountDestroyRequest(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), "<SERVER>", passwordField.getText(), destroyKeyField.getText()), "Exception occurred while issuing account destruction request to server");	
					}catch(ProtocolException e) {
						ErrorHandler.handle(e);
					}// try-catch
					// Runs after the send or after a handled ProtocolException, so the window
					// closes in both cases.
					closeDialog();
				}// if
			}// if
		} else if (evt.getSource() == discardButton) {
			// Discard closes the window without sending anything.
			closeDialog();
		}// if
	}// actionPerformed()

}// AccountDestroyFrame
