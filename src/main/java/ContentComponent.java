import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * What a compact BorderedWindow shows in place of the three credit lines: a thin strip, with a
 * line across its middle when built with true.
 */
public class ContentComponent extends Component {

	private boolean ruled;

	ContentComponent(boolean ruled) {
		this.ruled = ruled;
	}

	public Dimension getPreferredSize() {
		return new Dimension(0, 5);
	}

	public void paint(Graphics g) {
		if (ruled) {
			g.setColor(getForeground());
			g.drawLine(0, getHeight() / 2, getWidth() - 1, getHeight() / 2);
		}
	}
}
