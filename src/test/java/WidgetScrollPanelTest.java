import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Test;

/**
 * Moving the vertical scroll bar of a ScrollPanel moves the view under its viewport.
 */
public class WidgetScrollPanelTest {

	private Frame frame = new Frame();

	@After
	public void tearDown() {
		frame.dispose();
	}

	@Test
	public void scrollingMovesTheView() {
		ContentBox box = new ContentBox(1);
		for (int i = 0; i < 60; i++) {
			box.newLine();
			box.append("line " + i);
		}
		ScrollPanel panel = box.getScrollPanel();
		frame.add(panel);
		frame.setSize(250, 200);
		frame.setVisible(true);
		frame.validate();

		ScrollBar vertical = null;
		Component[] children = panel.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof ScrollBar && ((ScrollBar) children[i]).getOrientation() == ScrollBar.VERTICAL) {
				vertical = (ScrollBar) children[i];
			}
		}
		assertNotNull(vertical);
		assertTrue(vertical.isVisible());
		assertEquals(box.getHeight(), vertical.getMaximum());

		vertical.setValue(100);
		assertEquals(-100, box.getY());
		assertEquals(100, panel.getViewport().getViewPosition().y);
	}

	/**
	 * A bar whose range starts at 100 draws its thumb at the top of the track at value 100, and a
	 * drag of the thumb gives a value counted from 100.
	 */
	@Test
	public void thumbFollowsARangeThatStartsAboveZero() {
		Panel holder = new Panel(null);
		holder.setSize(16, 232);
		ScrollBar bar = new ScrollBar(ScrollBar.VERTICAL, 100, 50, 100, 200);
		holder.add(bar);
		bar.setBackground(Color.gray);
		BufferedImage image = new BufferedImage(16, 232, BufferedImage.TYPE_INT_RGB);
		bar.paint(image.getGraphics());
		// the track runs from y 16 to 216, and the thumb, half of it, from 16 to 116
		assertEquals(Color.gray.getRGB(), image.getRGB(8, 66));

		bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 8, 20, 1, false, MouseEvent.BUTTON1));
		bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK, 8, 70, 1, false, MouseEvent.BUTTON1));
		assertEquals(125, bar.getValue());
	}
}
