import java.util.Vector;

/**
 * Takes PeerRequests from the queue it shares with PeerConnectionManager and opens the
 * connections. When an address from the ip cache fails, fresh details are requested from the
 * server.
 */
class RequestWorker extends Thread {

	private Vector queue;

	RequestWorker(Vector queue) {
		this.queue = queue;
	}

	public void run() {
		while (true) {
			PeerRequest request;
			synchronized (queue) {
				while (queue.isEmpty()) {
					try {
						queue.wait();
					} catch (InterruptedException ie) {
						return;
					}
				}
				request = (PeerRequest) queue.remove(0);
			}

			boolean connected = PeerConnectionManager.connectToPeer(request.getPeerName(), request.getIpList(), request.getPort(), request.isLocal());
			if (!connected && request.isCached()) {
				try {
					PeerConnectionManager.requestConnectivity(request.getPeerName());
				} catch (ProtocolException pe) {
					ErrorHandler.handle(pe);
				}
			}
		}
	}
}
