import java.awt.FileDialog;
import java.awt.Frame;

/**
 * Modal file dialog for choosing a file to load; it is shown by its constructor, so
 * getDirectory and getFile hold the choice (null on cancel) once it returns.
 */
public class FileChooserDialog extends FileDialog {

	FileChooserDialog(Frame owner, String title, String file) {
		super(owner, title, FileDialog.LOAD);
		setFile(file);
		setVisible(true);
	}
}
