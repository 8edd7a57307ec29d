import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * One row, or the header, of a SelectableListPanel: TableCells side by side, each as wide as it
 * was sized and as tall as the row.
 */
public class ButtonBar extends Container {

	private static final int ROW_HEIGHT = 20;

	private SelectableListPanel owner;
	private Vector cells = new Vector();
	// Selects this row on a press in any of its cells, once installListener was called.
	private MouseAdapter selector = null;

	ButtonBar(SelectableListPanel owner, String key) {
		this.owner = owner;
		setName(key);
	}

	public void addItem(TableCell cell) {
		if (cell != null) {
			cells.addElement(cell);
			add(cell);
			if (selector != null) cell.addMouseListener(selector);
			invalidate();
		}
	}

	/**
	 * The cell whose key (its text) is the given one, or null.
	 */
	public TableCell findItem(String key) {
		for (int i = 0; i < cells.size(); i++) {
			TableCell cell = (TableCell) cells.elementAt(i);
			if (cell.hasText(key)) return cell;
		}
		return null;
	}

	public Object[] getItems() {
		return cells.toArray();
	}

	/**
	 * Makes a press in any cell, added before or after this call, select the row.
	 */
	public void installListener() {
		if (selector == null) {
			selector = new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					owner.select(ButtonBar.this);
				}
			};
			for (int i = 0; i < cells.size(); i++) ((Component) cells.elementAt(i)).addMouseListener(selector);
		}
	}

	/**
	 * The row height, whatever the bar's current size: the cells take their height from here,
	 * also before the bar is laid out.
	 */
	public int getHeight() {
		return ROW_HEIGHT;
	}

	/**
	 * The text colour of the cells of a selected row.
	 */
	public Color getActiveColor() {
		return owner.backgroundColor;
	}

	/**
	 * The background of the cells of a selected row.
	 */
	public Color getInactiveColor() {
		return owner.selectionColor;
	}

	public void refreshLayout() {
		invalidate();
		repaint();
	}

	public ScrollPanel getParentPanel() {
		return owner.getManager();
	}

	public Dimension getPreferredSize() {
		int width = 0;
		for (int i = 0; i < cells.size(); i++) width += ((Component) cells.elementAt(i)).getWidth();
		return new Dimension(width, ROW_HEIGHT);
	}

	public void doLayout() {
		int x = 0;
		for (int i = 0; i < cells.size(); i++) {
			Component cell = (Component) cells.elementAt(i);
			cell.setBounds(x, 0, cell.getWidth(), ROW_HEIGHT);
			x += cell.getWidth();
		}
	}
}
