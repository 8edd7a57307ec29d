import java.awt.TextArea;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Tab in a text area moves the focus on (Shift+Tab back) instead of typing a tab character.
 */
public class TextAreaKeyHandler extends KeyAdapter {

	private TextArea area;

	TextAreaKeyHandler(TextArea area) {
		this.area = area;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_TAB) {
			e.consume();
			if (e.isShiftDown()) area.transferFocusBackward();
			else area.transferFocus();
		}
	}
}
