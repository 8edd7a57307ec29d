import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A browser GET served by PersonalWebServer and its workers from a temporary document root,
 * directly and relayed by the central server.
 */
public class WebServerTest extends TestSupport {

	private static String get(int port, String path) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			OutputStream out = socket.getOutputStream();
			out.write(("GET " + path + " HTTP/1.0\r\nHost: localhost\r\n\r\n").getBytes());
			out.flush();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			return reply.toString();
		}
	}

	/** Serves a temporary document root holding index.html on a free pw.port; returns the port. */
	private static int serveTemporaryRoot() throws Exception {
		File root = Files.createTempDirectory("pw").toFile();
		try (FileOutputStream page = new FileOutputStream(new File(root, "index.html"))) {
			page.write("<html>hello</html>".getBytes());
		}
		File config = new File(root, "services.xml");
		try (FileOutputStream services = new FileOutputStream(config)) {
			services.write("<services/>".getBytes());
		}
		ServiceRegistry.getInstance().shutdown();
		ServiceRegistry.getInstance().loadConfig(config.getPath());
		((PersonalWebService) ServiceRegistry.getInstance().getServiceByName("pw")).setRoot(root.getPath());

		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("pw.port", "" + port);
		return port;
	}

	@Test
	public void servesFileFromDocumentRoot() throws Exception {
		TestSupport.startSession("bob");
		int port = serveTemporaryRoot();
		PersonalWebServer server = new PersonalWebServer();
		server.setEnabled(true);
		assertTrue(server.start());
		try {
			String page = get(port, "/bob/pw/index.html");
			assertTrue(page, page.startsWith("HTTP/1.0 200 OK"));
			assertTrue(page, page.contains("content-type:text/html"));
			assertTrue(page, page.endsWith("<html>hello</html>"));

			String missing = get(port, "/bob/pw/missing.html");
			assertTrue(missing, missing.startsWith("HTTP/1.0 404"));

			String other = get(port, "/alice/pw/");
			assertTrue(other, other.contains("User Mismatch"));
		} finally {
			server.stop2();
		}
	}

	@Test
	public void requestRelayedByTheCentralServerIsAnsweredThroughIt() throws Exception {
		CentralServer central = startServer("-web", "0");
		press(signUp("carol"), "continueButton");
		serveTemporaryRoot();
		press(showing(MainFrame.class), "webServerItem");
		MessageSink window = showing(MessageSink.class);
		press(window, "startButton");
		((Checkbox) field(window, "enableBox")).setState(true);
		window.itemStateChanged(null);
		try {
			String page = get(central.webPort, "/carol/pw/index.html");
			assertTrue(page, page.startsWith("HTTP/1.0 200 OK"));
			assertTrue(page, page.endsWith("<html>hello</html>"));

			String missing = get(central.webPort, "/carol/pw/missing.html");
			assertTrue(missing, missing.startsWith("HTTP/1.0 404"));
			assertTrue(missing, missing.contains("Non existent file : missing.html"));
		} finally {
			MessageSink.server.stop2();
			cleanUp();
		}
	}
}
