import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A view of styled text lines that lives in its own ScrollPanel. Each line holds runs of text
 * (TextStyle, or a String in the box's font and foreground) and components such as bullet icons.
 * A line with nothing in it takes no room, so a visible blank line is newLine() then append(" ").
 */
public class ContentBox extends Panel {

	private static final int MARGIN = 3;
	private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

	private ScrollPanel scrollPanel;
	// One Vector per line, holding TextStyle, String and Component items.
	private Vector lines = new Vector();
	private boolean wrap;
	private boolean appendMode = true;
	private boolean multiMode = false;
	int lineSpacing = 0;
	private int flowWidth = 0;

	/**
	 * Mode 1 wraps the lines at the width of the box; mode 0 keeps each line on one row, so the
	 * scroll panel scrolls sideways.
	 */
	ContentBox(int mode) {
		super(null);
		wrap = (mode == 1);
		scrollPanel = new ScrollPanel(this);
	}

	public ScrollPanel getScrollPanel() {
		return scrollPanel;
	}

	/**
	 * Starts a new line. A line that holds only components is kept open, so the text that follows
	 * joins its bullet.
	 */
	public void newLine() {
		synchronized (lines) {
			if (lines.isEmpty() || hasText(currentLine())) lines.addElement(new Vector());
		}
		changed();
	}

	public void append(TextStyle style) {
		if (style != null) addRun(style);
	}

	/**
	 * Appends text in the box's own font and foreground.
	 */
	public void append(String text) {
		if (text != null) addRun(text);
	}

	/**
	 * Places a component, e.g. a bullet icon, at the start of a line of its own; the next text
	 * follows it on that line.
	 */
	public void addComponent(Component component) {
		if (component == null) return;
		add(component);
		synchronized (lines) {
			if (lines.isEmpty() || !currentLine().isEmpty()) lines.addElement(new Vector());
			currentLine().addElement(component);
		}
		changed();
	}

	private void addRun(Object item) {
		synchronized (lines) {
			if (lines.isEmpty() || (!appendMode && !currentLine().isEmpty())) lines.addElement(new Vector());
			currentLine().addElement(item);
		}
		changed();
	}

	/**
	 * Empties the box and lays it out again at once.
	 */
	public void clear() {
		clear(true);
	}

	/**
	 * Empties the box. With refresh the scroll panel is laid out and repainted now; without it
	 * the caller validates the scroll panel after refilling the box.
	 */
	public void clear(boolean refresh) {
		removeAll();
		synchronized (lines) {
			lines.removeAllElements();
		}
		invalidate();
		repaint();
		if (refresh) scrollPanel.validate();
	}

	public int getLineCount() {
		synchronized (lines) {
			return lines.size();
		}
	}

	/**
	 * On (the default) append continues the current line; off, each append starts a line of its
	 * own.
	 */
	public void setAppendMode(boolean appendMode) {
		this.appendMode = appendMode;
	}

	/**
	 * In multi mode every change lays the box out and repaints it at once, for boxes written from
	 * other threads; otherwise the caller validates the scroll panel after a batch of changes.
	 */
	public void setMultiMode(boolean multiMode) {
		this.multiMode = multiMode;
	}

	public boolean isMultiMode() {
		return multiMode;
	}

	private Vector currentLine() {
		return (Vector) lines.lastElement();
	}

	private static boolean hasText(Vector line) {
		for (int i = 0; i < line.size(); i++) {
			if (!(line.elementAt(i) instanceof Component)) return true;
		}
		return false;
	}

	private void changed() {
		invalidate();
		repaint();
		if (multiMode) scrollPanel.validate();
	}

	/**
	 * In wrap mode the width is the current one and the height what the lines need at it; a box
	 * not yet sized does not wrap.
	 */
	public Dimension getPreferredSize() {
		int height = flow(null, wrapWidth(), false);
		int width = (wrap && getWidth() > 0) ? getWidth() : flowWidth + 2 * MARGIN;
		return new Dimension(width, height);
	}

	public void doLayout() {
		flow(null, wrapWidth(), true);
	}

	public void paint(Graphics g) {
		flow(g, wrapWidth(), false);
		super.paint(g);
	}

	private int wrapWidth() {
		return (wrap && getWidth() > 2 * MARGIN) ? getWidth() - 2 * MARGIN : 0;
	}

	private Font fontOf(Object item) {
		Font font = (item instanceof TextStyle) ? ((TextStyle) item).getFont() : null;
		if (font == null) font = getFont();
		return (font != null) ? font : DEFAULT_FONT;
	}

	/**
	 * Lays the lines out at the given width (0: no wrapping), placing the components when place is
	 * set and painting the text when g is given. Wrapped rows start where the line's first text started. Returns
	 * the height used and keeps the widest row in flowWidth.
	 */
	private int flow(Graphics g, int width, boolean place) {
		int y = MARGIN;
		flowWidth = 0;
		Rectangle clip = (g != null) ? g.getClipBounds() : null;
		synchronized (lines) {
			for (int l = 0; l < lines.size(); l++) {
				Vector line = (Vector) lines.elementAt(l);
				Vector row = new Vector();
				int x = 0;
				int indent = 0;
				boolean textSeen = false;
				for (int i = 0; i < line.size(); i++) {
					Object item = line.elementAt(i);
					if (item instanceof Component) {
						Dimension size = ((Component) item).getPreferredSize();
						row.addElement(new Piece(item, null, x, size.width));
						x += size.width + 2;
						continue;
					}
					if (!textSeen) {
						indent = x;
						textSeen = true;
					}
					String text = (item instanceof TextStyle) ? ((TextStyle) item).getText() : (String) item;
					FontMetrics fm = getFontMetrics(fontOf(item));
					int start = 0;
					while (start < text.length()) {
						// a word and the spaces after it
						int end = start;
						while (end < text.length() && text.charAt(end) != ' ') end++;
						while (end < text.length() && text.charAt(end) == ' ') end++;
						String word = text.substring(start, end);
						int wordWidth = fm.stringWidth(word.trim());
						if (width > 0 && x + wordWidth > width && x > indent) {
							y = endRow(g, clip, row, y, place);
							x = indent;
						}
						if (width > 0 && x + wordWidth > width) {
							// a word longer than the row is cut where the row ends
							int cut = start + 1;
							while (cut < end && x + fm.stringWidth(text.substring(start, cut + 1)) <= width) cut++;
							end = cut;
							word = text.substring(start, end);
						}
						row.addElement(new Piece(item, word, x, fm.stringWidth(word)));
						x += fm.stringWidth(word);
						start = end;
					}
				}
				y = endRow(g, clip, row, y, place);
			}
		}
		return y + MARGIN;
	}

	/**
	 * One placed run of text (or a component) in the row being built.
	 */
	private static class Piece {
		Object item;
		String text;
		int x;
		int width;

		Piece(Object item, String text, int x, int width) {
			this.item = item;
			this.text = text;
			this.x = x;
			this.width = width;
		}
	}

	/**
	 * Places and paints one row at y and returns the y of the next; an empty row takes no room.
	 */
	private int endRow(Graphics g, Rectangle clip, Vector row, int y, boolean place) {
		if (row.isEmpty()) return y;
		int ascent = 0;
		int descent = 0;
		int right = 0;
		for (int i = 0; i < row.size(); i++) {
			Piece piece = (Piece) row.elementAt(i);
			if (piece.text == null) {
				ascent = Math.max(ascent, ((Component) piece.item).getPreferredSize().height);
			} else {
				FontMetrics fm = getFontMetrics(fontOf(piece.item));
				ascent = Math.max(ascent, fm.getAscent());
				descent = Math.max(descent, fm.getDescent());
			}
			right = piece.x + piece.width;
		}
		int height = ascent + descent;
		flowWidth = Math.max(flowWidth, right);
		boolean visible = (g != null) && (clip == null || (y < clip.y + clip.height && y + height > clip.y));
		for (int i = 0; i < row.size(); i++) {
			Piece piece = (Piece) row.elementAt(i);
			if (piece.text == null) {
				Component component = (Component) piece.item;
				Dimension size = component.getPreferredSize();
				if (place) component.setBounds(MARGIN + piece.x, y + (height - size.height) / 2, size.width, size.height);
			} else if (visible) {
				TextStyle style = (piece.item instanceof TextStyle) ? (TextStyle) piece.item : null;
				if (style != null && style.getSecondaryColor() != null) {
					g.setColor(style.getSecondaryColor());
					g.fillRect(MARGIN + piece.x, y, piece.width, height);
				}
				Color color = (style != null) ? style.getPrimaryColor() : null;
				g.setColor(color != null ? color : (getForeground() != null ? getForeground() : Color.black));
				g.setFont(fontOf(piece.item));
				g.drawString(piece.text, MARGIN + piece.x, y + ascent);
			}
		}
		row.removeAllElements();
		return y + height + lineSpacing;
	}
}
