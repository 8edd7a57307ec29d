/*
 * Static AWT helpers that draw and fill bordered rectangles, ovals, round rectangles and frames
 * with cut top corners, in flat or bevelled style, plus a run of linked half-circle dots. Each
 * fill variant paints the interior in fillColor first and then calls the matching draw method, so
 * the outline lands on top. With doubleBorder most outlines are drawn again one pixel inward, with
 * x and y shifted by 1 and width and height shrunk by 2. Bevel methods light the upper-left edges
 * with color.brighter() and shade the lower-right with color.darker(). The drawing methods set the
 * Graphics color and never restore it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

public class GraphicsShapes {

    /**
     * The corner to cut in drawCutFrame, drawBevelCutFrame and fillCutPolygon. Any other value
     * draws nothing.
     */
    public static final int CUT_TOP_LEFT = 0;
    /**
     * Selects the top-right corner; the diagonal then runs from (x+width-cut, y) down to (x+width,
     * y+cut).
     */
    public static final int CUT_TOP_RIGHT = 1;
    /**
     * Cuts both top corners, giving a six-sided outline and polygon instead of five.
     */
    public static final int CUT_BOTH_CORNERS = 2;
    /**
     * The dot methods use this gap whenever a negative gap is passed; a gap of 0 is kept.
     */
    private static final int DEFAULT_GAP = 5;

    /**
     * drawRect covers width+1 by height+1 pixels, so the inner pass, from x+1 to x+width-1, sits
     * directly inside the outer line.
     */
    public static void drawRectBorder(int x, int y, int width, int height, boolean doubleBorder, Color color, Graphics graphics) {
        graphics.setColor(color);
        graphics.drawRect(x, y, width, height);
        if (doubleBorder)
            graphics.drawRect(x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * The second pass keeps the same origin and only shrinks width and height by 1, so it thickens
     * just the right and bottom edges rather than nesting inside the first.
     */
    public static void draw3DBorder(int x, int y, int width, int height, boolean raised, boolean doubleBorder, Color color, Graphics graphics) {
        graphics.setColor(color);
        graphics.draw3DRect(x, y, width, height, raised);
        if (doubleBorder)
            graphics.draw3DRect(x, y, width - 1, height - 1, raised);
    }

    /**
     * fillRect covers width by height pixels while drawRect reaches one pixel further right and
     * down, so the border frames the fill.
     */
    public static void fillRectWithBorder(int x, int y, int width, int height, boolean doubleBorder, Color color, Color fillColor, Graphics graphics) {
        graphics.setColor(fillColor);
        graphics.fillRect(x, y, width, height);
        drawRectBorder(x, y, width, height, doubleBorder, color, graphics);
    }

    /**
     * The fill and the border get the same raised flag, so the face and its edges shade in the
     * same direction.
     */
    public static void fill3DRectWithBorder(int x, int y, int width, int height, boolean raised, boolean doubleBorder, Color color, Color fillColor, Graphics graphics) {
        graphics.setColor(fillColor);
        graphics.fill3DRect(x, y, width, height, raised);
        draw3DBorder(x, y, width, height, raised, doubleBorder, color, graphics);
    }

    /**
     * As with rectangles, the inner pass shrinks by 2 so the second oval sits one pixel inside the
     * first.
     */
    public static void drawOvalBorder(int x, int y, int width, int height, boolean doubleBorder, Color color, Graphics graphics) {
        graphics.setColor(color);
        graphics.drawOval(x, y, width, height);
        if (doubleBorder)
            graphics.drawOval(x + 1, y + 1, width - 2, height - 2);
    }

    public static void fillOvalWithBorder(int x, int y, int width, int height, boolean doubleBorder, Color color, Color fillColor, Graphics graphics) {
        graphics.setColor(fillColor);
        graphics.fillOval(x, y, width, height);
        drawOvalBorder(x, y, width, height, doubleBorder, color, graphics);
    }

    /**
     * Draws the oval as six arcs in two colours to give a raised or sunken rim; when raised is
     * true the upper-left half is the brighter one, and when it is false the two colours swap.
     */
    public static void drawBevelOval(int x, int y, int width, int height, boolean raised, boolean doubleBorder, Color color, Graphics graphics) {
        if (raised)
            graphics.setColor(color.brighter());
        else
            graphics.setColor(color.darker());
        // AWT arcs start at 3 o'clock and run counter-clockwise for positive extents, so these
        // three arcs cover 45 to 225 degrees and the next three cover 225 round to 45.
        graphics.drawArc(x, y, width, height, 45, 45);
        graphics.drawArc(x, y, width, height, 90, 90);
        graphics.drawArc(x, y, width, height, 180, 45);

        if (raised)
            graphics.setColor(color.darker());
        else
            graphics.setColor(color.brighter());
        graphics.drawArc(x, y, width, height, 225, 45);
        graphics.drawArc(x, y, width, height, 270, 90);
        graphics.drawArc(x, y, width, height, 0, 45);
        // The inner ring is drawn with doubleBorder false, so the recursion stops after one level.
        if (doubleBorder)
            drawBevelOval(x + 1, y + 1, width - 2, height - 2, raised, false, color, graphics);
    }

    /**
     * The interior is filled before the bevel arcs are drawn over its rim.
     */
    public static void fillBevelOval(int x, int y, int width, int height, boolean raised, boolean doubleBorder, Color color, Color fillColor, Graphics graphics) {
        graphics.setColor(fillColor);
        graphics.fillOval(x, y, width, height);
        drawBevelOval(x, y, width, height, raised, doubleBorder, color, graphics);
    }

    /**
     * The inner pass keeps arcWidth and arcHeight, so its corners have the same curvature as the
     * outer ones.
     */
    public static void drawRoundRectBorder(int x, int y, int width, int height, int arcWidth, int arcHeight, boolean doubleBorder, Color color, Graphics graphics) {
        graphics.setColor(color);
        graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
        if (doubleBorder)
            graphics.drawRoundRect(x + 1, y + 1, width - 2, height - 2, arcWidth, arcHeight);
    }

    public static void fillRoundRectBorder(int x, int y, int width, int height, int arcWidth, int arcHeight, boolean doubleBorder, Color color, Color fillColor, Graphics graphics) {
        graphics.setColor(fillColor);
        graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
        drawRoundRectBorder(x, y, width, height, arcWidth, arcHeight, doubleBorder, color, graphics);
    }

    /**
     * Builds the outline from corner arcs of size arcWidth by arcHeight joined by straight edges,
     * splitting the top-right and bottom-left corners at 45 degrees so the light and dark parts
     * meet diagonally. For x=0, y=0, width=100, height=40, arcWidth=20, arcHeight=10 the top edge
     * runs from x=10 to x=90 and the right edge from y=5 to y=35.
     */
    public static void drawBevelRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight, boolean raised, boolean doubleBorder, Color color, Graphics graphics) {
        if (raised)
            graphics.setColor(color.brighter());
        else
            graphics.setColor(color.darker());
        // A negative extent runs clockwise, so 180 to 90 degrees is the top-left corner arc.
        graphics.drawArc(x, y, arcWidth, arcHeight, 180, -90);
        graphics.drawLine(x + arcWidth / 2, y, (x + width) - arcWidth / 2, y);
        graphics.drawArc((x + width) - arcWidth, y, arcWidth, arcHeight, 45, 45);
        if (raised)
            graphics.setColor(color.darker());
        else
            graphics.setColor(color.brighter());
        // Dark part: lower half of the top-right corner, right edge, bottom-right corner, bottom
        // edge and the lower half of the bottom-left corner.
        graphics.drawArc((x + width) - arcWidth, y, arcWidth, arcHeight, 0, 45);
        graphics.drawLine(x + width, y + arcHeight / 2, x + width, (y + height) - arcHeight / 2);
        graphics.drawArc((x + width) - arcWidth, (y + height) - arcHeight, arcWidth, arcHeight, 0, -90);
        graphics.drawLine((x + width) - arcWidth / 2, y + height, x + arcWidth / 2, y + height);
        graphics.drawArc(x, (y + height) - arcHeight, arcWidth, arcHeight, 270, -45);
        if (raised)
            graphics.setColor(color.brighter());
        else
            graphics.setColor(color.darker());
        // Back to the first colour for the upper half of the bottom-left corner and the left edge,
        // closing the outline where it began.
        graphics.drawArc(x, (y + height) - arcHeight, arcWidth, arcHeight, 180, 45);
        graphics.drawLine(x, (y + height) - arcHeight / 2, x, y + arcHeight / 2);
        // Recursion with doubleBorder false adds exactly one inner outline.
        if (doubleBorder)
            drawBevelRoundRect(x + 1, y + 1, width - 2, height - 2, arcWidth, arcHeight, raised, false, color, graphics);
    }

    /**
     * The fill uses the same arc sizes as the bevel outline, so both share their corners.
     */
    public static void fillBevelRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight, boolean raised, boolean doubleBorder, Color color, Color fillColor, Graphics graphics) {
        graphics.setColor(fillColor);
        graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
        drawBevelRoundRect(x, y, width, height, arcWidth, arcHeight, raised, doubleBorder, color, graphics);
    }

    /**
     * Rounds only the two top corners; the bottom corners stay square, with the right edge running
     * from y+arcHeight/2 to y+height and the bottom edge spanning the full width. The left edge
     * takes the same colour as the top, the right and bottom edges the other one.
     */
    private static void drawRoundRectBevel(int x, int y, int width, int height, int arcWidth, int arcHeight, boolean raised, Color color, Graphics graphics) {
        if (raised)
            graphics.setColor(color.brighter());
        else
            graphics.setColor(color.darker());
        graphics.drawArc(x, y, arcWidth, arcHeight, 180, -90);
        graphics.drawLine(x + arcWidth / 2, y, (x + width) - arcWidth / 2, y);
        graphics.drawArc((x + width) - arcWidth, y, arcWidth, arcHeight, 45, 45);
        if (raised)
            graphics.setColor(color.darker());
        else
            graphics.setColor(color.brighter());
        graphics.drawArc((x + width) - arcWidth, y, arcWidth, arcHeight, 0, 45);
        graphics.drawLine(x + width, y + arcHeight / 2, x + width, y + height);
        graphics.drawLine(x + width, y + height, x, y + height);
        if (raised)
            graphics.setColor(color.brighter());
        else
            graphics.setColor(color.darker());
        graphics.drawLine(x, y + height, x, y + arcHeight / 2);
    }

    /**
     * Builds the fill from pieces matching drawRoundRectBevel: two quarter-pie arcs for the top
     * corners, a strip between them arcHeight/2 tall, and a full-width rectangle from
     * y+arcHeight/2 to the bottom. For width=100, arcWidth=20, arcHeight=10 the strip starts at
     * x+10 and is 80 wide and 5 tall.
     */
    private static void fillRoundRectBevel(int x, int y, int width, int height, int arcWidth, int arcHeight, boolean raised, Color color, Color fillColor, Graphics graphics) {
        graphics.setColor(fillColor);
        graphics.fillArc(x, y, arcWidth, arcHeight, 180, -90);
        graphics.fillRect(x + arcWidth / 2, y, width - arcWidth, arcHeight / 2);
        graphics.fillArc((x + width) - arcWidth, y, arcWidth, arcHeight, 0, 90);
        graphics.fillRect(x, y + arcHeight / 2, width, height - arcHeight / 2);
        drawRoundRectBevel(x, y, width, height, arcWidth, arcHeight, raised, color, graphics);
    }

    /**
     * The inner pass reuses the same arc sizes but sits one pixel inside the outer outline.
     */
    public static void drawRoundRectDoubleBevel(int x, int y, int width, int height, int arcWidth, int arcHeight, boolean raised, boolean doubleBorder, Color color, Graphics graphics) {
        drawRoundRectBevel(x, y, width, height, arcWidth, arcHeight, raised, color, graphics);
        if (doubleBorder)
            drawRoundRectBevel(x + 1, y + 1, width - 2, height - 2, arcWidth, arcHeight, raised, color, graphics);
    }

    /**
     * With doubleBorder the fill and bevel are repeated one pixel inward, so the inner fill is
     * painted after the outer outline and before the inner one.
     */
    public static void fillRoundRectDoubleBevel(int x, int y, int width, int height, int arcWidth, int arcHeight, boolean raised, boolean doubleBorder, Color color, Color fillColor, Graphics graphics) {
        fillRoundRectBevel(x, y, width, height, arcWidth, arcHeight, raised, color, fillColor, graphics);
        if (doubleBorder)
            fillRoundRectBevel(x + 1, y + 1, width - 2, height - 2, arcWidth, arcHeight, raised, color, fillColor, graphics);
    }

    /**
     * Traces a clockwise outline starting with the diagonal from (x, y+cut) to (x+cut, y); with
     * cut=5 the top-left corner loses a 5 by 5 triangle.
     */
    private static void drawCutTopLeft(int x, int y, int width, int height, int cut, Color color, Graphics graphics) {
        graphics.setColor(color);
        graphics.drawLine(x, y + cut, x + cut, y);
        graphics.drawLine(x + cut, y, x + width, y);
        graphics.drawLine(x + width, y, x + width, y + height);
        graphics.drawLine(x + width, y + height, x, y + height);
        graphics.drawLine(x, y + height, x, y + cut);
    }

    /**
     * Here the left edge runs all the way up to y and the diagonal sits at the right end of the
     * top edge.
     */
    private static void drawCutTopRight(int x, int y, int width, int height, int cut, Color color, Graphics graphics) {
        graphics.setColor(color);
        graphics.drawLine(x, y, (x + width) - cut, y);
        graphics.drawLine((x + width) - cut, y, x + width, y + cut);
        graphics.drawLine(x + width, y + cut, x + width, y + height);
        graphics.drawLine(x + width, y + height, x, y + height);
        graphics.drawLine(x, y + height, x, y);
    }

    /**
     * The two diagonals shorten the top edge to run from x+cut to x+width-cut, so it is
     * width-2*cut long.
     */
    private static void drawCutBothCorners(int x, int y, int width, int height, int cut, Color color, Graphics graphics) {
        graphics.setColor(color);
        graphics.drawLine(x, y + cut, x + cut, y);
        graphics.drawLine(x + cut, y, (x + width) - cut, y);
        graphics.drawLine((x + width) - cut, y, x + width, y + cut);
        graphics.drawLine(x + width, y + cut, x + width, y + height);
        graphics.drawLine(x + width, y + height, x, y + height);
        graphics.drawLine(x, y + height, x, y + cut);
    }

    /**
     * Use one of the constants CUT_TOP_LEFT, CUT_TOP_RIGHT or CUT_BOTH_CORNERS
     * for cuttingCornor argument.
     */
    public static void drawCutFrame(int x, int y, int width, int height, int cut, int cuttingCornor, boolean doubleBorder, Color color, Graphics graphics) {
        // Every case's inner pass keeps the same cut, so its diagonal runs parallel to the outer
        // one.
        switch (cuttingCornor) {
        case CUT_TOP_LEFT:
            drawCutTopLeft(x, y, width, height, cut, color, graphics);
            if (doubleBorder)
                drawCutTopLeft(x + 1, y + 1, width - 2, height - 2, cut, color, graphics);
            break;

        case CUT_TOP_RIGHT:
            drawCutTopRight(x, y, width, height, cut, color, graphics);
            if (doubleBorder)
                drawCutTopRight(x + 1, y + 1, width - 2, height - 2, cut, color, graphics);
            break;

        case CUT_BOTH_CORNERS:
            drawCutBothCorners(x, y, width, height, cut, color, graphics);
            if (doubleBorder)
                drawCutBothCorners(x + 1, y + 1, width - 2, height - 2, cut, color, graphics);
            break;
        }
    }

    /**
     * These bevel outlines take no raised flag: here the diagonal, top and left edges are always
     * brighter and the right and bottom edges darker.
     */
    private static void drawBevelCutTopLeft(int x, int y, int width, int height, int cut, Color color, Graphics graphics) {
        graphics.setColor(color.brighter());
        graphics.drawLine(x, y + cut, x + cut, y);
        graphics.drawLine(x + cut, y, x + width, y);
        graphics.setColor(color.darker());
        graphics.drawLine(x + width, y, x + width, y + height);
        graphics.drawLine(x + width, y + height, x, y + height);
        graphics.setColor(color.brighter());
        graphics.drawLine(x, y + height, x, y + cut);
    }

    /**
     * Unlike the top-left version, this diagonal faces the lower right and so is drawn in the
     * darker colour.
     */
    private static void drawBevelCutTopRight(int x, int y, int width, int height, int cut, Color color, Graphics graphics) {
        graphics.setColor(color.brighter());
        graphics.drawLine(x, y, (x + width) - cut, y);
        graphics.setColor(color.darker());
        graphics.drawLine((x + width) - cut, y, x + width, y + cut);
        graphics.drawLine(x + width, y + cut, x + width, y + height);
        graphics.drawLine(x + width, y + height, x, y + height);
        graphics.setColor(color.brighter());
        graphics.drawLine(x, y + height, x, y);
    }

    /**
     * The left diagonal is light and the right diagonal dark, matching the two single-corner
     * versions.
     */
    private static void drawBevelCutBothCorners(int x, int y, int width, int height, int cut, Color color, Graphics graphics) {
        graphics.setColor(color.brighter());
        graphics.drawLine(x, y + cut, x + cut, y);
        graphics.drawLine(x + cut, y, (x + width) - cut, y);
        graphics.setColor(color.darker());
        graphics.drawLine((x + width) - cut, y, x + width, y + cut);
        graphics.drawLine(x + width, y + cut, x + width, y + height);
        graphics.drawLine(x + width, y + height, x, y + height);
        graphics.setColor(color.brighter());
        graphics.drawLine(x, y + height, x, y + cut);
    }

    /**
     * Same dispatch as drawCutFrame; the inner pass reuses the cut and the fixed light and dark
     * colours.
     */
    public static void drawBevelCutFrame(int x, int y, int width, int height, int cut, int cuttingCornor, boolean doubleBorder, Color color, Graphics graphics) {
        switch (cuttingCornor) {
        case CUT_TOP_LEFT:
            drawBevelCutTopLeft(x, y, width, height, cut, color, graphics);
            if (doubleBorder)
                drawBevelCutTopLeft(x + 1, y + 1, width - 2, height - 2, cut, color, graphics);
            break;

        case CUT_TOP_RIGHT:
            drawBevelCutTopRight(x, y, width, height, cut, color, graphics);
            if (doubleBorder)
                drawBevelCutTopRight(x + 1, y + 1, width - 2, height - 2, cut, color, graphics);
            break;

        case CUT_BOTH_CORNERS:
            drawBevelCutBothCorners(x, y, width, height, cut, color, graphics);
            if (doubleBorder)
                drawBevelCutBothCorners(x + 1, y + 1, width - 2, height - 2, cut, color, graphics);
            break;
        }
    }

    /**
     * Vertices follow the same clockwise order as the matching outlines. For x=0, y=0, width=50,
     * height=30, cut=5 and CUT_TOP_LEFT the points are (0,5), (5,0), (50,0), (50,30), (0,30). An
     * unmatched cuttingCornor fills nothing, but the colour has already been set.
     */
    public static void fillCutPolygon(int x, int y, int width, int height, int cut, int cuttingCornor, Color color, Graphics graphics) {
        graphics.setColor(color);
        switch (cuttingCornor) {
        case CUT_TOP_LEFT:
            int xPoints1[] = {
                x, x + cut, x + width, x + width, x
            };
            int yPoints1[] = {
                y + cut, y, y, y + height, y + height
            };
            graphics.fillPolygon(xPoints1, yPoints1, 5);
            break;

        case CUT_TOP_RIGHT:
            int xPoints2[] = {
                x, (x + width) - cut, x + width, x + width, x
            };
            int yPoints2[] = {
                y, y, y + cut, y + height, y + height
            };
            graphics.fillPolygon(xPoints2, yPoints2, 5);
            break;

        case CUT_BOTH_CORNERS:
            int xPoints3[] = {
                x, x + cut, (x + width) - cut, x + width, x + width, x
            };
            int yPoints3[] = {
                y + cut, y, y, y + cut, y + height, y + height
            };
            graphics.fillPolygon(xPoints3, yPoints3, 6);
            break;
        }
    }

    /**
     * Fills before drawing so the outline lies on top; both calls get the same cuttingCornor, so
     * an unmatched value draws neither.
     */
    public static void fillAndDrawCutFrame(int x, int y, int width, int height, int cut, int cuttingCornor, boolean doubleBorder, Color color, Color fillColor, Graphics graphics) {
        fillCutPolygon(x, y, width, height, cut, cuttingCornor, fillColor, graphics);
        drawCutFrame(x, y, width, height, cut, cuttingCornor, doubleBorder, color, graphics);
    }

    /**
     * Same as fillAndDrawCutFrame but with the bevelled outline.
     */
    public static void fillAndDrawBevelCutFrame(int x, int y, int width, int height, int cut, int cuttingCornor, boolean doubleBorder, Color color, Color fillColor, Graphics graphics) {
        fillCutPolygon(x, y, width, height, cut, cuttingCornor, fillColor, graphics);
        drawBevelCutFrame(x, y, width, height, cut, cuttingCornor, doubleBorder, color, graphics);
    }

    /**
     * Computes the size drawDotsAndGetSize returns for the same arguments, without drawing.
     * numberOfDots must be positive: zero makes the integer division throw ArithmeticException.
     */
    public static Dimension computeDotLayoutSize(boolean vertical, int maxExpansion, int numberOfDots, int gap, Point onScreenDrawingPoint) {
        Dimension result = new Dimension(0, 0);
        if (gap < 0)
            gap = DEFAULT_GAP;
        // The division is done on ints before the result is stored, so dotSize is truncated: for
        // maxExpansion=100, numberOfDots=4, gap=5 it is 115/4 = 28.
        double dotSize = (maxExpansion + (numberOfDots - 1) * gap) / numberOfDots;
        if (onScreenDrawingPoint == null)
            onScreenDrawingPoint = new Point(0, 0);
        // currentX holds the running position along the run: the y coordinate when vertical, the x
        // coordinate otherwise.
        int currentX = vertical ? (int) onScreenDrawingPoint.getY() : (int) onScreenDrawingPoint.getX();
        // Each dot but the last moves the position on by dotSize-gap, so neighbouring dots overlap
        // by gap, and both branches step the same way; in the example the position goes 0, 23, 46,
        // 69.
        for (int i = 0; i < numberOfDots; i++)
            if (vertical) {
                if (i < numberOfDots - 1)
                    currentX = (currentX + (int) dotSize) - gap;
            } else if (i < numberOfDots - 1)
                currentX = (currentX + (int) dotSize) - gap;

        // The run length is the last dot's start plus dotSize minus the origin, and the cross size
        // is (dotSize+gap)/2, the far edge of the connecting half circles. The example gives
        // 69+28-0 = 97 by (28+5)/2 = 16 for a horizontal run.
        result = vertical ? new Dimension((int) ((dotSize + (double) gap) / 2D), (int) ((((double) currentX + dotSize) - onScreenDrawingPoint.getY()))) : new Dimension((int) (((double) currentX + dotSize) - onScreenDrawingPoint.getX()), (int) ((dotSize + (double) gap) / 2D));
        return result;
    }

    /**
     * A null graphics returns 0 by 0 without drawing. Otherwise each dot is a half circle of
     * diameter dotSize, and between two dots a half circle of diameter gap opens the other way,
     * placed where the next dot starts.
     */
    public static Dimension drawDotsAndGetSize(Color horizontalDotColor, boolean vertical, int maxExpansion, int numberOfDots, int gap, Point onScreenDrawingPoint, Graphics graphics) {
        Dimension result = new Dimension(0, 0);
        if (graphics != null) {
            if (gap < 0)
                gap = DEFAULT_GAP;
            double dotSize = (maxExpansion + (numberOfDots - 1) * gap) / numberOfDots;
            if (onScreenDrawingPoint == null)
                onScreenDrawingPoint = new Point(0, 0);
            int currentX = vertical ? (int) onScreenDrawingPoint.getY() : (int) onScreenDrawingPoint.getX();
            graphics.setColor(horizontalDotColor);
            for (int i = 0; i < numberOfDots; i++)
                if (vertical) {
                    // From 90 through 180 degrees counter-clockwise: the left half of the dot's
                    // circle.
                    graphics.drawArc((int) onScreenDrawingPoint.getX(), currentX, (int) dotSize, (int) dotSize, 90, 180);
                    if (i < numberOfDots - 1) {
                        currentX = (currentX + (int) dotSize) - gap;
                        // The (dotSize-gap)/2 offset centres the small circle across the run;
                        // extent -180 from 90 draws its right half.
                        graphics.drawArc((int) (((dotSize - (double) gap) / 2D + onScreenDrawingPoint.getX())), currentX, gap, gap, 90, -180);
                    }
                } else {
                    // Extent 180 from 0 draws the upper half of the dot's circle.
                    graphics.drawArc(currentX, (int) onScreenDrawingPoint.getY(), (int) dotSize, (int) dotSize, 0, 180);
                    if (i < numberOfDots - 1) {
                        currentX = (currentX + (int) dotSize) - gap;
                        // Extent -180 from 0 draws the lower half of the small circle, centred
                        // across the run by the (dotSize-gap)/2 offset.
                        graphics.drawArc(currentX, (int) (((dotSize - (double) gap) / 2D + onScreenDrawingPoint.getY())), gap, gap, 0, -180);
                    }
                }

            // Same formula as computeDotLayoutSize, so both return equal sizes for the same
            // arguments.
            result = vertical ? new Dimension((int) ((dotSize + (double) gap) / 2D), (int) ((((double) currentX + dotSize) - onScreenDrawingPoint.getY()))) : new Dimension((int) (((double) currentX + dotSize) - onScreenDrawingPoint.getX()), (int) ((dotSize + (double) gap) / 2D));
        }
        return result;
    }

}
