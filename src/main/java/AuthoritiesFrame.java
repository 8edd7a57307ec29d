/*
 * Keeps the name and password authorizations that remote machines present, in one static
 * Authorities map shared by every AuthoritiesFrame for the life of the program. The constructor
 * lists the stored names. actionPerformed serves both buttons: Add checks the typed name and
 * password and stores them, and any other source removes the selected name. The list and the map
 * stay in step because each list entry is the map key of its authorization.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

/**
 * The RS authorities: the accounts (name and password) that remote machines present to share
 * this desktop. Add takes the typed name and password, Remove the selected name.
 */
public class AuthoritiesFrame extends Frame implements ActionListener {

	/**
	 * The client's authorizations, kept for the run of the program.
	 */
	private static Authorities authorities = new Authorities();

	private List nameList = new List(10);
	private TextField nameField = new TextField(12);
	private TextField passwordField = new TextField(12);
	private RoundButton addButton = new RoundButton("Add"), removeButton = new RoundButton("Remove");

	AuthoritiesFrame() {
		setTitle("RS authorities");
		setSize(420, 300);
		setIconImage(IconLoader.getIcon());
		setLayout(new BorderLayout());
		RS_Session_Authorization[] all = authorities.getAuthorizations();
		// Hashtable values come back in no set order, so the list does not keep the order in which
		// authorizations were added.
		for (int i = 0; i < all.length; i++) nameList.add(all[i].getName());
		passwordField.setEchoChar('*');
		Panel controls = new Panel(new FlowLayout());
		controls.add(new Label("Name"));
		controls.add(nameField);
		controls.add(new Label("Password"));
		controls.add(passwordField);
		Panel buttons = new Panel(new FlowLayout());
		DialogUtil.addButtons(buttons, this, new RoundButton[] {addButton, removeButton});
		Panel south = new Panel(new BorderLayout());
		south.add(controls, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);
		add(nameList, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				WindowManager.closeAuthoritiesWindow();
			}
		});
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == addButton) {
			// The name is trimmed and lowercased before any check, so " Bob" and "bob" count as
			// the same authority and the second one is rejected.
			String name = nameField.getText().trim().toLowerCase();
			String password = passwordField.getText();
			// Any failed check only raises an alert and returns, so the typed text stays in the
			// fields to be corrected.
			if (name.equals("") || !InputValidator.isValidUsername(name) || password.equals("") || authorities.getAuthorization(name) != null) {
				DialogUtil.alert();
				return;
			}
			authorities.createAuthorization(new RS_Session_Authorization(name, password));
			nameList.add(name);
			nameField.setText("");
			passwordField.setText("");
		} else if (nameList.getSelectedIndex() < 0) {
			DialogUtil.alert();
		} else {
			authorities.removeAuthorization(nameList.getSelectedItem());
			nameList.remove(nameList.getSelectedIndex());
		}
	}

	/**
	 * The authorizations by name, in memory.
	 */
	static class Authorities extends RS_Authenticator {

		private Hashtable authorizations = new Hashtable();

		public RS_Session_Authorization[] getAuthorizations() {
			return (RS_Session_Authorization[]) authorizations.values().toArray(new RS_Session_Authorization[0]);
		}

		public RS_Session_Authorization getAuthorization(String name) {
			return (RS_Session_Authorization) authorizations.get(name);
		}

		/**
		 * args is the RS_Session_Authorization to keep.
		 */
		public void createAuthorization(Object args) {
			RS_Session_Authorization authorization = (RS_Session_Authorization) args;
			// put would silently replace an authorization that has the same name, which is why
			// actionPerformed rejects duplicate names first.
			authorizations.put(authorization.getName(), authorization);
		}

		public void removeAuthorization(String name) {
			authorizations.remove(name);
		}
	}
}
