import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 *
 * TableCell specifies cell assigned to the grid.
 * Can display some text content. For cell view alignment of text can be specified.
 * Border of cell can be of three types. (no border, simple border, 3D border).
 * Each cell can have own forground (text) color and background color.
 * Cell acquires its height from parent grid.
 *
 */

public class TableCell extends Component implements Cloneable {

    private String text = "";           // Cell default text

    public final static int borderNone = 0;
    public final static int borderLine = 1;
    public final static int border3D = 2;

    private ButtonBar grid;            // Parent container
    private int alignment = 0; // Default text alignment
    private int borderType = borderNone; // Border type (three types supported)
    private Color borderColor = Color.black;
    private String content = new String(""); // Cell content displayed
    private int[] padding = {1,1}; // Padding (Left, Right) margin of cell box from border to text

    private Color foregroundColor; // Text color of cell
    private Color backgroundColor; // Background color of cell


    /**
     * Creates instance of cell
     * @throws ComponentException if parent is null
     */
    TableCell(ButtonBar parent, String text, String content) throws ComponentException{
        if (parent != null) {
            this.grid = parent;
            setText(text);
            setContent(content);
            setSize(0, getHeight());  // Height is taken from parent grid
        } else throw new ComponentException("Parent container is null for element instanceof "+this.getClass().getName());
    }

    public ButtonBar getGrid() {
        return grid;
    }

    private void setText(String text) {
        if (text != null) {
            this.text = text;
        }
    }

    public String getText() {
        return text;
    }

