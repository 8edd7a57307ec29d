/**
 * Status codes compared as plain ints. 0 is reserved for main-server shutdown, so no other code
 * may reuse it.
 */
public interface Webservice_Constants {

     public final static int MAIN_SERVER_SHUTDOWN = 0 ;// Indicates to the client the server has shutdown

     public final static int SEND_OK = 200 ;
     public final static int HOST_OFFLINE = 11 ;
     public final static int SEND_TO_HOST_FAILED = 12 ;

     public final static int SERVICE_AVAILABLE = 51 ;
     public final static int SERVICE_UNAVAILABLE = 52 ;
     public final static int SERVICE_SHUTDOWN = 53 ;

     public final static int SERVICE_PAID = 402 ;
     public final static int SERVICE_FORBIDDEN = 403 ;

}
