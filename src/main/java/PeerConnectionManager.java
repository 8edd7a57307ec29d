import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Manages the peer to peer connections. Connection requests are queued for
 * the request worker threads, outgoing and incoming peer connections are
 * authenticated against the local caches, and fresh connectivity details are
 * requested from the server whenever the caches can't help.
 */
public class PeerConnectionManager extends ClientRegistry implements ClientStatusListener, Lifecycle, EventSink, ConnectionListener2, ComponentActions, Closeable {
	
	/**
	 * Upper bound on registered peers; isConnectionLimitReached compares getClientCount() against
	 * it.
	 */
	private static final int connectionLimit = 70;

	/**
	 * Also sets how many request worker threads initialize starts, so three workers share one
	 * queue.
	 */
	private static final int workerCount = 3;

	/**
	 * Queue of PeerRequest objects, also the monitor the worker threads share; queueRequest adds
	 * under this lock and wakes them.
	 */
	private static Vector pendingRequests = new Vector();

	/**
	 * Peer name to a connection not yet accepted: an outgoing one waiting for the peer's reply, or
	 * an incoming one waiting for the server's details. One entry per name; a later put replaces
	 * the earlier one.
	 */
	private static Hashtable pendingConnections = new Hashtable();

	/**
	 * Peers whose connectivity details were requested from the server and not yet answered, so
	 * each peer is asked at most once at a time.
	 */
	private static Vector awaitedPeers = new Vector();

	private static boolean enabled = true;

	private static P2pServer server;

	protected static void initialize() throws BindException, SecurityException {
		// start the request worker threads
		for (int i = 0; i < workerCount; i++) {
			new RequestWorker(pendingRequests).start();
		}
		P2pServer.allowRebind();
		server = new P2pServer();
	}

	public static void setEnabled(boolean enabled) {
		PeerConnectionManager.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isConnectionLimitReached() {
		return (getClientCount() >= connectionLimit);
	}

	/**
	 * Send failures are dropped; callers go on to start, register or close the connection
	 * regardless.
	 */
	private static void sendMessage(PeerConnectionReader connection, Object socketMessage) {
		try {
			connection.send(socketMessage);
		} catch (IOException e) {
			// ignored
		}
	}

	/**
	 * 
	 * Tries each of the given IP addresses in turn to open an authenticated
	 * connection to the peer.
	 * 
	 */
	protected static boolean connectToPeer(String peerName, String peerIpList, int port, boolean local) {
		boolean connected = false;

		// Already registered or already pending counts as connected, so duplicate requests return
		// true without opening a socket.
		if (!isRegistered(peerName) && !isConnectionPending(peerName)) {
			StringTokenizer st = null;
			String currentIP;
			PeerConnectionReader tempConnection = null;

			try {
				st = new StringTokenizer(peerIpList, ", ");
				while (st.hasMoreTokens()) {
					currentIP = st.nextToken();
					// Checked after nextToken, so it is true while handling the final address; the
					// push fallback is used only after every earlier address has failed.
					boolean last = (st.countTokens() == 0);
					// we could be trying to connect to some other end thru
					// unresolvable IP addresses
					try {
						InetAddress peerIP = InetAddress.getByName(currentIP);
						Socket peerConnection = new Socket(peerIP, port);

						// set the socket timeout
						try {
							peerConnection.setSoTimeout(90000);
						} catch (SocketException se) {
							// ignored
						}
						RecordWriter writer = new RecordWriter(peerConnection.getOutputStream());
						ObjectReader reader = new ObjectReader(peerConnection.getInputStream());

						tempConnection = new PeerConnectionReader(peerName, peerConnection, writer, reader);

						// cache the connect request
						cacheConnection(tempConnection);

						// send the connect request
						tempConnection.send(RequestBuilder.buildPeerConnectRequest(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), peerName));

						// Blocks for at most 90 seconds; a timeout arrives as an IOException and
						// the socket is closed.
						Object conResponse = reader.readObject();

						// Only a response with code "PPRPC_PPCA" counts as accepted; any other
						// reply leaves connected false and the socket is closed below.
						if (conResponse instanceof ResponseMessage && ((ResponseMessage) conResponse).getResponse().equals("PPRPC_PPCA")) {
							try {
								connected = true;
								// reset the timeout to zero
								peerConnection.setSoTimeout(0);
							} catch (SocketException se) {
								// ignored
							}

							Logger.log("1", "P2P connection authenticated");
							tempConnection.start();
							register(tempConnection);
						}
					} catch (UnknownHostException uhe) {
						connected = false;
						// last option: ask the server to route a push request
						// to the peer
						if (last && local) {
							sendPushRequest(peerName, currentIP);
						}
					} catch (NoRouteToHostException nrthe) {
						connected = false;
						// last option: ask the server to route a push request
						// to the peer
						if (last && local) {
							sendPushRequest(peerName, currentIP);
						}
					} catch (IOException ioe) {
						connected = false;
						if (tempConnection != null) {
							tempConnection.close();
						}
					} catch (ProtocolException proe) {
						// Abandons the remaining addresses; the outer catch closes the socket, drops
						// the pending entry and reports the error.
						throw proe;
					} catch (Exception e) {
						connected = false;
						if (tempConnection != null) {
							tempConnection.close();
						}
					}

					// Removed only when the cached entry is this very object, so a connection
					// cached for the same peer by another path stays pending.
					if (isCachedConnection(tempConnection)) {
						uncacheConnection(tempConnection);
					}

					if (connected) {
						break;
					}

					// Each failed address closes its socket before the next address is tried.
					if (tempConnection != null) {
						tempConnection.close();
					}
				}
			} catch (ProtocolException proe) {
				connected = false;
				if (tempConnection != null) {
					tempConnection.close();
				}
				if (isCachedConnection(tempConnection)) {
					uncacheConnection(tempConnection);
				}
				ErrorHandler.handle(proe);
			}
		} // end of the if condition
		else {
			connected = true;
		}

		return connected;
	}

