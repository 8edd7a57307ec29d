import java.net.DatagramPacket;
import java.net.InetAddress;

/**
* This class processes a received packet from a remote peer for a local service.
*/
public class PacketHandler implements MessageTypes {

     /**
     * Parses the packet and dispatches it to the corresponding local service
     */
     public static void processPacket(DatagramPacket packet) {
          try {
               // Malformed packets are dropped silently. The byte count passed on is the number of
               // bytes received.
               SessionMessage message = MessageParser.parsePacket(packet) ;
               // dispatch the packet to the corresponding local service
               dispatch(packet.getAddress(), packet.getPort(), message,packet.getLength()) ;
          } catch(PacketFormatException e) {
          }
     }

     public static void processBytes(InetAddress address, int port, byte[] buffer) {
          try {
               SessionMessage message = MessageParser.createMessage(address, port, buffer) ;
               dispatch(address, port, message, buffer.length) ;
          } catch (PacketFormatException e) { }
     }

     private static void dispatch(InetAddress address, int port, SessionMessage message, int num_bytes) {
          try {
               // Only commands 0 and 1 reach a registered connection, and only after its source
               // address and port check passes. Everything else is dropped.
               RS_SessionConnection connection = ConnectionRegistry.getConnection(message.getConnectionId()) ;
               if (connection == null) {
                    if (!LongIdSet.isBlocked(message)) {
                         return ;
                    }
               } else {
                    // verify the sender before handing the message to the connection
                    if (!connection.isSourceGenuine(address, port)) {
                         return ;
                    } else {
                         switch(message.getCommand()) {
                              case 0 :
                              case 1 :connection.handleMessage(message,num_bytes) ;
                                                  break ;
                              default : break ;
                         }
                    }
               }
          } catch (ConnectionException ex) {
               // The exception's error code is the key used to remove the connection. All other
               // exceptions are logged, so nothing propagates to the caller.
               ConnectionRegistry.removeConnection(ex.getErrorCode()) ;
          } catch(SessionException ex) {
               Logger.log("3", "Error !!! The session message could not be handled", ex) ;
          } catch(Exception x) {
               Logger.log("3", "Error !!! The session message could not be handled", x) ;
          }
     }

}
