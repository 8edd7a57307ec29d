import java.awt.AWTEvent;
import java.awt.Label;
import java.awt.event.MouseEvent;

/**
 * A plain label whose text is also read and written as its value; its preferred size follows
 * the text. A press, release or click on it also reaches its container, so that a panel that
 * reacts to clicks reacts to one on its text too.
 */
public class StatusLabel extends Label {

	StatusLabel(String text) {
		super(text);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		int id = e.getID();
		if (getParent() != null && id != MouseEvent.MOUSE_ENTERED && id != MouseEvent.MOUSE_EXITED) {
			getParent().dispatchEvent(new MouseEvent(getParent(), id, e.getWhen(), e.getModifiersEx(), getX() + e.getX(),
					getY() + e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
		}
	}

	public String getValue() {
		return getText();
	}

	public void setValue(String value) {
		setText(value);
	}
}
