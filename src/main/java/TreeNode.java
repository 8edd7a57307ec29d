import java.awt.Component;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A node of a NodeTree: a name, and a title or a component to show for it.
 * The three flags are: children shown under the node, the node shown as a strip in the tree's
 * base colour, and its title drawn in the tree's font style.
 */
public class TreeNode {

	private String name;
	private String title = null;
	private Component content = null;
	private boolean[] flags = { true, false, false };
	private TreeNode parent = null;
	private Vector children = null;
	private Image icon = null;

	TreeNode(String name, String title, NodeTree owner) throws ConnectionException {
		if (name == null || owner == null) {
			throw new ConnectionException("A tree node needs a name and a tree", 0, name);
		}
		this.name = name;
		this.title = title;
	}

	TreeNode(String name, String title, NodeTree owner, boolean[] flags) throws ConnectionException {
		this(name, title, owner);
		setFlags(flags);
	}

	TreeNode(String name, Component content, NodeTree owner, boolean[] flags) throws ConnectionException {
		this(name, null, owner);
		this.content = content;
		setFlags(flags);
	}

	private void setFlags(boolean[] flags) {
		if (flags != null && flags.length == 3) this.flags = flags;
	}

	public String getName() {
		return name;
	}

	String getTitle() {
		return (title != null) ? title : name;
	}

	Component getContent() {
		return content;
	}

	boolean[] getFlags() {
		return flags;
	}

	Image getCustomIcon() {
		return icon;
	}

	/**
	 * The child with the name, or null.
	 */
	public TreeNode findChild(String name) {
		if (children != null) {
			for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
				TreeNode child = (TreeNode) e.nextElement();
				if (child.getName().equals(name)) return child;
			}
		}
		return null;
	}

	/**
	 * The child nodes, or null when there are none.
	 */
	public Vector getChildren() {
		return children;
	}

	/**
	 * The parent node, or null for a top node.
	 */
	public Object getParent() {
		return parent;
	}

	/**
	 * True for a node without a parent.
	 */
	public boolean isRoot() {
		return parent == null;
	}

	/**
	 * Sorts the children by name, case counting or not.
	 */
	public void sortChildren(boolean caseSensitive) {
		if (children != null) {
			if (caseSensitive) FormatUtils.sortByDisplayName(children);
			else FormatUtils.sortNatural(children);
		}
	}

	public void addChild(TreeNode child) {
		if (child != null && child != this) {
			if (children == null) children = new Vector();
			if (!children.contains(child)) {
				children.addElement(child);
				child.parent = this;
			}
		}
	}

	public void setCustomIcon(Image icon) {
		this.icon = icon;
	}
}
