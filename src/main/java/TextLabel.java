/*
 * A lightweight AWT Component that paints one line of text over its background, 3 pixels in from
 * the left, and then an optional border through BorderPainter. Text that fits is padded with
 * spaces by FormatUtils.alignText; longer text is cut and ends in "...". Width follows the
 * parent's inner width, or the text width when there is no parent. Height is a stored value, 19 by
 * default and independent of setSize; getPreferredSize reports both.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

public class TextLabel extends Component{
	private final int padding = 3;
	private int height = 19;
	private String text = new String("");
	private int borderWidth = 6;
	private Color borderColor = ConnectionManager.getColorScheme().getDefaultColor();
	private int alignment = 0;
	
	TextLabel(){
		this("");
	}
	
	TextLabel(String text){
		super();
		// The overridden getWidth and getHeight give the computed values, not this initial size.
		super.setSize(1, height);
		super.setForeground(new Color(0x234567));
		super.setBackground(Color.lightGray);
		setText(text);
	}
	
	public Insets getMargin(){
		return (new Insets(padding, padding, padding, padding));
	}
	
	public void setText(String text){
		if(text != null){
			this.text = text;
			repaint();
		}
	}
	
	public void setAlignment(int alignment){
		if(alignment == 0 || 
				alignment == 1 || 
				alignment == 2){
			this.alignment = alignment;
			repaint();
		}
	}
	
	public int getAlignment(){
		return this.alignment;
	}
	
	public String getText(){
		return text;		
	}
	
	public void setFont(Font font){
		if(font != null){
			super.setFont(font);
			repaint();
		}
	}
	
	public void setBorderWidth(int width){
		// Widths outside 0 to 10 are ignored; 0 makes paint skip the border.
		if(width >= 0 && 
				width <= 10)
			borderWidth = width;
	}
	
	public int getBorderWidth(){
		return borderWidth;
	}
	
	public void setBorderColor(Color color){
		if(color != null)
			borderColor = color;
	}
	
	public Color getBorderColor(){
		return borderColor;
	}
	
	public int getWidth(){
		int width = 0;
		
		Container parent = getParent();
		if(parent != null){
			// Parent width minus its left and right insets. For example, a width of 200 with
			// insets of 5 and 5 gives 190.
			width = parent.getWidth() - parent.getInsets().left - 
				parent.getInsets().right;
		}
		else
			width = (getFontMetrics(getFont())).stringWidth(text);
		
		return (width);
	}
	
	public void setHeight(int height){
		if(height >= 0){
			this.height = height;
			repaint();
		}
	}
	
	public int getHeight(){
		return height;
	}
	
	public Dimension getPreferredSize(){
		return (new Dimension(getWidth(), getHeight()));
	}
	
	private String getFittedText(){
		String displayText = new String("");
		FontMetrics fontMetrics = getFontMetrics(getFont());
		
		int textWidth = fontMetrics.stringWidth(text);
		// Padding is taken off both sides, so a width of 190 leaves 184 for text.
		int totalWidth = getWidth() - (2 * padding);
		
		if(textWidth <= totalWidth){
			int extraSpace = totalWidth - textWidth;			
			int extraChars = extraSpace / fontMetrics.charWidth(' ');
			int finalLength = 
				extraChars + text.length();
			
			displayText = FormatUtils.alignText(text, alignment, finalLength);
		}
		else{
			String dotStr = "...";			
			int dotWidth = fontMetrics.stringWidth(dotStr);
			int fillWidth = totalWidth - dotWidth;
			// If "..." alone does not fit, the text is empty.
			if(fillWidth > 0){
				int i = 0, tempWidth = 0;
				// Adds characters while the running width stays within fillWidth, then appends
				// "...".
				while(i < text.length() && tempWidth <= fillWidth){
					tempWidth += fontMetrics.charWidth(text.charAt(i));
					if(tempWidth > fillWidth)
						break;
					else
						displayText += text.charAt(i);
					
					i++;
				}
				displayText += dotStr;
			}
		}
		
		return displayText;
	}
		
	public void paint(Graphics g){
		g.setColor(getBackground());
		g.fillRect(0, 0, (getWidth() - 1), (getHeight() - 1));		
		g.setFont(getFont());
		g.setColor(super.getForeground());
		g.drawString(getFittedText(), 
				padding,
				(g.getFontMetrics().getMaxDescent() + (getHeight()/2)) + 1);
		// The border is drawn last so it lies over the filled background and the text.
		if(borderWidth != 0)
			BorderPainter.drawBorder(borderWidth, borderColor, getSize(), g);
	}
}
