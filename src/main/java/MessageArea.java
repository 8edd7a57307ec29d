/*
 * Extends ContentBox with a text font and color that refuse null, and a way to empty itself once
 * its content grows too tall.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

public class MessageArea extends ContentBox{

	private final int MAX_AREA_HEIGHT = 28000;
	private Font textFont = new Font("Arial", Font.BOLD, 12);
	private Color textColor = Color.blue;

	MessageArea(int mode){
		super(mode);
	}

	public void setTextFont(Font textFont){
		if (textFont != null) this.textFont = textFont;
	}

	public Font getTextFont(){
		return textFont;
	}

	public void setTextColor(Color textColor){
		if (textColor != null) this.textColor = textColor;
	}

	public Color getTextColor(){
		return textColor;
	}

	//Method to clear area if the total height of messages exceeded its maximum and display info message to the user
	public void clearIfTooTall(Dimension size){
		// Fires at 28000 or more, so a height of 27999 is left alone. Auto-scroll and multi mode
		// are saved and switched off while the area is cleared and the notice is written, then put
		// back to their earlier values.
		if (size.height >= MAX_AREA_HEIGHT){
			boolean autoScroll = getScrollPanel().isAutoScroll();
			boolean multiMode = isMultiMode();
			getScrollPanel().setAutoScroll(false);
			setMultiMode(false);
			clear(true);
			TextStyle infoLine = new TextStyle();
			infoLine.setPrimaryColor(new Color(0xA54CBF));
			infoLine.setFont(new Font("Arial", Font.BOLD, 12));
			infoLine.setText("FYI. The message area has been cleared because there were too many messages. This doesn't affect your chat and you can continue as usual.");
			newLine();
			append(infoLine);
			newLine();
			append(" ");
			getScrollPanel().validate();
			getScrollPanel().setAutoScroll(autoScroll);
			setMultiMode(multiMode);
		}
	}
}
