import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * This is a self-painted AWT scroll bar. Its parts are the min arrow, the track before the thumb,
 * the thumb, the track after it and the max arrow.
 */
public class ScrollBar extends Component implements Adjustable {
	public static final int PART_NONE_INT = 0;
	public static final int PART_MIN_TRACK_MODE = 1;
	public static final int PART_THUMB_MODE = 2;
	public static final int PART_MAX_TRACK_MODE = 3;

	/**
	 * These are the part codes returned by hitTest. PART_NONE shares 0 with PART_NONE_INT so the
	 * int pressedPart can be compared with either.
	 */
	private static final byte PART_NONE = PART_NONE_INT;
	protected static final byte PART_MIN_ARROW = 1;
	protected static final byte PART_THUMB = 2;
	protected static final byte PART_TRACK_BEFORE = 3;
	protected static final byte PART_TRACK_AFTER = 4;
	protected static final byte PART_MAX_ARROW = 5;

	public static final int ABSOLUTE_MODE = 0;
	public static final int RELATIVE_MODE = 1;

  public static final int HORIZONTAL = 0;

  public static final int VERTICAL = 1;

  private static final int LEFT_BUTTON_MASK = InputEvent.BUTTON1_MASK;

  /**
   * In RELATIVE_MODE the long side follows the parent and the thickness defaults to 16.
   * ABSOLUTE_MODE uses width and height as set.
   */
  private int sizeMode = RELATIVE_MODE;

  int orientation = HORIZONTAL;

  int value = 0;

  private int visibleAmount = 0;

  int minimum = 0;

  int maximum = 0;

  /** store listeners */
  private transient AdjustmentListener adjustmentListeners = null;

  private int blockIncrement = 25;

  private int unitIncrement = 1;

  private int width = 0; //width in absolute size mode, thickness of a vertical bar otherwise

  private int  height = 0; //height in absolute size mode, thickness of a horizontal bar otherwise

  private boolean paintable = true; //if arrow buttons must be painted

  private boolean arrowsFilled = false; //if arrows on the arrow buttons are painted filled

  private boolean shadowed = true; //if shadow must be painted of area for scroll handle movement

  private boolean antialiased = false; //if antialiasing must be applied during paintings

  boolean tracking = false; // if part of bar must be highlighted when mouse enters it

  boolean hoverMin = false; //mouse is over the minimal part

  boolean hoverThumb = false; //mouse is over the scroll handle

  boolean hoverEnd = false; //mouse is over the maximal part

  private Color highlightColor = Color.orange; //color to highlight

  private int gradientMode = 0; //gradient mode of bar, doesn't apply if equals 0

  private int decorationStyle = BorderPainter.BORDER_LINE; //border style passed to BorderPainter, 0 means no border

  private Color decorationColor = Color.black; //color of decorations above bar

  private Color gradientEndColor = Color.white; //end color of the background gradient

  boolean dragging = false; //if scroll handle dragging is in process

  Point dragStart = null; //point from what the scroll handle was dragging

  int dragOffset = 0; //offset between mouse click coordinates and scroll handle coordinates

  int pressedPart = PART_NONE_INT; //part of bar where the mouse was pressed initially

  RepeatThread repeater = null; //repeater thread for long mouse buttons press

  Point mousePoint = null; //cache of last mouse position

  boolean buttonDown = false; //left mouse button is held down

  ScrollBar() {
    this(RELATIVE_MODE, HORIZONTAL, 0, 0, 0, 0);
  }

  ScrollBar(int orientation)	{
    this(RELATIVE_MODE, orientation, 0, 0, 0, 0);
  }

  ScrollBar(int sizeMode, int orientation) {
	this(sizeMode, orientation, 0, 0, 0, 0);
  }

  ScrollBar(int orientation,int value,int visible,int minimum,int maximum)	{
    this(RELATIVE_MODE, orientation, value, visible, minimum, maximum);
  }

