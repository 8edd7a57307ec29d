import java.io.Serializable;

/**
 * A link one user sends another: kept by the server for the user named as its address.
 */
public class Hotlink implements Serializable {

	private String address;
	private String alias;
	private String title;
	private String url;
	private String sender;

	Hotlink(String address, String alias, String title, String url, String sender) {
		this.address = address;
		this.alias = alias;
		this.title = title;
		this.url = url;
		this.sender = sender;
	}

	/**
	 * The receiving user.
	 */
	public String getAddress() {
		return address;
	}

	public String getAlias() {
		return alias;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getSender() {
		return sender;
	}
}
