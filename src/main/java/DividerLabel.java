import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/** ************************************************
 * This class is used for specifying the label 
 * for drawing the dividers and title
 * ************************************************ */
public class DividerLabel extends Panel {
// ****************************** class data *************************//	
	public final static int MODE_NONE = 0;
	public final static int MODE_GAUGE = 1;
	public final static int MODE_TEXT = 2;
	private int mode = MODE_NONE;
	private int level = 0;
	private Color borderColor = Color.black;
	private String text = "";
	private final static Font textFont = new Font("Courier", Font.PLAIN, 12);
	/**
	 * Metrics come from a standalone Canvas, so text sizes are known before this label is
	 * displayed.
	 */
	private final static FontMetrics metrics = new Canvas().getFontMetrics(textFont);
	private Color textColor = Color.black;
	private Insets insets = new Insets(0,0,0,0);

	/** ***************************** 
	 * Default Constructor. 
	 *******************************/
	DividerLabel() {
		setMode(MODE_NONE);
	}// DividerLabel()
	/** ************************************** 
	 * Constructor. 
	 * @param mode int -  the display mode of the label
	 **************************************** */
	DividerLabel(int mode) {
		setMode(mode);
	}// DividerLabel(int)
	/** ***************************************
	@return java.awt.Insets - 
	********************************************** */
	public java.awt.Insets getInsets() {
		return insets;
	}// getInsets()
// ********************************** mode *************************//
	/** ***************************************
	@return void - 
	@param mode int - 
	******************************************** */
	public void setMode(int mode) {
		// Unknown modes are ignored, and the current mode and insets are kept.
		if ((mode == MODE_NONE) || (mode == MODE_GAUGE) || (mode == MODE_TEXT)) {
			this.mode = mode;			
			switch (mode) {
				case MODE_NONE: {
					insets = new Insets(0,0,0,0);
					break;
				}//case
				case MODE_GAUGE: {
					// Re-applies the stored level so the gauge insets match it.
					setLevel(level);
					break;
				}//case
				case MODE_TEXT: {
					int pad = 1;
					// The top inset clears the text height so that children start below the title
					// line. For example, ascent 11 and descent 3 give a top inset of 15. With
					// empty text, every side is 3.
					int height = textHeight();
					if (height != 0) {
						insets = new Insets(height + pad, 2 + pad, 2 + pad, 2 + pad);
					}else {
						insets = new Insets(2 + pad, 2 + pad, 2 + pad, 2 + pad);
					}// if
					validate();
					break;
				}//case
			}//switch
		}//if
	}// setMode(int)

	/** ****************** getMode ***************************
	@return the mode being used by the label.
	********************************************************* */
	public int getMode() {
		return mode;
	}// getMode()    
// ********************************** level **********************//
	/** *******************************
	@return void - 
	@param level int - 
	*********************************** */
	public void setLevel(int level) {
		// Values outside 0 to 10 are ignored. The level is stored even outside gauge mode and is
		// applied when gauge mode is later set.
		if ((level >= 0) && (level <= 10)) {
			this.level = level;
			if (mode == MODE_GAUGE) {
				int pad = 1;
				// The inset width, pad included, cycles with the level. Level 0 gives 1; levels 1,
				// 4, 7 and 10 give 4; levels 2, 5 and 8 give 2; levels 3, 6 and 9 give 3.
				switch (level) {
					case 0: {
						insets = new Insets(0 + pad, 0 + pad, 0 + pad, 0 + pad);
						break;
					}//case							
					case 1: {
						insets = new Insets(3 + pad, 3 + pad, 3 + pad, 3 + pad);
						break;
					}//case							
					case 2: {
						insets = new Insets(1 + pad, 1 + pad, 1 + pad, 1 + pad);
						break;
					}//case							
					case 3: {
						insets = new Insets(2 + pad, 2 + pad, 2 + pad, 2 + pad);
						break;
					}//case							
					case 4: {
						insets = new Insets(3 + pad, 3 + pad, 3 + pad, 3 + pad);
						break;
					}//case							
					case 5: {
						insets = new Insets(1 + pad, 1 + pad, 1 + pad, 1 + pad);
						break;
					}//case							
					case 6: {
						insets = new Insets(2 + pad, 2 + pad, 2 + pad, 2 + pad);
						break;
					}//case							
					case 7: {
						insets = new Insets(3 + pad, 3 + pad, 3 + pad, 3 + pad);
						break;
					}//case							
					case 8: {
						insets = new Insets(1 + pad, 1 + pad, 1 + pad, 1 + pad);
						break;
					}//case							
					case 9: {
						insets = new Insets(2 + pad, 2 + pad, 2 + pad, 2 + pad);
						break;
					}//case							
					case 10: {
						insets = new Insets(3 + pad, 3 + pad, 3 + pad, 3 + pad);
						break;
					}//case							
				}//switch				
				validate();
			}//if
		}//if
	}//setLevel(int)    

	/** ****************** getLevel() ************************
	@return Returns the level of shading being used by the label.
	********************************************************* */
	public int getLevel() {
		return level;
	}// getLevel() 
// ************************ borderColor *********************//
	/** *********************************
	@return void - 
	@param color java.awt.Color - 
	************************************* */
	public void setBorderColor(Color color) {
		if (color != null) {
			borderColor = color;
		}// if
	}//setBorderColor(Color)

