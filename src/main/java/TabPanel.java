import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;

/** ******************************************** 
This class specifies the panel to which display
components are added and also implements Tabbed Pane. 
************************************************ */
public class TabPanel extends Panel {
// ************************ Class Data ***************************//	
	private CardLayout cardLayout = new CardLayout();
	private Color borderColor = Color.black;

	/** ****************** TabPanel *******************************
	Sets the card layout for this panel.
	************************************************************ */
	TabPanel() {
		// Goes through super because this class's setLayout ignores every call. This is the only
		// place the card layout is set.
		super.setLayout(cardLayout);
	}//TabPanel()

	/** ***************************************
	@return java.awt.Insets 
	*********************************************** */
	public java.awt.Insets getInsets() {
		// Requires an ItemPanel ancestor. Without one, findTabContainer returns null and this
		// call, like paint, throws a NullPointerException.
		ItemPanel panel = findTabContainer();
		if (!panel.isShowDividers()) {
			return new Insets(2,2,2,2);
		}//if
		// Four pixels leave room for the double border that paint draws when dividers are shown;
		// otherwise the inset is two.
		return new Insets(4,4,4,4);
	}//getInsets()

	/** Looks for an ItemPanel somewhere above me in the UI hierarchy.
	@return Returns an ItemPanel object, or null if there is none.
	*/
	private ItemPanel findTabContainer() {
		java.awt.Component component = getParent();
		// Stops at the first ItemPanel found, or at null past the top of the hierarchy.
		while (!(component instanceof ItemPanel) && (component != null)) {
			component = component.getParent();
		}//while
		return (ItemPanel)component;
	}//findTabContainer()

	/** **************************************
	Shows the card with the given name.
	@return void - 
	@param itemName java.lang.String - 
	**************************************** */
	protected void showCard(String itemName) {
		cardLayout.show(this, itemName);
		repaint();
	}//showCard(String) 

	/** ******************************************
	@return void - 
	@param comp java.awt.Component - 
	********************************************* */
	public void remove(Component comp) {
		cardLayout.removeLayoutComponent(comp);
		super.remove(comp);
	}//remove(Component)

	/** **************** paint ********************
	 * @return Returns void.
	   @param graphics java.awt.Graphics - 
	********************************************* */
	public void paint(Graphics graphics) {
		super.paint(graphics);
		ItemPanel panel = findTabContainer();
		TabHeaderCell cell = panel.getSelectedItem();
		if (cell != null) {
			int width = getWidth();
			int height = getHeight();
			graphics.setColor(cell.getBaseColor());
			graphics.draw3DRect(0, 0, width - 1, height - 1, true);
			Dimension dim = cell.getSize();
			Point point = cell.getLocation();
			boolean hot = cell.isHovered();
			if (!panel.isShowDividers()) {
				graphics.setColor(getBackground());
			}else {
				graphics.setColor(cell.getDisplayColor());
			}//if
			// Redraws the top edge under the selected tab, so the panel looks joined to that tab.
			// A hovered tab's span is one pixel narrower at each end: a tab at x 40 with width 60
			// gives 41 to 98, or 42 to 97 when hovered. The cell's x must share this panel's
			// origin.
			graphics.drawLine(((int)point.getX() + (hot ? 2 : 1)), 0, ((int)point.getX() + dim.width - (hot ? 3 : 2)), 0);
			if (panel.isShowDividers()) {
				graphics.setColor(cell.getDisplayColor());
				graphics.drawLine(1, 1, width - 2, 1);
				graphics.drawLine(width - 2, 1, width - 2, height - 2);
				graphics.drawLine(width - 2, height - 2, 1, height - 2);
				graphics.drawLine(1, height - 2, 1, 1);
				graphics.setColor(cell.getBaseColor());
				graphics.draw3DRect(2, 2, width - 5, height - 5, false);
			}//if
		}//if
	}//paint(Graphics)

	/** *********************************************
	The method is redefined to not allow the user to control the layout
	for this component.
	@return void 
	@param mgr java.awt.LayoutManager 
	************************************************ */
	public void setLayout(LayoutManager mgr) { }

}//TabPanel
