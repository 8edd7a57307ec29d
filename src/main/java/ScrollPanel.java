import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Hashtable;

/**
 * Shows part of a larger view through its viewport, with a vertical and a horizontal ScrollBar
 * that appear when the view does not fit. The scroll bars find this panel as their parent and
 * take their length from it; their values are pixels of the view.
 */
public class ScrollPanel extends Panel {

	private Component view;
	private Viewport viewport = new Viewport();
	private ScrollBar verticalBar = new ScrollBar(ScrollBar.VERTICAL);
	private ScrollBar horizontalBar = new ScrollBar(ScrollBar.HORIZONTAL);
	private int policy = 0;
	private int fixedHeight = 0;
	private int viewWidth = 0;
	private int borderStyle = 0;
	private Color borderColor = Color.black;
	private int inset = 0;
	private boolean autoScroll = false;

	/**
	 * The part of the view that is on screen.
	 */
	class Viewport extends Panel {

		Viewport() {
			super(null);
		}

		/**
		 * The point of the view shown at the viewport's top left corner.
		 */
		public Point getViewPosition() {
			Point location = view.getLocation();
			return new Point(-location.x, -location.y);
		}

		/**
		 * The size of the part of the view that is shown, i.e. of the viewport.
		 */
		public Dimension getViewSize() {
			return getSize();
		}
	}

