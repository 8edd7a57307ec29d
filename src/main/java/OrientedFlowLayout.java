import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * FlowLayout handling either horizontal or vertical orientation of components.
 */
public class OrientedFlowLayout implements LayoutManager {

    /**
     * Specifies that the components should be laid out horizontally.
     */
    public static final int HORIZONTAL = 0;
    /**
     * Specifies that the components should be laid out vertically.
     */
    public static final int VERTICAL = 1;
    /**
     * The horizontal gap between components.
     */
    private int horizontalGap = 0;
    /**
     * The vertical gap between components.
     */
    private int verticalGap = 0;
    /**
     * The largest width reached while computing the sizes.
     */
    private int maxWidth = 0;
    /**
     * The largest height reached while computing the sizes.
     */
    private int maxHeight = 0;
    /**
     * The computed width to be used as the preferred width for the
     * container.
     */
    private int totalWidth = 0;
    /**
     * The computed height to be used as the preferred height for the
     * container.
     */
    private int totalHeight = 0;
    /**
     * True if the container sizes and component positions
     * need to be recomputed.
     */
    private boolean needsLayout = true;
    /**
     * The orientation of added components within the container.
     * Default HORIZONTAL orientation.
     */
    private int orientation = HORIZONTAL;

    /**
     * Constructs a new <code>OrientedFlowLayout</code>
     * with a HORIZONTAL flow orientation and no horizontal
     * or vertical gap between components.
     */
    public OrientedFlowLayout() {
        this(HORIZONTAL, 0, 0);
    }

    /**
     * Constructs a new <code>OrientedFlowLayout</code>
     * with the <code>orientationValue</code> flow orientation and
     * no horizontal or vertical gap between components.
     *
     * @param orientationValue the flow orientation
     */
    public OrientedFlowLayout(int orientationValue) {
        this(orientationValue, 0, 0);
    }

    /**
     * Constructs a new <code>OrientedFlowLayout</code>.
     *
     * @param orientationValue the flow orientation
     * @param horizontalGapValue the horizontal gap between components.
     * @param verticalGapValue the vertical gap between components.
     */
    public OrientedFlowLayout(int orientationValue, int horizontalGapValue, int verticalGapValue) {
        // Any value other than HORIZONTAL or VERTICAL is ignored, so the layout stays HORIZONTAL.
        if (orientationValue == HORIZONTAL || orientationValue == VERTICAL) {
            this.orientation = orientationValue;
        }

        // Negative gaps are clamped to 0.
        this.horizontalGap = (horizontalGapValue > 0) ? horizontalGapValue : 0;
        this.verticalGap = (verticalGapValue > 0) ? verticalGapValue : 0;
    }

    /**
     * OrientedFlowLayout does not use a component based positioning constraint.
     *
     * @param name the name of the component.
     * @param comp the component to be added.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * OrientedFlowLayout does not use a component based positioning constraint.
     *
     * @param comp the component to be removed.
     */
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Computes the total size of the container and its components.
     *
     * @param target the target container.
     */
    private void computeSizes(Container target) {
        Component c;
        int nmembers = target.getComponentCount();
        Dimension d = null;

        // All totals are reset on every call, so results reflect only the current visible
        // components.
        totalWidth = 0;
        totalHeight = 0;
        maxWidth = 0;
        maxHeight = 0;

        // The index of the last visible component, the one that takes no gap after it.
        int last = nmembers - 1;
        while (last >= 0 && !target.getComponent(last).isVisible()) last--;

        for (int i = 0; i < nmembers; i++) {
            c = target.getComponent(i);

            // Invisible components add neither size nor gap.
            if (c.isVisible()) {
                d = c.getPreferredSize();

                switch (orientation) {
                    case VERTICAL:
                        // The cross-axis extent is the widest preferred width, since every
                        // component is placed at the left inset, which is added afterwards.
                        if (d.width > totalWidth) {
                            totalWidth = d.width;
                        }

                        // A gap follows every visible component except the last visible one.
                        // For vertical heights 20, 30 and 10 with a gap of 5, the total is
                        // 20+5+30+5+10 = 70.
                        if (i != last) {
                            totalHeight += d.height + verticalGap;
                        } else {
                            totalHeight += d.height;
                        }

                        maxWidth = Math.max(totalWidth, maxWidth);
                        maxHeight = totalHeight;
                        break;

                    case HORIZONTAL:
                    default:
                        // The same rule applies along the width. Widths 40 and 60 with a gap of 4
                        // give 40+4+60 = 104.
                        if (i != last) {
                            totalWidth += d.width + horizontalGap;
                        } else {
                            totalWidth += d.width;
                        }

                        if (d.height > totalHeight) {
                            totalHeight = d.height;
                        }

                        maxWidth = totalWidth;
                        maxHeight = Math.max(totalHeight, maxHeight);
                        break;
                }
            }
        }
    }

