import java.io.Serializable;
import java.net.URL;

/**
 * What the advertisement server names for an advertisement: the image to show and the target a
 * click on it opens (a URL, or anything else, which is then ignored).
 */
public class Advertisement_URL_Details implements Serializable {

	private URL advertisementURL;
	private Object advertisementTarget;

	Advertisement_URL_Details(URL advertisementURL, Object advertisementTarget) {
		this.advertisementURL = advertisementURL;
		this.advertisementTarget = advertisementTarget;
	}

	public URL getAdvertisementURL() {
		return advertisementURL;
	}

	public Object getAdvertisementTarget() {
		return advertisementTarget;
	}
}
