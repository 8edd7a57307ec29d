import java.io.Serializable;

/**
 * The saved connection settings (../service/app.con): the HTTP proxy to reach the server
 * through. A blank host means a direct connection.
 */
public class ProxySettings implements Serializable {

	private String proxyHost;
	private int proxyPort;

	ProxySettings(String proxyHost, int proxyPort) {
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}
}
