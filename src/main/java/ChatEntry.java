import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

// ChatEntry paints the name of the user
// who made a chat entry.
public class ChatEntry extends BaseComponent
{
	// need to cache this from the theme,to calculate
	// sub-component dimensions
	private MessageArea theme = null;

	// ***************** sub-components **************** //
	
	private String text = null;

	// ********************** properties ***************** //
	private Color color = Color.black;
	private int ascent = 0;
	// ********************** properties ***************** //
	
	ChatEntry(MessageArea theme,String userName,TextStyle infoLine)
	{
		this(theme,infoLine);	// do base initializations
		
		if(userName != null && theme != null)
		{
			this.theme = theme;
			// Must run after theme is assigned, because the color and ascent lookups read theme.
			setColorAndAscent(userName,infoLine);

			// initialize the text with the name of the user
			// surrounded by a space and " : "
			this.text = " " + userName + " : ";
			updateWidth(theme);
		}
	}

	private ChatEntry(MessageArea theme,TextStyle line)
	{
		super(theme,line);
	}	

	/**
	 * ascent is the larger max ascent of the info line font and the message area font, so text in
	 * either font fits above the baseline. A null infoLine leaves it at 0.
	 */
	private void setColorAndAscent(String username,TextStyle infoLine)
	{
		setColorFor(username);
		if(infoLine != null)
		{
			Font infoLineFont = infoLine.getFont();
			if(infoLineFont != null)
			{
				this.ascent = getFontMetrics(infoLineFont).getMaxAscent();	// info line font
			}
			this.ascent = Math.max(ascent,getFontMetrics(theme.getTextFont()).getMaxAscent());	// message area font
		}
	}

	private void setColorFor(String userName)
	{
		try
		{
			// The owner's own entries are black; everyone else's use the theme text color.
			if(SessionInfo.getOwnerName().equalsIgnoreCase(userName))
			{
				this.color = Color.black;
			}
			else
			{
				this.color = theme.getTextColor();
			}
		}
		catch(ProtocolException pe)
		{
			ErrorHandler.handle(pe);
		}
	}

	private void updateWidth(MessageArea theme)
	{
		if(theme != null)
		{
			setLines(2);	
			setTextWidth(getFontMetrics(theme.getTextFont()).stringWidth(text));
		}
	}

	public Dimension getMinimumSize()
	{
		// sanity checks
		if( (theme != null) &&		
			(text != null))
		{
			FontMetrics fontMetrics = getFontMetrics(theme.getTextFont());
			return new Dimension(fontMetrics.stringWidth(text),fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent());
		}
		return new Dimension(0,0);
	}

	public void paint(Graphics graphics)
	{
		// paints only if the chat entry has some message
		if(getContent() != null)
		{
			super.paint(graphics);
			 
			// now paint the actual entry text
			graphics.setFont(theme.getTextFont());
			graphics.setColor(this.color);

			// draw the username and the ':' 
			graphics.drawString(this.text,0,ascent);
		}
	}
}
