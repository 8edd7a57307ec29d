/*
 * Fills a modal list with regions read from the classpath resource regions.txt, then records the
 * user's choice when the dialog closes. Each line is split at its first comma into an id, kept in
 * regionIds, and a name, shown in the list, so list index i and regionIds element i describe the
 * same region. Ok, a double click or Cancel ends the dialog. The caller reads getSelectedRegion
 * after the modal show returns.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Lets the user pick a region from the region list shipped with the client (regions.txt, one
 * "id,name" line each). Modal.
 */
public class RegionSelectDialog extends Dialog implements ActionListener {

	private List regionList = new List(12);
	/**
	 * Region ids in the same order as the list's items; only lines that reach both add calls enter
	 * either collection.
	 */
	private Vector regionIds = new Vector();
	private RoundButton okButton, cancelButton;
	/**
	 * The result when nothing is chosen or Cancel is pressed.
	 */
	private String[] selection = {"", ""};

	RegionSelectDialog(Frame owner) {
		super(owner, "Select your region", true);
		setSize(300, 300);
		setLocation(owner.getX() + 100, owner.getY() + 120);
		setLayout(new BorderLayout());
		setBackground(ConnectionManager.getColorScheme().getBaseColor());
		// Reads the file as UTF-8, and try-with-resources closes the reader. A missing resource
		// makes getResourceAsStream return null, so building the reader throws; the catch then
		// logs it and the dialog shows an empty list.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(RegionSelectDialog.class.getResourceAsStream("/regions.txt"), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Splits at the first comma only, so a name may contain commas; e.g. "7,North,
				// East" gives id "7" and name "North, East". Lines without a comma are skipped.
				int comma = line.indexOf(',');
				if (comma < 0) continue;
				regionIds.addElement(line.substring(0, comma));
				regionList.add(line.substring(comma + 1));
			}
		} catch (Exception e) {
			Logger.log("3", "Error !!! The region list cannot be read", e);
		}
		regionList.addActionListener(this);
		okButton = new RoundButton("   Ok   ");
		cancelButton = new RoundButton("Cancel");
		Panel buttonPanel = new Panel(new FlowLayout());
		RoundButton[] buttons = {okButton, cancelButton};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setBorderColor(new Color(0x234567));
			buttons[i].setForeground(Color.black);
			buttons[i].setBackground(new Color(0xcdcdcd));
			buttons[i].addActionListener(this);
			buttonPanel.add(buttons[i]);
		}
		add(regionList, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { dispose(); }
		});
	}

	/**
	 * A double click or Ok takes the selected region; Cancel takes none.
	 */
	public void actionPerformed(ActionEvent ae) {
		// A double click arrives here with the list as its source. With no selected row (index
		// -1), or with Cancel as the source, selection keeps its earlier value.
		int index = regionList.getSelectedIndex();
		if (ae.getSource() != cancelButton && index >= 0) {
			// The name comes first and the id second, taken from the same index of the two
			// collections.
			selection = new String[] {regionList.getItem(index), (String) regionIds.elementAt(index)};
		}
		dispose();
	}

	/**
	 * {name, id} of the chosen region; two empty strings when none was chosen.
	 */
	String[] getSelectedRegion() {
		return selection;
	}
}
