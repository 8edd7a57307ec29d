import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The advertisement strip at the top of a window. It paints the image fetched last by
 * AdvertisementFetcher, centred, and stays blank while there is none; a click on it opens the
 * image's target.
 */
public class AdBannerPanel extends Canvas {

	private static final int BANNER_HEIGHT = 60;
	private Dimension size;

	/**
	 * The banner spans the frame's width, less room for the frame's insets and layout gaps.
	 */
	AdBannerPanel(Dimension frameSize) {
		size = new Dimension(frameSize.width - 30, BANNER_HEIGHT);
		addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
				Image image = AdvertisementFetcher.getResources().getImage();
				if (image != null) {
					new Advertisement_Target_Accesser(AdvertisementFetcher.getResources().getTarget(image));
				}
			}
		});
	}

	public Dimension getPreferredSize() {
		return size;
	}

	public void paint(Graphics g) {
		Image image = AdvertisementFetcher.getResources().getImage();
		if (image != null) {
			int x = (getSize().width - image.getWidth(this)) / 2;
			int y = (getSize().height - image.getHeight(this)) / 2;
			g.drawImage(image, x, y, this);
		}
	}
}
