import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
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
}