	ScrollPanel(Component view) {
		super(null);
		this.view = view;
		viewport.add(view);
		add(viewport);
		add(verticalBar);
		add(horizontalBar);
		verticalBar.setVisible(false);
		horizontalBar.setVisible(false);
		// the bars count in pixels: an arrow moves a few lines' worth, not one pixel
		verticalBar.setUnitIncrement(8);
		horizontalBar.setUnitIncrement(8);
		AdjustmentListener mover = new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				moveView();
			}
		};
		verticalBar.addAdjustmentListener(mover);
		horizontalBar.addAdjustmentListener(mover);
		// Wheel events of the view and viewport come up to the nearest listener, this one.
		addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				if (verticalBar.isVisible()) verticalBar.setValue(verticalBar.getValue() + e.getUnitsToScroll() * 8);
			}
		});
	}

	/**
	 * Applies the style keys of the table to both scroll bars; missing keys are left as they are.
	 * V/HSCROLLBAR_GRADIENT_TYPE go to the vertical and the horizontal bar only.
	 */
	public void setProperties(Hashtable properties) {
		applyStyles(verticalBar, properties, "VSCROLLBAR_GRADIENT_TYPE");
		applyStyles(horizontalBar, properties, "HSCROLLBAR_GRADIENT_TYPE");
		repaint();
	}

	private void applyStyles(ScrollBar bar, Hashtable properties, String gradientKey) {
		Object value;
		if ((value = properties.get("BORDER_TYPE")) != null) bar.setDecorationStyle(((Integer) value).intValue());
		if ((value = properties.get(gradientKey)) != null) bar.setGradientMode(((Integer) value).intValue());
		if ((value = properties.get("BGCOLOR")) != null) bar.setBackground((Color) value);
		if ((value = properties.get("GRADIENT_TERMINATOR_FOR_BACKGROUND")) != null) bar.setGradientEndColor((Color) value);
		if ((value = properties.get("DRAW_SOLID_ARROWS")) != null) bar.setArrowsFilled(((Boolean) value).booleanValue());
		if ((value = properties.get("SMOOTH_PAINT_ENABLED")) != null) bar.setAntialiased(((Boolean) value).booleanValue());
		if ((value = properties.get("HIGHLIGHT_COLOR")) != null) bar.setHighlightColor((Color) value);
		if ((value = properties.get("DRAW_TRACK_ENABLED")) != null) bar.setShadowed(((Boolean) value).booleanValue());
		if ((value = properties.get("BORDER_COLOR")) != null) bar.setDecorationColor((Color) value);
		if ((value = properties.get("HIGHLIGHT_ENABLED")) != null) bar.setTracking(((Boolean) value).booleanValue());
	}

	/**
	 * 4 keeps the view as wide as the viewport, so only the vertical bar can appear; any other
	 * value shows each bar when the view does not fit that way.
	 */
	public void setScrollbarPolicy(int policy) {
		this.policy = policy;
		invalidate();
	}

	public void setViewportBackground(Color color) {
		viewport.setBackground(color);
		viewport.repaint();
	}

	/**
	 * The preferred height, whatever the view's; 0 follows the view.
	 */
	public void setFixedHeight(int height) {
		fixedHeight = height;
		invalidate();
	}

	/**
	 * A BorderPainter style (0 none .. 10) drawn around the panel; the insets make room for it.
	 */
	public void setBorderStyle(int style) {
		if (style >= 0 && style <= 10) {
			borderStyle = style;
			invalidate();
			repaint();
		}
	}

	public void setBorderColor(Color color) {
		if (color != null) {
			borderColor = color;
			repaint();
		}
	}

	/**
	 * The colour of the panel around the viewport; the scroll bars take it unless BGCOLOR is set.
	 */
	public void setBackgroundColor(Color color) {
		setBackground(color);
	}

	/**
	 * A margin between the border and the viewport, in the panel's background colour.
	 */
	public void setInset(int inset) {
		if (inset >= 0) {
			this.inset = inset;
			invalidate();
		}
	}

	/**
	 * Extra pixels between the lines of a ContentBox view.
	 */
	public void setLineSpacing(int spacing) {
		if (view instanceof ContentBox && spacing >= 0) {
			((ContentBox) view).lineSpacing = spacing;
			view.invalidate();
		}
	}

	/**
	 * With auto-scroll each layout shows the end of the view.
	 */
	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	public boolean isAutoScroll() {
		return autoScroll;
	}

	/**
	 * The width the view is given instead of its preferred width; 0 follows the view.
	 */
	public void setViewWidth(int width) {
		viewWidth = width;
	}

	public Viewport getViewport() {
		return viewport;
	}

	public int getVerticalScrollBarWidth() {
		return verticalBar.isVisible() ? verticalBar.getWidth() : 0;
	}

	public int getHorizontalScrollBarHeight() {
		return horizontalBar.isVisible() ? horizontalBar.getHeight() : 0;
	}

	public Insets getInsets() {
		int border = (borderStyle == 0) ? 0 : (borderStyle == 1) ? 2 : (borderStyle - 2) % 3 + 1;
		int size = border + inset;
		return new Insets(size, size, size, size);
	}

	public Dimension getPreferredSize() {
		Insets insets = getInsets();
		Dimension size = view.getPreferredSize();
		int width = (viewWidth > 0 ? viewWidth : size.width) + insets.left + insets.right;
		int height = (fixedHeight > 0) ? fixedHeight : size.height + insets.top + insets.bottom;
		return new Dimension(width, height);
	}

	/**
	 * Sizes the view, decides which bars it needs (showing one can call for the other), places
	 * viewport and bars and sets the bar ranges to the view size.
	 */
	public void doLayout() {
		Insets insets = getInsets();
		int width = getWidth() - insets.left - insets.right;
		int height = getHeight() - insets.top - insets.bottom;
		int barWidth = verticalBar.getWidth();
		int barHeight = horizontalBar.getHeight();
		boolean vertical = false;
		boolean horizontal = false;
		Dimension size;
		int shownWidth;
		int shownHeight;
		while (true) {
			shownWidth = width - (vertical ? barWidth : 0);
			shownHeight = height - (horizontal ? barHeight : 0);
			size = viewSize(shownWidth);
			boolean needVertical = vertical || size.height > shownHeight;
			boolean needHorizontal = horizontal || (policy != 4 && size.width > shownWidth);
			if (needVertical == vertical && needHorizontal == horizontal) break;
			vertical = needVertical;
			horizontal = needHorizontal;
		}
		viewport.setBounds(insets.left, insets.top, Math.max(shownWidth, 0), Math.max(shownHeight, 0));
		verticalBar.setVisible(vertical);
		horizontalBar.setVisible(horizontal);
		verticalBar.setBounds(insets.left + shownWidth, insets.top, barWidth, Math.max(shownHeight, 0));
		horizontalBar.setBounds(insets.left, insets.top + shownHeight, Math.max(shownWidth, 0), barHeight);
		verticalBar.setValues(verticalBar.getValue(), shownHeight, 0, size.height);
		horizontalBar.setValues(horizontalBar.getValue(), shownWidth, 0, size.width);
		verticalBar.setBlockIncrement(Math.max(shownHeight - 16, 8));
		horizontalBar.setBlockIncrement(Math.max(shownWidth - 16, 8));
		if (autoScroll) verticalBar.setValue(size.height - shownHeight);
		view.setSize(size);
		moveView();
	}

	/**
	 * The view size for a viewport this wide. A ContentBox is given the width first, because it
	 * wraps its lines at its own width.
	 */
	private Dimension viewSize(int shownWidth) {
		if (view instanceof ContentBox) view.setSize(shownWidth, view.getHeight());
		Dimension size = view.getPreferredSize();
		int width = (policy == 4) ? shownWidth : (viewWidth > 0 ? viewWidth : size.width);
		return new Dimension(width, size.height);
	}

	private void moveView() {
		view.setLocation(-horizontalBar.getValue(), -verticalBar.getValue());
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (borderStyle != 0) BorderPainter.drawBorder(borderStyle, borderColor, getSize(), g);
	}
}
