import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter in the field it listens to acts as a press of the given button: the target gets an
 * ActionEvent whose source is that button.
 */
public class EnterKeyListener extends KeyAdapter {

	private RoundButton button;
	private ActionListener target;

	EnterKeyListener(RoundButton button, ActionListener target) {
		this.button = button;
		this.target = target;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			target.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
		}
	}
}
