import java.awt.Color;
import java.io.Serializable;

/**
 * The skin: the colours the windows are painted with. Read from ../service/app.skin; a new
 * instance holds the built-in default skin.
 */
public class ColorScheme implements Serializable {

	private Color baseColor = new Color(0xA9BFD6);
	private Color barColor = new Color(0x6B8EB5);
	private Color startColor = new Color(0xDDE6F0);
	private Color defaultColor = new Color(0x808080);

	/**
	 * The skin's main colour: window and primary-button backgrounds, frames, table headers.
	 */
	public Color getBaseColor() {
		return baseColor;
	}

	/**
	 * The background of tool bars.
	 */
	public Color getBarColor() {
		return barColor;
	}

	/**
	 * The start of gradients and the highlight of hovered cells.
	 */
	public Color getStartColor() {
		return startColor;
	}

	/**
	 * The default border colour of labels.
	 */
	public Color getDefaultColor() {
		return defaultColor;
	}
}
