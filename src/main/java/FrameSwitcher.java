/*
 * A small window listing the titles of the frames that were hidden when it opened. Its Close
 * button and its close box both pass the same stored array back to
 * WindowManager.closeFrameSwitcher. The list is for display only and has no selection handling.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Lists the frames hidden while it is open; closing it shows them again.
 */
public class FrameSwitcher extends Frame implements ActionListener {

	private Frame[] hidden;
	private RoundButton closeButton = new RoundButton("Close");

	FrameSwitcher(SessionInfo session, MainFrame main, Frame[] hidden) {
		this.hidden = hidden;
		setTitle("Switch frames");
		setSize(300, 250);
		// With no main frame the window keeps its default location; otherwise it sits 40 px right
		// of and below the main frame's corner.
		if (main != null) setLocation(main.getX() + 40, main.getY() + 40);
		setIconImage(IconLoader.getIcon());
		setLayout(new BorderLayout());
		List titles = new List(8);
		// Titles are read once here, so later title changes are not shown.
		for (int i = 0; i < hidden.length; i++) titles.add(hidden[i].getTitle());
		closeButton.setBorderColor(new Color(0x234567));
		closeButton.setForeground(Color.black);
		closeButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		closeButton.addActionListener(this);
		Panel buttonPanel = new Panel(new FlowLayout());
		buttonPanel.add(closeButton);
		add(titles, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { WindowManager.closeFrameSwitcher(FrameSwitcher.this.hidden); }
		});
	}

	public void actionPerformed(ActionEvent ae) {
		WindowManager.closeFrameSwitcher(hidden);
	}
}
