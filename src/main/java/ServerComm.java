/*
 * Static gateway to the main server. connect loads settings, starts the UDP broadcaster and,
 * unless a connection is already active, wraps the server's output and input streams in a writer
 * and a reader held in static fields. Outgoing objects go through send, which tries a peer-to-peer
 * route first (except for ServerOnlyMessage) and falls back to the server writer; incoming objects
 * come from receiveObject. Both directions log traffic to the network messages window when it is
 * open, and disconnect closes the connection, resets peers and stops UDP.
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.Socket;

public class ServerComm
{
    // Local variables
    private static RecordWriter serverWriter = null;
    private static ObjectReader serverReader = null;

    /**
     * Connect to the server
     */
    public static void connect() throws IOException
    {
        ServerConfig.loadSettings();
        UdpBroadcaster.start();

        // When a connection is already active, the existing writer and reader are kept rather than
        // replaced.
        if (!ServerConfig.isConnected()) {
            serverWriter = new RecordWriter(ServerConfig.getOutputStream(), true);
            serverReader = new ObjectReader(ServerConfig.getInputStream());

            Logger.log("1", "Main server connection writer and reader created");
            Logger.log("1", "Communicator created");
        } else {
            Logger.log("1", "Connection already active... Stream creations skipped.");
        }
    }

    public static InetAddress getLocalAddress()
    {
      InetAddress localAddr = null;
        Socket connectionSocket = ServerConfig.getSocket();

        // Returns null when ServerConfig has no socket.
        if (connectionSocket != null) {
            localAddr = connectionSocket.getLocalAddress();
        }

      return localAddr;
    }

    /**
     * Send an object
     *
     * @param objData
     * @param errorMessage
     * @return false when the object could not be sent; the error is then shown or logged
     */
    public static boolean send(Object objData, String errorMessage)
    {
        // ServerOnlyMessage skips the peer attempt; every other object is tried peer-to-peer
        // first.
        if (objData instanceof ServerOnlyMessage) {
          return sendMessage(objData, false, errorMessage);
        } else {
          return sendMessage(objData, true, errorMessage);
        }
    }

    public static boolean sendMessage(Object objData, boolean peerFirst, String errorMessage)
      {
        try {
          if(peerFirst) {
              boolean success;
            // A non-ClientRoute object fails this cast; the ClassCastException lands in the
            // generic catch, so false is returned and the server is not tried.
            ClientRoute route = (ClientRoute) objData;
            // We assume this is a ClientRoute object
            success = PeerConnectionManager.handleRequest(route.getToClient(), objData);
            // If the peer hand-off to the destination client fails, the object goes through the
            // server writer, which is flushed before the object is logged as a request.
            if(!success){
              // Send through main server
              Logger.log("1", "Sending through main server as p2p send failed");
              serverWriter.reset();
                serverWriter.writeObject(objData);
                serverWriter.flush();
                logTraffic(objData, true);
            } else {
              Logger.log("1", "Sending over p2p connection succeeded");
            }
          } else {
            Logger.log("1", "Sending through main server as p2p send was not desired");
            serverWriter.reset();
              serverWriter.writeObject(objData);
              serverWriter.flush();
              logTraffic(objData, true);
          }
          // True means the object was handed to a peer or flushed to the server, not that the
          // receiver processed it.
          return true;
        } catch(ProtocolException pe) {
                // ProtocolException goes to ErrorHandler; any other failure, including a null
                // writer before connect, is only logged with the caller's message.
                ErrorHandler.handle(pe);
        } catch (Exception e) {
          Logger.log("3", "Error !!! " + errorMessage + " : " + e);
        }
        return false;
    } // end of sendMessage

    public static Object receiveObject()
    {
        try {
            // Any exception during the read or the logging is logged, and null is returned
            // instead.
            Object received = serverReader.readObject();
            logTraffic(received, false);
            return received;
        } catch (Exception e) {
          Logger.log("3", "Error !!! Exception occurred while reading " +
                                   "object inside COMM (Shortened) : " + e);
        }

        return null;
    }

    /**
     * Shows a message to or from the server in the network messages window, when it is open.
     */
    private static void logTraffic(Object message, boolean isRequest)
    {
      NetworkMessagesFrame window = WindowManager.getNetworkMessagesWindow();
      if (window != null && message instanceof ClientRoute) {
        ClientRoute route = (ClientRoute) message;
        // AuthMessage routes show their request code; any other ClientRoute is read as a
        // ResponseMessage for its response code.
        Object code = (route instanceof AuthMessage) ? ((AuthMessage) route).getRequest() : ((ResponseMessage) route).getResponse();
        window.logMessage(code + " (" + route.getFromClient() + " -> " + route.getToClient() + ")", isRequest);
      }
    }

    // Send and receive datagrams
    public static void receiveDatagram(DatagramPacket packet)
    {
      UdpBroadcaster.broadcast(packet);
    } // end of receiveDatagram

    public static void sendDatagram(DatagramPacket packet)
    {
      UdpBroadcaster.sendPacket(packet);
    } // end of sendDatagram

    public static void disconnect()
    {
      ServerConfig.closeConnection();
      PeerConnectionManager.reset();
      UdpBroadcaster.stop();
    }
}
