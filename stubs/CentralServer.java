import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import bracket.http.HttpRequestParser;

/**
 * STAND-IN for the central chat server, which is not part of this tree. A small working
 * replacement written from the client's calls: it speaks the client's serialized protocol
 * (RequestBuilder's codes), keeps accounts, rooms, hotlinks and the user directory in memory,
 * serves feedback records and hotlinks read from files, and relays messages between the
 * signed-up clients.
 *
 * Usage: java CentralServer [-port 5791] [-version BRACKET:v-4.1P] [-admins name,name]
 *        [-max users] [-redirect host:port] [-feedbacks file] [-hotlinks file] [-upgrade location]
 *        [-web port]
 * The feedback file holds one record a line: sender|area|subject|sent on|feedback.
 * The hotlinks file holds one hotlink a line: address|alias|title|url|sender, where address is
 * the user it is kept for.
 * With -web, a browser's GET /<user>/... on that port is relayed to the user's personal web
 * server, whose answer comes back as a POST to a pushback path on the same port.
 */
public class CentralServer {

	final Hashtable accounts = new Hashtable();	// name -> Account
	private final Hashtable online = new Hashtable();	// name -> Client
	private final Hashtable rooms = new Hashtable();	// room -> Vector of names
	private final Hashtable hotlinks = new Hashtable();	// name -> Vector of Hotlink
	private final Hashtable pushbacks = new Hashtable();	// pushback path -> waiting browser's Socket
	private final Vector feedbacks = new Vector();
	private final SecureRandom random = new SecureRandom();
	private final String authKey = newKey(16);
	private final Vector admins = new Vector();
	private String version = RequestBuilder.VERSION;
	private String upgradeLocation = "http://www.chat-product.example/download";
	private String redirect = null;
	private int maxUsers = Integer.MAX_VALUE;
	private int nextNumber = 1;
	int webPort = -1;

	/** A signed-up user. */
	static class Account {
		String password, destructionKey, region, occupation;
	}

	public static void main(String[] args) throws Exception {
		CentralServer server = new CentralServer();
		server.serve(new ServerSocket(configure(server, args)));
	}

