/*
 * Base for formatting service-layer error and service-listing responses. It shares message
 * constants, turns Service state codes into readable names and declares one formatting method for
 * each response case. forContentType returns the JSON instance only when the content type equals
 * "application/json", ignoring case; any other value, including null, gets the plain instance.
 */
import bracket.webservices.client.Service;

abstract class ResponseFormat {
    static final String NOT_IMPLEMENTED = "Not Implemented";
    static final String HTTP_METHOD_NOT_IMPLEMENTED = "HTTP Error: Method Not Implemented : ";
    static final String MALFORMED_REQUEST = "Malformed Request";
    static final String UNKNOWN_SERVICE = "Unknown Service";
    static final String USER_MISMATCH = "User Mismatch";
    static final String SESSION_ERROR = "Session Error";
    static final String INVALID_SESSION = "Invalid session on the target machine";
    static final String SERVICES_UNAVAILABLE = "Services Unavailable";
    static final String ACCESS_FORBIDDEN = "Access Forbidden";

    String describeState(int state) {
        switch(state) {
            case Service.INIT_FAILED: return "Initialization failed";
            case Service.STOPPED: return "Stopped";
            case Service.RUNNING: return "Running";
            case Service.UNAVAILABLE: return "Unavailable";
            case Service.DISPOSED: return "Disposed off";
            // Any state code other than the five listed, including unknown values, is reported as
            // "Created".
            default: return "Created";
        }
    }

    abstract String getLabel();
    abstract String methodNotImplemented(String method);
    abstract String malformedRequest(String httpRequest);
    abstract String listServices(int channel, Service[] services, String requestScheme, String contextPath, String serverName, int serverPort, String proxyHostName, int proxyPort) throws ProtocolException;
    abstract String unknownService(String httpRequest) throws ProtocolException;
    abstract String userMismatch(String host);
    abstract String sessionError(ProtocolException pe);
    abstract String servicesUnavailable();
    abstract String accessForbidden(int statusCode);

    static ResponseFormat forContentType(String contentType) {
        if ("application/json".equalsIgnoreCase(contentType)) {
            return ServiceErrorJson.getInstance();
        }
        return PlainFormat.getInstance();
    }
}
