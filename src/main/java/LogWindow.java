/*
 * A frame with a read-only text area filled from Logger.getLines, one line per entry, and a
 * Refresh button that reloads it. The text is a snapshot, so lines logged later appear only after
 * Refresh. Closing it goes through WindowManager.closeLogWindow rather than disposing itself.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Shows the client's log.
 */
public class LogWindow extends Frame implements ActionListener {

	private TextArea logArea = new TextArea("", 20, 80, TextArea.SCROLLBARS_BOTH);
	private RoundButton refreshButton = new RoundButton("Refresh");

	LogWindow() {
		setTitle("Log");
		setSize(640, 400);
		setIconImage(IconLoader.getIcon());
		setLayout(new BorderLayout());
		logArea.setEditable(false);
		refreshButton.setBorderColor(new Color(0x234567));
		refreshButton.setForeground(Color.black);
		refreshButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		refreshButton.addActionListener(this);
		Panel buttonPanel = new Panel(new FlowLayout());
		buttonPanel.add(refreshButton);
		add(logArea, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		showLines();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { WindowManager.closeLogWindow(); }
		});
	}

	private void showLines() {
		// getLines returns a copy taken under Logger's lock, so logging during the loop cannot
		// disturb it.
		String[] lines = Logger.getLines();
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.length; i++) text.append(lines[i]).append('\n');
		// setText replaces the whole text, so a refresh never duplicates earlier lines.
		logArea.setText(text.toString());
	}

	public void actionPerformed(ActionEvent ae) {
		showLines();
	}
}
