/*
 * These tests fetch pages from the personal web server with a raw HTTP/1.0 client, either from its
 * own socket or relayed by a central server. They also cover loading a service config and a
 * service jar, removing a listener during notification, and parsing a form POST.
 * serveTemporaryRoot prepares shared state: it reloads the singleton ServiceRegistry from an empty
 * services file, points the pw service at a fresh directory and sets the pw.port system property.
 * Both server tests call it before the web server is started.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import bracket.webservices.client.Service;
import bracket.webservices.client.ServiceRequest;
import bracket.webservices.client.ServiceSession;
import bracket.webservices.client.ServiceStateListener;
import java.awt.Checkbox;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Test;

/**
 * A browser GET served by PersonalWebServer and its workers from a temporary document root,
 * directly and relayed by the central server.
 */
public class WebServerTest extends TestSupport {

	/**
	 * This sends a minimal HTTP/1.0 GET and reads until the server closes the connection, so the
	 * end of the stream marks the end of the reply. The status line, headers and body come back as
	 * one string in the platform charset.
	 */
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
		// The registry is a process-wide singleton, so it is shut down before the new config is
		// loaded into it.
		ServiceRegistry.getInstance().shutdown();
		ServiceRegistry.getInstance().loadConfig(config.getPath());
		((PersonalWebService) ServiceRegistry.getInstance().getServiceByName("pw")).setRoot(root.getPath());

		int port;
		// Port 0 makes the OS choose a free port. Closing the probe socket frees that port for the
		// web server to bind.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The port travels in a system property, so it is process-wide and the last call wins.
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
			// The path is the user name followed by the service name. 'bob' matches the session
			// started above, and the '/alice/' request later must get the User Mismatch page.
			String page = get(port, "/bob/pw/index.html");
			assertTrue(page, page.startsWith("HTTP/1.0 200 OK"));
			assertTrue(page, page.contains("content-type:text/html"));
			assertTrue(page, page.endsWith("<html>hello</html>"));

			String missing = get(port, "/bob/pw/missing.html");
			assertTrue(missing, missing.startsWith("HTTP/1.0 404"));

			// This passes only if the query string is ignored and the bare directory path returns
			// the content of index.html.
			String withQuery = get(port, "/bob/pw/?from=mail");
			assertTrue(withQuery, withQuery.endsWith("<html>hello</html>"));

			String other = get(port, "/alice/pw/");
			assertTrue(other, other.contains("User Mismatch"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void requestRelayedByTheCentralServerIsAnsweredThroughIt() throws Exception {
		// The central server offers a web port of its own, read later as central.webPort. Requests
		// sent to it are answered through carol's web server.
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
			// Even when relayed, the 404 reply must keep the error text that names the missing
			// file.
			assertTrue(missing, missing.contains("Non existent file : missing.html"));
		} finally {
			// The server that the window started is stopped through the static field
			// MessageSink.server.
			MessageSink.server.stop();
			cleanUp();
		}
	}

	/** A service of its own id that keeps the classpath it is given. */
	public static class EchoService extends PersonalWebService {
		/**
		 * This stays null until setClasspathEntries is called. The jar test reads element 0 to see
		 * the resolved dependency.
		 */
		String[] classpath;
		public String getId() { return "echo"; }
		public void setClasspathEntries(String[] paths) { classpath = paths; }
	}

	@Test
	public void servicesOfAConfigFileThatBeginsWithACommentAreLoaded() throws Exception {
		TestSupport.startSession("bob");
		// The XML comment comes before the root element and must be skipped. The main attribute
		// names the nested class by its binary name, with $.
		File config = File.createTempFile("services", ".xml");
		try (FileOutputStream out = new FileOutputStream(config)) {
			out.write("<!-- bob's services --><services><service main=\"WebServerTest$EchoService\"/></services>".getBytes());
		}
		ServiceRegistry.getInstance().shutdown();
		ServiceRegistry.getInstance().loadConfig(config.getPath());
		assertNotNull(ServiceRegistry.getInstance().getServiceById("echo"));
	}

	@Test
	public void dependencyJarsOfAServiceJarLieBesideIt() throws Exception {
		File dir = Files.createTempDirectory("svc").toFile();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// MAIN_CLASS names the service class and CLASS_PATH gives a relative dependency. The
		// assertion requires dep.jar to be resolved against the jar's own directory, as a file:
		// URI string.
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "WebServerTest$EchoService");
		manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, "dep.jar");
		// The jar holds only the manifest and no class entries.
		new JarOutputStream(new FileOutputStream(new File(dir, "svc.jar")), manifest).close();
		EchoService service = (EchoService) JarServiceLoader.load(new URL("jar:" + new File(dir, "svc.jar").toURI() + "!/"));
		assertEquals(new File(dir, "dep.jar").toURI().toString(), service.classpath[0]);
	}

	@Test
	public void listenerThatRemovesItselfLeavesTheOthersNotified() {
		final PersonalWebService pw = new PersonalWebService();
		// heard[0] counts the listener that removes itself and heard[1] the other one. Since start
		// and stop give two notifications, the values 1 and 2 show that removal during the first
		// notification neither repeats that listener nor skips the second.
		final int[] heard = new int[2];
		pw.addServiceStateListener(new ServiceStateListener() {
			public void serviceStateChanged(Service src, int fromState, int toState) {
				heard[0]++;
				pw.removeServiceStateListener(this);
			}
		});
		pw.addServiceStateListener(new ServiceStateListener() {
			public void serviceStateChanged(Service src, int fromState, int toState) { heard[1]++; }
		});
		pw.start();
		pw.stop();
		assertEquals(1, heard[0]);
		assertEquals(2, heard[1]);
	}

	@Test
	public void formPostWithACharsetKeepsItsParametersAndALongSessionItsAttributes() throws Exception {
		// Content-Length 7 is the byte length of 'name=jo'. The charset parameter on the content
		// type must not stop the form body from being parsed.
		byte[] post = ("POST /bob/pw/ HTTP/1.0\r\nContent-Type: application/x-www-form-urlencoded; charset=UTF-8\r\n"
				+ "Content-Length: 7\r\n\r\nname=jo").getBytes();
		ServiceRequest request = new ServiceRequest(ServiceRequest.CHANNEL_SOCKET, null, null, new HashMap(), new ByteArrayInputStream(post), new HashMap(), "/bob/pw");
		request.readAndExtractHttpHeadersAndParametersFromInputStream();
		assertEquals("jo", request.getParameter("name"));

		ServiceSession session = request.getSession(true);
		// This is 30 days in seconds: 30*24*3600 = 2,592,000, well within int range.
		session.setMaxInactiveInterval(30 * 24 * 3600);
		session.setAttribute("cart", "book");
		assertEquals("book", session.getAttribute("cart"));
	}
}
