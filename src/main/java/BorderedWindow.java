import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *
 * This is a special kind of Window that can draw a border around itself.
 * The type of border is selected by the constants defined in this class and
 * its color by the border color setting.
 * Apart from this, the window can be made 'rigid'. A rigid window uses a GridBagLayout
 * internally, ignores attempts to change its size or layout, and adds components one below
 * the other with add(), resizing itself to fit them.
 *
 *
 */

public class BorderedWindow extends Window {

  private boolean rigid = false;

  private boolean compactMode = true;

  private final Label developerLabel = new Label("(Developer Alex Morgan)", Label.CENTER);
  private final Label emailLabel = new Label("Email : dev@vendor.example", Label.CENTER);
  private final Label copyrightLabel = new Label(" Copyright (C) 2005-25 ", Label.CENTER);

  /**
   * Indicates no border to this window
   */
  public static final int BORDER_NONE = 0;

  /**
   * Indicates an outer line plus a second line two pixels inside it.
   */
  public static final int BORDER_ETCHED = 1;

  /**
   * Indicates a single outer line.
   */
  public static final int BORDER_LINE = 2;

  /**
   * Indicates two adjacent lines.
   */
  public static final int BORDER_DOUBLE_LINE = 3;

  /**
   * Indicates three adjacent lines.
   */
  public static final int BORDER_TRIPLE_LINE = 4;

  /**
   * Identifies a 3-D border drawn with the raised flag off.
   */
  public static final int BORDER_SINGLE_3D_LOWERED = 5;

  /**
   * Identifies two nested 3-D borders drawn with the raised flag off.
   */
  public static final int BORDER_DOUBLE_3D_LOWERED = 6;

  /**
   * Identifies three nested 3-D borders drawn with the raised flag off.
   */
  public static final int BORDER_TRIPLE_3D_LOWERED = 7;

  /**
   * Identifies a 3-D border drawn with the raised flag on.
   */
  public static final int BORDER_SINGLE_3D_RAISED = 8;

  /**
   * Identifies two 3-D borders drawn with the raised flag on.
   */
  public static final int BORDER_DOUBLE_3D_RAISED = 9;

  /**
   * Identifies three 3-D borders drawn with the raised flag on.
   */
  public static final int BORDER_TRIPLE_3D_RAISED = 10;

  // Border style of this window. defaults to none;
  private int borderStyle = BORDER_NONE;

  private final GridBagLayout layout = new GridBagLayout();
  private final GridBagConstraints constraints = new GridBagConstraints();

  // Color of border
  private Color borderColor = new Color(0x9D2325);

  /** Width of the window's content */
  private int width = 0;

  /** Height of the window's content */
  private int height = 0;

  // Extra space around the content of a rigid window
  private final int padding = 9;
  private final int margin = 9;

  private final ContentComponent content = new ContentComponent(true);
  private Panel panel;

  BorderedWindow(Window parent) {
    super(parent);
    initialize();
  }

  BorderedWindow(Frame parent) {
    super(parent);
    initialize();
  }

