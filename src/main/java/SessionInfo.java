/**
 * The signed-up user's session. Built from the server's sign-up reply (with Username and Password
 * added by the client); the newest one built is the current session, which the static getters
 * read.
 */
public class SessionInfo {

	private static SessionInfo current = null;

	private String ownerName;
	private int ownerNumber;
	private int privilegeLevel;
	private int sessionPrivilege;
	private String regionCode;
	private String ownerIp;
	private String authKey;

	SessionInfo(ResponseMessage reply) throws MissingParameterException {
		ownerName = (String) reply.getExtraInfo(RequestBuilder.USERNAME);
		ownerNumber = ((Integer) reply.getExtraInfo(RequestBuilder.OWNER_NUMBER)).intValue();
		privilegeLevel = ((Integer) reply.getExtraInfo(RequestBuilder.PRIVILEGE_LEVEL)).intValue();
		sessionPrivilege = ((Integer) reply.getExtraInfo(RequestBuilder.SESSION_PRIVILEGE)).intValue();
		regionCode = (String) reply.getExtraInfo(RequestBuilder.REGION_ID);
		ownerIp = (String) reply.getExtraInfo(RequestBuilder.OWNER_IP);
		authKey = (String) reply.getExtraInfo(RequestBuilder.AUTH_KEY);
		current = this;
	}

	static SessionInfo getCurrent() {
		return current;
	}

	static boolean isSessionValid() {
		return current != null;
	}

	private static SessionInfo session() throws ProtocolException {
		if (current == null) throw new ProtocolException("Invalid session");
		return current;
	}

	static String getOwnerName() throws ProtocolException {
		return session().ownerName;
	}

	/**
	 * -1 before sign-up.
	 */
	static int getOwnerNumber() {
		return current == null ? -1 : current.ownerNumber;
	}

	/**
	 * 5 may broadcast administrative messages.
	 */
	static int getPrivilegeLevel() throws ProtocolException {
		return session().privilegeLevel;
	}

	/**
	 * Above 0 may start remote-sharing sessions.
	 */
	static int getSessionPrivilege() throws ProtocolException {
		return session().sessionPrivilege;
	}

	static String getRegionCode() throws ProtocolException {
		return session().regionCode;
	}

	/**
	 * This client's address as the server sees it.
	 */
	static String getOwnerIp() throws ProtocolException {
		return session().ownerIp;
	}

	/**
	 * The key that peers of this server must present to connect.
	 */
	static String getAuthKey() throws ProtocolException {
		return session().authKey;
	}
}
