/*
 * Paints rectangular borders onto a component's Graphics, picked by an integer border type: one to
 * three one-pixel rings, either flat or 3D. drawBorder sends each type to the painter that matches
 * it. paintBorder and drawBorderWithCurrentColor go through drawFlatBorder instead, which draws
 * each 3D type as the same number of flat rings. installBorderListeners adds window and component
 * listeners that call drawBorder again, with the component's current size and Graphics, when the
 * frame is activated or resized and when the component is shown or resized. Each painter sets the
 * Graphics colour first and draws nothing if the Graphics or the size is null.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Draws line and 3D borders around components and can repaint them
 * on window activation, resizing and showing.
 */
public class BorderPainter {

	//~ Static fields/initializers -----------------------------------------------------------------

	public static final int BORDER_NONE            = 0;
	/**
	 * The type codes run from 0 to 10. Any other value reaches the default case of drawBorder and
	 * drawFlatBorder and paints nothing, exactly like BORDER_NONE.
	 */
	public static final int BORDER_ETCHED          = 1;
	public static final int BORDER_LINE            = 2;

	public static final int BORDER_DOUBLE_LINE     = 3;
	public static final int BORDER_TRIPLE_LINE     = 4;

	/**
	 * The 3D types pass false (lowered) or true (raised) as the last argument of
	 * Graphics.draw3DRect. The SINGLE, DOUBLE and TRIPLE prefixes give the number of nested rings.
	 */
	public static final int BORDER_SINGLE_3D_LOWERED = 5;
	public static final int BORDER_DOUBLE_3D_LOWERED = 6;
	public static final int BORDER_TRIPLE_3D_LOWERED = 7;
	public static final int BORDER_SINGLE_3D_RAISED  = 8;
	public static final int BORDER_DOUBLE_3D_RAISED  = 9;
	public static final int BORDER_TRIPLE_3D_RAISED  = 10;

	//~ Methods ------------------------------------------------------------------------------------

	public static void drawBorder(int borderType, Color borderColor, Dimension componentSize, Graphics g) {

		// Each case calls exactly one painter, which does all of its own null checks and colour
		// setting.
		switch (borderType) {
			case BORDER_NONE:
				break;

			case BORDER_ETCHED:
				drawEtchedBorder(borderColor, componentSize, g);
				break;

			case BORDER_LINE:
				drawLineBorder(borderColor, componentSize, g);
				break;

			case BORDER_DOUBLE_LINE:
				drawDoubleLineBorder(borderColor, componentSize, g);
				break;

			case BORDER_TRIPLE_LINE:
				drawTripleLineBorder(borderColor, componentSize, g);
				break;

			case BORDER_SINGLE_3D_LOWERED:
				drawSingle3DBorder(borderColor, componentSize, g);
				break;

			case BORDER_DOUBLE_3D_LOWERED:
				drawDouble3DBorder(borderColor, componentSize, g);
				break;

			case BORDER_TRIPLE_3D_LOWERED:
				drawTriple3DBorder(borderColor, componentSize, g);
				break;

			case BORDER_SINGLE_3D_RAISED:
				drawSingleRaisedBorder(borderColor, componentSize, g);
				break;

			case BORDER_DOUBLE_3D_RAISED:
				drawDoubleRaisedBorder(borderColor, componentSize, g);
				break;

			case BORDER_TRIPLE_3D_RAISED:
				drawTripleRaisedBorder(borderColor, componentSize, g);
				break;

			default:
				break;
		}

	}

