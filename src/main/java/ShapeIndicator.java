/*
 * Draws a single shape: an oval, rectangle or rounded rectangle filled with one of two colours.
 * The fill can use a gradient, the border can be plain, raised or sunken, and the whole shape can
 * be drawn at 0.6 alpha. Most setters store their value and call repaint, and the setters for
 * enumerated values ignore anything outside their constants. paint fills the shape into an
 * off-screen image the size of the component and copies it to the screen. Borders are drawn with
 * GraphicsShapes helpers.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

public class ShapeIndicator extends Component{

	/**
	 * Three separate groups of constants, each numbered from 0. The groups overlap in value, so a
	 * constant has meaning only in its matching setter.
	 */
	public final static int
	SHAPE_OVAL        = 0, SHAPE_RECT     = 1, SHAPE_ROUND_RECT = 2,
	COLOR_PRIMARY     = 0, COLOR_SECONDARY = 1,
	STYLE_PLAIN       = 0, STYLE_RAISED    = 1, STYLE_SUNKEN     = 2;

	private int shape = SHAPE_OVAL;
	private int colorIndex = COLOR_PRIMARY;
	/**
	 * colors[0] is drawn when colorIndex is COLOR_PRIMARY, and colors[1] otherwise.
	 */
	private Color[] colors = {Color.lightGray, Color.green};
	private int style = STYLE_PLAIN;
	private boolean filled = false, pressed = false;
	private Color fillColor = Color.black;
	private boolean gradient = false;
	private Color gradientEnd = Color.white;
	private boolean translucent = false;
	private Dimension arcSize = new Dimension(15, 15);
	/**
	 * Off-screen image that paint fills first; it is rebuilt whenever its size differs from the
	 * component's.
	 */
	private Image buffer;

	public int getShape(){ return shape; }
	/**
	 * Values other than the three shape constants are ignored with no repaint, so setShape(5)
	 * keeps the current shape.
	 */
	public void setShape(int shape){
		switch (shape){
			case SHAPE_OVAL:
			case SHAPE_RECT:
			case SHAPE_ROUND_RECT:
			this.shape = shape;
			repaint();break;
			default: break;
		}
	}

	public int getColorIndex(){ return colorIndex; }
	public void setColorIndex(int colorIndex){
		switch (colorIndex){
			case COLOR_PRIMARY:
			case COLOR_SECONDARY:
			this.colorIndex = colorIndex;
			repaint();break;
			default: break;
		}
	}

	public Color[] getColors(){ return colors; }
	public void setColors(Color[] colors){
		// Only an array of exactly two entries is accepted, and it is stored as is. Unlike most
		// setters, this one does not repaint.
		if (colors != null && colors.length == 2) this.colors = colors;
	}

	public int getStyle(){ return style; }
	public void setStyle(int style){
		switch (style){
			case STYLE_PLAIN:
			case STYLE_RAISED:
			case STYLE_SUNKEN:
			this.style = style;
			repaint();break;
			default: break;
		}
	}

	public boolean isFilled(){ return filled; }
	public void setFilled(boolean filled){
		this.filled = filled;
		repaint();
	}

	public boolean isPressed(){ return pressed; }
	/**
	 * Pressed reaches the drawing only when filled is also set, because paint passes filled &
	 * pressed. Pressed with filled off draws as not pressed.
	 */
	public void setPressed(boolean pressed){
		this.pressed = pressed;
		repaint();
	}

	public Color getFillColor(){ return fillColor; }
	public void setFillColor(Color fillColor){
		if (fillColor != null){
			this.fillColor = fillColor;
			repaint();
		}
	}

	public boolean isGradient(){ return gradient; }
	public void setGradient(boolean gradient){
		this.gradient = gradient;
		repaint();
	}

	public void setGradientEnd(Color gradientEnd){
		if (gradientEnd != null) {
			this.gradientEnd = gradientEnd;
			repaint();
		}
	}

	public boolean isTranslucent(){ return translucent; }
	public void setTranslucent(boolean translucent){
		this.translucent = translucent;
		repaint();
	}

	public Dimension getArcSize(){ return arcSize; }
	public void setArcSize(Dimension arcSize){
		if (arcSize != null) {
			this.arcSize = arcSize;
			repaint();
		}
	}

	/**
	 * Rebuilds the off-screen buffer at the current size as a side effect, and reports the current
	 * size as the preferred one. An indicator not sized yet asks for 16 x 16, so a layout gives it
	 * room.
	 */
	public Dimension getPreferredSize(){
		if (getWidth() <= 0 || getHeight() <= 0) return new Dimension(16, 16);
		buffer = createImage(getWidth(), getHeight());
		return getSize();
	}

	/**
	 * Does nothing, so it neither clears the component's area nor calls paint.
	 */
	public void update(Graphics g){ }

	public void paint(Graphics g){
		// The buffer is made again whenever the component's size no longer matches it.
		if (buffer == null || buffer.getWidth(null) != getWidth() || buffer.getHeight(null) != getHeight()) buffer = createImage(getWidth(), getHeight());
		Graphics2D graphics = (Graphics2D)g;
		Graphics2D bufferGraphics = (Graphics2D)buffer.getGraphics();
		// The buffer is cleared to the background first, so no earlier shape stays around this one.
		bufferGraphics.clearRect(0, 0, getWidth(), getHeight());

		// The composite is set on the screen graphics, so the buffer copy and any border drawn
		// straight on screen are blended at 0.6 alpha. The buffer itself is drawn opaque.
		if (translucent) graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));

		bufferGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (gradient){
			// A cyclic gradient runs from the chosen colour at the top-left to gradientEnd at the
			// bottom-right pixel. The same paint goes on both graphics, so an outline drawn on
			// screen without its own colour uses it too.
			bufferGraphics.setPaint(new GradientPaint(0, 0, (colorIndex == COLOR_PRIMARY)? colors[0]:colors[1], getWidth() - 1, getHeight() - 1, gradientEnd, true));
			graphics.setPaint(new GradientPaint(0, 0, (colorIndex == COLOR_PRIMARY)? colors[0]:colors[1], getWidth() - 1, getHeight() - 1, gradientEnd, true));
		}else{
			bufferGraphics.setColor((colorIndex == COLOR_PRIMARY)? colors[0]:colors[1]);
			graphics.setColor((colorIndex == COLOR_PRIMARY)? colors[0]:colors[1]);
		}
		switch (shape){
			case SHAPE_OVAL:
				// Shapes use width - 1 and height - 1, so an outline at that size ends on the last
				// pixel column: for a 16-wide indicator, x runs from 0 to 15.
				bufferGraphics.fillOval(0, 0, getWidth() - 1, getHeight() - 1);
				// For the oval, the buffer is copied to the screen before the border, and the
				// border is then drawn straight on the screen graphics.
				graphics.drawImage(buffer, 0, 0, this);

				Graphics2D g2d = graphics;
				switch (style){
					case STYLE_PLAIN:
						if (filled){
							g2d.setColor(fillColor);
							GraphicsShapes.drawOvalBorder(0, 0, getWidth() - 1, getHeight() - 1, filled & pressed, g2d.getColor(), g2d);
						}else g2d.drawOval(0, 0, getWidth() - 1, getHeight() - 1);
						break;
					case STYLE_RAISED:
						// A filled indicator draws its border in fillColor; otherwise raised and
						// sunken borders reuse the shape's own colour.
						if (filled) g2d.setColor(fillColor);
						else g2d.setColor((colorIndex == COLOR_PRIMARY)? colors[0]:colors[1]);
						GraphicsShapes.drawBevelOval(0, 0, getWidth() - 1, getHeight() - 1, true, filled & pressed, g2d.getColor(), g2d);
						break;
					case STYLE_SUNKEN:
						if (filled) g2d.setColor(fillColor);
						else g2d.setColor((colorIndex == COLOR_PRIMARY)? colors[0]:colors[1]);
						GraphicsShapes.drawBevelOval(0, 0, getWidth() - 1, getHeight() - 1, false, filled & pressed, g2d.getColor(), g2d);
						break;
					default: break;
				}
				break;
			case SHAPE_RECT:
				// Unlike the oval and rounded cases, the rectangle's border is drawn into the
				// buffer, and the buffer is copied to the screen only afterwards.
				bufferGraphics.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
				switch (style){
					case STYLE_PLAIN:
						if (filled){
							bufferGraphics.setColor(fillColor);
							GraphicsShapes.drawRectBorder(0, 0, getWidth() - 1, getHeight() - 1, filled & pressed, bufferGraphics.getColor(), bufferGraphics);
						}else bufferGraphics.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
						break;
					case STYLE_RAISED:
						if (filled) bufferGraphics.setColor(fillColor);
						else bufferGraphics.setColor((colorIndex == COLOR_PRIMARY)? colors[0]:colors[1]);
						GraphicsShapes.draw3DBorder(0, 0, getWidth() - 1, getHeight() - 1, true, filled & pressed, bufferGraphics.getColor(), bufferGraphics);
						break;
					case STYLE_SUNKEN:
						if (filled) bufferGraphics.setColor(fillColor);
						else bufferGraphics.setColor((colorIndex == COLOR_PRIMARY)? colors[0]:colors[1]);
						GraphicsShapes.draw3DBorder(0, 0, getWidth() - 1, getHeight() - 1, false, filled & pressed, bufferGraphics.getColor(), bufferGraphics);
						break;
					default: break;
				}
				graphics.drawImage(buffer, 0, 0, this);
				break;
			case SHAPE_ROUND_RECT:
				// Corners use arcSize, which is 15 by 15 unless changed.
				bufferGraphics.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arcSize.width, arcSize.height);
				graphics.drawImage(buffer, 0, 0, this);

				g2d = graphics;
				switch (style){
					case STYLE_PLAIN:
						if (filled){
							g2d.setColor(fillColor);
							GraphicsShapes.drawRoundRectBorder(0, 0, getWidth() - 1, getHeight() - 1, arcSize.width, arcSize.height, filled & pressed, g2d.getColor(), g2d);
						}else g2d.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arcSize.width, arcSize.height);
						break;
					case STYLE_RAISED:
						if (filled) g2d.setColor(fillColor);
						else g2d.setColor((colorIndex == COLOR_PRIMARY)? colors[0]:colors[1]);
						GraphicsShapes.drawBevelRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arcSize.width, arcSize.height, true, filled & pressed, g2d.getColor(), g2d);
						break;
					case STYLE_SUNKEN:
						if (filled) g2d.setColor(fillColor);
						else g2d.setColor((colorIndex == COLOR_PRIMARY)? colors[0]:colors[1]);
						GraphicsShapes.drawBevelRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arcSize.width, arcSize.height, false, filled & pressed, g2d.getColor(), g2d);
						break;
					default: break;
				}
				break;
			default: break;
		}
		// Only the buffer's graphics is disposed; the screen graphics belongs to the caller of
		// paint.
		bufferGraphics.dispose();
	}
}
