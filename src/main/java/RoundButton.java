import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * A self-painted push button: a round rectangle in the background colour, outlined in the border
 * colour, with the label centred in the foreground colour. A press followed by a release inside
 * the button fires an ActionEvent whose command is the label.
 */
public class RoundButton extends Component {

	private String label;
	private Color borderColor = Color.black;
	private int arcWidth = 15;
	private int arcHeight = 15;
	private boolean rolloverEnabled = true;
	// Hover fill and text; null fill means the background brightened, null text the foreground.
	private Color hoverBackground = null;
	private Color hoverForeground = null;
	private boolean hovered = false;
	private boolean pressed = false;
	private transient ActionListener actionListener = null;

	RoundButton(String label) {
		this.label = (label == null) ? "" : label;
		enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
	}

	public synchronized void addActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.add(actionListener, listener);
	}

	public void setBorderColor(Color color) {
		if (color != null) {
			borderColor = color;
			repaint();
		}
	}

	/**
	 * Rollover only changes the colours painted; getBackground() always returns the Color object
	 * that was set, because callers compare it by identity.
	 */
	public void setRolloverEnabled(boolean enabled) {
		rolloverEnabled = enabled;
		repaint();
	}

	/**
	 * The fill and the text colour painted while the pointer is over the button.
	 */
	public void setHoverColors(Color background, Color foreground) {
		hoverBackground = background;
		hoverForeground = foreground;
	}

	/**
	 * 0 with setArcHeight(0) gives a square button.
	 */
	public void setArcWidth(int arcWidth) {
		if (arcWidth >= 0) this.arcWidth = arcWidth;
	}

	public void setArcHeight(int arcHeight) {
		if (arcHeight >= 0) this.arcHeight = arcHeight;
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		return new Dimension(fm.stringWidth(label) + 24, fm.getHeight() + 10);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	protected void processMouseEvent(MouseEvent e) {
		switch (e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				if (e.getButton() == MouseEvent.BUTTON1) {
					pressed = true;
					repaint();
				}
				break;
			case MouseEvent.MOUSE_RELEASED:
				if (pressed) {
					pressed = false;
					repaint();
					if (contains(e.getX(), e.getY()) && isEnabled()) {
						ActionListener listener = actionListener;
						if (listener != null) {
							listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
						}
					}
				}
				break;
			case MouseEvent.MOUSE_ENTERED:
				hovered = true;
				if (rolloverEnabled) repaint();
				break;
			case MouseEvent.MOUSE_EXITED:
				hovered = false;
				if (rolloverEnabled) repaint();
				break;
		}
		super.processMouseEvent(e);
	}

	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Raised while up, sunken while pressed.
	 */
	public void paint(Graphics g) {
		int w = getWidth() - 1;
		int h = getHeight() - 1;
		if (w <= 0 || h <= 0) return;
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color fill = getBackground() != null ? getBackground() : Color.lightGray;
		Color text = getForeground() != null ? getForeground() : Color.black;
		if (rolloverEnabled && hovered) {
			fill = (hoverBackground != null) ? hoverBackground : fill.brighter();
			if (hoverForeground != null) text = hoverForeground;
		}
		GraphicsShapes.fillRoundRectBorder(0, 0, w, h, arcWidth, arcHeight, false, borderColor, fill, g);
		GraphicsShapes.drawBevelRoundRect(1, 1, w - 2, h - 2, arcWidth, arcHeight, !pressed, false, fill, g);
		g.setColor(text);
		if (getFont() != null) g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		int shift = pressed ? 1 : 0;
		g.drawString(label, (getWidth() - fm.stringWidth(label)) / 2 + shift,
				(getHeight() - fm.getHeight()) / 2 + fm.getAscent() + shift);
	}
}
