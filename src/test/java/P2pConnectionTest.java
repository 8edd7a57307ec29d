import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * One client connects to its own P2P server as a peer: the request worker opens the connection,
 * ConnectionAuthenticator checks the key, both ends register, and an object sent over the
 * connection reaches the other end's dispatch. A stopped P2P server listens again on resume.
 */
public class P2pConnectionTest {

	private static boolean waitFor(String peerName) throws InterruptedException {
		for (int i = 0; i < 100 && !ClientRegistry.isRegistered(peerName); i++) {
			Thread.sleep(100);
		}
		return ClientRegistry.isRegistered(peerName);
	}

	@Test
	public void stoppedListenerResumes() throws Exception {
		P2pServer server = new P2pServer();
		server.shutdown();
		((Thread) TestSupport.field(server, "listenerThread")).join(5000);
		server.resumeListener();
		assertTrue(P2pServer.isRunning());
		server.shutdown();
	}

	@Test
	public void peersConnectAndExchangeMessages() throws Exception {
		TestSupport.startSession("bob");

		PeerConnectionManager.initialize();
		try {
			// the accepting end knows bob's address from its ip cache
			ClientRegistry.put("bob", "127.0.0.1");
			PeerConnectionManager.queueRequest(new PeerRequest("carol", "127.0.0.1", 5794, false, false));

			assertTrue("outgoing end registered", waitFor("carol"));
			assertTrue("accepting end registered", waitFor("bob"));

			assertTrue(ClientRegistry.sendToClient("carol", RequestBuilder.buildBracketMessage("bob", 1, "carol", "P2P_TEST_CODE", "P2P_TEST_REF")));
			boolean received = false;
			for (int i = 0; i < 100 && !received; i++) {
				Thread.sleep(100);
				String[] lines = Logger.getLines();
				for (int j = 0; j < lines.length; j++) {
					if (lines[j].indexOf("P2P_TEST_CODE") != -1) {
						received = true;
					}
				}
			}
			assertTrue("message dispatched at the accepting end", received);
		} finally {
			// the closed socket frees the port only once its listener thread wakes from accept
			Thread listener = (Thread) TestSupport.field(TestSupport.staticField(PeerConnectionManager.class, "server"), "listenerThread");
			PeerConnectionManager.reset();
			listener.join(5000);
		}
	}
}
