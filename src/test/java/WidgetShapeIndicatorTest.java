import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Test;

/**
 * A ShapeIndicator in a flow layout gets room, and a new shape leaves nothing of the old one.
 */
public class WidgetShapeIndicatorTest {

	private Frame frame = new Frame();

	@After
	public void tearDown() {
		frame.dispose();
	}

	@Test
	public void indicatorGetsRoomAndRedrawsCleanly() throws Exception {
		frame.setLayout(new FlowLayout());
		frame.setBackground(Color.white);
		final ShapeIndicator indicator = new ShapeIndicator();
		frame.add(indicator);
		frame.pack();
		assertEquals(16, indicator.getWidth());
		assertEquals(16, indicator.getHeight());

		final BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		// painted on the event thread, as the frame paints it, so no layout pass runs in between
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				indicator.setShape(ShapeIndicator.SHAPE_RECT);
				indicator.paint(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB).getGraphics());
				indicator.setShape(ShapeIndicator.SHAPE_OVAL);
				indicator.paint(image.getGraphics());
			}
		});
		// the corner lies outside the oval, so it shows the background, not the old rectangle
		assertEquals(Color.white.getRGB(), image.getRGB(0, 0));
		assertEquals(Color.lightGray.getRGB(), image.getRGB(8, 8));
	}
}
