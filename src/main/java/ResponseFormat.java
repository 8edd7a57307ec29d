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

    /**
     * Codes not listed here, including 0 and 1, are reported as "Created".
     */
    String describeState(int state) {
        switch(state) {
            case 99: return "Initialization failed";
            case 2: return "Stopped";
            case 3: return "Running";
            case 4: return "Unavailable";
            case -999: return "Disposed off";
            default: return "Created";
        }
    }

    abstract String getLabel();
    abstract String encodeBody(String str);
    abstract String decodeBody(String str);
    abstract String invokeService(int m, Service[] svc, String sid, String uid, String pwd, int port, String path, int retries) throws ProtocolException;
    abstract String parseResponse(String in) throws ProtocolException;
    abstract String formatError(String msg);
    abstract String formatException(ProtocolException e);
    abstract String getMessage();
    abstract String describeCode(int code);

    /**
     * Only a content type equal to "application/json", ignoring case, selects the JSON format.
     * Null, any other type, or one carrying parameters such as a charset suffix falls back to the
     * plain format.
     */
    static ResponseFormat forContentType(String contentType) {
        if ("application/json".equalsIgnoreCase(contentType)) {
            return ServiceErrorJson.getInstance();
        }
        return PlainFormat.getInstance();
    }
}
