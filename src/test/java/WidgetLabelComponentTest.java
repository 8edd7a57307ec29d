import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import org.junit.Test;

/**
 * A LabelComponent without an icon shows its fallback letter in the icon box above the text.
 */
public class WidgetLabelComponentTest {

	@Test
	public void fallbackLetterLiesWhollyInsideTheIconBox() {
		LabelComponent item = new LabelComponent(true, "") {
			public Image getIcon(int iconSize, int boxSize) {
				return null;
			}

			public String getFallbackText() {
				return "A";
			}

			public Color getTextColor() {
				return Color.black;
			}
		};
		item.setSize(item.getPreferredSize());
		BufferedImage image = new BufferedImage(item.getWidth(), item.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, item.getWidth(), item.getHeight());
		item.paint(g);
		g.dispose();
		// rows of the icon box (above the text line at 25) that hold a dark pixel
		int top = -1, bottom = -1;
		for (int y = 0; y < 25; y++) {
			for (int x = 0; x < item.getWidth(); x++) {
				if ((image.getRGB(x, y) & 0xff) < 128) {
					if (top < 0) top = y;
					bottom = y;
				}
			}
		}
		assertTrue("letter rows " + top + ".." + bottom, top > 0 && bottom >= 12);
	}
}
