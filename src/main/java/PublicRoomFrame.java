import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A public room: the conversation view of NamedFrame, whose lines go to the room. Opening the
 * window joins the room and closing it leaves; the server relays the room's lines to its
 * members. The window is registered in WindowManager under the room's name.
 */
public class PublicRoomFrame extends NamedFrame {

	private String roomName;

	PublicRoomFrame(String title, String roomName) {
		super(title, roomName);
		this.roomName = roomName;
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent we) {
				try {
					request(RequestBuilder.JOIN_ROOM, null);
				} catch (ProtocolException pe) {
					ErrorHandler.handle(pe);
				}
			}
		});
	}

	private void request(String code, String text) throws ProtocolException {
		ServerComm.send(RequestBuilder.buildRoomRequest(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), code, roomName, text),
				"Exception occurred while sending the room request " + code);
	}

	void send(String text) throws ProtocolException {
		request(RequestBuilder.ROOM_MESSAGE, text);
	}

	void close() {
		try {
			request(RequestBuilder.LEAVE_ROOM, null);
		} catch (ProtocolException pe) {
			ErrorHandler.handle(pe);
		}
		WindowManager.closeRoomFrame(roomName);
	}
}
