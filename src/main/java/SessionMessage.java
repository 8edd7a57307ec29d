/**
 * A remote sharing message received in a datagram: the id of the session connection it belongs
 * to and its command.
 */
public class SessionMessage {

	private long connectionId;
	private int command;

	SessionMessage(long connectionId, int command) {
		this.connectionId = connectionId;
		this.command = command;
	}

	public long getConnectionId() {
		return connectionId;
	}

	public int getCommand() {
		return command;
	}
}
