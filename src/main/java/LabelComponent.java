/*
 * An abstract AWT component that draws an icon, or a fallback string, centred in a band at the
 * top, with its name text below. Normally the text is cut to one line ending in a bold "..". While
 * the pointer is over it, the text wraps over several lines on a translucent gradient.
 * computeMetrics derives the character width, characters per line and line count from the current
 * size and font. setName, setFont and a one-shot resize listener use that line count to attach a
 * HoverListener only when the text needs more than one line. The listener flips the hovered flag
 * and resizes the component to getPreferredSize, which grows taller while hovered.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class LabelComponent extends Component {
    public static final int MODE_LINE = 0;
    public static final int MODE_FULL = 1;

    public static final int PREFERRED_WIDTH = 102;
    public static final int COLLAPSED_HEIGHT = 42;

    /**
     * These static finals are read from the ConnectionManager colour scheme once, when the class
     * initialises, so later scheme changes do not reach them.
     */
    public static final Color DEFAULT_BACKGROUND = ConnectionManager.getColorScheme().getBaseColor();
    public static final Font DEFAULT_FONT = new Font("Arial", Font.PLAIN, 12);
    public static final Color DEFAULT_GRADIENT_START = ConnectionManager.getColorScheme().getBaseColor().brighter();
    public static final Color DEFAULT_GRADIENT_END = ConnectionManager.getColorScheme().getBaseColor();

    protected static final int ICON_SIZE = 22;
    /**
     * The box equals the icon size, so the text starts at 1 + 22 + 2 = 25 px from the top (see
     * computeMetrics).
     */
    protected static final int ICON_BOX = ICON_SIZE;

    protected String text = "";
    protected String label = null;
    protected String tooltip = null;
    protected boolean enabled = false;
    protected Color fillColor = DEFAULT_BACKGROUND;
    protected int fillMode = MODE_LINE;
    protected boolean filled = false;
    protected boolean hovered = false;
    protected Color gradientStart = null;
    protected Color gradientEnd = null;
    protected HoverListener hoverListener = null;

    /**
     * setName runs here while the size is still 0x0, so charsPerLine truncates to 0 and the line
     * count is 0. The resize listener then re-evaluates once a real width exists.
     */
    LabelComponent(boolean enabled, String name) {
        this.enabled = enabled;
        setName(name);

        // It fires on the first resize only, then removes itself, so the hover-driven resizes that
        // follow never attach or detach the listener.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Index 6 of the metrics array is the line count.
                if (computeMetrics()[6] > 1) {
                    attachHoverListener();
                } else {
                    detachHoverListener();
                }
                removeComponentListener(this);
            }
        });
    }

    /**
     * Idempotent: a second call while a listener exists adds nothing, so hover events are never
     * handled twice.
     */
    synchronized final void attachHoverListener() {
        if (this.hoverListener == null) {
            this.hoverListener = new HoverListener(this);
            addMouseListener(this.hoverListener);
        }
    }

    synchronized final void detachHoverListener() {
        if (this.hoverListener != null) removeMouseListener(this.hoverListener);
        this.hoverListener = null;
    }

    public void setName(String name) {
        // A null name is ignored and the previous text is kept, so paint and computeMetrics keep a
        // usable string.
        if (name == null) return;

        this.text = name;

        if (computeMetrics()[6] > 1)
            attachHoverListener();
        else
            detachHoverListener();
    }

    public String getName() {
        return this.text;
    }

    public void setLabel(String text) {
        this.label = text;
    }

    public String getLabel() {
        return this.label;
    }

    public void setTooltip(String text) {
        this.tooltip = text;
    }

    public String getTooltip() {
        return this.tooltip;
    }

    public boolean isActive() {
        return this.enabled;
    }

    public void setFillColor(Color color) {
        // A null colour is ignored and the current fill stays.
        if (color != null) this.fillColor = color;
    }

    public Color getFillColor() {
        return this.fillColor;
    }

    public void setGradientStart(Color c) {
        this.gradientStart = c;
    }

    public Color getGradientStart() {
        return this.gradientStart;
    }

    public void setGradientEnd(Color c) {
        this.gradientEnd = c;
    }

    public Color getGradientEnd() {
        return this.gradientEnd;
    }

    public void setFillMode(int mode) {
        // Values other than the two mode constants are ignored.
        if (mode == MODE_LINE || mode == MODE_FULL) this.fillMode = mode;
    }

    public int getFillMode() {
        return this.fillMode;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
        // Repaint so the fill strip or background shows or vanishes at once.
        repaint();
    }

    public boolean isFilled() {
        return this.filled;
    }

    public void setFont(Font font) {
        super.setFont(font);
        if (this.text == null) return;

        if (computeMetrics()[6] > 1)
            attachHoverListener();
        else
            detachHoverListener();
    }

    public Font getFont() {
        Font f = super.getFont();
        // super.getFont inherits the parent's font; 12-pt Arial is used only when neither supplies
        // one.
        if (f == null) f = DEFAULT_FONT;
        return f;
    }

    // Returns {top, left, bottom, right insets, char width, chars per line, line count, text top}
    final int[] computeMetrics() {
        // Example: width 102 minus insets 1+1 leaves 100; with "A" 8 px wide that gives 12 chars
        // per line, so a 30-char name needs ceil(30/12) = 3 lines. Empty text gives 0 lines.
        Dimension size = getSize();
        Font font = getFont();
        FontMetrics fontMetrics = getFontMetrics(font);
        Insets insets = new Insets(1, 1, 1, 1);

        int charWidth = fontMetrics.stringWidth("A");
        int charsPerLine = (size.width - (insets.left + insets.right)) / charWidth;
        int lineCount = (charsPerLine == 0) ? 0 : (int) Math.ceil(this.text.length() / (charsPerLine * 1.0));
        int textTop = insets.top + ICON_BOX + 2;

        int[] metrics = new int[8];
        metrics[0] = insets.top;
        metrics[1] = insets.left;
        metrics[2] = insets.bottom;
        metrics[3] = insets.right;
        metrics[4] = charWidth;
        metrics[5] = charsPerLine;
        metrics[6] = lineCount;
        metrics[7] = textTop;

        return metrics;
    }

    public Dimension getPreferredSize() {
        // Unless hovered, the size is always the fixed 102x42 collapsed box.
        if (!this.hovered || this.text == null) return new Dimension(PREFERRED_WIDTH, COLLAPSED_HEIGHT);

        FontMetrics fontMetrics = getFontMetrics(getFont());
        int[] metrics = computeMetrics();
        Insets insets = new Insets(metrics[0], metrics[1], metrics[2], metrics[3]);
        int lineCount = metrics[6];

        // Height is textTop + maxAscent + (lines-1)·height + maxDescent; e.g. 3 lines with ascent
        // 12, height 15, descent 3 give 25+12+30+3 = 70 px.
        int contentHeight = insets.top + ICON_BOX + 2;

        int textHeight = (lineCount == 0) ? 0 : fontMetrics.getMaxAscent();
        contentHeight += textHeight;

        for (int i = 1; i < lineCount; ++i)
            contentHeight += fontMetrics.getHeight();
        int descent = (lineCount == 0) ? 0 : fontMetrics.getMaxDescent();
        contentHeight += descent;

        return new Dimension(PREFERRED_WIDTH, contentHeight);
    }

    public void paint(Graphics g) {
        if (this.text == null) return;

        Dimension size = getSize();
        Font font = getFont();
        FontMetrics fontMetrics = getFontMetrics(font);
        int[] metrics = computeMetrics();
        int charsPerLine = metrics[5];
        int lineCount = metrics[6];
        int textTop = metrics[7];

        Image icon = getIcon(ICON_BOX, ICON_BOX);
        // Image.getWidth/getHeight return -1 while unknown, which fails the > 0 test below and
        // selects the fallback text.
        int iconWidth = (icon == null) ? 0 : Math.min(ICON_BOX, icon.getWidth(null));
        int iconHeight = (icon == null) ? 0 : Math.min(ICON_BOX, icon.getHeight(null));

        // MODE_LINE fills only a one-line-high strip at textTop, behind the first text line;
        // MODE_FULL fills the whole component.
        if (getFillMode() == MODE_LINE) {
            if (isFilled()) {
                g.setColor(this.fillColor);
                g.fillRect(0, textTop, size.width, fontMetrics.getHeight());
            }
        } else if (getFillMode() == MODE_FULL) {
            if (isFilled()) {
                g.setColor(this.fillColor);
                g.fillRect(0, 0, size.width, size.height);
            }
        }

        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        if (iconWidth > 0 && iconHeight > 0) {
            // Centres the icon horizontally and within the top textTop pixels.
            g.drawImage(icon, (size.width - iconWidth) / 2, (textTop - iconHeight) / 2, null);
        } else {
            String letter = getFallbackText();
            g.setColor(getTextColor());
            g.setFont(font);
            // The baseline is offset by the ascent so the string's full height is centred in the
            // top band.
            g.drawString(letter, (size.width - fontMetrics.stringWidth(letter)) / 2, (textTop - fontMetrics.getHeight()) / 2 + fontMetrics.getAscent());
        }
        // Both branches continue with the component font for the name text.
        g.setFont(font);

        String ellipses = "..";
        // Baseline of the first text line.
        int y = textTop + fontMetrics.getMaxAscent();
        boolean overflow = false;

        // Wrapping is used only while hovered and only when there is more than one line. Otherwise
        // the single-line truncation path below runs.
        if (lineCount > 1 && this.hovered) {
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.86f));
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // A vertical cyclic gradient spanning size.height - textTop pixels; null colours fall
            // back to the scheme defaults.
            Paint paint = new GradientPaint(0.0f, 0.0f, (this.gradientStart == null) ? DEFAULT_GRADIENT_START : this.gradientStart, 0.0f, (size.height - textTop), (this.gradientEnd == null) ? DEFAULT_GRADIENT_END : this.gradientEnd, true);

            g2d.setPaint(paint);
            g2d.fill(new Rectangle(0, textTop, size.width, size.height - textTop));

            g.setColor(getForeground());

            for (int i = 0; i < lineCount; ++i) {
                String fullText = this.text;
                // Line i covers characters [i·cpl, min((i+1)·cpl, length)); with 30 chars and cpl
                // 12 that is 0–12, 12–24 and 24–30.
                String line = fullText.substring(charsPerLine * i, Math.min((i + 1) * charsPerLine, fullText.length()));
                int left = (size.width - fontMetrics.stringWidth(line)) / 2;
                g.drawString(line, left, y);
                y += fontMetrics.getHeight();
            }
        } else {
            int max = -1;
            g.setColor(getForeground());

            String line = this.text;
            if (lineCount > 1) {
                // Leaves room for the two-character ellipsis: cpl 12 keeps 10 characters. With cpl
                // of 2 or less, max is 0, so nothing but an empty string is drawn and no ellipsis
                // follows.
                max = Math.max(charsPerLine - ellipses.length(), 0);
                overflow = (max != 0);
                line = this.text.substring(0, max);
            }

            // Centring uses the plain-font width of the text, plus ".." when it overflows. The bold
            // ellipsis is then placed 1px after the plain-font width of the line.
            int left = (size.width - fontMetrics.stringWidth(overflow ? line + ellipses : line)) / 2;
            g.drawString(line, left, y);

            if (overflow) {
                // The ellipsis alone is bold.
                g.setFont(font.deriveFont(Font.BOLD));

                left += fontMetrics.stringWidth(line) + 1;

                g.drawString(ellipses, left, y);
            }
        }
    }

    /**
     * Each event updates the owner's hovered flag, resizes it to its preferred size and repaints
     * it. A press collapses it like an exit, so a click shrinks it back to 42 px.
     */
    static class HoverListener extends MouseAdapter {
        private final LabelComponent owner;

        HoverListener(LabelComponent owner) {
            this.owner = owner;
        }

        public void mouseEntered(MouseEvent e) {
            this.owner.hovered = true;
            this.owner.setSize(this.owner.getPreferredSize());
            this.owner.repaint();
        }

        public void mouseExited(MouseEvent e) {
            this.owner.hovered = false;
            this.owner.setSize(this.owner.getPreferredSize());
            this.owner.repaint();
        }

        public void mousePressed(MouseEvent e) {
            this.owner.hovered = false;
            this.owner.setSize(this.owner.getPreferredSize());
            this.owner.repaint();
        }
    }

    /**
     * paint calls this with ICON_BOX for both arguments; a null result makes paint draw
     * getFallbackText instead.
     */
    public abstract Image getIcon(int iconSize, int boxSize);

    public abstract String getFallbackText();

    /**
     * Used only for the fallback string; the name text is drawn in getForeground.
     */
    public abstract Color getTextColor();
}
