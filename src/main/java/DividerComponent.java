import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A separator cell of a GradientBar: a narrow strip in its colour, as tall as the bar within its
 * insets, so that the bar's row of cells takes the bar's height. The leading cell, placed before
 * the first item, is a little wider.
 */
public class DividerComponent extends Component {

	private GradientBar owner;
	private Color color;
	private boolean leading;

	DividerComponent(GradientBar owner, Color color, boolean leading) {
		this.owner = owner;
		this.color = color;
		this.leading = leading;
	}

	public Dimension getPreferredSize() {
		Insets insets = owner.getInsets();
		return new Dimension(leading ? 4 : 2, owner.getHeight() - insets.top - insets.bottom);
	}

	public void paint(Graphics g) {
		g.setColor(color);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
