import java.util.Vector;

public class BoundedItemNode extends TreeNode {

	//~ Instance fields ----------------------------------------------------------------------------

	private Vector items    = null;
	private int    capacity = 40;

	//~ Constructors -------------------------------------------------------------------------------

	BoundedItemNode(String name, String comment, NodeTree nodeOwner)
			throws ConnectionException {
		super(name, comment, nodeOwner);

	}

	//~ Methods ------------------------------------------------------------------------------------

	public void setCapacity(int max) {

		// maximum capcity can never be less than current item count
		if (max >= 0) {
			if (items != null) {
				if (max >= items.size()) {
					this.capacity = max;
				}
			}
			else {
				this.capacity = max;
			}
		}
	}

	public int getCapacity() {
		return capacity;
	}

	public void addItem(Object item) {
		if (item != null) {
			if (items == null) {
				items = new Vector();
			}

			/*
			 * Conditional check for adding an item:
			 * 1) Must not have exceeded the maximum number of items
			 * 2) Must not have inserted this item previously
			 */
			if (!isFull() && (!items.contains(item))) {
				items.addElement(item);

			}

		}

	}

	/**
	 * Remove an object from the internal Vector
	 *
	 * @param obj The object to remove
	 */
	public void removeItem(Object obj) {
		if ((items != null) && items.contains(obj)) {
			items.remove(obj);
		}
	}

	public boolean containsItem(Object obj) {
		if (items != null) {
			return items.contains(obj);
		}

		return false;
	}

	public boolean isEmpty() {
		if (items != null) {
			return (items.size() == 0);
		}

		return true;
	}

	public boolean isFull() {
		if (items != null) {
			return (items.size() >= capacity);
		}

		return (0 >= capacity);
	}

	/**
	 * The total number of items currently added to this node<BR>
	 * Zero (0) if no item has been added yet
	 *
	 * @return Integer value
	 */
	public int getItemCount() {
		int itemCount = 0;

		if (items != null) {
			itemCount = items.size();
		}

		return itemCount;
	}

	public Vector getItems() {
		return items;
	}
}
