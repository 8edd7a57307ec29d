import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Hashtable;

public class ItemPanel extends Panel
{
  // Attributes
  private ItemModel itemModel = new ItemModel();
  private TabPanel itemView = new TabPanel();
  private Panel headerPanel = new Panel(new BorderLayout());
  private TabHeaderCell selectedItem = null;
  private Color highlightColor = new Color(0x9d2325);
  private Color highlightFillColor = new Color(0xffffff);
  private Color hoverTextColor = new Color(0x9d2325);
  private Color hoverColor = new Color(0xfffccc);
  private boolean selectable = true;
  private boolean showDividers = true;
  
  boolean initialized = false;

  private Hashtable componentMap = new Hashtable();

  ItemPanel ()
  {
    super.setLayout(new BorderLayout());
      
    layoutHeader();
    super.add(itemView, BorderLayout.CENTER);
    
    // Select the first item once the panel gets its first size
    addComponentListener(new ComponentAdapter ()
      {
        public void componentResized (ComponentEvent event)
        {
          if (!initialized)
            initialize();
        } // end of componentResized
      });
  } // end of constructor
  
  final void initialize ()
  {
    // Select the first item
    selectItem(0);
    validate();
    
    initialized = true;
  } // end of initialize
  
  private void layoutHeader ()
  {
    headerPanel.add(itemModel, BorderLayout.WEST);
    super.add(headerPanel, BorderLayout.NORTH);
  } // end of layoutHeader

  // Methods
  public void setItemModel (ItemModel itemModel)
  {
    if (itemModel != null)
    {
      // The old strip leaves the header; the header itself stays where it is
      headerPanel.remove(this.itemModel);
      this.itemModel = itemModel;
      headerPanel.add(itemModel, BorderLayout.WEST);
    }
  } // end of setItemModel

  public ItemModel getItemModel ()
  {
    return this.itemModel;
  } // end of getItemModel
  
  public void setSpacing (int spacing)
  {
    itemModel.setSpacing(spacing);
  } // end of setSpacing
  
  public void setPadding (int padding)
  {
    itemModel.setPadding(padding);
  } // end of setPadding
  
  public void setItemIndent (int indent)
  {
    itemModel.setIndent(indent);
  } // end of setItemIndent
  
  public void setShowDividers (boolean showDividers)
  {
    this.showDividers = showDividers;
    itemView.repaint();
  } // end of setShowDividers
  
  public boolean isShowDividers ()
  {
    return showDividers;
  } // end of isShowDividers
  
  public void setListBackground (Color color)
  {
    if (color != null)
      itemView.setBackground(color);
  } // end of setListBackground
  
  public Color getListBackground ()
  {
    return itemView.getBackground();
  } // end of getListBackground

  private void showSelected ()
  {
    if (selectedItem != null)
      itemView.showCard(selectedItem.getCellId());
  } // end of showSelected
  
  private void clearSelection ()
  {
    if (selectedItem != null)
      selectedItem.restoreColors();
  } // end of clearSelection

  public void setSelectedItem (TabHeaderCell item)
  {
    if (item != null && item != selectedItem)
    {
      clearSelection();
      selectedItem = item;
      selectedItem.highlight();
      showSelected();
    }
  } // end of setSelectedItem
  
  public void selectItem (int index)
  {
    TabHeaderCell item = itemModel.getItem(index);
    if (item != null)
      setSelectedItem(item);
  } // end of selectItem
  
  public TabHeaderCell getSelectedItem ()
  {
    return selectedItem;
  } // end of getSelectedItem
  
  /**
   * The index of the selected item, -1 when none is.
   */
  public int getSelectedIndex ()
  {
    for (int i = 0; i < itemModel.getItemCount(); i++)
      if (itemModel.getItem(i) == selectedItem)
        return i;
    return -1;
  } // end of getSelectedIndex

  public int getItemCount ()
  {
    return itemModel.getItemCount();
  } // end of getItemCount
  