  private void initialize() {
    setSize(width, height);
    setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
    addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        packAndFocus(true);
      }
    });
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        packAndFocus(true);
      }
    });
    addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        packAndFocus(false);
      }
    });
  }

  /**
   * Redefined getInsets method so to provide extra space required for the border of a bordered Window.
   *
   * @return Insets The insets of a bordered window.
   */
  public final Insets getInsets() {
    // So that this border doesn't overlap with the existing components above.
    return new Insets(margin / 2, margin / 2, margin / 2, margin / 2);
  }

  private void packAndFocus(boolean shouldRequestFocus) {
    if (!rigid) return;
    sizeToContents();
    if (shouldRequestFocus) {
      toFront();
      requestFocus();
    }
  }

  protected final void setRigid(boolean rigid) throws Exception {
    this.rigid = rigid;
    if (this.rigid) {
      Component components[] = getComponents();
      if (components.length != 0) {
        this.rigid = false;
        String message = "Window in corrupt state. Components were present in the window before the state was set as rigid";
        DialogUtil.releaseWindow(this);
        DialogUtil.reset();
        throw new Exception(message);
      }
      super.setSize(0, 0);
      super.setLayout(layout);
      if (compactMode) {
        panel = new Panel(new GridLayout(1, 1));
        panel.add(content);
        constraints.fill = GridBagConstraints.BOTH;
        addContentPanel();
      } else {
        panel = new Panel(new GridLayout(3, 1));
        Font f = new Font("Courier", Font.BOLD, 11);
        developerLabel.setFont(f);
        developerLabel.setForeground(ConnectionManager.getColorScheme().getBaseColor());
        emailLabel.setFont(f);
        emailLabel.setForeground(new Color(0x234567));
        copyrightLabel.setFont(f);
        panel.add(developerLabel);
        panel.add(emailLabel);
        panel.add(copyrightLabel);
        constraints.fill = GridBagConstraints.BOTH;
        addContentPanel();
      }
    }
  }

  protected void setCompactMode(boolean compactMode) {
    this.compactMode = compactMode;
  }

  public boolean isCompactMode() {
    return compactMode;
  }

  /**
   * Sets the color for the border. Null is ignored.
   *
   * @param borderColor The Color to be set as the border color.
   */

  public void setBorderColor(Color borderColor) {
    if (borderColor != null)
      this.borderColor = borderColor;
  }

  public Color getBorderColor() {
    return borderColor;
  }

  /**
   * Sets the style of border to be applied on this window. Default is none.
   * Values outside the defined constants are ignored.
   *
   * @param borderStyle The style of border to be applied onto this window
   */

  public void setBorderStyle(int borderStyle) {
    if (borderStyle < BORDER_NONE || borderStyle > BORDER_TRIPLE_3D_RAISED) {
      return;
    }
    this.borderStyle = borderStyle;
  }

  /**
   * Gets the style of border applied on this window.
   *
   * @return style of border applied on this window
   */
  public int getBorderStyle() {
    return borderStyle;
  }

  public void setSize(Dimension d) {
    setSize(d.width, d.height);
  }

  /**
   * Sets the size for the bordered window. Ignored while the window is rigid.
   *
   * @param width The width of the window
   * @param height The height of the window
   */

  public void setSize(int width, int height) {
    if (!rigid) {
      super.setSize(width, height);
    }
  }

  /**
   * Sets the layout manager. Ignored while the window is rigid.
   *
   * @param layout The layout manager to be set for this window.
   */

  public void setLayout(LayoutManager layout) {
    if (!rigid) {
      super.setLayout(layout);
    }
  }

  /**
   * Adds a component at the given index. While the window is rigid the index is
   * ignored and the component is added as by add(Component).
   *
   * @param c The component to be added into this panel.
   * @param index The order in which this component should be added
   *
   * @return Component The component added into this container.
   */
  public Component add(Component c, int index) {
    if (rigid) {
      add(c);
    } else {
      super.add(c, index);
    }
    return c;
  }

  /**
   * Adds a component. While the window is rigid, components are placed one below
   * the other, in front of the content panel.
   *
   * @param c The component to be added into this panel.
   *
   * @return Component The component added into this container.
   */
  public Component add(Component c) {
    if (rigid) {
      if (getComponentCount() == 0) {
        addContentPanel();
      }
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      layout.setConstraints(c, constraints);
      super.add(c, getComponentCount() - 1);
      validate();
    } else {
      super.add(c);
    }
    return c;
  }

  /**
   * Adds the content panel onto the window using the window's layout.
   */
  private void addContentPanel() {
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    layout.setConstraints(panel, constraints);
    super.add(panel);
  }

  protected ContentComponent getContent() {
    return content;
  }

  private synchronized void sizeToContents() {
    if (!rigid) return;
    width = 0;
    height = 0;
    Component components[] = getComponents();
    for (int i = 0; i < components.length; i++) {
      if (width < components[i].getSize().width) width = components[i].getSize().width;
      height += components[i].getSize().height;
    }
    super.setSize(width + margin, height + margin);
    validate();
  }

  /**
   * Paints the border around this window
   *
   * @param g Graphics context of the component to be painted.
   */

  public void paint(Graphics g) {
    super.paint(g);
    if (borderStyle > BORDER_NONE) {
      g.setColor(borderColor);
      if (borderStyle == BORDER_ETCHED) {
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
      }
      else if (borderStyle == BORDER_LINE) {
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
      }
      if (borderStyle == BORDER_DOUBLE_LINE) {
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
      }
      else if (borderStyle == BORDER_TRIPLE_LINE) {
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
        g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
      }
      else if (borderStyle == BORDER_SINGLE_3D_LOWERED) {
        g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, false);
      }
      else if (borderStyle == BORDER_DOUBLE_3D_LOWERED) {
        g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, false);
        g.draw3DRect(1, 1, getWidth() - 2, getHeight() - 2, false);
      }
      else if (borderStyle == BORDER_TRIPLE_3D_LOWERED) {
        g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, false);
        g.draw3DRect(1, 1, getWidth() - 2, getHeight() - 2, false);
        g.draw3DRect(2, 2, getWidth()- 3, getHeight() - 3, false);
      }
      if (borderStyle == BORDER_SINGLE_3D_RAISED) {
        g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, true);
      }
      else if (borderStyle == BORDER_DOUBLE_3D_RAISED) {
        g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, true);
        g.draw3DRect(0, 0, getWidth() - 2, getHeight() - 2, true);
      }
      else if (borderStyle == BORDER_TRIPLE_3D_RAISED) {
        g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, true);
        g.draw3DRect(0, 0, getWidth() - 2, getHeight() - 2, true);
        g.draw3DRect(0, 0, getWidth() - 3, getHeight() - 3, true);
      }
    }
  }

}