	/** ********************************** 
	@return the border color
	************************************* */
	public Color getBorderColor() {
		return borderColor;
	}//getBorderColor()
// ********************************** text ********************//
	/** ******************************************
	@return boolean - 
	********************************************* */
	private boolean isTextMode() {
		return (mode == MODE_TEXT);
	}//isTextMode()

	/** ***************************************
	This method is used for setting the text of the label.
	@return void - 
	@param text java.lang.String - 
	******************************************** */
	public void setText(String text) {
		// Text is accepted only in text mode; in any other mode the call is dropped.
		if (isTextMode() && (text != null)) {			
			this.text = text;
			// Re-applying the mode recomputes the insets, since the top inset depends on whether
			// the text is empty.
			setMode(mode);
			repaint();
		}//if
	}//setText(String)

	/** ******************* getText *********************************
	@return the current text of the label.
	****************************************************************** */
	public String getText() {
		return text;
	}//getText()
    
	/** ************************* getTextFont ***********************
	@return the font of the label when it is being used 
	and null when it is not being used.
	********************************************************** */
	public Font getTextFont() {
		// Outside text mode the font and colour getters return null, and setTextColor is ignored.
		if (isTextMode()) {
			return textFont;
		}// if
		return null;
	}//getTextFont() 

	/** ***************************************************** 
	@return void - 
	@param color java.awt.Color - 
	************************************************** */
	public void setTextColor(Color color) {
		if (isTextMode() && (color != null)) {
			textColor = color;
			repaint();
		}//if
	}//setTextColor(Color)

	/** ***************** getTextColor ************************* 
	@return the font color of the label when it is being used
	and null when it is not being used.
	**********************************************************  */
	public Color getTextColor() {
		if (isTextMode()) {
			return textColor;
		}// if
		return null;
	}//getTextColor()
    
	/** *****************************************************
	@return int - the text height, or 0 when there is no text
	********************************************************* */
	private int textHeight() {
		int ht = 0;
		if (!text.equals("")) {
			ht = metrics.getMaxAscent() + metrics.getMaxDescent();
		}//if
		return ht;
	}//textHeight()

	/** ***************************************************** 
	@return int -
	********************************************************* */
	private int textWidth() {
		return metrics.stringWidth(text);
	}//textWidth()

	/** **************************************
	@return void - 
	@param graphics java.awt.Graphics - 
	**************************************** */
	public void paint(Graphics graphics) {
		super.paint(graphics);
		switch(mode) {
			case MODE_GAUGE: {
				// Level 0 draws nothing but still keeps its 1-pixel inset.
				if (level != 0) {
					BorderPainter.drawBorder(level, borderColor, getSize(), graphics);
				}//if
				break;
			}//case
			case MODE_TEXT: {
				int leftPad = 10;
				// The top border runs through the vertical middle of the text row.
				int midY = textHeight() / 2;
				String labelText = text;
				int rightPad = 7;
				int textWidth = textWidth();
				graphics.setColor(borderColor);
				graphics.drawLine(0, midY, leftPad, midY);
				graphics.setColor(textColor);
				graphics.setFont(textFont);
				if (leftPad + textWidth > (getWidth() - 1 - rightPad)) {
					// Divides the overflow by the width of "A" to estimate how many characters to
					// drop, then drops three more to make room for the dots. Example: width 100,
					// text 100 wide, "A" 7 wide. The overflow is (10 + 100) - 92 = 18, so 2
					// characters plus 3 are cut and "..." is appended. A text shorter than the
					// number cut leaves just the dots.
					int numChar = (leftPad + textWidth - (getWidth() - 1 - rightPad))/metrics.stringWidth("A");
					int numDot = 3;
					labelText = text.substring(0, Math.max(0, text.length() - numChar - numDot));
					for (int j = 0; j < numDot; j++) {
						labelText = labelText + ".";
					}//for
				}//if
				graphics.drawString(labelText, leftPad, metrics.getMaxAscent());
				graphics.setColor(borderColor);
				// The top line resumes right after the drawn text, leaving a gap exactly as wide
				// as the shown label.
				graphics.drawLine(0 + leftPad + metrics.stringWidth(labelText), midY, getWidth() - 1, midY);
				graphics.drawLine(getWidth() - 1, midY, getWidth() - 1, getHeight() - 1);
				graphics.drawLine(getWidth() - 1, getHeight() - 1, 0, getHeight() - 1);
				graphics.drawLine(0, getHeight() - 1, 0, midY);
				// A second outline one pixel inside the first gives a double line.
				int thickness = 1;
				graphics.setColor(borderColor);
				graphics.drawLine(0 + thickness, midY + thickness, leftPad, midY + thickness);
				graphics.drawLine(0 + leftPad + metrics.stringWidth(labelText), midY + thickness, getWidth() - 1 - thickness, midY + thickness);
				graphics.drawLine(getWidth() - 1 - thickness, midY + thickness, getWidth() - 1 - thickness, getHeight() - 1 - thickness);
				graphics.drawLine(getWidth() - 1 - thickness, getHeight() - 1 - thickness, 0 + thickness, getHeight() - 1 - thickness);
				graphics.drawLine(0 + thickness, getHeight() - 1 - thickness, 0 + thickness, midY + thickness);
				break;
			}//case
		}//switch
	}//paint(Graphics)

}// DividerLabel