	/**
	 * 
	 * Queues a connection request unless a request for the same peer is
	 * already pending.
	 * 
	 */
	public static void queueRequest(PeerRequest request) {
		// Names are compared ignoring case here, unlike the exact-match lookups in the other
		// caches.
		boolean queue = true;

		if (request != null) {
			synchronized (pendingRequests) {
				for (int i = 0; i < pendingRequests.size(); i++) {
					if (((PeerRequest) pendingRequests.elementAt(i)).getPeerName().equalsIgnoreCase(request.getPeerName())) {
						queue = false;
						break;
					}
				}

				if (queue) {
					// attempt to schedule the request
					pendingRequests.add(request);
					pendingRequests.notifyAll();
				}// end of the if condition
				else {
					Logger.log("1", "Duplicate p2p connection establishment request already pending. This request is not queued");
				}
			}
		}
	}

	/**
	 * The failed address becomes the push-awaited entry; authenticatePeer later accepts an
	 * incoming connection from this peer only if its remote address equals this string.
	 */
	private static void sendPushRequest(String peerName, String peerIp) throws ProtocolException {
		// cache the ip into the peer push awaited cache
		PeerConnectionManager.putSecondary(peerName, peerIp);

		// ask the server to route the push request to the peer
		ServerComm.sendMessage(RequestBuilder.buildPushRequest(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), peerName, SessionInfo.getOwnerIp()), false, "Exception occurred while sending the p2p connection push request to server for routing");
	}

	protected static void requestConnectivity(String peerName) throws ProtocolException {
		// The entry is cleared by handleConnectionRequest or removePeer; until then repeat calls
		// send nothing.
		if (peerName != null && !awaitedPeers.contains(peerName)) {
			// Request the server for the peer details.
			ServerComm.sendMessage(RequestBuilder.buildConnectivityRequest(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), "<SERVER>", peerName), false, "Exception occurred while sending the request to fetch the p2p connectivity details from the server");

			awaitedPeers.addElement(peerName);
		}
	}

	/**
	 * 
	 * Sends the message to a registered peer, otherwise schedules a connection
	 * to that peer.
	 * 
	 */
	public static boolean handleRequest(String peerName, Object socketMessage) throws ProtocolException {
		// The message is not stored; false means it was not delivered, even when a connection or a
		// details request has now been scheduled.
		boolean success = true;

		// check in the Peer connections
		if (!ClientRegistry.sendToClient(peerName, socketMessage)) {
			success = false;

			if (isConnectionPending(peerName) || awaitedPeers.contains(peerName)) {
				Logger.log("1", "Details already awaited");
			} else if (getSecondary(peerName) == null) {
				String peerIP = get(peerName);

				if (peerIP != null) {
					queueRequest(new PeerRequest(peerName, peerIP, 5794, false, true));
				} else {
					// find in the UDP communication caches
					InetAddress connectedIP = UdpBroadcaster.getCachedAddress(peerName);

					// Falls back to the address last seen over UDP when the ip cache has nothing.
					if (connectedIP != null) {
						queueRequest(new PeerRequest(peerName, connectedIP.getHostAddress(), 5794, false, false));
					} else {
						// schedule a request for the connectivity details
						requestConnectivity(peerName);
					}
				}// end of else
			}// end of else
		} // end of the else if condition

		return success;
	}

	private static boolean cacheConnection(PeerConnectionReader connection) {
		boolean cached = false;
		String peerName;

		if (connection != null) {
			peerName = connection.getPeerName();
			pendingConnections.put(peerName, connection);
			cached = true;
		}

		return cached;
	}

	private static void uncacheConnection(PeerConnectionReader connection) {
		String peerName;

		if (connection != null) {
			peerName = connection.getPeerName();
			if (pendingConnections.containsKey(peerName)) {
				pendingConnections.remove(peerName);
			}
		}
	}

	private static boolean isConnectionPending(String peerName) {
		return (pendingConnections.containsKey(peerName));
	}

	private static boolean isCachedConnection(PeerConnectionReader connection) {
		boolean cached = false;
		String peerName = null;

		if (connection != null) {
			peerName = connection.getPeerName();
			if (pendingConnections.containsKey(peerName) && (connection == (PeerConnectionReader) pendingConnections.get(peerName))) {
				cached = true;
			}
		}

		return cached;
	}

	/*
	 * removes the peer from all local caches and closes a pending connection
	 * to it.
	 */
	public static void removePeer(String peerName) {
		if (peerName != null) {
			if (awaitedPeers.contains(peerName)) {
				awaitedPeers.remove(peerName);
			}
			// The pending socket is closed before its entry is dropped.
			if (isConnectionPending(peerName)) {
				((PeerConnectionReader) pendingConnections.get(peerName)).close();
				pendingConnections.remove(peerName);
			}
			if (containsSecondary(peerName)) {
				removeSecondary(peerName);
			}
		}// end of the if condition
	}

	/**
	 * 
	 * Handles the connectivity details sent by the server: a pending
	 * connection from that peer is accepted or rejected, otherwise a new
	 * connection request is queued.
	 * 
	 */
	public static void handleConnectionRequest(ResponseMessage response) throws MissingParameterException, ProtocolException {
		String ipList;
		String peerName;

		if (response != null) {
			peerName = (String) response.getExtraInfo("Username");
			ipList = (String) response.getExtraInfo("IP");

			// remove from the pending connectivity details cache
			if (awaitedPeers.contains(peerName)) {
				awaitedPeers.remove(peerName);
			}

			if (isConnectionPending(peerName)) {
				PeerConnectionReader connection = (PeerConnectionReader) pendingConnections.get(peerName);

				boolean sameIP = false;

				// compare the address of the pending connection with the
				// list sent by the server
				StringTokenizer st = new StringTokenizer(ipList, ", ");
				String currentIP;

				// Accepted only when one listed address equals the remote address text exactly.
				String thisIP = connection.getSocket().getInetAddress().getHostAddress();
				while (st.hasMoreTokens()) {
					currentIP = st.nextToken();

					if (currentIP.equals(thisIP)) {
						sameIP = true;
						break;
					}// end of the if condition
				}// end of the while loop

				if (sameIP) {
					sendMessage(connection, RequestBuilder.buildBracketMessage(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), peerName, "PPRPC_PPCA", "PPRQC_APPC"));

					// start handling this connection
					connection.start();

					// register the connection
					register(connection);
				} else {
					sendMessage(connection, RequestBuilder.buildBracketMessage(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), peerName, "PPRPC_PPCNA", "PPRQC_APPC"));

					// close the connection as well
					connection.close();
				}

				// the connection is no longer pending
				pendingConnections.remove(peerName);
			}// end of the if condition
			else {
				// No pending incoming connection exists, so an outgoing one is queued with the
				// fresh list.
				Logger.log("1", "Creating new connectionnnnnnn : " + peerName);
				// connect to the peer on port 5794
				queueRequest(new PeerRequest(peerName, ipList, 5794, true, false));
			}// end of the else clause

			// The ip cache takes the last listed address unless some listed address already equals
			// its entry; the push-awaited entry is dropped unless some listed address equals it.
			// Example: list "A, B" with ip entry "C" stores "B"; with ip entry "A" it stays "A".
			if (!isRegistered(peerName)) {
				StringTokenizer st = new StringTokenizer(ipList, ", ");
				boolean storeLastIp = true, dropPushEntry = true;
				String currentIP = null;

				while (st.hasMoreTokens()) {
					currentIP = st.nextToken();

					if (storeLastIp && containsKey(peerName)) {
						if (currentIP.equals(get(peerName))) {
							storeLastIp = false;
						}
					}

					if (dropPushEntry && containsSecondary(peerName)) {
						if (currentIP.equals(getSecondary(peerName))) {
							dropPushEntry = false;
						}
					}
				}// end of the while loop

				// An empty list leaves both caches untouched.
				if (currentIP != null) {
					if (storeLastIp) {
						put(peerName, currentIP);
					}

					if (dropPushEntry) {
						removeSecondary(peerName);
					}
				}
			}// end of the if condition
		}
	}

	/**
	 * 
	 * Authenticates an incoming peer connection using the push awaited cache,
	 * the ip cache and the UDP communication cache. A connection that can't be
	 * authenticated is cached while fresh connectivity details are requested
	 * from the server.
	 */
	public static void authenticatePeer(PeerConnectionReader connection) throws ProtocolException {
		if (connection != null) {
			String cachedIp = null;
			InetAddress peerIP = null;

			// is this peer already registered
			if (isRegistered(connection.getPeerName())) {
				// Probes the existing connection; if the write succeeds, the new socket is
				// redundant.
				if (sendIntToClient(connection.getPeerName(), 0)) {
					// close the new Connection. the old one works fine
					connection.close();
					return;
				}

				// stale connection - remove it from the client registry
				unregister(connection.getPeerName());
			}

			// Caches are checked in the order push-awaited, ip, UDP; the first one holding an
			// entry decides, even when its address doesn't match.
			cachedIp = PeerConnectionManager.getSecondary(connection.getPeerName());

			if (cachedIp != null) {
				if (cachedIp.equals(connection.getSocket().getInetAddress().getHostAddress())) {
					// this is the peer that we have been waiting for.
					Logger.log("1", "Found inside push awaited cache");
					sendMessage(connection, RequestBuilder.buildBracketMessage(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), connection.getPeerName(), "PPRPC_PPCA", "PPRQC_APPC"));

					// start handing this connection
					connection.start();

					// register the connection
					register(connection);
				}// end of the if condition
				else {
					// cache the request inside pending connections
					PeerConnectionManager.cacheConnection(connection);

					PeerConnectionManager.requestConnectivity(connection.getPeerName());
				}
			}// end of the outer if condition
			else {
				// not found in the Secondary Cache
				cachedIp = PeerConnectionManager.get(connection.getPeerName());

				if (cachedIp != null) {
					peerIP = connection.getSocket().getInetAddress();

					if (cachedIp.equals(peerIP.getHostAddress())) {
						Logger.log("1", "Found inside ip cache");
						sendMessage(connection, RequestBuilder.buildBracketMessage(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), connection.getPeerName(), "PPRPC_PPCA", "PPRQC_APPC"));

						// start handing this connection
						connection.start();

						// register this connection
						register(connection);
					}// end of the inner if condition
					else {
						// cache the request inside pending connections
						PeerConnectionManager.cacheConnection(connection);

						PeerConnectionManager.requestConnectivity(connection.getPeerName());
					}
				}// end of the else if clause
				else {
					// probe the UDP Caches
					peerIP = UdpBroadcaster.getCachedAddress(connection.getPeerName());

					if (peerIP != null) {
						Logger.log("1", "Not found inside and of the P2P caches but found inside UDP Communication cache");
						// Compared as InetAddress objects, unlike the string comparisons used with
						// the other caches.
						if (peerIP.equals(connection.getSocket().getInetAddress())) {
							Logger.log("1", "Authenticated using UDP communication cache");
							sendMessage(connection, RequestBuilder.buildBracketMessage(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), connection.getPeerName(), "PPRPC_PPCA", "PPRQC_APPC"));

							// start handing this connection
							connection.start();

							// register the connection
							register(connection);
						}// end of the inner if condition
						else {
							Logger.log("1", "Cannot be authenticated using even the UDP communication cache. Requesting fresh connectivity details from the server");
							// cache the request inside pending connections
							PeerConnectionManager.cacheConnection(connection);

							PeerConnectionManager.requestConnectivity(connection.getPeerName());
						}

					}// end of the if condition
					else {
						Logger.log("1", "Not found even inside the UDP communication cache. Requesting fresh connectivity details from the server");
						// cache the request inside pending connections
						PeerConnectionManager.cacheConnection(connection);

						PeerConnectionManager.requestConnectivity(connection.getPeerName());
					}// end of the inner else clause
				}// end of the else clause
			}// end of the else clause
		}// end of the if check for checking the input connection status
	}

	/**
	 * Resets every cache and re-enables the manager; the server is shut down and set to null, so
	 * initialize must run again to get a new one.
	 */
	public static void reset() {
		setEnabled(true);

		pendingRequests.clear();
		pendingConnections.clear();
		awaitedPeers.clear();
		// stop the server also
		if (server != null) {
			server.shutdown();
			server = null;
		}

		ClientRegistry.reset();
	}
}
