import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import org.junit.Test;

/**
 * A titled DividerLabel, built as the network messages toolbar builds its "Display" group.
 */
public class WidgetDividerLabelTest {

	@Test
	public void titleWiderThanTheLabelStillLetsTheFrameBePainted() {
		DividerLabel group = new DividerLabel(DividerLabel.MODE_TEXT);
		group.setLayout(new FlowLayout());
		group.setText("Display");
		group.setTextColor(Color.black);
		// no buttons yet: the group is narrower than its title
		group.setSize(group.getPreferredSize());
		BufferedImage image = new BufferedImage(group.getWidth(), group.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		group.paint(g);
		g.dispose();
		assertEquals(Color.black.getRGB(), image.getRGB(group.getWidth() - 1, group.getHeight() - 1));
	}
}
