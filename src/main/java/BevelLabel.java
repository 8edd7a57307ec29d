/*
 * A lightweight AWT component that fills itself with its background color, draws its text centered
 * in the foreground color, and, when the bevel width is not zero, passes its size to BorderPainter
 * to draw a border over both. The setters for text, font and the foreground and background colors
 * each trigger a repaint.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

/**
 * Clone of the Label component but with a bevel border around
 */
public class BevelLabel extends Component
{
	private String text = "";
	private int bevelWidth = 0;
	private Color bevelColor = Color.black;

	BevelLabel(String label) { setText(label); }

	public void setText(String newLabel)
	{
		if(newLabel != null)
		{
			text = newLabel;
			repaint();
		}
	}

	public String getText() { return text; }

	// Max bevel width permissible is 10, minimum is 0
	public void setBevelWidth(int width) { if(width >= 0 && width <= 10) bevelWidth = width; }

	public int getBevelWidth() { return bevelWidth; }

	public void setFont(Font arg) { super.setFont(arg); repaint(); }
	public void setForeground(Color arg) { super.setForeground(arg); repaint(); }
	public void setBackground(Color arg) { super.setBackground(arg); repaint(); }
	public void setBevelColor(Color arg) { if(arg != null) bevelColor = arg; }
	public Color getBevelColor() { return bevelColor; }

	/**
	 * This needs a parent and returns the parent's size minus its insets: for example, a 300x100
	 * parent with 5-pixel insets on every side gives 290x90.
	 */
	public Dimension getPreferredSize()
	{
		Container parent = this.getParent();
		Insets parentInsets = parent.getInsets();

		// Scale ourself to fill parent
		return new Dimension((parent.getWidth() - parentInsets.left - parentInsets.right), (parent.getHeight() - parentInsets.top - parentInsets.bottom));
	}

	public void paint(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		g.setFont(getFont());
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		// Print text centered
		g.setColor(getForeground());
		// x centers the string, so a width of 200 and a string 60 wide give 70; the baseline y is
		// half the height plus the font's maximum descent.
		g.drawString(text, (getWidth() - g.getFontMetrics().stringWidth(text)) / 2, (getHeight() / 2) + g.getFontMetrics().getMaxDescent());

		if(bevelWidth != 0) BorderPainter.drawBorder(bevelWidth, bevelColor, this.getSize(), g);
	}

}	// end class BevelLabel
