/*
 * Draws one image centered in a fixed 20 by 20 box, with a preferred size that is always that box
 * and size requests that are ignored.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

public class IconLabel extends Component 
{
	// constants
	public final static int WIDTH 	= 20;
	public final static int HEIGHT	= 20;

	private String source = "";
	private Image image = null;

	IconLabel(Image image)
	{
		setImage(image);
	}

	IconLabel(String source)
	{
		setImagePath(source);
	}

	/**
	 * A null image is ignored, so the previous image stays.
	 */
	public void setImage(Image image)
	{
		if(image != null)
		{
			this.image = image;
			repaint();
		}
	}

	/**
	 * A null path is ignored; the image comes from Toolkit.getImage and may still be loading when
	 * set.
	 */
	public void setImagePath(String source)
	{
		if(source != null)
		{
			this.source = source;
			setImage(Toolkit.getDefaultToolkit().getImage(source));
		}
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(WIDTH,HEIGHT);
	}

	public void paint(Graphics graphics)
	{
		// For a 16 by 12 image the offsets are (20-16)/2 = 2 and (20-12)/2 = 4; passing this as
		// observer repaints as image data arrives.
		if(image != null)
		{
			// center the image inside the fixed size
			graphics.drawImage(image,((WIDTH - image.getWidth(null)) / 2),
									 ((HEIGHT - image.getHeight(null)) / 2),
									 this);
		}
	}

	public void setSize(int width,int height)
	{
		// the size is fixed,resizing is ignored
	}

	public void setSize(Dimension d)
	{
		if(d != null)
		{
			setSize(d.width,d.height);
		}
	}
}