  ScrollBar(int sizeMode, int orientation, int value, int visible, int minimum, int maximum)	{
	setSizeMode(sizeMode);
	setOrientation(orientation);
	setValues(value, visible, minimum, maximum);
	addMouseListener(new MouseAdapter() {

	  public void mouseEntered(MouseEvent e) {
		if(isEnabled()) {
		  mousePoint = e.getPoint();
		  if(tracking) {
			switch(hitTest(e.getPoint())) {
			  case PART_MIN_ARROW:
				hoverMin = true;
				hoverThumb = false;
				hoverEnd = false;
				break;
			  case PART_THUMB:
				hoverMin = false;
				hoverThumb = true;
				hoverEnd = false;
				break;
			  case PART_MAX_ARROW:
				hoverMin = false;
				hoverThumb = false;
				hoverEnd = true;
				break;
			  default:
				hoverMin = false;
				hoverThumb = false;
				hoverEnd = false;
				break;
			}
			repaint();
		  }
		}
	  }

	  public void mouseExited(MouseEvent e) {
		if(isEnabled()) {
		  mousePoint = e.getPoint();
		  if(tracking) {
			hoverMin = false;
			hoverThumb = false;
			hoverEnd = false;
			repaint();
		  }
		}
	  }

	  public void mousePressed(MouseEvent e) {
		// The modifiers must equal the left-button mask exactly, so a left press with Shift or
		// Ctrl held is ignored too.
		if(isEnabled() && (e.getModifiers() == LEFT_BUTTON_MASK)) { //only left button
		  buttonDown = true;
		  mousePoint = e.getPoint();
		  // When the whole range fits in the visible amount nothing can scroll, so the press
		  // starts neither a drag nor a repeat. For example, min 0, max 100 and visible 100.
		  boolean isFullyVisible = getMaximum() - getMinimum() <= getVisibleAmount();
		  if(!isFullyVisible) {
			switch(hitTest(e.getPoint())) {
			  case PART_MIN_ARROW:
				pressedPart = PART_MIN_ARROW;
				break;
			  case PART_THUMB:
				// The thumb never repeats. pressedPart stays PART_NONE so no RepeatThread starts,
				// and dragging takes over instead.
				pressedPart = PART_NONE;
				dragStart = e.getPoint();
				dragOffset = getDragOffset(e);
				dragging = true;
				break;
			  case PART_MAX_ARROW:
				pressedPart = PART_MAX_ARROW;
				break;
			  case PART_TRACK_BEFORE:
				pressedPart = PART_TRACK_BEFORE;
				break;
			  case PART_TRACK_AFTER:
				pressedPart = PART_TRACK_AFTER;
				break;
			  default:
				pressedPart = PART_NONE;
				break;
			}
			if(pressedPart != PART_NONE) {
			  // Only one repeater runs at a time; the old one is told to stop before it is
			  // replaced.
			  if(repeater != null) {
				repeater.terminate();
			  }
			  repeater = new RepeatThread(ScrollBar.this, pressedPart);
			  repeater.start();
			}
		  }
		}
	  }

	  public void mouseReleased(MouseEvent e) {
		if(isEnabled()) {
		 // A left release ends any drag and repeat. Releases of other buttons go to onPartClicked
		 // only while the left button is not held.
		 if(e.getModifiers() == LEFT_BUTTON_MASK) {
		  buttonDown = false;
		  mousePoint = e.getPoint();
		  dragging = false;
		  dragStart = null;
		   pressedPart = PART_NONE;
		   if (repeater != null) {
			repeater.terminate();
		  }
		   repeater = null;
		 } else
		 if(!buttonDown) {
		  byte part = hitTest(e.getPoint());
		  if (part != ScrollBar.PART_NONE) {
			onPartClicked(part, e);
		  }
		 }
		}
	  }

	  public void mouseClicked(MouseEvent e) {
		if(isEnabled()) {
		}
	  }

	});

	addMouseMotionListener(new MouseMotionAdapter() {

	  public void mouseMoved(MouseEvent e) {
		if(isEnabled()) {
		  mousePoint = e.getPoint();
		  if(tracking) {
			byte part = hitTest(e.getPoint());
			// Repaint only when the hovered part changes, not on every move within the same part.
			boolean forceRepaint = true;
			switch(part) {
			  case PART_MIN_ARROW:
				if(hoverMin) forceRepaint = false;
				hoverMin = true;
				hoverThumb = false;
				hoverEnd = false;
				break;
			  case PART_THUMB:
				if(hoverThumb) forceRepaint = false;
				hoverMin = false;
				hoverThumb = true;
				hoverEnd = false;
				break;
			  case PART_MAX_ARROW:
				if(hoverEnd) forceRepaint = false;
				hoverMin = false;
				hoverThumb = false;
				hoverEnd = true;
				break;
			  default:
				// Leaving all parts repaints only if some part had been highlighted.
				if(hoverMin || hoverThumb || hoverEnd) {
				} else forceRepaint = false;
				hoverMin = false;
				hoverThumb = false;
				hoverEnd = false;
				break;
			}
			if(forceRepaint) {
			  repaint();
			}
		  }
		}
	  }

	  public void mouseDragged(MouseEvent e) {
		if(isEnabled() && buttonDown) {
		  mousePoint = e.getPoint();
		  if(dragging) {
			boolean forward;
			if(orientation == HORIZONTAL) {
			  forward = e.getX() > dragStart.getX();
			} else {
			  forward = e.getY() > dragStart.getY();
			}
			dragStart = e.getPoint();
			Dimension arrowSize = ScrollBar.this.getArrowSize();
			int barLength = getTrackLength();
			// Converts the pointer position along the track, less the arrow and the grab offset,
			// from pixels to value units, rounding up, and adds the minimum. For example, x 110,
			// arrow 16, offset 4, minimum 0, range 100 and track 180 give ceil(90 * 100 / 180) = 50.
			// setValue then clamps the result.
			int newValue = ScrollBar.this.minimum + (int)Math.ceil(((orientation == HORIZONTAL) ? (e.getX() - arrowSize.width - dragOffset) : (e.getY() - arrowSize.height - dragOffset)) * (ScrollBar.this.maximum - ScrollBar.this.minimum) / (barLength * 1.));
			if(forward) {
			  setValue(newValue);
			} else {
			  setValue(newValue);
			}
		  }
		}
	  }

	});

	addComponentListener(new ComponentAdapter() {

	  public void componentResized(ComponentEvent e) {
		// On every resize the visible amount is reset to the bar's pixel length along its axis, so
		// after layout it is in pixels. The current value is clamped again against it.
		int visibleAmount = (orientation == HORIZONTAL)
				  ? getWidth()
				  : getHeight();
				  setValues(ScrollBar.this.value, visibleAmount, ScrollBar.this.minimum, ScrollBar.this.maximum);
	  }

	});

  }


