/*
 * Edits one of the named lists of user names, held in a static table shared by every frame and by
 * isListed. The constructor fills the AWT list from the shared Vector for its title, so adding or
 * removing here changes what isListed reports at once. Names are stored trimmed and lowercased,
 * and isListed lowercases the name it is asked about.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A list of user names, kept under the window's title: "Ignored clients" (their messages are
 * dropped) or "Privileged clients".
 */
public class ClientListFrame extends Frame implements ActionListener {

	static final String IGNORED = "Ignored clients";

	/**
	 * Maps a title to its Vector of lowercase names. The Vector is created on the first use of a
	 * title and is then kept in the table.
	 */
	private static Hashtable lists = new Hashtable();

	private Vector names;
	private List nameList = new List(10);
	private TextField nameField = new TextField(12);
	private RoundButton addButton = new RoundButton("Add"), removeButton = new RoundButton("Remove");

	ClientListFrame(final String title) {
		setTitle(title);
		setSize(300, 300);
		setIconImage(IconLoader.getIcon());
		setLayout(new BorderLayout());
		names = names(title);
		for (int i = 0; i < names.size(); i++) nameList.add((String) names.elementAt(i));
		Panel controls = new Panel(new FlowLayout());
		controls.add(nameField);
		DialogUtil.addButtons(controls, this, new RoundButton[] {addButton, removeButton});
		add(nameList, BorderLayout.CENTER);
		add(controls, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				// Any title other than IGNORED closes the privileged-clients window.
				if (title.equals(IGNORED)) WindowManager.closeIgnoredClientsWindow();
				else WindowManager.closePrivilegedClientsWindow();
			}
		});
	}

	/**
	 * Synchronized so that two callers asking for a new title get the same Vector.
	 */
	private static synchronized Vector names(String title) {
		if (!lists.containsKey(title)) lists.put(title, new Vector());
		return (Vector) lists.get(title);
	}

	static boolean isListed(String title, String name) {
		return names(title).contains(name.toLowerCase());
	}

	/**
	 * Add takes the typed name; Remove takes the selected one.
	 */
	public void actionPerformed(ActionEvent ae) {
		// Any other source is treated as Remove.
		if (ae.getSource() == addButton) {
			String name = nameField.getText().trim().toLowerCase();
			// An empty or already listed name only beeps. For example, typing "Bob " when "bob" is
			// listed is a duplicate after trim and lowercase.
			if (name.equals("") || names.contains(name)) {
				DialogUtil.alert();
				return;
			}
			names.addElement(name);
			nameList.add(name);
			nameField.setText("");
		} else if (nameList.getSelectedIndex() < 0) {
			DialogUtil.alert();
		} else {
			// The name is removed from the Vector by value and from the shown list by index, which
			// keeps the two in step.
			names.removeElement(nameList.getSelectedItem());
			nameList.remove(nameList.getSelectedIndex());
		}
	}
}
