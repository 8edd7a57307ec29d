import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;

/**
 * The header strip of an ItemPanel: its TabHeaderCells in a row. The cells take their sizes from
 * here. The three setters are the only sizes the callers give: spacing is the height of the
 * tabs, indent the width of autosized tabs and padding the most a tab's text may take.
 */
public class ItemModel extends Panel {

	private int itemHeight = 20;
	private int itemWidth = 80;
	private int contentWidth = 80;

	ItemModel() {
		super(new FlowLayout(FlowLayout.LEFT, 1, 0));
	}

	public void addItem(TabHeaderCell item) {
		if (item != null) {
			add(item);
			invalidate();
		}
	}

	public void removeItem(TabHeaderCell item) {
		if (item != null) {
			remove(item);
			invalidate();
		}
	}

	public int getItemCount() {
		return getComponentCount();
	}

	/**
	 * The tab at the index, or null when there is none.
	 */
	public TabHeaderCell getItem(int index) {
		return (index >= 0 && index < getComponentCount()) ? (TabHeaderCell) getComponent(index) : null;
	}

	/**
	 * The first tab whose text (byText) or id is the name, or null.
	 */
	public TabHeaderCell getItemByName(String name, boolean byText) {
		for (int i = 0; i < getComponentCount(); i++) {
			TabHeaderCell item = (TabHeaderCell) getComponent(i);
			if ((byText ? item.getText() : item.getCellId()).equals(name)) return item;
		}
		return null;
	}

	/**
	 * The ItemPanel this strip is in, or null.
	 */
	public ItemPanel getItemPanel() {
		Component component = getParent();
		while (component != null && !(component instanceof ItemPanel)) component = component.getParent();
		return (ItemPanel) component;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public int getContentWidth() {
		return contentWidth;
	}

	/**
	 * Tabs take the strip's background.
	 */
	public boolean isInheritBackground() {
		return true;
	}

	public void setIndent(int indent) {
		if (indent > 0) itemWidth = indent;
	}

	public void setPadding(int padding) {
		if (padding > 0) contentWidth = padding;
	}

	public void setSpacing(int spacing) {
		if (spacing > 0) itemHeight = spacing;
	}

	/**
	 * Whether the tabs swap colours under the pointer; it is the ItemPanel's setting. Tabs read
	 * it when they are built.
	 */
	public void setSelectable(boolean selectable) {
		ItemPanel panel = getItemPanel();
		if (panel != null) panel.setSelectable(selectable);
	}
}
