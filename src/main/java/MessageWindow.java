/*
 * A notice window with a red headline, read-only details and an Ok button. Ok and the window's
 * close box both lead to close, which disposes the notice and releases the server connection only
 * when no other frame of the application is still showing.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A notice: a headline and its details, closed with Ok. When it is the last window of the
 * client, closing it ends the application.
 */
public class MessageWindow extends Frame implements ActionListener {

	private RoundButton okButton;
	private final int frameWidth = 450, frameHeight = 200;
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	MessageWindow(String title, String message, String details) {
		setTitle(title);
		setSize(frameWidth, frameHeight);
		setLocation((screenSize.width - frameWidth) / 2, 160);
		setIconImage(IconLoader.getIcon());
		setLayout(new BorderLayout());

		Label headline = new Label(message, Label.CENTER);
		headline.setFont(new Font("Arial", Font.BOLD, 12));
		headline.setForeground(new Color(0x9D2325));
		TextArea detailArea = new TextArea(details, 5, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
		detailArea.setEditable(false);
		// The detail area takes the colour scheme's base colour, matching the main window.
		detailArea.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		okButton = new RoundButton("   Ok   ");
		okButton.setBorderColor(new Color(0x234567));
		okButton.setForeground(Color.black);
		okButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		okButton.addActionListener(this);
		Panel buttonPanel = new Panel(new FlowLayout());
		buttonPanel.add(okButton);

		add(headline, BorderLayout.NORTH);
		add(detailArea, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { close(); }
		});
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == okButton) close();
	}

	final void close() {
		// Disposing first matters: this frame must stop showing before the scan, or it would
		// always find itself and never release.
		dispose();
		// Frame.getFrames also returns disposed and hidden frames, so the test is isShowing rather
		// than a count.
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isShowing()) return;
		}
		ConnectionManager.release();
	}
}
