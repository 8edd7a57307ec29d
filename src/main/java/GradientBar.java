/*
 * Draws a horizontal AWT bar with a translucent two-color gradient background and an optional
 * border, and lays out added components left to right in an inner grid panel pinned to the west
 * edge. The border style sets both the painted border and the insets that keep the cells clear of
 * it. The first component added is preceded by an automatically created divider cell. Each added
 * component can get mouse listeners that paint a hover gradient and a pressed border straight onto
 * it. Height is fixed unless the bar was built to grow to its tallest cell.
 */
import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class GradientBar extends Panel
{
  private GridBagLayout gridLayout = new GridBagLayout();
  /**
   * Reused for every divider cell: the constructor sets fill to BOTH, and createCell overwrites
   * the insets before each setConstraints call, which stores a copy per component.
   */
  private GridBagConstraints gridConstraints = new GridBagConstraints();
  private Panel cellPanel;

  private int borderStyle = BorderPainter.BORDER_SINGLE_3D_RAISED;
  private Color startColor = ConnectionManager.getColorScheme().getStartColor();
  private Color endColor = Color.white;
  /**
   * Read by the hover listeners when each event fires, so setGradientColors affects the next hover
   * without re-adding items; index 0 is the top-left color.
   */
  Color []gradientColors = new Color [] {Color.orange, Color.white};
  private Color borderColor = null;
  private Insets cellInsets = new Insets(0, 0, 0, 0);
  /**
   * Preferred height in pixels; getHeight reports this value rather than the bar's laid-out
   * height.
   */
  private int height = 35;
  
  private boolean fixedHeight = true;


  /**
   * Stays true until the first cell is created, so only that cell is flagged as the leading one;
   * addColorCell also clears it.
   */
  private boolean leadingCellPending = true;

  // 1 vertical, 2 horizontal, anything else diagonal
  private int gradientType = 0;

  GradientBar ()
  {
    this(true);
  } // end of constructor

  GradientBar (boolean fixedHeight)
  {
    this.fixedHeight = fixedHeight;
    setLayout(new BorderLayout());

    // setBackground is overridden to call setStartColor, which ignores null, so this call leaves
    // the scheme's start color in place.
    setBackground(null);

    gridConstraints.fill = GridBagConstraints.BOTH;
    cellPanel = new Panel(gridLayout);
    // Placing the panel at WEST keeps the cells at their own width on the left while the gradient
    // spans the full bar.
    super.add(cellPanel, BorderLayout.WEST);

    setBorderStyle(borderStyle);
  } // end of constructor
  
  public Insets getInsets ()
  {
    // BorderLayout reads these insets, so the inner cell panel stays inside the painted border.
    return cellInsets;
  } // end of getInsets
  
  public void setHeight (int height)
  {
    if (height >= 0)
    {
      this.height = height;
      // The width stays the same, because getPreferredSize combines the current getWidth with the
      // new height.
      setSize(getPreferredSize());
    }
  } // end of setHeight
  
  public int getHeight ()
  {
    return this.height;
  } // end of getHeight
  
  public void setBorderStyle (int style)
  {
    // Styles outside 0 to 10 are ignored, leaving both the style and the insets unchanged.
    if (style >= 0 && style <= 10)
    {
      borderStyle = style;
      
      // Each inset is the border thickness plus one pixel of gap: style 1 gives 4 on each side,
      // and style 0 gives 1 even though no border is drawn.
      final int EXTRA = 1;
      switch (style)
      {
        case 0:
          cellInsets = new Insets (0 + EXTRA, 0 + EXTRA, 0 + EXTRA, 0 + EXTRA);
          break;
        case 1:
          cellInsets = new Insets (3 + EXTRA, 3 + EXTRA, 3 + EXTRA, 3 + EXTRA);
          break;
        case 2:
          cellInsets = new Insets (1 + EXTRA, 1 + EXTRA, 1 + EXTRA, 1 + EXTRA);
          break;
        case 3:
          cellInsets = new Insets (2 + EXTRA, 2 + EXTRA, 2 + EXTRA, 2 + EXTRA);
          break;
        case 4:
          cellInsets = new Insets (3 + EXTRA, 3 + EXTRA, 3 + EXTRA, 3 + EXTRA);
          break;
        case 5:
          cellInsets = new Insets (1 + EXTRA, 1 + EXTRA, 1 + EXTRA, 1 + EXTRA);
          break;
        case 6:
          cellInsets = new Insets (2 + EXTRA, 2 + EXTRA, 2 + EXTRA, 2 + EXTRA);
          break;
        case 7:
          cellInsets = new Insets (3 + EXTRA, 3 + EXTRA, 3 + EXTRA, 3 + EXTRA);
          break;
        case 8:
          cellInsets = new Insets (1 + EXTRA, 1 + EXTRA, 1 + EXTRA, 1 + EXTRA);
          break;
        case 9:
          cellInsets = new Insets (2 + EXTRA, 2 + EXTRA, 2 + EXTRA, 2 + EXTRA);
          break;
        case 10:
          cellInsets = new Insets (3 + EXTRA, 3 + EXTRA, 3 + EXTRA, 3 + EXTRA);
          break;
      }
      
      // Tell the container to layout this component again
      validate();
    }
  } // end of setBorderStyle
  
  public int getBorderStyle ()
  {
    return this.borderStyle;
  } // end of getBorderStyle

  public void setBackground (Color color)
  {
    setStartColor(color);
  } // end of setBackground

  public void setStartColor (Color color)
  {
    if (color != null)
    {
      this.startColor = color;
      repaint();
    }
  } // end of setStartColor

  public Color getStartColor ()
  {
    return this.startColor;
  } // end of getStartColor

  public void setEndColor (Color color)
  {
    if (color != null)
    {
      this.endColor = color;
      repaint();
    }
  } // end of setEndColor

  public Color getEndColor ()
  {
    return this.endColor;
  } // end of getEndColor

  public void setGradientColors (Color color1, Color color2)
  {
    // The new colors are written into the existing array, so a caller holding the array from
    // getGradientColors sees the change; no repaint is needed because only hover painting reads
    // it.
    if (color1 != null && color2 != null)
    {
      gradientColors[0] = color1;
      gradientColors[1] = color2;
    }
  } // end of setGradientColors

  public Color[] getGradientColors ()
  {
    return gradientColors;
  } // end of getGradientColors
  
  /**
   * Direction of the background gradient, as ScrollBar's gradient mode: 1 top to bottom, 2 left
   * to right, anything else corner to corner.
   */
  public void setGradientType (int type)
  {
    gradientType = type;
    repaint();
  } // end of setGradientType

  public void setBorderColor (Color color)
  {
    borderColor = color;
  } // end of setBorderColor
  
  public Color getBorderColor ()
  {
    return borderColor;
  } // end of getBorderColor

  private DividerComponent createCell (Color color)
  {
    // Gives divider cells three pixels of space on the left and right.
    gridConstraints.insets = new Insets(0, 3, 0, 3);
    DividerComponent cell = new DividerComponent(this, color, leadingCellPending);
    gridLayout.setConstraints(cell, gridConstraints);
    leadingCellPending = false;
    return cell;
  } // end of createCell

  // The index is ignored; the component is added like any other cell
  public Component add (Component component, int index)
  {
    return add(component);
  } // end of add
  
  public Component add (Component item)
  {
    // By default a highlight listener is attached
    return addCell(item, true);
  } // end of add
  
  public Component addCell (Component item, boolean addHighlightListener)
  {
    // Null items are ignored and returned unchanged; the first non-null item is preceded by a
    // divider cell in a brighter shade of the start color.
    if (item != null)
    {
      if (leadingCellPending) 
        cellPanel.add(createCell(startColor.brighter()));
      cellPanel.add(item);
      if (addHighlightListener)
        addHighlightListener(item);
      // Only a growing bar changes height, and only upward: a 40-pixel item in a 35-pixel bar
      // raises the height to 40, and a later 20-pixel item leaves it at 40.
      if (!fixedHeight && height < item.getHeight())
        setHeight(item.getHeight());
      
      // Ask the container to layout again
      validate();
    }
    
    return item;
  } // end of addCell
  
  public Component addColorCell()
  {
    // Creates a divider without an item; if this runs before any addCell, it becomes the leading
    // cell and no automatic divider follows.
    DividerComponent cell = createCell(startColor.brighter());
    cellPanel.add(cell);
    
    // Ask the container to layout again
    validate();
    
    return cell;
  } // end of addColorCell
  
  public void validate()
  {
    // The inner panel is marked invalid first so that super.validate lays out its grid again, not
    // just the outer BorderLayout.
    cellPanel.invalidate();
    super.validate();
  } // end of validate
  
  private void addHighlightListener (final Component component)
  {
    if (component != null)
    {
      // Captured once when the listener is attached, so later start-color changes do not alter
      // this item's hover border.
      final Color highlightColor = startColor;

      component.addMouseListener(new MouseAdapter()
        {
          public void mouseEntered (MouseEvent event)
          {
            // Hover drawing goes straight to the component's graphics and is not kept; it is a
            // cyclic diagonal gradient from the top-left to the bottom-right corner, and
            // mouseExited repaints the component to erase it.
            Graphics g = component.getGraphics();
            // Gradient fill
            DialogUtil.paintGradient(
              g, 
              new GradientPaint(0, 0, gradientColors[0], 
                component.getWidth(), component.getHeight(), gradientColors[1], true),
              new Rectangle (0, 0, component.getWidth(), component.getHeight()));

            BorderPainter.drawSingleRaisedBorder(
              highlightColor, component.getSize(), g);
            g.dispose();
          }

          public void mouseExited (MouseEvent event)
          {
            component.repaint();
          }

          public void mousePressed (MouseEvent event)
          {
            Graphics g = component.getGraphics();
            // Drawn over whatever hover painting is showing; mouseReleased repaints the component
            // to clear it.
            BorderPainter.drawSingle3DBorder(
              highlightColor, component.getSize(), g);
            if (g != null)
              g.dispose();
          }

          public void mouseReleased (MouseEvent event)
          {
            component.repaint();
          }
        });
    }
  } // end of addHighlightListener

  public Dimension getPreferredSize()
  {
    // Width follows whatever size the bar already has, so only the height acts as a real
    // preference.
    return new Dimension(getWidth(), height);
  } // end of getPreferredSize

  public void update (Graphics g)
  {
    // Skips the default background clear and paints directly.
    paint(g);
  } // end of update

  public void paint (Graphics g)
  {
    // The inherited paint runs first, so the translucent gradient is laid over whatever it draws.
    super.paint(g);

    Graphics2D g2 = (Graphics2D) g;
    // The composite stays set on g, so the border drawn below is also painted at 35 percent
    // opacity.
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                               0.35F));

    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);

    // Gradient fill
    GradientPaint aGradientPaint = new GradientPaint(0, 0, startColor,
                                                     gradientType == 1 ? 0 : getWidth(),
                                                     gradientType == 2 ? 0 : getHeight(),
                                                     endColor, true);
    // Type 1 ends the gradient at (0, height), type 2 at (width, 0), and any other value at
    // (width, height); because cycling is on, the colors repeat past that end point.
    g2.setPaint(aGradientPaint);
    // Style 0 draws no border; for other styles the border color falls back to the start color
    // while borderColor is null.
    g2.fill(new Rectangle (0, 0, getWidth(), getHeight()));

    // Draw border?
    if (borderStyle != 0)
      BorderPainter.drawBorder (
        borderStyle, borderColor == null ? startColor : borderColor,
        getSize(), g);
  } // end of paint
} // end of class GradientBar
