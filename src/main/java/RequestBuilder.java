/*
 * Every builder creates a new message tagged with VERSION, stamps the sender name and number and
 * the recipient through route, sets the code through request, and then adds parameters under the
 * keys declared here. Account, feedback, room, advertisement, connectivity, web-server status,
 * hotlink and search requests are built as ServerOnlyMessage. Broadcast, private session, chat,
 * file, peer-connect and push requests are built as plain AuthMessage. Replies use
 * ResponseMessage, which carries a response code and a request reference instead of a request
 * code. The class keeps no state.
 */
import java.util.Hashtable;

/**
 * Builds the messages the client sends, and holds the request and reply codes and the parameter
 * keys of the protocol. Requests for the central server itself are ServerOnlyMessages; requests
 * for another user may travel peer to peer.
 */
public final class RequestBuilder {

	/**
	 * Passed to the constructor of every message built here, requests and replies alike.
	 */
	static final String VERSION = "BRACKET:v-4.1P";

	// requests
	static final String SIGNUP = "PPRQC_NCAC";
	static final String CHANGE_PASSWORD = "PPRQC_CHPW";
	static final String DESTROY_ACCOUNT = "PPRQC_DSAC";
	static final String BROADCAST = "PPRQC_ADMS";
	static final String FEEDBACK_LIST = "PPRQC_FBLS";
	static final String FEEDBACK_DELETE = "PPRQC_FBDL";
	static final String PRIVATE_SESSION = "PPRQC_PRSS";
	static final String SEND_FILE = "PPRQC_SNDF";
	static final String ADVERTISEMENT = "PPRQC_ADRQ";
	static final String PEER_CONNECT = "PPRQC_APPC";
	static final String PUSH = "PPRQC_PUSH";
	static final String CONNECTIVITY = "PPRQC_CNDT";
	static final String CHAT = "PPRQC_CHAT";
	static final String JOIN_ROOM = "PPRQC_JNRM";
	static final String LEAVE_ROOM = "PPRQC_LVRM";
	static final String ROOM_MESSAGE = "PPRQC_RMMS";
	static final String HOTLINKS = "PPRQC_HTLS";
	static final String HOTLINK_SEND = "PPRQC_HTSN";
	static final String HOTLINK_DELETE = "PPRQC_HTDL";
	static final String SEARCH = "PPRQC_SRCH";
	static final String WEB_REQUEST = "PPRQC_WBRQ";

	// replies of the central server
	static final String SIGNUP_DONE = "NPPPCSC_NCACS";
	static final String REDIRECT = "NPPPCSC_GTRDTD";
	static final String AD_DETAILS = "NPPPCSC_ADDT";
	static final String CONNECTIVITY_DETAILS = "NPPPCSC_CNDT";
	static final String HOTLINK_LIST = "NPPPCSC_HTLS";
	static final String FEEDBACK_RECORDS = "NPPPCSC_FBLS";
	static final String SEARCH_RESULTS = "NPPPCSC_SRCH";

	// parameter keys
	static final String USERNAME = "Username";
	static final String PASSWORD = "Password";
	static final String IP = "IP";
	static final String NEW_PASSWORD = "MC_NWPW";
	static final String DESTRUCTION_KEY = "MC_ADKY";
	static final String VERSION_STATUS = "MC_APLLS";
	static final String LATEST_VERSION = "VERSION";
	static final String EXTRA = "MC_EXPA";
	static final String REGION_ID = "MC_RGNID";
	static final String PRIVILEGE_LEVEL = "MC_PRLV";
	static final String SESSION_PRIVILEGE = "MC_SSPR";
	static final String OWNER_NUMBER = "MC_CLID";
	static final String OWNER_IP = "MC_OWIP";
	static final String AUTH_KEY = "MC_AUTH";
	static final String MESSAGE = "MC_MSG";
	static final String ROOM = "MC_ROOM";
	static final String FEEDBACK_ID = "MC_FBID";
	static final String SERVER_NAME = "MC_SRVN";
	static final String FILE_PATH = "MC_FLPT";
	static final String FILE_SIZE = "MC_FLSZ";
	static final String FILE_DESCRIPTION = "MC_FLDS";
	static final String TRANSFER_ID = "MC_FLID";
	static final String SEARCH_ID = "MC_SRID";
	static final String QUERY = "MC_QURY";
	static final String PUSHBACK_PATH = "MC_PBPT";
	static final String PUSHBACK_PORT = "MC_PBPO";
	static final String DATA = "DATA";

