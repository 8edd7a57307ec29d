import java.awt.Color;
import java.awt.Font;

/**
 * One run of text for a ContentBox: the text, its font, its colour (primary) and the colour
 * behind it (secondary). A null font or colour means the box's own.
 */
public class TextStyle {

	private String text = "";
	private Font font = null;
	private Color primaryColor = null;
	private Color secondaryColor = null;

	TextStyle() {
	}

	public void setText(String text) {
		this.text = (text == null) ? "" : text;
	}

	public String getText() {
		return text;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public void setPrimaryColor(Color color) {
		primaryColor = color;
	}

	public Color getPrimaryColor() {
		return primaryColor;
	}

	/**
	 * Null, as all callers pass, leaves the background as it is.
	 */
	public void setSecondaryColor(Color color) {
		secondaryColor = color;
	}

	public Color getSecondaryColor() {
		return secondaryColor;
	}
}
