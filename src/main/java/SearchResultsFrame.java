import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window registered in WindowManager's named dialogs under its title.
 */
public class SearchResultsFrame extends Frame {

	SearchResultsFrame(final String title) {
		setTitle(title);
		setSize(400, 300);
		setIconImage(IconLoader.getIcon());
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { WindowManager.closeNamedDialog(title); }
		});
	}
}