	/**
	 * Cannot be instantiated; all members are static.
	 */
	private RequestBuilder() {
	}

	/**
	 * The sign-up request, carrying the form's fields.
	 */
	static AuthMessage buildSignupRequest(String from, int id, String to, Hashtable params) throws ProtocolException {
		// The caller's table is given to the message as its parameter set in one setParameters
		// call, not added key by key.
		AuthMessage message = request(new ServerOnlyMessage(VERSION), from, id, to, SIGNUP);
		message.setParameters(params);
		return message;
	}

	/**
	 * The old password goes under PASSWORD and the new one under NEW_PASSWORD in the same request.
	 */
	static AuthMessage passwordChange(String owner, int number, String to, String oldPassword, String newPassword) throws ProtocolException {
		AuthMessage message = request(new ServerOnlyMessage(VERSION), owner, number, to, CHANGE_PASSWORD);
		message.addParameter(PASSWORD, oldPassword);
		message.addParameter(NEW_PASSWORD, newPassword);
		return message;
	}

	static AuthMessage buildAccountDestroyRequest(String owner, int number, String to, String password, String destructionKey) throws ProtocolException {
		AuthMessage message = request(new ServerOnlyMessage(VERSION), owner, number, to, DESTROY_ACCOUNT);
		message.addParameter(PASSWORD, password);
		message.addParameter(DESTRUCTION_KEY, destructionKey);
		return message;
	}

	static AuthMessage buildBroadcastRequest(String owner, int number, String to, String text) throws ProtocolException {
		// Built as a plain AuthMessage, unlike the other account-level requests above it.
		AuthMessage message = request(new AuthMessage(VERSION), owner, number, to, BROADCAST);
		message.addParameter(MESSAGE, text);
		return message;
	}

	static AuthMessage buildFeedbackListRequest(String owner, int number) throws ProtocolException {
		// The recipient is the fixed literal "<SERVER>" rather than an address from the caller;
		// room, hotlink and search requests do the same.
		return request(new ServerOnlyMessage(VERSION), owner, number, "<SERVER>", FEEDBACK_LIST);
	}

	static AuthMessage buildFeedbackDeletion(String owner, int number, String to, long feedbackId) throws ProtocolException {
		AuthMessage message = request(new ServerOnlyMessage(VERSION), owner, number, to, FEEDBACK_DELETE);
		// The id is boxed as a Long; file size, transfer id and search id are boxed the same way.
		message.addParameter(FEEDBACK_ID, new Long(feedbackId));
		return message;
	}

	static AuthMessage buildPrivateSessionRequest(String owner, int number, String peer) throws ProtocolException {
		// Carries no parameters: only routing and the request code.
		return request(new AuthMessage(VERSION), owner, number, peer, PRIVATE_SESSION);
	}

	static AuthMessage buildChatMessage(String owner, int number, String to, String text) throws ProtocolException {
		AuthMessage message = request(new AuthMessage(VERSION), owner, number, to, CHAT);
		message.addParameter(MESSAGE, text);
		return message;
	}

	/**
	 * Joining or leaving a room (JOIN_ROOM, LEAVE_ROOM) or saying something in it
	 * (ROOM_MESSAGE, with the text); the server relays room messages to the room's members.
	 */
	static AuthMessage buildRoomRequest(String owner, int number, String code, String room, String text) throws ProtocolException {
		// A null text adds no MESSAGE key. PublicRoomFrame sends JOIN_ROOM and LEAVE_ROOM this
		// way, so those requests carry only ROOM; ROOM_MESSAGE passes the typed text.
		AuthMessage message = request(new ServerOnlyMessage(VERSION), owner, number, "<SERVER>", code);
		message.addParameter(ROOM, room);
		if (text != null) message.addParameter(MESSAGE, text);
		return message;
	}

	static AuthMessage buildSendFileRequest(String owner, int number, String to, String path, long size, String description, long transferId) throws ProtocolException {
		// The transfer id is sent with the file details, so later messages about this file can use
		// TRANSFER_ID to name it.
		AuthMessage message = request(new AuthMessage(VERSION), owner, number, to, SEND_FILE);
		message.addParameter(FILE_PATH, path);
		message.addParameter(FILE_SIZE, new Long(size));
		message.addParameter(FILE_DESCRIPTION, description);
		message.addParameter(TRANSFER_ID, new Long(transferId));
		return message;
	}