    public synchronized void addAdjustmentListener(AdjustmentListener l) {
	if (l == null) {
	    return;
	}
	// AWTEventMulticaster returns new immutable chains, so fireAdjustmentValueChanged can read the
	// field without locking.
	adjustmentListeners = AWTEventMulticaster.add(adjustmentListeners, l);
    }

    /**
     * Gets the block increment of this scrollbar.
     * @return          the block increment of this scrollbar.
     */
    public int getBlockIncrement() {
	return blockIncrement;
    }
    /**
     * Gets the unit increment of this scrollbar.
     * @return          the unit increment of this scrollbar.
     */
    public int getUnitIncrementAlt() {
		return getUnitIncrement();
	}

    /**
     * Gets the maximum value of this scrollbar.
     * @return          the maximum value of this scrollbar.
     */
    public int getMaximum() {
		return maximum;
    }

    /**
     * Returns the minimum value of this scrollbar.
     * @return          the minimum value of this scrollbar.
     */
    public int getMinimum() {
		return minimum;
    }

    /** Returns the orientation of this scrollbar.
     * @return the orientation of this scrollbar, either
     *				<code>HORIZONTAL</code> or
     *				<code>VERTICAL</code>.
     */
	public int getOrientation() {
		return orientation;
	}

    /**
     * Gets the block increment of this scrollbar.
     * @return          the block increment of this scrollbar.
     */
    public int getBlockIncrementAlt() {
		return getBlockIncrement();
	}

    /**
     * Gets the unit increment for this scrollbar.
     * @return          the unit increment of this scrollbar.
     */
    public int getUnitIncrement() {
		return unitIncrement;
    }

    /**
     * Returns the current value of this scrollbar.
     * @return          the current value of this scrollbar.
     */
    public int getValue() {
		return value;
    }
    /** Returns the visible amount of this scrollbar.
     * @return the visible amount of this scrollbar.
     */
    public int getVisibleAmountAlt() {
		return getVisibleAmount();
    }

    public int getVisibleAmount() {
		return visibleAmount;
    }

	protected String paramString() {
		return null;
	}


    protected void fireAdjustmentValueChanged(AdjustmentEvent e) {
	// Reading the field once means a concurrent remove cannot null it between the check and the
	// call.
	AdjustmentListener l = adjustmentListeners;
	if (l!= null)
	    l.adjustmentValueChanged(e);
    }

    protected void processEvent(AWTEvent e) {
	if (e instanceof AdjustmentEvent) {
	    fireAdjustmentValueChanged((AdjustmentEvent) e);
	} else {
	    super.processEvent(e);
	}
    }

    /**
     * Removes the specified adjustment listener so that it no longer
     * receives instances of <code>AdjustmentEvent</code> from this scrollbar.
     * @param    l     the adjustment listener.
     */
    public synchronized void removeAdjustmentListener(AdjustmentListener l) {
    	if (l == null) {
	    return;
    	}
	adjustmentListeners = AWTEventMulticaster.remove(adjustmentListeners, l);
    }

    /**
     * Sets the block increment for this scrollbar.
     * This value is added (or subtracted) when the user presses
     * the mouse on the track beside the scroll handle.
     * Negative values are ignored.
     * @param v         the amount by which to increment or
     *			decrement the scrollbar's value.
     */
    public void setBlockIncrement(int v) {
		if (v>=0) {
			blockIncrement = v;
		}
    }
    /** Sets the block increment for this scrollbar.
     * @param v         the amount by which to increment or
     *			decrement the scrollbar's value
     *			when moving by large steps.
     */
	public void setBlockIncrementAlt(int v) {
		setBlockIncrement(v);
	}


    /**
     * Sets the unit increment for this scrollbar.
     * This value is added (or subtracted) when the user
     * presses one of the arrow buttons of the scroll bar.
     * @param v         the amount by which to increment or
     *			decrement the scrollbar's value.
     */
    public void setUnitIncrementAlt(int v) {
		setUnitIncrement(v);
    }

    /**
     * Sets the maximum value of this scrollbar.
     * If the minimum is not below the new maximum, it is moved
     * just below it.
     * @param newMaximum the maximum value of this scrollbar.
     */
	public void setMaximum(int newMaximum) {
		// Integer.MIN_VALUE is mapped to -Integer.MAX_VALUE so that newMaximum - 1 below cannot
		// overflow.
		if (newMaximum == Integer.MIN_VALUE) {
			newMaximum = -Integer.MAX_VALUE;
		}
		// Moving the minimum here keeps the new maximum. setValues would otherwise raise the
		// maximum to minimum + 1 instead.
		if (minimum >= newMaximum) {
			minimum = newMaximum - 1;
		}
		setValues(value, visibleAmount, minimum, newMaximum);
	}

