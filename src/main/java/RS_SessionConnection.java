import java.io.IOException;
import java.net.InetAddress;

public abstract class RS_SessionConnection {

     public final static byte CONCRETE_IMPLEMENTATION_UDP = 0x00 ;
     public final static byte CONCRETE_IMPLEMENTATION_TCP = 0x01 ;

     protected long connection_identifier = -1 ;
     /**
      * Connections default to TCP and start neither active nor terminated.
      */
     protected byte connection_implementation = CONCRETE_IMPLEMENTATION_TCP ;
     protected boolean is_connection_active = false ;
     protected boolean  is_connection_terminated = false ;
     protected Object to_be_tried_connections__temp = null ;

     RS_SessionConnection(long connID) {
          this.connection_identifier = connID ;
     }

     public byte getConnectionImplementation() { return connection_implementation ; }

     public long getConnectionIdentifier() { return connection_identifier ; }

     public abstract InetAddress getAddress()  ;

     public abstract int getPort() ;

     public abstract InetAddress getLocalAddress() ;

     public abstract int getLocalPort() ;

     public abstract Object connect(Object arg, boolean loop_local, boolean use_plain) throws Exception ;

     public abstract void write(Object arg) throws IOException ;

     public abstract void flush() throws IOException ;

     public abstract void close() throws IOException ;

     public abstract boolean isSourceGenuine(InetAddress source, int port) ;

     /**
      * Handles session command 0 or 1 of a datagram of numBytes bytes. A ConnectionException
      * carries this connection's id as its error code, so PacketHandler can remove it.
      */
     public abstract void handleMessage(SessionMessage message, int numBytes) throws ConnectionException, SessionException ;

     /**
      * Acknowledgements are ignored by default; subclasses override this when they track them.
      */
     public void acknowledgementReceived(Object arg) {}

     public boolean isConnectionActive() { return is_connection_active ; }

     public boolean isConnectionTerminated() { return is_connection_terminated ; }

     /**
      * Overloads rather than overrides Object.equals. It matches only while the connection is
      * active and its identifier equals connID.
      */
     public boolean equals(long connID) { return is_connection_active & connection_identifier == connID ; }

     public String toString() { return this.getAddress() + ":" + this.getPort() ; }

}
