import java.awt.Label;

/**
 * The line under a background session in the console's tree: what the session is and with whom.
 */
public class PacketHandlerSessionStatusPanel extends Label {

	PacketHandlerSessionStatusPanel(PacketHandlerConnection connection, AccessRemote console) {
		super(PacketHandlerConnection.SESSION_TYPES[connection.getSessionType()] + " : " + connection.getRemoteUser() + " (session id " + connection.getSessionId() + ")");
	}
}