	/**
	 * Asks the advertisement server for the advertisement of a server (room or region) name.
	 */
	static AuthMessage buildAdvertisementRequest(String owner, int number, String to, String serverName) throws ProtocolException {
		// The server name to look up goes under SERVER_NAME; the recipient comes from the caller.
		AuthMessage message = request(new ServerOnlyMessage(VERSION), owner, number, to, ADVERTISEMENT);
		message.addParameter(SERVER_NAME, serverName);
		return message;
	}

	/**
	 * Opens a peer connection; carries this session's authentication key.
	 */
	static AuthMessage buildPeerConnectRequest(String owner, int number, String peer) throws ProtocolException {
		AuthMessage message = request(new AuthMessage(VERSION), owner, number, peer, PEER_CONNECT);
		// The key is read from SessionInfo when the message is built; the caller does not pass it.
		message.addParameter(AUTH_KEY, SessionInfo.getAuthKey());
		return message;
	}

	/**
	 * Asks a peer, through the server, to connect back to this client's address.
	 */
	static AuthMessage buildPushRequest(String owner, int number, String peer, String ownerIp) throws ProtocolException {
		// The caller supplies the address to connect back to, under IP.
		AuthMessage message = request(new AuthMessage(VERSION), owner, number, peer, PUSH);
		message.addParameter(IP, ownerIp);
		return message;
	}

	/**
	 * Asks the server for the addresses of a peer.
	 */
	static AuthMessage buildConnectivityRequest(String owner, int number, String to, String peer) throws ProtocolException {
		// USERNAME names the peer whose addresses are asked for, not the sender, who is already in
		// the routing.
		AuthMessage message = request(new ServerOnlyMessage(VERSION), owner, number, to, CONNECTIVITY);
		message.addParameter(USERNAME, peer);
		return message;
	}

	/**
	 * Tells the server the personal web server's status (51 available, 52 unavailable, 53 shut
	 * down).
	 */
	static AuthMessage buildWebServerStatus(String owner, int number, String to, Integer status) throws ProtocolException {
		// The Integer status itself becomes the request code, since request accepts any Object,
		// and no parameter is added; e.g. status 52 yields a message whose request code is 52.
		return request(new ServerOnlyMessage(VERSION), owner, number, to, status);
	}

	static AuthMessage buildHotlinksRequest(String owner, int number) throws ProtocolException {
		return request(new ServerOnlyMessage(VERSION), owner, number, "<SERVER>", HOTLINKS);
	}

	/**
	 * Sends a hotlink to the user named as its address (HOTLINK_SEND), or deletes one of the
	 * owner's hotlinks (HOTLINK_DELETE).
	 */
	static AuthMessage buildHotlinkRequest(String owner, int number, String code, Hotlink hotlink) throws ProtocolException {
		// The Hotlink object itself is stored under DATA, and the code passed in selects sending
		// or deleting.
		AuthMessage message = request(new ServerOnlyMessage(VERSION), owner, number, "<SERVER>", code);
		message.addParameter(DATA, hotlink);
		return message;
	}

	static AuthMessage buildSearchRequest(String owner, int number, long searchId, String query) throws ProtocolException {
		AuthMessage message = request(new ServerOnlyMessage(VERSION), owner, number, "<SERVER>", SEARCH);
		// The search id is sent with the query, so SEARCH_RESULTS replies can be matched to this
		// search.
		message.addParameter(SEARCH_ID, new Long(searchId));
		message.addParameter(QUERY, query);
		return message;
	}

	/**
	 * A reply, e.g. a peer's answer to a connect request.
	 */
	static ResponseMessage buildBracketMessage(String from, int number, String to, String code, String requestRef) {
		// Built as a ResponseMessage and routed like a request; the code is set as the response,
		// and requestRef is stored as given.
		ResponseMessage message = new ResponseMessage(VERSION);
		route(message, from, number, to);
		message.setResponse(code);
		message.setRequestRef(requestRef);
		return message;
	}

	/**
	 * Shared by every request builder: it routes the message, sets the code and returns the same
	 * instance so the caller can add parameters. The code is typed Object so that String codes and
	 * the Integer status both fit.
	 */
	private static AuthMessage request(AuthMessage message, String from, int number, String to, Object code) {
		route(message, from, number, to);
		message.setRequest(code);
		return message;
	}

	/**
	 * Typed as ClientRoute so that both AuthMessage and ResponseMessage pass through the same
	 * routing.
	 */
	private static void route(ClientRoute message, String from, int number, String to) {
		// The sender is identified by name and number together; the recipient by name alone.
		message.setFromClient(from, number);
		message.setToClient(to);
	}
}
