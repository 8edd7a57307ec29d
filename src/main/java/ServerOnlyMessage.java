/**
 * A request meant for the central server itself, so it is never tried peer to peer.
 */
public class ServerOnlyMessage extends AuthMessage {

	ServerOnlyMessage(String version) {
		super(version);
	}
}