    /**
     * Sets the minimum value of this scrollbar.
     * @param  newMinimum the minimum value of this scrollbar.
     */
    public void setMinimum(int newMinimum) {
		setValues(value, visibleAmount, newMinimum, maximum);
    }

    public void setSizeMode(int newSizeMode) {
		if(newSizeMode == ABSOLUTE_MODE || newSizeMode == RELATIVE_MODE) {
			sizeMode = newSizeMode;
		}
    }

    public int getSizeMode() {
		return sizeMode;
    }

    /** Sets the orientation for this scrollbar.
     * @param orientation the orientation of this scrollbar, either
     *				<code>HORIZONTAL</code> or
     *				<code>VERTICAL</code>.
     */
	public void setOrientation(int orientation) {
		if((orientation == HORIZONTAL) || (orientation == VERTICAL)) {
			this.orientation = orientation;
		}
	}

    /**
     * Sets the unit increment for this scrollbar.
     * Negative values are ignored.
     * @param v         the amount by which to increment or
     *			decrement the scrollbar's value.
     */
    public void setUnitIncrement(int v) {
		if (v>=0) {
			unitIncrement = v;
		}
    }

    /**
     * Sets the value of this scrollbar to the specified value.
     * The value is clamped to the range allowed by the current
     * minimum, maximum and visible amount.
     * @param newValue  the new value of the scrollbar.
     */
    public void setValue(int newValue) {
		setValues(newValue, visibleAmount, minimum, maximum);
    }

