import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The application icon (a blank placeholder), and a pool of advertisement images with the target
 * each one leads to.
 */
public class IconLoader {

	private static final Image icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

	private Vector images = new Vector();
	private Hashtable targets = new Hashtable();

	static Image getIcon() {
		return icon;
	}

	synchronized void registerImage(Image image, Object target) {
		images.addElement(image);
		if (target != null) targets.put(image, target);
	}

	/**
	 * The image registered last, or null if none was.
	 */
	synchronized Image getImage() {
		return images.isEmpty() ? null : (Image) images.lastElement();
	}

	/**
	 * Where a click on the image leads, or null.
	 */
	synchronized Object getTarget(Image image) {
		return targets.get(image);
	}
}