  private boolean addToModel (TabHeaderCell item)
  {
    boolean added = false;
    if (itemModel != null)
    {
      itemModel.addItem(item);
      added = true;
    }
    
    return added;
  } // end of addToModel
  
  public void addItem (TabHeaderCell item, Component component)
  {
    if (item != null && component != null)
    {
      if (addToModel(item))
      {
        componentMap.put(item, component);
        itemView.add(component, item.getCellId());
        
        // If none has been selected (e.g. adding the first item after a remove)
        if (selectedItem == null)
        {
          setSelectedItem(item);
          validate();
        }
      } // end of if ()
    } // end of if ()
  } // end of addItem
  
  public void removeItemByName (String itemName, boolean isText)
  {
    removeItem(itemModel.getItemByName(itemName, isText));
  } // end of removeItemByName
  
  public void remove (int index)
  {
    removeItem(itemModel.getItem(index));
  } // end of remove
  
  public void removeItem (TabHeaderCell item)
  {
    if (item != null)
    {
      boolean shouldSelect = false;
      
      if (item == selectedItem)
      {
        selectedItem = null;
        shouldSelect = true;
      }
      
      Component component = (Component) componentMap.get(item);
      if (component != null)
      {
        componentMap.remove(item);
        itemModel.removeItem(item);
        itemView.remove(component);
      }

      // If there was a selected item, choose another one
      if (shouldSelect)
        selectItem(0);
    } // end of if ()
  } // end of removeItem
  
  public Component getItemComponentByName (String name, boolean isText)
  {
    return getItemComponent(itemModel.getItemByName(name, isText));
  } // end of getItemComponentByName

  public Component getItemComponentAt (int index)
  {
    return getItemComponent(itemModel.getItem(index));
  } // end of getItemComponentAt
  
  public Component getItemComponent (TabHeaderCell item)
  {
    if (item != null && componentMap.containsKey(item))
      return (Component) componentMap.get(item);

    return null;
  } // end of getItemComponent
  
  public void setSelectable (boolean selectable)
  {
    this.selectable = selectable;
  } // end of setSelectable
  
  public boolean isSelectable ()
  {
    return selectable;
  } // end of isSelectable

  // Setters and getters
  public void setHighlightColor (Color highlightColor)
  {
    if (highlightColor != null)
      this.highlightColor = highlightColor;
  } // end of setHighlightColor
  
  public Color getHighlightColor ()
  {
    return this.highlightColor;
  } // end of getHighlightColor
  
  public void setHighlightFillColor (Color highlightFillColor)
  {
    if (highlightFillColor != null)
      this.highlightFillColor = highlightFillColor;
  } // end of setHighlightFillColor
  
  public Color getHighlightFillColor ()
  {
    return this.highlightFillColor;
  } // end of getHighlightFillColor
  
  public void setHoverTextColor (Color hoverTextColor)
  {
    if (hoverTextColor != null)
      this.hoverTextColor = hoverTextColor;
  } // end of setHoverTextColor
  
  public Color getHoverTextColor ()
  {
    return this.hoverTextColor;
  } // end of getHoverTextColor
  
  public void setHoverColor (Color hoverColor)
  {
    if (hoverColor != null)
      this.hoverColor = hoverColor;
  } // end of setHoverColor
  
  public Color getHoverColor ()
  {
    return this.hoverColor;
  } // end of getHoverColor

  // Layout overrides
  public void setLayout (LayoutManager manager)
  {
    // Don't allow the layout to be set directly
  } // end of setLayout
  
  public void validate ()
  {
    itemModel.validate();
    headerPanel.validate();
    super.validate();
  } // end of validate

  // Note: components are only added to an ItemPanel through addItem
  public Component add (Component component)
  {
    // Ignore this addition request
    return component;
  } // end of add
  
  public Component add (Component component, int index)
  {
    // Ignore this addition request
    return component;
  } // end of add
  
  public void remove (Component component)
  {
    if (component instanceof TabHeaderCell) 
      removeItem((TabHeaderCell) component);
  } // end of remove
} // end of class ItemPanel