	/** Takes the command line's options; returns the port. */
	static int configure(CentralServer server, String[] args) throws IOException {
		int port = 5791;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("-port")) port = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("-version")) server.version = args[i + 1];
			else if (args[i].equals("-admins")) for (String name : args[i + 1].split(",")) server.admins.addElement(name.trim().toLowerCase());
			else if (args[i].equals("-max")) server.maxUsers = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("-redirect")) server.redirect = args[i + 1];
			else if (args[i].equals("-feedbacks")) server.loadFeedbacks(args[i + 1]);
			else if (args[i].equals("-hotlinks")) server.loadHotlinks(args[i + 1]);
			else if (args[i].equals("-upgrade")) server.upgradeLocation = args[i + 1];
			else if (args[i].equals("-web")) server.serveWeb(new ServerSocket(Integer.parseInt(args[i + 1])));
		}
		return port;
	}

	void serve(ServerSocket listener) throws IOException {
		System.err.println("Central server stand-in listening on port " + listener.getLocalPort());
		while (true) {
			final Socket socket = listener.accept();
			new Thread(new Runnable() {
				public void run() { new Client(socket).run(); }
			}).start();
		}
	}

	/** Accepts browsers and pushbacks on the web port, each on its own thread. */
	private void serveWeb(final ServerSocket listener) {
		webPort = listener.getLocalPort();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket socket = listener.accept();
						new Thread(new Runnable() {
							public void run() { webRequest(socket); }
						}).start();
					}
				} catch (IOException e) {
					// the port was closed
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * A pushback POST answers the browser waiting for its path; a GET /<user>/... is sent to that
	 * user's client and waits up to 30 s for the pushback.
	 */
	private void webRequest(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			Map head = HttpRequestParser.parseRequest(in);
			String path = (String) head.get(HttpRequestParser.KEY_PATH_INFO_MINUS_QS);
			if ("POST".equals(head.get(HttpRequestParser.KEY_METHOD)) && pushbacks.containsKey(path)) {
				Socket browser = (Socket) pushbacks.remove(path);
				Map headers = (Map) head.get(HttpRequestParser.KEY_REQUEST_HEADERS);
				OutputStream out = browser.getOutputStream();
				StringBuffer answer = new StringBuffer("HTTP/1.0 " + headers.remove("_rqsts") + " " + headers.remove("_rqmsg") + "\r\n");
				for (Iterator i = headers.keySet().iterator(); i.hasNext(); ) {
					Object name = i.next();
					answer.append(name + ": " + headers.get(name) + "\r\n");
				}
				out.write((answer + "\r\n").getBytes("UTF-8"));
				byte[] buffer = new byte[2048];
				for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
				synchronized (browser) {
					browser.close();
					browser.notify();
				}
				socket.close();
				return;
			}
			String[] parts = path.split("/");
			Client client = (parts.length > 1) ? (Client) online.get(parts[1]) : null;
			if (client == null) {
				webError(socket, "404 Not Found");
				return;
			}
			String pushback = "/pushback/" + newKey(16);
			AuthMessage relayed = new AuthMessage(RequestBuilder.VERSION);
			relayed.setFromClient("<SERVER>", 0);
			relayed.setToClient(client.name);
			relayed.setRequest(RequestBuilder.WEB_REQUEST);
			relayed.addParameter(RequestBuilder.DATA, head);
			relayed.addParameter(RequestBuilder.PUSHBACK_PATH, pushback);
			relayed.addParameter(RequestBuilder.SERVER_NAME, socket.getLocalAddress().getHostAddress());
			relayed.addParameter(RequestBuilder.PUSHBACK_PORT, Integer.valueOf(webPort));
			synchronized (socket) {
				pushbacks.put(pushback, socket);
				client.send(relayed);
				socket.wait(30000);
			}
			if (pushbacks.remove(pushback) != null) webError(socket, "504 Gateway Timeout");
		} catch (Exception e) {
			try { webError(socket, "400 Bad Request"); } catch (IOException gone) { }
		}
	}

	private static void webError(Socket socket, String status) throws IOException {
		socket.getOutputStream().write(("HTTP/1.0 " + status + "\r\nContent-type: text/plain\r\n\r\n" + status + "\n").getBytes("UTF-8"));
		socket.close();
	}

	private void loadFeedbacks(String path) throws IOException {
		for (String[] f : readRecords(path)) feedbacks.addElement(new FeedbackRecord(feedbacks.size() + 1, f[0].trim().toLowerCase(), f[1], f[2], f[3], f[4]));
	}

	private void loadHotlinks(String path) throws IOException {
		for (String[] f : readRecords(path)) hotlinksOf(f[0].trim().toLowerCase()).addElement(new Hotlink(f[0].trim().toLowerCase(), f[1], f[2], f[3], f[4].trim().toLowerCase()));
	}

	/** The lines of a file of five fields separated by '|'; other lines are skipped. */
	private static Vector<String[]> readRecords(String path) throws IOException {
		Vector<String[]> records = new Vector<String[]>();
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.split("\\|", 5);
				if (f.length == 5) records.addElement(f);
			}
		}
		return records;
	}

	private String newKey(int length) {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuffer key = new StringBuffer();
		for (int i = 0; i < length; i++) key.append(chars.charAt(random.nextInt(chars.length())));
		return key.toString();
	}

	/**
	 * The version status of a client version against this server's: same or newer is up to date,
	 * an older minor version may upgrade, an older major version must, an unreadable one is
	 * blocked.
	 */
	String versionStatus(String clientVersion) {
		double[] mine = parseVersion(version), theirs = parseVersion(clientVersion);
		if (theirs == null) return "Your version has been blocked";
		if (mine == null || theirs[0] > mine[0] || (theirs[0] == mine[0] && theirs[1] >= mine[1])) return "VERSION_UPTODATE";
		if (theirs[0] < mine[0]) return "You need to upgrade to the latest version";
		return "VERSION_UPGRADE_AVAILABLE_BUT_NOT_MANDATORY";
	}

	/** {major, minor} of "NAME:v-4.1P", or null. */
	private static double[] parseVersion(String text) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("v-(\\d+)\\.(\\d+)").matcher(text == null ? "" : text);
		return m.find() ? new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))} : null;
	}

	private static ResponseMessage reply(String to, String code) {
		return RequestBuilder.buildBracketMessage("<SERVER>", 0, to.equals("") ? "<UNKNOWN>" : to, code, "<INSIGNIFICANT>");
	}

	private Vector members(String room) {
		synchronized (rooms) {
			if (!rooms.containsKey(room)) rooms.put(room, new Vector());
			return (Vector) rooms.get(room);
		}
	}

	private Vector hotlinksOf(String name) {
		synchronized (hotlinks) {
			if (!hotlinks.containsKey(name)) hotlinks.put(name, new Vector());
			return (Vector) hotlinks.get(name);
		}
	}

	/** One client's connection. */
	private class Client {
		private final Socket socket;
		private ObjectOutputStream out;
		private String name = null;

		Client(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(Object message) {
			try {
				out.reset();
				out.writeObject(message);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try { socket.close(); } catch (IOException e) { }
		}

		void run() {
			try {
				out = new ObjectOutputStream(socket.getOutputStream());
				out.flush();
				ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
				while (true) {
					Object message;
					try {
						message = in.readObject();
					} catch (ClassNotFoundException e) {
						message = null;
					}
					if (!(message instanceof AuthMessage)) {
						send(reply("", "Corrupt data stream"));
						continue;
					}
					handle((AuthMessage) message);
				}
			} catch (IOException e) {
				// connection ended
			} finally {
				if (name != null) {
					online.remove(name);
					synchronized (rooms) {
						for (Enumeration e = rooms.elements(); e.hasMoreElements(); ) ((Vector) e.nextElement()).removeElement(name);
					}
				}
				close();
			}
		}

		private void handle(AuthMessage request) {
			Object code = request.getRequest();
			Hashtable params = request.getParameters();
			if (code.equals(RequestBuilder.SIGNUP)) {
				signUp(request);
			} else if (name == null) {
				send(reply(request.getFromClient(), "<FAILED>"));
			} else if (code.equals(RequestBuilder.CHANGE_PASSWORD)) {
				Account account = (Account) accounts.get(name);
				if (account.password.equals(params.get(RequestBuilder.PASSWORD))) account.password = (String) params.get(RequestBuilder.NEW_PASSWORD);
				else System.err.println("Password change of " + name + " refused: wrong password");
			} else if (code.equals(RequestBuilder.DESTROY_ACCOUNT)) {
				Account account = (Account) accounts.get(name);
				if (account.password.equals(params.get(RequestBuilder.PASSWORD)) && account.destructionKey.equals(params.get(RequestBuilder.DESTRUCTION_KEY))) {
					accounts.remove(name);
					hotlinks.remove(name);
					close();
				} else {
					System.err.println("Account destruction of " + name + " refused: wrong password or key");
				}
			} else if (code.equals(RequestBuilder.BROADCAST)) {
				for (Enumeration e = online.elements(); e.hasMoreElements(); ) ((Client) e.nextElement()).send(request);
			} else if (code.equals(RequestBuilder.CONNECTIVITY)) {
				Client peer = (Client) online.get(params.get(RequestBuilder.USERNAME));
				if (peer != null) {
					ResponseMessage details = reply(name, RequestBuilder.CONNECTIVITY_DETAILS);
					details.addExtraInfo(RequestBuilder.USERNAME, peer.name);
					details.addExtraInfo(RequestBuilder.IP, peer.socket.getInetAddress().getHostAddress());
					send(details);
				}
			} else if (code.equals(RequestBuilder.JOIN_ROOM)) {
				Vector members = members((String) params.get(RequestBuilder.ROOM));
				if (!members.contains(name)) members.addElement(name);
			} else if (code.equals(RequestBuilder.LEAVE_ROOM)) {
				members((String) params.get(RequestBuilder.ROOM)).removeElement(name);
			} else if (code.equals(RequestBuilder.ROOM_MESSAGE)) {
				Object[] members = members((String) params.get(RequestBuilder.ROOM)).toArray();
				for (int i = 0; i < members.length; i++) {
					Client member = (Client) online.get(members[i]);
					if (member != null && member != this) member.send(request);
				}
			} else if (code.equals(RequestBuilder.HOTLINKS)) {
				ResponseMessage list = reply(name, RequestBuilder.HOTLINK_LIST);
				list.addExtraInfo(RequestBuilder.DATA, new Vector(hotlinksOf(name)));
				send(list);
			} else if (code.equals(RequestBuilder.HOTLINK_SEND)) {
				Hotlink hotlink = (Hotlink) params.get(RequestBuilder.DATA);
				hotlinksOf(hotlink.getAddress().toLowerCase()).addElement(hotlink);
			} else if (code.equals(RequestBuilder.HOTLINK_DELETE)) {
				Hotlink gone = (Hotlink) params.get(RequestBuilder.DATA);
				Vector list = hotlinksOf(name);
				synchronized (list) {
					for (int i = 0; i < list.size(); i++) {
						Hotlink hotlink = (Hotlink) list.elementAt(i);
						if (hotlink.getUrl().equals(gone.getUrl()) && hotlink.getTitle().equals(gone.getTitle()) && hotlink.getSender().equals(gone.getSender())) {
							list.removeElementAt(i);
							break;
						}
					}
				}
			} else if (code.equals(RequestBuilder.FEEDBACK_LIST)) {
				ResponseMessage list = reply(name, RequestBuilder.FEEDBACK_RECORDS);
				list.addExtraInfo(RequestBuilder.DATA, new Vector(feedbacks));
				send(list);
			} else if (code.equals(RequestBuilder.FEEDBACK_DELETE)) {
				long id = ((Long) params.get(RequestBuilder.FEEDBACK_ID)).longValue();
				synchronized (feedbacks) {
					for (int i = 0; i < feedbacks.size(); i++) {
						if (((FeedbackRecord) feedbacks.elementAt(i)).getId() == id) feedbacks.removeElementAt(i--);
					}
				}
			} else if (code.equals(RequestBuilder.SEARCH)) {
				String query = ((String) params.get(RequestBuilder.QUERY)).toLowerCase();
				Vector rows = new Vector();
				for (Enumeration e = accounts.keys(); e.hasMoreElements(); ) {
					String user = (String) e.nextElement();
					Account account = (Account) accounts.get(user);
					String[] row = {user, account.region, account.occupation};
					if ((user + " " + account.region + " " + account.occupation).toLowerCase().indexOf(query) >= 0) rows.addElement(row);
				}
				ResponseMessage results = reply(name, RequestBuilder.SEARCH_RESULTS);
				results.addExtraInfo(RequestBuilder.SEARCH_ID, params.get(RequestBuilder.SEARCH_ID));
				results.addExtraInfo(RequestBuilder.DATA, new DataCommand(rows));
				send(results);
			} else if (code instanceof Integer) {
				System.err.println("Personal web server of " + name + " reports status " + code);
			} else {
				// a message for another user: chat, private session, push, file request
				Client receiver = (Client) online.get(request.getToClient());
				if (receiver != null) receiver.send(request);
			}
		}

		private void signUp(AuthMessage request) {
			Hashtable params = request.getParameters();
			String user = request.getFromClient();
			String[] required = {"Username", "Password", "MC_RLNM", "MC_EMAIL", "MC_RGN", "MC_RGNID", "MC_HTANS", "VERSION"};
			for (int i = 0; i < required.length; i++) {
				if (!params.containsKey(required[i])) {
					send(reply(user, "<PARAMETER_MISSING>"));
					return;
				}
			}
			if (redirect != null) {
				ResponseMessage moved = reply(user, RequestBuilder.REDIRECT);
				moved.addExtraInfo(RequestBuilder.IP, redirect.substring(0, redirect.lastIndexOf(':')));
				moved.addExtraInfo(RequestBuilder.EXTRA, Integer.valueOf(redirect.substring(redirect.lastIndexOf(':') + 1)));
				send(moved);
				return;
			}
			Account account = new Account();
			int number;
			synchronized (accounts) {
				if (online.size() >= maxUsers) {
					send(reply(user, "Max users already connected. Please try later"));
					return;
				}
				if (accounts.containsKey(user)) {
					send(reply(user, "<DUPLICATE_USERNAME_EXISTS>"));
					return;
				}
				account.password = (String) params.get("Password");
				account.destructionKey = newKey(8);
				account.region = (String) params.get("MC_RGN");
				account.occupation = (String) params.get("MC_OCCP");
				accounts.put(user, account);
				number = nextNumber++;
			}
			name = user;
			online.put(name, this);
			boolean admin = admins.contains(name);
			ResponseMessage done = reply(name, RequestBuilder.SIGNUP_DONE);
			done.addExtraInfo(RequestBuilder.DESTRUCTION_KEY, account.destructionKey);
			done.addExtraInfo(RequestBuilder.VERSION_STATUS, versionStatus((String) params.get("VERSION")));
			done.addExtraInfo(RequestBuilder.LATEST_VERSION, version);
			done.addExtraInfo(RequestBuilder.EXTRA, upgradeLocation);
			done.addExtraInfo(RequestBuilder.OWNER_NUMBER, Integer.valueOf(number));
			done.addExtraInfo(RequestBuilder.PRIVILEGE_LEVEL, Integer.valueOf(admin ? 5 : 1));
			done.addExtraInfo(RequestBuilder.SESSION_PRIVILEGE, Integer.valueOf(admin ? 1 : 0));
			done.addExtraInfo(RequestBuilder.REGION_ID, params.get("MC_RGNID"));
			done.addExtraInfo(RequestBuilder.OWNER_IP, socket.getInetAddress().getHostAddress());
			done.addExtraInfo(RequestBuilder.AUTH_KEY, authKey);
			send(done);
		}
	}
}
