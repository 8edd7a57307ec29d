import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks children vertically in a staircase, each one stepped to the right of the one above.
 */
public class VerticalLayout implements LayoutManager {
// ************************* class data ****************************//
	private int offset = 2;
	private int vgap = 0;
	private int minWidth = 0;
	private int prefHeight = 0;
	private int maxWidth = 0;
	private int totalHeight = 0;

	private boolean needsLayout = true;

	/** *********** VerticalLayout *************
	Constructor for the layout.
	******************************************* */
	public VerticalLayout() {
		this(2, 0);
	}//VerticalLayout()

	/** ******************* VerticalLayout ****************
	Constructor of vertical layout.
	@param loc int int specifying the hierarchy of the layout.
	@param vspace int The amount of white space between consecutive items.
	**************************************************** */
	public VerticalLayout(int loc, int vspace) {
		// loc is the horizontal step between successive visible children; vspace is added below
		// each one.
		this.offset = loc;
		this.vgap = vspace;
	}//VerticalLayout(int,int)

	/** ***********************************
	@return void -
	@param str java.lang.String -
	@param comp java.awt.Component -
	********************************** */
	public void addLayoutComponent(String str, Component comp) { }

	/** *******************************
	@return void -
	@param c java.awt.Component -
	*************************************** */
	public void removeLayoutComponent(Component c) { }

	/** *************************************
	@return void -
	@param target java.awt.Container -
	***************************************** */
	private void measureContainer(Container target) {
		// Measures from scratch on each call and skips invisible children. Width uses each child's
		// staircase x, as layoutContainer places it, plus its preferred width. Height
		// includes a vgap after the last child too: heights 20 and 30 with vgap 5 give 60.
		int ncomponents = 0;
		int locx = 0;
		Component component = null;
		Dimension dim = null;
		ncomponents = target.getComponentCount();

		maxWidth = 0;
		totalHeight = 0;
		minWidth = 0;
		prefHeight = 0;
		//get the pref height and width for
		//all the visible components. Include the gaps.
		for(int i = 0; i < ncomponents; i++) {
			component = target.getComponent(i);
			if (component.isVisible() == true) {
				dim = component.getPreferredSize();
				if ((locx + dim.width) > maxWidth)
					maxWidth = locx + dim.width;
				locx = locx + offset;
				totalHeight = totalHeight + dim.height + vgap;
				//Calculate the minimum width.
				minWidth = Math.max(component.getMinimumSize().width, minWidth);				
				prefHeight = totalHeight;
			}//if
		}//for
	}//measureContainer(Container)

	/** *******************************************
	@return java.awt.Dimension 
	@param target java.awt.Container 
	************************************************** */
	public Dimension preferredLayoutSize(Container target) {
		Dimension dim = new Dimension(0, 0);
		measureContainer(target);
		Insets insets = target.getInsets();
		dim.width = maxWidth + insets.left + insets.right;
		dim.height = totalHeight + insets.top + insets.bottom;
		// After any size query, layoutContainer stops calling measureContainer. Nothing in this
		// class sets the flag back to true.
		needsLayout = false;
		return dim;
	}//preferredLayoutSize(Container)

	/** *******************************************
	@return java.awt.Dimension 
	@param target java.awt.Container 
	************************************************ */
	public Dimension minimumLayoutSize(Container target) {
		Dimension dim = new Dimension(0, 0);
		measureContainer(target);
		Insets insets = target.getInsets();
		dim.width = maxWidth + insets.left + insets.right;
		dim.height = totalHeight + insets.top + insets.bottom;
		needsLayout = false;
		return dim;
	}//minimumLayoutSize(Container)

	/** ***************************
	@return void -
	@param target java.awt.Container -
	************************************* */
	public void layoutContainer(Container target) {
		Component component = null;
		int ncomponents = 0;
		Dimension dim = null;
		int locx = 0;
		int locy = 0;
		ncomponents = target.getComponentCount();

		if (needsLayout)
			measureContainer(target);

		// Each visible child gets its preferred size and sits below the previous one, with vgap
		// between them. Each child is also shifted offset pixels further right than the previous
		// one, and the container's insets are not added. With offset 2, the third visible child
		// sits at x = 4.
		for (int i = 0; i < ncomponents; i++) {
			component = target.getComponent(i);
			if (component.isVisible() == true) {
				dim = component.getPreferredSize();
				component.setBounds(locx, locy, dim.width, dim.height);
				locx = locx + offset;
				locy = locy + dim.height + vgap;
			}//if
		}//for
	}//layoutContainer(Container)

	/** **************************
	@return java.lang.String 
	************************************* */
	public String toString() {
		return getClass().getName() + "[hierarchy offset=" + offset + ";vgap=" + vgap + "]";
	}//toString()

}//VerticalLayout
