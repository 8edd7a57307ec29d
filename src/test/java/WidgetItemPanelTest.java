import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.awt.Label;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Test;

/**
 * Pressing a tab of an ItemPanel shows that tab's page.
 */
public class WidgetItemPanelTest {

	private Frame frame = new Frame();

	@After
	public void tearDown() {
		frame.dispose();
	}

	@Test
	public void pressingATabShowsItsPage() throws Exception {
		ItemPanel panel = new ItemPanel();
		frame.add(panel);
		TabHeaderCell first = new TabHeaderCell("T0", "First", true, panel.getItemModel());
		TabHeaderCell second = new TabHeaderCell("T1", "Second", true, panel.getItemModel());
		Label firstPage = new Label("first page");
		Label secondPage = new Label("second page");
		panel.addItem(first, firstPage);
		panel.addItem(second, secondPage);
		frame.setSize(300, 200);
		frame.setVisible(true);
		frame.validate();
		// the panel selects its first tab again once it gets its first size
		for (int i = 0; i < 200 && !panel.initialized; i++) Thread.sleep(25);
		assertTrue(panel.initialized);
		assertEquals(0, panel.getSelectedIndex());
		assertTrue(firstPage.isVisible());

		second.dispatchEvent(new MouseEvent(second, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertEquals(1, panel.getSelectedIndex());
		assertTrue(secondPage.isVisible());
		assertFalse(firstPage.isVisible());

		panel.removeItem(second);
		assertEquals(0, panel.getSelectedIndex());
		assertTrue(firstPage.isVisible());
		assertNull(panel.getItemComponentAt(-1));
	}

	/**
	 * The pointer over a tab that is not selected makes that tab hovered, and padding set on one
	 * tab leaves the text of the other where it was.
	 */
	@Test
	public void hoverAndPaddingBelongToOneTab() throws Exception {
		ItemPanel panel = new ItemPanel();
		frame.add(panel);
		TabHeaderCell first = new TabHeaderCell("T0", "First", true, panel.getItemModel());
		TabHeaderCell second = new TabHeaderCell("T1", "Second", true, panel.getItemModel());
		panel.addItem(first, new Label("first page"));
		panel.addItem(second, new Label("second page"));
		second.dispatchEvent(new MouseEvent(second, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false));
		assertTrue(second.isHovered());

		second.setPadding(new int[] {40, 2});
		BufferedImage image = new BufferedImage(first.getWidth(), first.getHeight(), BufferedImage.TYPE_INT_RGB);
		first.paint(image.getGraphics());
		// the selected tab's text, in the highlight colour, still starts 2 pixels in
		boolean textNearLeft = false;
		for (int x = 2; x < 20; x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == panel.getHighlightColor().getRGB()) textNearLeft = true;
		assertTrue(textNearLeft);
	}

	@Test
	public void aNewModelReplacesTheOldStrip() {
		ItemPanel panel = new ItemPanel();
		ItemModel old = panel.getItemModel();
		panel.setItemModel(new ItemModel());
		assertNull(old.getParent());
		assertEquals(2, panel.getComponentCount());
	}
}
