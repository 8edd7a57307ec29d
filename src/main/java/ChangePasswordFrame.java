/*
 * Shows a fixed-size window where the user types an old password and a new one twice, then sends a
 * password change request to the server. The constructor builds every widget and lays it out.
 * actionPerformed checks the fields and reports problems in the red status label. When the fields
 * pass, it builds the request with RequestBuilder and hands it to ServerComm. Both buttons arrive
 * in actionPerformed, and every way out of the window ends in close().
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

public class ChangePasswordFrame extends Frame implements ActionListener, ConnectionAware, Closeable{

		//Objects
	private Label titleLabel, statusLabel, oldPasswordLabel, newPasswordLabel, confirmPasswordLabel, spacerLabel;
	private TextField oldPasswordField, newPasswordField, confirmPasswordField;
	private RoundButton changeButton, discardButton;
	private Panel oldPasswordRow, newPasswordRow, confirmPasswordRow, buttonPanel;
	private Font labelFont = new Font("Courier", Font.PLAIN, 12);
	/**
	 * The window cannot be resized, so these sizes are final and are also used to centre it.
	 */
	private final int frameWidth = 474, frameHeight = 254;
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	ChangePasswordFrame(){
		setSize(frameWidth, frameHeight);
		// Centred horizontally and placed 135 pixels from the top; on a 1280-wide screen x is
		// (1280 - 474) / 2 = 403.
		setLocation((screenSize.width - frameWidth)/2, 135);
		setLayout(new BorderLayout());
		setResizable(false);
		setIconImage(IconLoader.getIcon());
		setTitle("Change password");

		oldPasswordRow = new Panel(new FlowLayout());
		newPasswordRow = new Panel(new FlowLayout());
		confirmPasswordRow = new Panel(new FlowLayout());
		buttonPanel = new Panel(new FlowLayout());

		titleLabel = new Label("Password changing form", Label.CENTER);
		titleLabel.setFont(labelFont);
		titleLabel.setForeground(new Color(0xFFFFFF));
		titleLabel.setBackground(new Color(0x9D2325));
		oldPasswordLabel = new Label(" Your old password    : ");
		oldPasswordLabel.setFont(labelFont);
		oldPasswordLabel.setForeground(new Color(0x000000));
		oldPasswordLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		newPasswordLabel = new Label(" New password         : ");
		newPasswordLabel.setFont(labelFont);
		newPasswordLabel.setForeground(new Color(0x000000));
		newPasswordLabel.setBackground(new Color(0xEDEDE1));
		confirmPasswordLabel = new Label(" Confirm new password : ");
		confirmPasswordLabel.setFont(labelFont);
		confirmPasswordLabel.setForeground(new Color(0x000000));
		confirmPasswordLabel.setBackground(new Color(0xEDEDE1));
		statusLabel = new Label("Fill in the form fields", Label.CENTER);
		statusLabel.setForeground(Color.red);
		spacerLabel = new Label(" ");
		changeButton = new RoundButton("Change password");
		changeButton.setBorderColor(new Color(0x234567));
		changeButton.setForeground(new Color(0x000000));
		changeButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		changeButton.addActionListener(this);
		oldPasswordField = new TextField(17);
		// The three fields are set up the same way: 17 columns, '*' echo, and a key listener built
		// from the Change button and this frame.
		oldPasswordField.setEchoChar('*');
		oldPasswordField.addKeyListener(new EnterKeyListener(changeButton, this));
		newPasswordField = new TextField(17);
		newPasswordField.setEchoChar('*');
		newPasswordField.addKeyListener(new EnterKeyListener(changeButton, this));
		confirmPasswordField = new TextField(17);
		confirmPasswordField.setEchoChar('*');
		confirmPasswordField.addKeyListener(new EnterKeyListener(changeButton, this));
		discardButton = new RoundButton("Discard");
		discardButton.setBorderColor(new Color(0x234567));
		discardButton.setForeground(new Color(0x000000));
		discardButton.setBackground(new Color(0xCDCDCD));
		discardButton.addActionListener(this);

		oldPasswordRow.add(oldPasswordLabel);
		oldPasswordRow.add(oldPasswordField);
		newPasswordRow.add(newPasswordLabel);
		newPasswordRow.add(newPasswordField);
		confirmPasswordRow.add(confirmPasswordLabel);
		confirmPasswordRow.add(confirmPasswordField);
		DividerLabel formPanel = new DividerLabel(1);
		// Five equal rows: the status message, the three password rows, and a blank spacer label
		// that pads the bottom.
		formPanel.setLayout(new GridLayout(5, 1));
		formPanel.setLevel(2);
		formPanel.setBorderColor(ConnectionManager.getColorScheme().getBaseColor());
		formPanel.add(statusLabel);
		formPanel.add(oldPasswordRow);
		formPanel.add(newPasswordRow);
		formPanel.add(confirmPasswordRow);
		formPanel.add(spacerLabel);
		buttonPanel.add(changeButton);
		buttonPanel.add(discardButton);

		add(titleLabel, BorderLayout.NORTH);
		add(formPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter () {
			public void windowClosing (WindowEvent we){
				close();
			}
		});
	}

	//Hands the request to ServerComm together with the text to report if sending fails
	private void sendRequest(Object request, String errorMessage){
		ServerComm.send(request, errorMessage);
	}

	/**
	 * Replaces the text in place, then sets the alignment again and validates the label so a
	 * longer message is laid out centred.
	 */
	private void showStatus(String message){
		statusLabel.setText(message);
		statusLabel.setAlignment(Label.CENTER);
		statusLabel.validate();
	}

	/**
	 * Discard, the window button and a sent request all close through
	 * WindowManager.closeChangePasswordWindow.
	 */
	final void close(){
		WindowManager.closeChangePasswordWindow();
	}

	public void actionPerformed(ActionEvent ev){
		if (ev.getSource() == changeButton){
			// Old and new passwords must be non-empty and pass InputValidator.isValidUsername. The
			// confirm field gets no check of its own, because it only has to equal the new one
			// below.
			if ((oldPasswordField.getText().equals("") ||
			    newPasswordField.getText().equals("") ||
			    !InputValidator.isValidUsername(oldPasswordField.getText()) ||
			    !InputValidator.isValidUsername(newPasswordField.getText()))){
				DialogUtil.alert();
				showStatus("Fields are mandatory and can contain _ and alpha-numeric characters");
			}else{
				// An exact, case-sensitive match. An empty confirm field fails here whenever the
				// new password is non-empty: new "abc" with confirm "" goes to the mismatch
				// branch.
				if (newPasswordField.getText().equals(confirmPasswordField.getText())){
					try{
						// The request carries the session owner's name and number, the "<SERVER>"
						// recipient, and both passwords as typed.
						sendRequest(RequestBuilder.passwordChange(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), "<SERVER>", oldPasswordField.getText(), newPasswordField.getText()), "Exception occurred while issuing password changing request to server");
					}catch (ProtocolException ex){ ErrorHandler.handle(ex); }
					// Runs after the try whether or not building the request threw
					// ProtocolException, so the window closes on both paths.
					close();
				}else{
					DialogUtil.alert();
					// Focus returns to the new password field, and the typed values stay in place
					// so the user can correct them.
					newPasswordField.requestFocus();
					showStatus("New password and confirmed password does not match");
				}
			}
		}else if (ev.getSource() == discardButton) close();
	}
}
