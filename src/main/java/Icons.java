/*
 * Each accessor returns the same 20 by 20 transparent image, so every icon slot is sized but
 * blank.
 */
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The remote-sharing console's icons: blank placeholders.
 */
public final class Icons {

	/**
	 * One instance is shared by all accessors, so drawing on it would change every icon.
	 */
	private static final Image blank = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);

	static Image newSessionIcon() { return blank; }

	static Image backgroundSessionsIcon() { return blank; }

	static Image authoritiesIcon() { return blank; }

	static Image closeAllIcon() { return blank; }

	static Image bulletIcon() { return blank; }

	static Image sessionNodeIcon() { return blank; }

	static Image statusNodeIcon() { return blank; }
}