    /**
     * Sets border color of cell
     * If BorderType is set to borderNone than there is no border
     * @param borderColor Color of border drawn for cell
     */
    public void setBorderColor(Color borderColor) {
        if (borderColor!=null) this.borderColor = borderColor;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * Sets border type of cell
     */
    public void setBorderType(int borderType) {
        if (borderType>=borderNone && borderType <= border3D) this.borderType = borderType;
    }

    public int getBorderType() {
        return borderType;
    }

    /**
     * Sets content of cell
     */
    public void setContent(String content) {
        if (content != null) {
           this.content = content;
           repaint();
        }
    }

    /**
     * Returns content of cell
     */
    public String getContent() {
        return content;
    }

    /**
     * Sets alignment of text.
     * If width of cell is larger than width of text, than is text aligned wit whitespace characters.
     */
    public void setAlignment(int alignment) {
        if (alignment == 0 || alignment == 1 || alignment == 2) {
            this.alignment = alignment;
            refresh();
        }
    }

    public int getAlignment() {
        return alignment;
    }

    public void refresh() {
        repaint();
    }

    public void setPadding(int[] padding) {
        if (padding != null && padding.length == 2)
         this.padding =  padding;
    }

    public int[] getPadding() {
        return padding;
    }

    public void setSize(Dimension dimension) {
        setSize(dimension.width, dimension.height);
    }

    /**
     * Sets size of cell
     * The given height is ignored; the cell always takes the height of its parent grid.
     * @param width
     * @param height
     */
    public void setSize(int width, int height) {
        super.setSize(width, getGrid().getHeight());
    }


    /**
     * Sets text color for cell
     * @param foreground - Color of Text
      */
    public void setForegroundColor(Color foreground) {
        if (foreground!=null) {
            foregroundColor = foreground;
            setForeground(foreground);
        }
    }

    /**
     *  Sets background color for cell
     * @param background - Color of background
     */
    public void setBackgroundColor(Color background) {
        if (background!=null) {
            backgroundColor = background;
            setBackground(background);
        }
    }

    /**
     * Returns text color assigned to cell
     */
    public Color getForegroundColor() {
        return foregroundColor;
    }

    /**
     * Returns background color assigned to cell
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Sets cell colors to colors gotten from parent grid
     */
    public void useGridColors() {
        this.setForeground(getGrid().getActiveColor());
        this.setBackground(getGrid().getInactiveColor());
        repaint();
    }

    /**
     * Sets cell colors to own colors assigned to cell
     */
    public void applyOwnColors() {
        this.setForeground(foregroundColor);
        this.setBackground(backgroundColor);
        repaint();
    }

    /**
     * Cell has assigned height of parent
     */
    public int getHeight() {
      return getGrid().getHeight();
    }

    /**
     * Sets font for this cell and lets the parent grid refresh its layout.
     * @param font New font for this cell
     */
    public void setFont(Font font) {
        super.setFont(font);
        getGrid().refreshLayout(); // Refresh layout because font width could have changed
    }

    /**
     * Returns preferred size of component
     * Height of a cell is fixed by parent grid
     */
    public Dimension getPreferredSize() {
        return new Dimension(getWidth(), getHeight());
    }

    /**
     * Method returns fitted content.
     * If content is wider than width of box, than there is added '...' on right.
     */
    private String getFittedText() {
        String partString = new String("");
        FontMetrics fontMetrics = getFontMetrics(getFont());
        int stringWidth = fontMetrics.stringWidth(content);
        String outString = "";
        int clip_right = (getWidth() - padding[0] - padding[1]); // width without padding to both sides

        // Text can be formated
        if (stringWidth <= clip_right) {
          int extra_spaces = content.length() + (clip_right - stringWidth) / fontMetrics.charWidth(' ');
          outString = FormatUtils.alignText(content, alignment, extra_spaces);
        } else {
           String shortEnd = "...";
           int reducedClipRight = clip_right - fontMetrics.stringWidth(shortEnd);
           if (reducedClipRight > 0) {
              // collecting the characters that still fit before the ellipsis
              int usedWidth = 0;
              for (int i=0; i < content.length(); i++) {
                  usedWidth += fontMetrics.charWidth(content.charAt(i));
                  if (usedWidth > reducedClipRight) break;
                  partString = partString+content.charAt(i);
              }
              partString = partString + shortEnd;
              outString = partString;
           } else outString = "";
        }
        return outString;
    }


    public void update(Graphics g) {
     paint(g);
    }

    /**
     * Paints component
     * @param g
     */
    public void paint(Graphics g) {
        Graphics2D g2D;

        Rectangle componentRect = getGrid().getBounds();
        Rectangle boundsRect = getBounds();
        Rectangle rect = new Rectangle(componentRect.x+boundsRect.x, componentRect.y, boundsRect.width, boundsRect.height);

        Point p = getGrid().getParentPanel().getViewport().getViewPosition();
        Dimension d = getGrid().getParentPanel().getViewport().getViewSize();
        Rectangle viewRect = new Rectangle(p.x, p.y, d.width, d.height);
        if ( viewRect.intersects(rect)) {
            g2D=(Graphics2D)g;
            g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            super.paint(g);
            // Painting background rectangle of cell
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth()-1, getHeight()-1);

            // Set font for drawing
            g.setFont(getFont());
            g.setColor(getForeground());
            // Draw string vertically centered
            g.drawString(getFittedText(), padding[0], getHeight()/2+g.getFontMetrics().getMaxDescent());

            if (borderType > borderNone) {
                g.setColor(borderColor);
                if (borderType == borderLine) {
                    g.drawRect(0, 0, getWidth()-1, getHeight()-1);
                } else if (borderType == border3D) {
                    g.draw3DRect(0, 0, getWidth()-1, getHeight()-1, true);
                    g.draw3DRect(0, 0, getWidth()-2, getHeight()-2, true);
                }
            }

        }
    }

    public boolean hasSameTextAs(TableCell compareCell) {
     if (compareCell!=null) {
       return hasText(compareCell.getText());
     } else return false;
    }

    public boolean hasText(String s) {
     if (s!=null && text.equals(s)) {
       return true;
     } else return false;
    }


    /**
     * Returns copy of this cell object
     */
    public TableCell copy() throws ComponentException {
        TableCell clonedCell = null;
        try {
          clonedCell = (TableCell)this.clone();
        } catch (CloneNotSupportedException cloneError) {
          throw new ComponentException("Clone of cell cannot be created "+cloneError);
        }
        return clonedCell;
    }

}
