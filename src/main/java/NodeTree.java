/*
 * Holds the top-level TreeNode entries of a tree and a separate list of leaf nodes, and finds
 * nodes by name or by a delimiter-separated path. addNode and removeNode also refresh the TreeView
 * if one exists. That view is built on first use and rebuilds every row from the roots down. The
 * tree can be sorted through FormatUtils and TreeNode.sortChildren, and printed to standard output
 * with indentation.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class NodeTree implements Serializable {

	//~ Instance fields ----------------------------------------------------------------------------

	private char    delimiter  = ',';
	private Vector  rootNodes  = new Vector();
	private Vector  leafNodes  = new Vector();
	private boolean trimSpaces = true;
	private boolean keepEmpty  = true;
	private transient TreeView view = null;

	//~ Constructors -------------------------------------------------------------------------------

	NodeTree() {
		this(',', true, true);
	}

	NodeTree(char delimiter) {
		this(delimiter, true, true);
	}

	NodeTree(boolean trimSpaces, boolean keepEmpty) {
		this(',', trimSpaces, keepEmpty);
	}

	NodeTree(char delimiter, boolean trimSpaces, boolean keepEmpty) {
		this.delimiter  = delimiter;
		this.trimSpaces = trimSpaces;
		this.keepEmpty  = keepEmpty;
	}

	//~ Methods ------------------------------------------------------------------------------------

	public char getDelimiter() {
		return delimiter;
	}

	public boolean isTrimSpaces() {
		return trimSpaces;
	}

	public boolean isKeepEmpty() {
		return keepEmpty;
	}

	/**
	 * Gives null instead of throwing for a negative or out-of-range position. For example, with 3
	 * roots, pos 3 returns null.
	 */
	public TreeNode getNode(int pos) {
		if (pos >= 0) {
			int total = this.getNodeCount();

			if ((total > 0) && (pos < total)) {
				return (TreeNode) this.rootNodes.elementAt(pos);
			}
		}

		return null;
	}

	public TreeNode findByName(String name) {
		TreeNode found = null;

		// Only top-level nodes are searched, and the first case-sensitive match wins.
		for (Enumeration e = this.rootNodes.elements(); e.hasMoreElements(); ) {
			TreeNode item = (TreeNode) e.nextElement();

			if (item.getName().equals(name)) {
				found = item;

				break;
			}
		}

		return found;
	}

	public TreeNode findByPath(String path) {
		TreeNode found = null;

		if (path != null) {
			// StringTokenizer drops empty tokens, so with ',' the path "a,,b" resolves the same as
			// "a,b". The first token is matched against the roots and each later one against the
			// children of the node found before it.
			StringTokenizer st        = new StringTokenizer(path, "" + this.delimiter);
			TreeNode        lastFound = null;
			TreeNode        thisFound = null;
			boolean         root      = true;
			boolean         notFound  = false;

			while (st.hasMoreTokens()) {
				if (root) {
					root      = false;
					thisFound = this.findByName(st.nextToken());
				}
				else {
					thisFound = lastFound.findChild(st.nextToken());
				}

				// A missing segment at any depth makes the whole lookup return null. A path with
				// no tokens also returns null, because thisFound is never set.
				if (thisFound == null) {
					notFound = true;

					break;
				}

				lastFound = thisFound;
			}

			if (!notFound) {
				found = thisFound;
			}
		}

		return found;
	}

	/**
	 * The scrollable view of the tree, made on first use.
	 */
	public TreeView getView() {
		if (view == null) {
			// The view field is transient, so after deserialisation it is null and gets rebuilt
			// here on next use.
			view = new TreeView(new Panel(new GridBagLayout()));
		}

		return view;
	}

	/**
	 * Shows the top nodes one row each, and under a node whose first flag is set its children,
	 * indented. A row, as wide as the view, shows the node's icon and its title or component.
	 */
	class TreeView extends ScrollPanel {

		private Panel rows;
		private int   fontStyle = Font.PLAIN;
		private Color baseColor = Color.lightGray;

		TreeView(Panel rows) {
			super(rows);
			this.rows = rows;
			setScrollbarPolicy(4);
			refresh();
		}

		/**
		 * The style of the titles of nodes whose third flag is set.
		 */
		public void setFontStyle(int style) {
			fontStyle = style;
			refresh();
		}

		/**
		 * The colour of the strip behind nodes whose second flag is set.
		 */
		public void setBaseColor(Color color) {
			if (color != null) {
				baseColor = color;
				refresh();
			}
		}

		/**
		 * Drops all rows and rebuilds them from the current roots, so changes to nodes, flags,
		 * font style or colour appear only after a refresh. addNode, removeNode, setFontStyle and
		 * setBaseColor call it.
		 */
		void refresh() {
			rows.removeAll();

			for (Enumeration e = rootNodes.elements(); e.hasMoreElements(); ) {
				addRow((TreeNode) e.nextElement(), 0);
			}

			rows.invalidate();
			validate();
			repaint();
		}

		private void addRow(TreeNode node, int depth) {
			// Each depth level indents 20 pixels past a 4-pixel base: depth 0 gives 4 and depth 2
			// gives 44.
			final int indent = 4 + (depth * 20);
			// getFlags must return at least three entries. Index 0 shows the children, index 1
			// colours the strip, and index 2 applies fontStyle to the title.
			boolean[] flags = node.getFlags();
			Panel row = new Panel(new BorderLayout(4, 0)) {
				public Insets getInsets() {
					return new Insets(2, indent, 2, 4);
				}
			};

			if (flags[1]) {
				row.setBackground(baseColor);
			}

			if (node.getCustomIcon() != null) {
				row.add(new IconLabel(node.getCustomIcon()), BorderLayout.WEST);
			}

			// A node's own component replaces the title label, so the font flag has no effect on
			// nodes with content.
			if (node.getContent() != null) {
				row.add(node.getContent(), BorderLayout.CENTER);
			}
			else {
				Label title = new Label(node.getTitle());
				title.setFont(new Font("Dialog", flags[2] ? fontStyle : Font.PLAIN, 12));
				row.add(title, BorderLayout.CENTER);
			}

			GridBagConstraints constraints = new GridBagConstraints();
			// gridx 0 with the default relative gridy puts each row under the previous one in the
			// order added. HORIZONTAL fill with weight 1 stretches the row to the view's width.
			constraints.gridx   = 0;
			constraints.fill    = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1;
			rows.add(row, constraints);

			// Children are added right after their parent and depth-first, so each subtree forms
			// one block of rows.
			if (flags[0] && (node.getChildren() != null)) {
				for (Enumeration e = node.getChildren().elements(); e.hasMoreElements(); ) {
					addRow((TreeNode) e.nextElement(), depth + 1);
				}
			}
		}
	}

	public Vector getRootNodes() {
		// Returns null, not an empty Vector, when there are no roots; otherwise it returns the
		// internal list itself.
		return (!this.rootNodes.isEmpty()) ? this.rootNodes : null;
	}

	protected void addNode(TreeNode node) {
		// Only parentless nodes become roots, and duplicates are ignored. When node.isRoot() is
		// true the node is also offered to addLeaf, which records it only if it has no children.
		if ((node != null) && (node.getParent() == null) && (!this.rootNodes.contains(node))) {
			this.rootNodes.add(node);

			if (node.isRoot()) {
				this.addLeaf(node);
			}

			if (view != null) {
				view.refresh();
			}
		}
	}

	protected void removeNode(TreeNode node) {
		if ((node != null) && this.rootNodes.contains(node)) {
			// leafNodes is left unchanged here, so removeLeaf has to be called separately.
			this.rootNodes.remove(node);

			if (view != null) {
				view.refresh();
			}
		}
	}

	public int getNodeCount() {
		return this.rootNodes.size();
	}

	public Vector getLeafNodes() {
		return (!this.leafNodes.isEmpty()) ? this.leafNodes : null;
	}

	protected void addLeaf(TreeNode node) {
		if ((node != null) && (node.getChildren() == null) && (!this.leafNodes.contains(node))) {
			this.leafNodes.add(node);
		}
	}

	protected void removeLeaf(TreeNode node) {
		if ((node != null) && this.leafNodes.contains(node)) {
			this.leafNodes.remove(node);
		}
	}

	public int getLeafCount() {
		return this.leafNodes.size();
	}

	public void sortRoots(boolean caseSensitive) {
		if (!caseSensitive) {
			FormatUtils.sortNatural(this.rootNodes);
		}
		else {
			FormatUtils.sortByDisplayName(this.rootNodes);

		}

	}

	/**
	 * Sorts the roots first, then every subtree through sortChildren.
	 */
	public void sortAll(boolean caseSensitive) {
		if (!caseSensitive) {
			FormatUtils.sortNatural(this.rootNodes);
		}
		else {
			FormatUtils.sortByDisplayName(this.rootNodes);
		}

		for (Enumeration e = this.rootNodes.elements(); e.hasMoreElements(); ) {
			TreeNode item = (TreeNode) e.nextElement();
			this.sortChildren(item, caseSensitive);
		}

	}

	/**
	 * Works bottom-up: grandchildren are sorted before the parent is asked to order its own
	 * children. A node with null children ends the recursion.
	 */
	private void sortChildren(TreeNode parent, boolean caseSensitive) {
		Vector children = parent.getChildren();

		if (children != null) {
			for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
				TreeNode item = (TreeNode) e.nextElement();
				this.sortChildren(item, caseSensitive);
			}

			parent.sortChildren(caseSensitive);
		}
	}

	public void printTree() {
		int level = 0;

		for (Enumeration e = this.rootNodes.elements(); e.hasMoreElements(); ) {
			TreeNode node = (TreeNode) e.nextElement();
			System.out.println(node);
			this.printNode(node, level, 3);
		}
	}

	private void printNode(TreeNode node, int level, int spaces) {
		Vector children = node.getChildren();

		if (children != null) {
			// Children of a root are indented 3 spaces and grandchildren 6, because each recursive
			// call adds spaces to the level it receives.
			level += spaces;

			for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
				TreeNode item = (TreeNode) e.nextElement();

				for (int i = 0; i < level; i++) {
					System.out.print(" ");
				}

				System.out.println(item);
				this.printNode(item, level, spaces);
			}

			level -= spaces;
		}
	}
}
