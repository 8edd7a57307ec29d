import java.awt.Color;
import java.awt.Panel;
import java.util.Vector;

/**
 * A grid of ButtonBar rows under a header row, shown in its own ScrollPanel (getManager()). When
 * built selectable, a press in a row that called installListener selects it: its cells take the
 * grid colours until another row is selected.
 */
public class SelectableListPanel extends Panel {

	private ScrollPanel manager;
	private ButtonBar header = null;
	private Vector rows = new Vector();
	private ButtonBar selected = null;
	private boolean selectable;
	// the text colour and the fill of a selected row, read by its ButtonBar
	Color backgroundColor = Color.black;
	Color selectionColor = Color.lightGray;

	SelectableListPanel(boolean selectable) {
		super(new VerticalLayout(0, 0));
		this.selectable = selectable;
		manager = new ScrollPanel(this);
	}

	public ScrollPanel getManager() {
		return manager;
	}

	/**
	 * Installs the header row; it must come before the rows, which take their widths from it.
	 */
	public void setHeader(ButtonBar header) {
		if (this.header != null) remove(this.header);
		this.header = header;
		add(header, 0);
	}

	public ButtonBar getHeader() {
		return header;
	}

	public void addRow(ButtonBar row) {
		rows.addElement(row);
		add(row);
	}

	/**
	 * The row at the index (the header not counted), or null.
	 */
	public ButtonBar getItem(int index) {
		return (index >= 0 && index < rows.size()) ? (ButtonBar) rows.elementAt(index) : null;
	}

	public int indexOf(ButtonBar row) {
		return rows.indexOf(row);
	}

	public void removeItemAt(int index) {
		ButtonBar row = getItem(index);
		if (row != null) {
			if (row == selected) selected = null;
			rows.removeElementAt(index);
			remove(row);
			manager.validate();
			repaint();
		}
	}

	/**
	 * The index of the selected row, -1 when none is.
	 */
	public int getSelectedIndex() {
		return (selected == null) ? -1 : rows.indexOf(selected);
	}

	/**
	 * The text colour of a selected row.
	 */
	public void setBackgroundColor(Color color) {
		if (color != null) backgroundColor = color;
	}

	/**
	 * The fill of a selected row.
	 */
	public void setSelectionColor(Color color) {
		if (color != null) selectionColor = color;
	}

	/**
	 * Gives the row the grid colours and the previously selected row its own colours back.
	 */
	void select(ButtonBar row) {
		if (!selectable || row == selected || !rows.contains(row)) return;
		if (selected != null) {
			Object[] cells = selected.getItems();
			for (int i = 0; i < cells.length; i++) ((TableCell) cells[i]).applyOwnColors();
		}
		selected = row;
		Object[] cells = row.getItems();
		for (int i = 0; i < cells.length; i++) ((TableCell) cells[i]).useGridColors();
	}
}
