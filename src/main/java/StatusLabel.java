import java.awt.Label;

/**
 * A plain label whose text is also read and written as its value; its preferred size follows
 * the text.
 */
public class StatusLabel extends Label {

	StatusLabel(String text) {
		super(text);
	}

	public String getValue() {
		return getText();
	}

	public void setValue(String value) {
		setText(value);
	}
}