    /**
     * Returns the preferred dimensions for this layout given the components
     * in the specified target container.
     *
     * @param target the container which needs to be laid out
     *
     * @see Container
     * @see #minimumLayoutSize
     * @see Container#getPreferredSize
     */
    public Dimension preferredLayoutSize(Container target) {
        Dimension dim = new Dimension(0, 0);

        // Sizes are recomputed on every request. The result is the computed total plus the
        // container insets.
        computeSizes(target);

        Insets insets = target.getInsets();
        dim.width = totalWidth + insets.left + insets.right;
        dim.height = totalHeight + insets.top + insets.bottom;

        // Once a size has been computed here, layoutContainer skips its own computeSizes call.
        needsLayout = false;
        return dim;
    }

    /**
     * Returns the minimum dimensions needed to layout the components
     * contained in the specified target container.
     *
     * @param target the container which needs to be laid out.
     *
     * @see Container
     * @see #preferredLayoutSize
     * @see Container#getMinimumSize
     */
    public Dimension minimumLayoutSize(Container target) {
        // The minimum size is computed exactly like the preferred size, so the container never
        // reports a smaller minimum.
        Dimension dim = new Dimension(0, 0);

        computeSizes(target);

        Insets insets = target.getInsets();

        dim.width = totalWidth + insets.left + insets.right;
        dim.height = totalHeight + insets.top + insets.bottom;

        needsLayout = false;
        return dim;
    }

    /**
     * Lays out the indicated container. Each visible component gets its
     * preferred size; sizes are not reduced to fit.
     *
     * @param target the container whose components need to be repositioned.
     *
     * @see Container
     * @see Container#doLayout
     */
    public void layoutContainer(Container target) {
        Insets insets = target.getInsets();
        int nmembers = target.getComponentCount();

        if (needsLayout) {
            computeSizes(target); // compute totalWidth and totalHeight
        }

        // Placement starts at the inset origin. Only the flow axis advances, so all components
        // share the same left edge (vertical) or top edge (horizontal). Nothing wraps or shrinks,
        // so components beyond the container's edge are clipped.
        int x = insets.left;
        int y = insets.top;

        Dimension d = null;

        for (int i = 0; i < nmembers; i++) {
            Component c = target.getComponent(i);

            if (c.isVisible()) {
                d = c.getPreferredSize();

                switch (orientation) {
                    case VERTICAL:
                        c.setBounds(x, y, d.width, d.height);
                        y += d.height + verticalGap;
                        break;

                    case HORIZONTAL:
                    default:
                        c.setBounds(x, y, d.width, d.height);
                        // Each component advances the position by its preferred width plus the
                        // gap. Widths 40 and 60 with a gap of 4 place them at x = left inset and
                        // left inset + 44.
                        x += d.width + horizontalGap;
                        break;
                }
            }
        }
    }

    /**
     * Returns the String representation of this OrientedFlowLayout's values.
     *
     * @return a string representation of this layout.
     */
    public String toString() {
        // Any orientation other than VERTICAL prints as "Horizontal", which matches how the layout
        // treats it.
        return getClass().getName() + "[flow=" + (orientation == VERTICAL ? "Vertical" : "Horizontal") +
                ";hgap=" + horizontalGap + ";vgap=" + verticalGap + "]";
    }
}
