import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window registered in WindowManager under its title.
 */
public class NamedPanel extends Frame {

	NamedPanel(final String title) {
		setTitle(title);
		setSize(400, 300);
		setIconImage(IconLoader.getIcon());
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { WindowManager.closeNamedPanel(title); }
		});
	}

	/**
	 * Lays out and paints the window again.
	 */
	void update() {
		validate();
		repaint();
	}
}
