/*
 * Modal dialog that starts a remote sharing session from a user name and a session type chosen
 * from PacketHandlerConnection.SESSION_TYPES. On Ok it checks the name, builds and connects a
 * PacketHandlerConnection, registers it in ConnectionRegistry, and passes it to the AccessRemote
 * console that owns the dialog. Cancel and the window's close button only dispose it.
 */
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Starts a remote sharing session: the remote user and the session type. OK makes the session's
 * connection, registers it and shows it in the console.
 */
public class RsConnectionDialog extends Dialog implements ActionListener {

	private AccessRemote console;
	private TextField userField;
	private Choice typeChoice;
	private RoundButton okButton, cancelButton;

	RsConnectionDialog(AccessRemote console) {
		super(console, "Start new RS session", true);
		this.console = console;
		setSize(340, 170);
		setLocation(console.getLocation().x + 180, console.getLocation().y + 120);
		setLayout(new BorderLayout());

		userField = new TextField(20);
		typeChoice = new Choice();
		// The choice lists the types in SESSION_TYPES order, so the selected index is the type
		// number that Ok passes on.
		for (int i = 0; i < PacketHandlerConnection.SESSION_TYPES.length; i++) {
			typeChoice.add(PacketHandlerConnection.SESSION_TYPES[i]);
		}
		Panel form = new Panel(new GridLayout(2, 1));
		Panel row = new Panel(new FlowLayout(FlowLayout.LEFT));
		row.add(new Label("Remote user  :"));
		row.add(userField);
		form.add(row);
		row = new Panel(new FlowLayout(FlowLayout.LEFT));
		row.add(new Label("Session type :"));
		row.add(typeChoice);
		form.add(row);

		okButton = new RoundButton("  Ok  ");
		cancelButton = new RoundButton("Cancel");
		Panel buttonPanel = new Panel(new FlowLayout());
		DialogUtil.addButtons(buttonPanel, this, new RoundButton[] {okButton, cancelButton});
		add(form, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				dispose();
			}
		});
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == cancelButton) {
			dispose();
			return;
		}
		// The name is trimmed and lowercased before validation; e.g. " Alice " becomes "alice". An
		// empty or invalid name raises an alert and leaves the dialog open for another try.
		String user = userField.getText().trim().toLowerCase();
		if (user.equals("") || !InputValidator.isValidUsername(user)) {
			DialogUtil.alert();
			return;
		}
		// The selected index, narrowed to a byte, is the session type.
		PacketHandlerConnection connection = new PacketHandlerConnection(user, (byte) typeChoice.getSelectedIndex(), console);
		connection.connect(null, false, false);
		// The connection is registered before the console shows it. If addSession throws, the
		// catch removes it again by session id, so the registry keeps no session that the console
		// lacks. The dialog is disposed in either case.
		ConnectionRegistry.addConnection(connection);
		try {
			console.addSession(connection, user);
		} catch (Exception e) {
			Logger.log("3", "Error !!! The RS session with " + user + " cannot be shown : ", e);
			ConnectionRegistry.removeConnection(connection.getSessionId());
		}
		dispose();
	}
}