	/**
	 * Dispatches like drawBorder, except that each lowered or raised 3D type is painted by the
	 * flat painter with the same ring count. For example, BORDER_DOUBLE_3D_RAISED becomes
	 * drawDoubleLineBorder and BORDER_SINGLE_3D_LOWERED becomes drawLineBorder.
	 */
	private static void drawFlatBorder(int borderType, Color borderColor, Dimension componentSize, Graphics g) {

		// don't support varied 3D style for repainting - so use 2D simple rectangle style
		switch (borderType) {
			case BORDER_NONE:
				break;

			case BORDER_ETCHED:
				drawEtchedBorder(borderColor, componentSize, g);
				break;

			case BORDER_LINE:
				drawLineBorder(borderColor, componentSize, g);
				break;

			case BORDER_DOUBLE_LINE:
				drawDoubleLineBorder(borderColor, componentSize, g);
				break;

			case BORDER_TRIPLE_LINE:
				drawTripleLineBorder(borderColor, componentSize, g);
				break;

			case BORDER_SINGLE_3D_LOWERED:
				drawLineBorder(borderColor, componentSize, g);
				break;

			case BORDER_DOUBLE_3D_LOWERED:
				drawDoubleLineBorder(borderColor, componentSize, g);
				break;

			case BORDER_TRIPLE_3D_LOWERED:
				drawTripleLineBorder(borderColor, componentSize, g);
				break;

			case BORDER_SINGLE_3D_RAISED:
				drawLineBorder(borderColor, componentSize, g);
				break;

			case BORDER_DOUBLE_3D_RAISED:
				drawDoubleLineBorder(borderColor, componentSize, g);
				break;

			case BORDER_TRIPLE_3D_RAISED:
				drawTripleLineBorder(borderColor, componentSize, g);
				break;

			default:
				break;
		}

	}

	public static void drawBorderWithCurrentColor(int borderType, Dimension componentSize, Graphics g) {
		// The colour is read from g, so callers choose it with g.setColor beforehand. g must be
		// non-null here because getColor is called on it directly, before any painter's null
		// check.
		Color borderColor = g.getColor();
		drawFlatBorder(borderType, borderColor, componentSize, g);
	}

	public static void paintBorder(int borderType, Color borderColor, Dimension componentSize, Graphics g) {
		// Unlike drawBorder, this paints the 3D types flat, through drawFlatBorder.
		drawFlatBorder(borderType, borderColor, componentSize, g);
	}

	public static void drawEtchedBorder(Color borderColor, Dimension componentSize, Graphics g) {
		if ((g != null) && (componentSize != null)) {
			g.setColor(borderColor);
			// Graphics.drawRect covers width+1 by height+1 pixels, so subtracting 1 puts the outer
			// ring on the component's last pixel row and column. For a 100x50 component it spans x
			// 0..99 and y 0..49.
			g.drawRect(0, 0, (int) componentSize.getWidth() - 1, (int) componentSize.getHeight() - 1);
			// The second ring starts 2 pixels in and is 4 pixels narrower than the outer one,
			// leaving a one-pixel gap between them. For 100x50 it spans x 2..97 and y 2..47.
			g.drawRect(2, 2, (int) componentSize.getWidth() - 5, (int) componentSize.getHeight() - 5);
		}

	}

	public static void drawLineBorder(Color borderColor, Dimension componentSize, Graphics g) {
		if ((g != null) && (componentSize != null)) {
			g.setColor(borderColor);
			g.drawRect(0, 0, (int) componentSize.getWidth() - 1, (int) componentSize.getHeight() - 1);
		}

	}

	public static void drawDoubleLineBorder(Color borderColor, Dimension componentSize, Graphics g) {
		if ((g != null) && (componentSize != null)) {
			g.setColor(borderColor);
			g.drawRect(0, 0, (int) componentSize.getWidth() - 1, (int) componentSize.getHeight() - 1);
			// Each inner ring moves in by 1 pixel and shrinks by 2 more, so the rings touch with
			// no gap. For 100x50 the second ring spans x 1..98 and y 1..48.
			g.drawRect(1, 1, (int) componentSize.getWidth() - 3, (int) componentSize.getHeight() - 3);
		}

	}

	public static void drawTripleLineBorder(Color borderColor, Dimension componentSize, Graphics g) {
		if ((g != null) && (componentSize != null)) {
			g.setColor(borderColor);
			g.drawRect(0, 0, (int) componentSize.getWidth() - 1, (int) componentSize.getHeight() - 1);
			g.drawRect(1, 1, (int) componentSize.getWidth() - 3, (int) componentSize.getHeight() - 3);
			g.drawRect(2, 2, (int) componentSize.getWidth() - 5, (int) componentSize.getHeight() - 5);
		}

	}

	public static void drawSingle3DBorder(Color borderColor, Dimension componentSize, Graphics g) {

		if ((g != null) && (componentSize != null)) {
			g.setColor(borderColor);
			// With raised=false, draw3DRect draws brighter and darker shades of the current colour
			// on opposite edges to give a sunken look.
			g.draw3DRect(0, 0, (int) componentSize.getWidth() - 1, (int) componentSize.getHeight() - 1, false);
		}

	}

