/*
 * A SelectableListPanel gets a one-column header and two rows made by the row helper. The test
 * then presses the rows' cells and checks the selected index, the cell colours and the indices
 * after a removal.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Test;

/**
 * A press in a row of a SelectableListPanel selects that row and gives its cells the grid colours.
 */
public class WidgetSelectableListTest {

	private Frame frame = new Frame();

	@After
	public void tearDown() {
		frame.dispose();
	}

	/**
	 * The helper sizes the cell from the header's NAME column, so setHeader must run before any
	 * row is made. The cell is the row's only item.
	 */
	private static ButtonBar row(SelectableListPanel list, String key, String text) throws Exception {
		ButtonBar row = new ButtonBar(list, key);
		row.installListener();
		TableCell cell = new TableCell(row, "NAME", text);
		cell.setSize(list.getHeader().findItem("NAME").getWidth(), 50);
		cell.setForegroundColor(Color.blue);
		row.addItem(cell);
		list.addRow(row);
		return row;
	}

	/**
	 * The press goes to the first item, which is the single cell the row helper added.
	 */
	private static void press(ButtonBar row) {
		TableCell cell = (TableCell) row.getItems()[0];
		cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void pressingARowSelectsIt() throws Exception {
		SelectableListPanel list = new SelectableListPanel(true);
		list.setBackgroundColor(Color.black);
		list.setSelectionColor(Color.yellow);
		ButtonBar header = new ButtonBar(list, "TABLE_HEADER");
		TableCell name = new TableCell(header, "NAME", "Name");
		name.setSize(120, 50);
		header.addItem(name);
		list.setHeader(header);
		ButtonBar first = row(list, "0", "alice");
		ButtonBar second = row(list, "1", "bob");
		frame.add(list.getManager());
		frame.setSize(300, 200);
		frame.setVisible(true);
		frame.validate();
		// -1 means that no row is selected yet.
		assertEquals(-1, list.getSelectedIndex());

		press(second);
		assertEquals(1, list.getSelectedIndex());
		// The selected row's cell takes the selection colour as its background.
		assertEquals(Color.yellow, ((TableCell) second.getItems()[0]).getBackground());

		press(first);
		assertEquals(0, list.getSelectedIndex());
		// After the selection moves away, the old row's cell still has the foreground colour that
		// the helper gave it.
		assertEquals(Color.blue, ((TableCell) second.getItems()[0]).getForeground());

		list.removeItemAt(0);
		// Removing the selected row clears the selection instead of moving it, and the remaining
		// row moves up to index 0.
		assertEquals(-1, list.getSelectedIndex());
		assertEquals(0, list.indexOf(second));
	}
}
