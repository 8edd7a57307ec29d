import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

/**
 * STAND-IN for the advertisement server, which is not part of this tree. Whatever server name a
 * client asks about, it answers with the one advertisement it is given on its command line.
 *
 * Usage: java AdServer [-port 5792] imageUrl targetUrl
 */
public class AdServer {

	public static void main(String[] args) throws Exception {
		int port = 5792, first = 0;
		if (args.length > 2 && args[0].equals("-port")) {
			port = Integer.parseInt(args[1]);
			first = 2;
		}
		Advertisement_URL_Details details = new Advertisement_URL_Details(new URL(args[first]), new URL(args[first + 1]));
		ServerSocket listener = new ServerSocket(port);
		System.err.println("Advertisement server stand-in listening on port " + port);
		while (true) {
			try (Socket socket = listener.accept()) {
				ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
				out.flush();
				AuthMessage request = (AuthMessage) new ObjectInputStream(socket.getInputStream()).readObject();
				ResponseMessage reply = RequestBuilder.buildBracketMessage("<SERVER>", 0, request.getFromClient(), RequestBuilder.AD_DETAILS, RequestBuilder.ADVERTISEMENT);
				reply.addExtraInfo(RequestBuilder.DATA, details);
				out.writeObject(reply);
				out.flush();
			} catch (Exception e) {
				System.err.println("Advertisement request failed: " + e);
			}
		}
	}
}