    /**
     * Sets the values of four properties for this scrollbar:
     * <code>value</code>, <code>visible</code>, <code>minimum</code>, and
     * <code>maximum</code>.
     * The <code>value</code> argument is constrained to lie between
     * <code>minimum</code> and <code>maximum</code> minus the visible amount.
     * Listeners are notified when the value changes.
     * @param newValue       this is the value of this scrollbar.
     * @param newVisibleAmount  the size of the scrollbar's bubble, which
     *				    represents a range of values.
     * @param newMinimum     the minimum value for <code>value</code>.
     * @param newMaximum     the maximum value for <code>value</code>.
     */
    public synchronized void setValues(int newValue, int newVisibleAmount, int newMinimum, int newMaximum) {
	    // Lowering a minimum of Integer.MAX_VALUE keeps the newMinimum + 1 below from overflowing.
	    // The range is always at least 1.
	    if (newMinimum == Integer.MAX_VALUE) {
			newMinimum = Integer.MAX_VALUE - 1;
		}
	    if (newMaximum <= newMinimum) {
			newMaximum = newMinimum + 1;
		}
	    // The range is computed in long because max minus min can exceed int. It is capped at
	    // Integer.MAX_VALUE by pulling the maximum down. For example, min -10 with max
	    // Integer.MAX_VALUE becomes max Integer.MAX_VALUE - 10.
	    long range = (long) newMaximum - (long) newMinimum;
	    if (range > Integer.MAX_VALUE) {
			range = Integer.MAX_VALUE;
			newMaximum = newMinimum + (int) range;
		}
	    // The visible amount ends up in [1, range], and the value ends up in [min, max - visible].
	    // For example, min 0, max 100 and visible 30 allow a value of at most 70. Because visible
	    // never exceeds range, the two value bounds cannot cross.
	    if (newVisibleAmount > (int) range) {
			newVisibleAmount = (int) range;
		}
	    if (newVisibleAmount < 1) {
			newVisibleAmount = 1;
		}
	    if (newValue < newMinimum) {
			newValue = newMinimum;
		}
	    if (newValue > newMaximum - newVisibleAmount) {
			newValue = newMaximum - newVisibleAmount;
		}

	    int oldValue = value;
	    value = newValue;
	    visibleAmount= newVisibleAmount;
	    minimum= newMinimum;
	    this.maximum= newMaximum;

		// Nothing is repainted or sent when only the range or visible amount changes. Every event
		// carries BLOCK_INCREMENT as its type, whatever caused the change.
		if(oldValue != newValue) {
			repaint();
			AdjustmentEvent e = new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.BLOCK_INCREMENT, newValue);
			fireAdjustmentValueChanged(e);
		}
    }

    /**
     * Sets the visible amount of this scrollbar.
     * @param newAmount          the amount visible in this scrollbar.
     */
    public void setVisibleAmount(int newAmount) {
		setValues(value, newAmount, minimum, maximum);
    }
	
	public void setPaintable(boolean paintable) {
		this.paintable = paintable;
	}
	
	public boolean isPaintable() {
		return paintable;
	}

	public void setArrowsFilled(boolean arrowsFilled) {
		this.arrowsFilled = arrowsFilled;
	}
	
	public boolean getArrowsFilled() {
		return arrowsFilled;
	}
	
	public void setShadowed(boolean shadowed) {
		this.shadowed = shadowed;
	}

	public boolean isShadowed() {
		return this.shadowed;
	}

	public void setAntialiased(boolean antialiased) {
		this.antialiased = antialiased;
	}
	
	public boolean isAntialiased() {
		return this.antialiased;
	}

	/**
	 * Turning tracking off clears the hover flags so no part stays highlighted.
	 */
	public void setTracking(boolean tracking) {
		this.tracking = tracking;
		if(!tracking) {
		hoverMin = false;	
		hoverThumb = false;	
		hoverEnd = false;	
		}
	}
	
	public boolean isTracking() {
		return tracking;
	}
	 
	public void setHighlightColor(Color highlightColor) {	
		if(highlightColor != null) {
			this.highlightColor = highlightColor;
		}
	}
	
	public Color getHighlightColor() {
		return this.highlightColor;
	}

	public void setDecorationStyle(int decorationStyle) {	
	// Styles outside 0 to 10 are ignored.
	if(decorationStyle >= 0 && decorationStyle <= 10) {
	this.decorationStyle = decorationStyle;
		}
	}

	public int getDecorationStyle() {
	return this.decorationStyle;
	}

	public void setGradientMode(int gradientMode) {	
	// Values outside 1 to 3 reset the mode to 0 (no gradient), whereas other setters here ignore
	// invalid input.
	if(gradientMode == 1 || 
	gradientMode == 2 || 
	gradientMode == 3) {
	this.gradientMode = gradientMode;
		} else this.gradientMode = 0;
	}

	public int getGradientMode() {
	return this.gradientMode;
	}

	public void setDecorationColor(Color decorationColor) {	
		if(decorationColor != null) {
			this.decorationColor = decorationColor;
		}
	}
	
	public Color getDecorationColor() {
		return this.decorationColor;
	}
	
	public void setGradientEndColor(Color gradientEndColor) {	
		if(gradientEndColor != null) {
			this.gradientEndColor = gradientEndColor;
		}
	}
	
	public Color getGradientEndColor() {
		return this.gradientEndColor;
	}

	/**
	 * This also resizes the component to the computed size as a side effect.
	 */
	public Dimension getPreferredSize()	{
		int w = getWidth();
		int h = getHeight();
		Rectangle r = getBounds();
		setBounds(r.x, r.y, w, h);
		return new Dimension(w, h);
	}
	
	/**
	 * In relative mode a horizontal bar spans the parent's inner width, less the vertical bar
	 * inside a ScrollPanel, and is 0 without a parent. A vertical bar is width thick, or 16 while
	 * width is unset.
	 */
	public int getWidth() {
		if(sizeMode == ABSOLUTE_MODE) {
			return width;
		} else {
			int result = 0;
			switch(orientation) {
				case HORIZONTAL:
					Container parent = getParent();
					result = parent == null 			
								 ? 0 
								 : 
								 (
									parent instanceof ScrollPanel
									?
									parent.getWidth() - parent.getInsets().left - parent.getInsets().right - ((ScrollPanel)parent).getVerticalScrollBarWidth() 
									:									 
									parent.getWidth() - parent.getInsets().left - parent.getInsets().right	
								 );
					break;
				case VERTICAL:
					result = width <= 0 ? 16 : width;
					break;
			}
			return result; 
		}
	}

	/**
	 * Absolute mode accepts 0 and resizes the bounds. Relative mode stores only a positive
	 * thickness and leaves the bounds alone.
	 */
	public void setHeight(int height) {
		if(sizeMode == ABSOLUTE_MODE) {
			if(height > -1) {
				this.height = height;
				Rectangle r = getBounds();
				setBounds(r.x, r.y, r.width, height);
			}
		} else {
			if(height > 0) {
				this.height = height;
			}
		}
	}

	/**
	 * Mirrors getWidth: a vertical bar spans the parent's inner height, and a horizontal bar is
	 * height thick or 16.
	 */
	public int getHeight() {
		if(sizeMode == ABSOLUTE_MODE) {
			return height;
		} else {
			int result = 0;
			switch(orientation) {
				case HORIZONTAL:
					result = height <= 0 ? 16 : height;
					break;
				case VERTICAL:
					Container parent = getParent();
					result = parent == null 				
								 ? 0 
								 : 
								 (
									parent instanceof ScrollPanel
									?
									parent.getHeight() - parent.getInsets().top - parent.getInsets().bottom - ((ScrollPanel)parent).getHorizontalScrollBarHeight() 
									:									 
									parent.getHeight() - parent.getInsets().top - parent.getInsets().bottom	
								 );
					break;
			}
			return result; 
		}
	}

	public void setWidth(int width) {
		if(sizeMode == ABSOLUTE_MODE) {
			if(width > -1) {
			this.width = width;
			Rectangle r = getBounds();
			setBounds(r.x, r.y, width, r.height);
				}
		} else {
			if(width > 0) {
				this.width = width;
			}
		}
	}

	public void setSize(Dimension dim) {
	  if(dim != null) {
	setSize(dim.width, dim.height);
	}
	}
	  
	public void setSize(int width, int height) {
	}

	private synchronized byte hitTest(Point pt) { //return part id (or PART_NONE, if pt is out of this ScrollBar)
		byte result = PART_NONE;
		int x = pt.x;
		int y = pt.y;
		int w = getWidth();
		int h = getHeight();
		Dimension size = new Dimension(w, h);
		Dimension arrowSize = getArrowSize();
		int barLength = getTrackLength();
		// Thumb length is proportional to the visible share of the range, in whole pixels. For
		// example, visible 25, track 200 and range 100 give 50. It is 0 when everything is
		// visible, so no point then hits PART_THUMB.
		int elevatorLength = maximum - minimum == 0 || maximum - minimum <= visibleAmount ? 0 : (visibleAmount * barLength / (maximum - minimum));
		// Thumb start is value less minimum scaled to track pixels, rounded up. For example, value
		// 25, minimum 0, track 200 and range 100 give 50. paint and getDragOffset use the same
		// formula, so hit areas match what is drawn.
		int elevatorOffset =  maximum - minimum == 0 
							  ? 
							  0 : 
							  (int)Math.ceil((value - minimum) * barLength * 1. / (maximum - minimum));
		switch(orientation) {
			case HORIZONTAL:
			// The arrows are tested first, so they win wherever a short track makes the regions
			// overlap.
			if(y >= 0 && y < h) {
				if(x >= 0 && x < arrowSize.width) {
					result = PART_MIN_ARROW;
				} else
				if(x >= size.width - arrowSize.width && x < size.width) {
					result = PART_MAX_ARROW;
				} else
				if(x >= arrowSize.width && x < arrowSize.width + elevatorOffset) {
					result = PART_TRACK_BEFORE;
				} else
				if(x >= arrowSize.width + elevatorOffset + elevatorLength && x < size.width - arrowSize.width) {
					result = PART_TRACK_AFTER;
				} else
				if(x >= arrowSize.width + elevatorOffset && x < arrowSize.width + elevatorOffset + elevatorLength) {
					result = PART_THUMB;
				}
			}
			break;
			case VERTICAL:
			if(x >= 0 && x < w) {
				if(y >= 0 && y < arrowSize.height) {
					result = PART_MIN_ARROW;
				} else
				if(y >= size.height - arrowSize.height && y < size.height) {
					result = PART_MAX_ARROW;
				} else
				if(y >= arrowSize.height && y < arrowSize.height + elevatorOffset) {
					result = PART_TRACK_BEFORE;
				} else
				if(y >= arrowSize.height + elevatorOffset + elevatorLength && y < size.height - arrowSize.height) {
					result = PART_TRACK_AFTER;
				} else
				if(y >= arrowSize.height + elevatorOffset && y < arrowSize.height + elevatorOffset + elevatorLength) {
					result = PART_THUMB;
				}
			}
		}
		return result;
	}

	/**
	 * This is called on releases of non-left buttons over a part.
	 */
	protected void onPartClicked(byte part, MouseEvent e) {}

	/**
	 * This draws over the thumb background and under its border.
	 */
	protected void paintContent(Graphics g) {
	}

	private void paintMinPart(Graphics g) {

	if(paintable) {
	Graphics2D g2 = (Graphics2D)g;
	// Each part draws relative to its own clip bounds, so (0, 0) is that part's corner.
	Rectangle bounds = g2.getClipBounds();
		if(gradientMode != 0) {
		
		int gradientModeX = (gradientMode == 1) ? 0 : bounds.width;
		int gradientModeY = (gradientMode == 2) ? 0 : bounds.height;
		  
		GradientPaint paint = new GradientPaint(0, 0, hoverMin ? highlightColor : getBackground(), gradientModeX, gradientModeY, gradientEndColor, true);
		g2.setPaint(paint);
		g2.fill(new Rectangle(0, 0, bounds.width, bounds.height));
		} else {
		g.setColor(hoverMin ? highlightColor : getBackground());
		g.fillRect(0, 0, bounds.width, bounds.height);
		}

	g.setColor(getForeground());

	switch(orientation) {
	  case HORIZONTAL:
	//arrow (triangle)
	  if(arrowsFilled) {
	  // The arrow is inset 5 pixels from the button edges and points toward the minimum.
	  g.fillPolygon(new int[] {5, bounds.width - 5, bounds.width - 5}, new int[] {bounds.height / 2, bounds.height - 5, 5}, 3);
		} else {
	  g.drawPolygon(new int[] {5, bounds.width - 5, bounds.width - 5}, new int[] {bounds.height / 2, bounds.height - 5, 5}, 3);
		}
	  break;
	  case VERTICAL:
	//arrow (triangle)
	  if(arrowsFilled) {
	  g.fillPolygon(new int[] {bounds.width / 2, 5, bounds.width - 5}, new int[] {5, bounds.height - 5, bounds.height - 5}, 3);
	  } else {
	  g.drawPolygon(new int[] {bounds.width / 2, 5, bounds.width - 5}, new int[] {5, bounds.height - 5, bounds.height - 5}, 3);
		}
	  break;
	}
	
	g.setColor(decorationColor);
	if(decorationStyle != 0) {
	BorderPainter.drawBorder(decorationStyle, decorationColor, new Dimension(bounds.width, bounds.height), g2);
	}

	}

	}

	private void paintThumb(Graphics g) {
	Graphics2D g2 = (Graphics2D)g;
	Rectangle bounds = g2.getClipBounds();

	if(gradientMode != 0) {
		
		int gradientModeX = (gradientMode == 1) ? 0 : bounds.width;
		int gradientModeY = (gradientMode == 2) ? 0 : bounds.height;
		  
	  GradientPaint paint = new GradientPaint(0, 0, hoverThumb ? highlightColor : getBackground(), gradientModeX, gradientModeY, gradientEndColor, true);
	  g2.setPaint(paint);
	  g2.fill(new Rectangle(0, 0, bounds.width, bounds.height));
	} else {
	g.setColor(hoverThumb ? highlightColor : getBackground());
	  g.fillRect(0, 0, bounds.width, bounds.height);
	}
	
	paintContent(g);

	g.setColor(decorationColor);
	if(decorationStyle != 0) {
	BorderPainter.drawBorder(decorationStyle, decorationColor, new Dimension(bounds.width, bounds.height), g2);
	}

	}

	private void paintShadow(Graphics g) {
	if(shadowed) {
	  paintShadowFill(g);
	}
	}

	protected void paintShadowFill(Graphics g) {
	Rectangle bounds = g.getClipBounds();

	//track
	g.setColor(getBackground().brighter());
	g.fillRect(0, 0, bounds.width, bounds.height);
	}

	private void paintMaxPart(Graphics g) {
	if(paintable) {
	Graphics2D g2 = (Graphics2D)g;
	Rectangle bounds = g2.getClipBounds();

	if(gradientMode != 0) {
	int gradientModeX = (gradientMode == 1) ? 0 : bounds.width;
	int gradientModeY = (gradientMode == 2) ? 0 : bounds.height;
		GradientPaint paint = new GradientPaint(0, 0, hoverEnd ? highlightColor : getBackground(), gradientModeX, gradientModeY, gradientEndColor, true);
		g2.setPaint(paint);
		g2.fill(new Rectangle(0, 0, bounds.width, bounds.height));
		} else {
		g.setColor(hoverEnd ? highlightColor : getBackground());
		g.fillRect(0, 0, bounds.width, bounds.height);
		}

	  g.setColor(getForeground());

	switch(orientation) {
	case HORIZONTAL:
	  //arrow (triangle)
	  if(arrowsFilled) {
	  // This arrow points toward the maximum.
	  g.fillPolygon(new int[] {5, 5, bounds.width - 5}, new int[] {5, bounds.height - 5, bounds.height / 2}, 3);
	  } else {
	  g.drawPolygon(new int[] {5, 5, bounds.width - 5}, new int[] {5, bounds.height - 5, bounds.height / 2}, 3);
		}
	break;
	case VERTICAL:
	  //arrow (triangle)
	  if(arrowsFilled) {
	  g.fillPolygon(new int[] {5, bounds.width / 2, bounds.width - 5}, new int[] {5, bounds.height - 5, 5}, 3);
	  } else {
	  g.drawPolygon(new int[] {5, bounds.width / 2, bounds.width - 5}, new int[] {5, bounds.height - 5, 5}, 3);
		}
	  break;
	}
	
	g.setColor(decorationColor);
	if(decorationStyle != 0) {
	BorderPainter.drawBorder(decorationStyle, decorationColor, new Dimension(bounds.width, bounds.height), g2);
	}
	

	}
	}

	  /**
	   * Arrow buttons are the bar's thickness across and at most 16 along it. They are zero when
	   * not paintable, so the track then spans the whole length.
	   */
	  final Dimension getArrowSize() {
	  int arrowWidth = 0;
	  int arrowHeight = 0;
	  if(paintable) {
			switch(orientation) {
		case HORIZONTAL:
		  arrowWidth = Math.min(getHeight(), 16);
		  arrowHeight = getHeight();
		  break;
		case VERTICAL:
		  arrowWidth = getWidth();
		  arrowHeight = Math.min(getWidth(), 16);
		  break;
		}
	  }
	  return new Dimension(arrowWidth, arrowHeight);
	  }

	  /**
	   * This is negative when the bar is shorter than two arrows.
	   */
	  final int getTrackLength() {
	  int result = 0;
	  switch(orientation) {
		case HORIZONTAL:
		  result = getWidth() - getArrowSize().width * 2;
		  break;
		case VERTICAL:
		  result = getHeight() - getArrowSize().height * 2;
		  break;
	  }
	  return result;
	  }

	/**
	 * Returns the distance from the pointer to the thumb's leading edge when the press lands.
	 * Dragging subtracts it so the thumb keeps its grab point instead of jumping to the cursor.
	 */
	private int getDragOffset(MouseEvent e) {
	  int offset = 0;
	  Dimension arrowSize = getArrowSize();
	  int barLength = getTrackLength();
	  int elevatorOffset =  maximum - minimum == 0 ? 0 : (int)Math.ceil((value - minimum) * barLength * 1. / (maximum - minimum));
	  switch(orientation) {
		case HORIZONTAL:
		  offset = e.getX() - (arrowSize.width + elevatorOffset);
		  break;
		default:
		  offset = e.getY() - (arrowSize.height + elevatorOffset);
		  break;
	  }
	  return offset;
	}

	/**
	 * This paints straight over the old content without Component's background clear.
	 */
	public void update(Graphics g) {
	  paint(g);
	}

	/**
	 * Parts are drawn in order: min arrow, track shadow, thumb, max arrow. The thumb comes after
	 * the shadow so it covers it. Each part gets its own translated and clipped Graphics from
	 * create.
	 */
	public void paint(Graphics g) {
	int w = getWidth();
	int h = getHeight();
	Graphics2D g2 = (Graphics2D)g;
	if(antialiased) {
	  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}

	Dimension arrowSize = getArrowSize();

	//paint min part
	Graphics gg = g2.create(0, 0, arrowSize.width, arrowSize.height);
	paintMinPart(gg);
	gg.dispose();

	int offsetX = (orientation == HORIZONTAL) ? arrowSize.width : 0;
	int offsetY = (orientation == HORIZONTAL) ? 0 : arrowSize.height;

	//paint shadow
	gg = g2.create(
	  offsetX,
	  offsetY,
	  (orientation == HORIZONTAL) ? (w - arrowSize.width * 2) : w,
	  (orientation == HORIZONTAL) ? h : (h - arrowSize.height * 2));
	paintShadow(gg);
	gg.dispose();

	int barLength = getTrackLength();
	int elevatorLength = maximum - minimum == 0 || maximum - minimum <= visibleAmount ? 0 : (visibleAmount * barLength / (maximum - minimum));
	int elevatorOffset =  maximum - minimum == 0 ? 0 : (int)Math.ceil((value - minimum) * barLength * 1. / (maximum - minimum));

	//paint thumb
	gg = g2.create(
	  (orientation == HORIZONTAL) ? (offsetX + elevatorOffset) : (offsetX),
	  (orientation == HORIZONTAL) ? (offsetY) : (offsetY + elevatorOffset),
	  (orientation == HORIZONTAL) ? elevatorLength : w,
	  (orientation == HORIZONTAL) ? h : elevatorLength);
	paintThumb(gg);
	gg.dispose();

	//paint max part
	gg = g2.create(
		(orientation == HORIZONTAL) ? (w - arrowSize.width) : 0,
		(orientation == HORIZONTAL) ? 0 : (h - arrowSize.height),
		arrowSize.width, arrowSize.height);
		
	paintMaxPart(gg);
	gg.dispose();
	}

	/**
	 * While the left button is held on an arrow or the track, this steps the value by the unit or
	 * block increment. It stops when the pointer leaves that part or on terminate().
	 */
	private static class RepeatThread extends Thread {

	private int part;
	private boolean paused;
	private boolean stopped;

	private final ScrollBar scrollBar;

	RepeatThread(ScrollBar scrollBar, int part) {
		this.scrollBar = scrollBar;
	  this.part = PART_NONE;
	  paused = false; 
	  stopped = false; 
	  this.part = part;
	}

	  public void pause () { 
	 paused = true; 
	}
	  public synchronized void unpause () {
	   paused = false;
	   notify();
	}

	public synchronized void terminate () {
	 stopped = true; 
	 notify();
	}
	 
	  public boolean isStopped () { 
	 return stopped; 
	}
	   
	 public int getPart() { 
	   return part; 
	}

	public void run() {
	 while (!stopped) {
	  try {
	   if (paused) {
		synchronized (this) {
		 wait();
		}
	   }
	   // Hit-testing is repeated on each step against the last mouse position. A track repeat
	   // therefore stops on its own once the thumb slides under the pointer, because the part
	   // there becomes PART_THUMB. Any other mismatch also ends the thread.
	   if(scrollBar.mousePoint != null && scrollBar.hitTest(scrollBar.mousePoint) == part) {
			switch(part) {
		case PART_MIN_ARROW:
				scrollBar.setValue(scrollBar.value - scrollBar.unitIncrement);
		  break;
		case PART_TRACK_BEFORE:
		  scrollBar.setValue(scrollBar.value - scrollBar.blockIncrement);
		  break;
		case PART_TRACK_AFTER:
		  scrollBar.setValue(scrollBar.value + scrollBar.blockIncrement);
		  break;
		case PART_MAX_ARROW:
		  scrollBar.setValue(scrollBar.value + scrollBar.unitIncrement);
		  break;
		default:
		  stopped = true;
		  break;
			}
		   } else {
					stopped = true;
		   }
		   // The first step runs at once with no initial delay, then one step every 50 ms.
		   // terminate() sets stopped and calls notify, but notify does not cut a sleep short, so
		   // one last sleep may finish before the loop exits.
		   if (!stopped && !paused) {
		sleep(50);
		}
	  } catch (Exception e) {
		stopped = true;
	  }
	 }
	}
	}

}