	public static void drawDouble3DBorder(Color borderColor, Dimension componentSize, Graphics g) {
		if ((g != null) && (componentSize != null)) {
			g.setColor(borderColor);

			g.draw3DRect(0, 0, (int) componentSize.getWidth() - 1, (int) componentSize.getHeight() - 1, false);
			g.draw3DRect(1, 1, (int) componentSize.getWidth() - 3, (int) componentSize.getHeight() - 3, false);
		}

	}

	public static void drawTriple3DBorder(Color borderColor, Dimension componentSize, Graphics g) {
		if ((g != null) && (componentSize != null)) {
			g.setColor(borderColor);
			// Three nested lowered rings at offsets 0, 1 and 2 pixels, using the same size rule as
			// drawTripleLineBorder.
			g.draw3DRect(0, 0, (int) componentSize.getWidth() - 1, (int) componentSize.getHeight() - 1, false);
			g.draw3DRect(1, 1, (int) componentSize.getWidth() - 3, (int) componentSize.getHeight() - 3, false);
			g.draw3DRect(2, 2, (int) componentSize.getWidth() - 5, (int) componentSize.getHeight() - 5, false);
		}

	}

	public static void drawSingleRaisedBorder(Color borderColor, Dimension componentSize, Graphics g) {
		if ((g != null) && (componentSize != null)) {
			g.setColor(borderColor);
			// raised=true swaps the light and dark edges compared with drawSingle3DBorder.
			g.draw3DRect(0, 0, (int) componentSize.getWidth() - 1, (int) componentSize.getHeight() - 1, true);
		}

	}

	public static void drawDoubleRaisedBorder(Color borderColor, Dimension componentSize, Graphics g) {
		if ((g != null) && (componentSize != null)) {
			g.setColor(borderColor);
			g.draw3DRect(0, 0, (int) componentSize.getWidth() - 1, (int) componentSize.getHeight() - 1, true);
			g.draw3DRect(1, 1, (int) componentSize.getWidth() - 3, (int) componentSize.getHeight() - 3, true);

		}

	}

	public static void drawTripleRaisedBorder(Color borderColor, Dimension componentSize, Graphics g) {
		if ((g != null) && (componentSize != null)) {
			g.setColor(borderColor);
			g.draw3DRect(0, 0, (int) componentSize.getWidth() - 1, (int) componentSize.getHeight() - 1, true);
			g.draw3DRect(1, 1, (int) componentSize.getWidth() - 3, (int) componentSize.getHeight() - 3, true);
			g.draw3DRect(2, 2, (int) componentSize.getWidth() - 5, (int) componentSize.getHeight() - 5, true);
		}

	}

	/**
	 * Returns true only when both component and frame are non-null and all three listeners were
	 * added. With a null frame, the component listener is still added but false is returned; with
	 * a null component, nothing is added. The listeners keep the type and colour given here, and
	 * each call adds another set of listeners instead of replacing earlier ones.
	 */
	public static boolean installBorderListeners(final Frame frame, final Component component, final int borderType,
								 final Color borderColor) {

		boolean allAdded = true;

		if (component != null) {
			if (frame != null) {
				frame.addWindowListener(new WindowAdapter() {

						public void windowActivated(WindowEvent we) {
							// Size and Graphics are fetched when the event arrives, so the border
							// follows the component's current bounds. getGraphics returns null for
							// a component that is not displayable, and the painters then draw
							// nothing.
							drawBorder(borderType, borderColor, component.getSize(), component.getGraphics());
						}
					});

				frame.addComponentListener(new ComponentAdapter() {

						public void componentResized(ComponentEvent ce) {
							drawBorder(borderType, borderColor, component.getSize(), component.getGraphics());
						}
					});
			}
			else {
				allAdded = false;
			}

			// These component events cover showing the component and resizes of the component
			// itself that the frame listeners would not see.
			component.addComponentListener(new ComponentAdapter() {

					public void componentShown(ComponentEvent ce) {
						drawBorder(borderType, borderColor, component.getSize(), component.getGraphics());
					}

					public void componentResized(ComponentEvent ce) {
						drawBorder(borderType, borderColor, component.getSize(), component.getGraphics());
					}
				});
		}
		else {
			allAdded = false;
		}

		return allAdded;
	}
}
