import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A horizontal bar filled from the left in proportion to its value between min and max. At max
 * it shows the done text in its middle.
 */
public class ProgressBar extends Component {

	private int minimum;
	private int maximum;
	private int value;
	private Color fillColor = Color.blue;
	private String doneText = null;

	ProgressBar(int min, int max) {
		minimum = min;
		maximum = (max > min) ? max : min + 1;
		value = minimum;
	}

	public int getMaximum() {
		return maximum;
	}

	public int getValue() {
		return value;
	}

	/**
	 * The value is clamped to min..max.
	 */
	public void setValue(int value) {
		this.value = Math.max(minimum, Math.min(maximum, value));
		repaint();
	}

	public void setFillColor(Color color) {
		if (color != null) {
			fillColor = color;
			repaint();
		}
	}

	public void setDoneText(String text) {
		doneText = text;
		repaint();
	}

	public Dimension getPreferredSize() {
		return new Dimension(100, 16);
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		g.setColor(getBackground() != null ? getBackground() : Color.white);
		g.fillRect(0, 0, w, h);
		g.setColor(fillColor);
		g.fillRect(0, 0, (int) ((long) (value - minimum) * w / (maximum - minimum)), h);
		g.setColor(Color.gray);
		g.drawRect(0, 0, w - 1, h - 1);
		if (value == maximum && doneText != null) {
			FontMetrics fm = g.getFontMetrics();
			g.setColor(Color.white);
			g.drawString(doneText, (w - fm.stringWidth(doneText)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
		}
	}
}
