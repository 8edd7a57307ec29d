/**
 * A queued request to connect to a peer, taken by a RequestWorker.
 */
class PeerRequest {

	private String peerName;
	private String ipList;
	private int port;
	private boolean local;
	private boolean cached;

	/**
	 * @param ipList the addresses to try, separated by ", "
	 * @param local true for the list the server supplied; allows the push fallback
	 * @param cached true when the address comes from the ip cache; a failed attempt then asks the
	 *            server for fresh details
	 */
	PeerRequest(String peerName, String ipList, int port, boolean local, boolean cached) {
		this.peerName = peerName;
		this.ipList = ipList;
		this.port = port;
		this.local = local;
		this.cached = cached;
	}

	String getPeerName() {
		return peerName;
	}

	String getIpList() {
		return ipList;
	}

	int getPort() {
		return port;
	}

	boolean isLocal() {
		return local;
	}

	boolean isCached() {
		return cached;
	}
}
