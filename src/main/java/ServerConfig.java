import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The central server's address and the live connection to it. The address comes from the system
 * properties server.host (default localhost) and server.port (default 5791), or from a redirect;
 * the proxy comes from the saved connection settings.
 */
public final class ServerConfig {

	private static String host = System.getProperty("server.host", "localhost");
	private static int port = Integer.getInteger("server.port", 5791).intValue();
	private static ProxySettings proxy = null;
	private static ProxyTunnel tunnel = null;

	/**
	 * Takes the proxy from the stored connection settings; a redirected address stays.
	 */
	static void loadSettings() {
		proxy = ConnectionManager.getSettings();
	}

	static String getHost() {
		return host;
	}

	static void setHost(String newHost) {
		host = newHost;
	}

	static void setPort(int newPort) {
		port = newPort;
	}

	static boolean isConnected() {
		return tunnel != null && tunnel.isTunnelEstablished();
	}

	/**
	 * Connects first when no connection is up.
	 */
	static OutputStream getOutputStream() throws IOException {
		if (!isConnected()) {
			tunnel = (proxy == null) ? new ProxyTunnel() : new ProxyTunnel(proxy.getProxyHost(), proxy.getProxyPort());
			tunnel.connect(host, port);
		}
		return tunnel.getOutputStream();
	}

	static InputStream getInputStream() {
		return tunnel == null ? null : tunnel.getInputStream();
	}

	static Socket getSocket() {
		return tunnel == null ? null : tunnel.getSocket();
	}

	static void closeConnection() {
		if (tunnel != null) tunnel.disconnect();
	}
}
