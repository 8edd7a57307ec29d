import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * One message entry of a MessageArea: paints the text of its TextStyle, starting textWidth
 * pixels in (room a subclass paints its own prefix into) and wrapping onto at most the given
 * number of lines.
 */
public class BaseComponent extends Component {

	private MessageArea theme;
	private TextStyle line;
	private int lines = 1;
	private int textWidth = 0;

	BaseComponent(MessageArea theme, TextStyle line) {
		this.theme = theme;
		this.line = line;
	}

	public void setLines(int lines) {
		if (lines > 0) this.lines = lines;
	}

	public void setTextWidth(int textWidth) {
		if (textWidth >= 0) this.textWidth = textWidth;
	}

	/**
	 * The message, or null when the entry has none.
	 */
	public Object getContent() {
		return (line != null && line.getText().length() > 0) ? line : null;
	}

	private Font textFont() {
		if (line != null && line.getFont() != null) return line.getFont();
		return (theme != null) ? theme.getTextFont() : new Font("Dialog", Font.PLAIN, 12);
	}

	/**
	 * The message split into rows that fit the width (0: one row); the last allowed row takes
	 * the rest.
	 */
	private Vector rows(FontMetrics fm, int width) {
		Vector rows = new Vector();
		String rest = (getContent() != null) ? line.getText() : "";
		while (rest.length() > 0 && rows.size() < lines) {
			int end = rest.length();
			if (width > 0 && rows.size() < lines - 1) {
				while (end > 1 && fm.stringWidth(rest.substring(0, end)) > width) {
					int space = rest.lastIndexOf(' ', end - 1);
					end = (space > 0) ? space : end - 1;
				}
			}
			rows.addElement(rest.substring(0, end));
			rest = rest.substring(end).trim();
		}
		return rows;
	}

	private int rowHeight(FontMetrics fm) {
		int height = fm.getHeight();
		if (theme != null) height = Math.max(height, getFontMetrics(theme.getTextFont()).getHeight());
		return height;
	}

	/**
	 * Wraps at the width of the parent, e.g. the message area.
	 */
	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(textFont());
		int room = (getParent() != null) ? getParent().getWidth() - textWidth - 6 : 0;
		Vector rows = rows(fm, Math.max(room, 0));
		int width = 0;
		for (int i = 0; i < rows.size(); i++) width = Math.max(width, fm.stringWidth((String) rows.elementAt(i)));
		return new Dimension(textWidth + width, rowHeight(fm) * Math.max(rows.size(), 1));
	}

	public void paint(Graphics g) {
		Font font = textFont();
		FontMetrics fm = getFontMetrics(font);
		int ascent = fm.getMaxAscent();
		if (theme != null) ascent = Math.max(ascent, getFontMetrics(theme.getTextFont()).getMaxAscent());
		Color color = (line != null) ? line.getPrimaryColor() : null;
		if (color == null) color = (theme != null) ? theme.getTextColor() : Color.black;
		g.setFont(font);
		g.setColor(color);
		Vector rows = rows(fm, getWidth() - textWidth);
		for (int i = 0; i < rows.size(); i++) {
			g.drawString((String) rows.elementAt(i), textWidth, ascent + i * rowHeight(fm));
		}
	}
}
