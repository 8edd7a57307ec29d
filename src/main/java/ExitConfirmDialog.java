/*
 * A modal dialog with no owner frame, holding one label and an Ok button; the caller's
 * setVisible(true) blocks until the button or the window's close box disposes it.
 */
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Tells the user that the application is closing; it returns once Ok is pressed.
 */
public class ExitConfirmDialog extends Dialog implements ActionListener {

	private RoundButton okButton;
	private final int dialogWidth = 300, dialogHeight = 110;
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	ExitConfirmDialog() {
		super((Frame) null, "Exit", true);
		setSize(dialogWidth, dialogHeight);
		// Centred across the screen only, with the top fixed at 200 px; on a 1280-pixel-wide
		// screen x is (1280 - 300) / 2 = 490.
		setLocation((screenSize.width - dialogWidth) / 2, 200);
		setLayout(new FlowLayout());
		setBackground(ConnectionManager.getColorScheme().getBaseColor());
		add(new Label("The application will now close."));
		okButton = new RoundButton("   Ok   ");
		okButton.setBorderColor(new Color(0x234567));
		okButton.setForeground(Color.black);
		okButton.setBackground(new Color(0xcdcdcd));
		okButton.addActionListener(this);
		add(okButton);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { dispose(); }
		});
	}

	/**
	 * Disposing ends the modal wait, so the caller's setVisible call returns.
	 */
	public void actionPerformed(ActionEvent ae) {
		dispose();
	}
}
