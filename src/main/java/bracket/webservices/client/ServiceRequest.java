package bracket.webservices.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ServiceRequest instances are created by the server when it receives
 * a request over any of the supported channels. The request instance
 * is later on passed to the web service instances for help in servicing
 * the request.
 */
final public class ServiceRequest {

    /**
     * Splits the SERVICE attribute value into service id and hint data at the first occurrence.
     */
    private static final String SEPARATOR="$";

    /**
     * Key of the attribute holding the service id, optionally followed
     * by hint data after a "$" separator.
     */
    public static final String SERVICE = "$(service$hint)@bracket";

    /**
     * The context path of the service
     */
    public static final String SERVICE_CONTEXT_PATH = "$(service-context-path)@bracket";

    /**
     * Key of the attribute holding the request protocol scheme.
     */
    public static final String REQUEST_PROTOCOL_SCHEME = "$(request-protocol-scheme)@bracket";

    /**
     * Key used for setting the context data in the attributes map.
     */
    public static final String REQUEST_CONTEXT_DATA = "_#request.context.data#_";

    /**
     * Tells that the request was received through Servlet (Normal)
     * channel.
     */
    public static final int CHANNEL_SERVER = 11;

    /**
     * Tells that the request was received through Socket.
     */
    public static final int CHANNEL_SOCKET = 21;

    /**
     * Holds only CHANNEL_SERVER or CHANNEL_SOCKET, because both constructors throw for any other
     * value.
     */
    private int channel = CHANNEL_SERVER;

    /**
     * Some request data, such as request protocol, http method, path info
     * (context data), query string is stored as attributes with the keys
     * as their property names within the "attributes" .
     */
    private Map attributes = null;

    /**
     * The map containing request parameters as key/value pairs.
     */
    private Map parameters = null;

    /**
     * Headers from the request.
     */
    private Map headers = null;

    /**
     * Request specific context data.
     */
    private Map additionalRequestData = null;

    /**
     * Raw request data stream.
     */
    private InputStream inputStream = null;

    private ServiceRequestReader requestReader = null;

    /**
     * Path of the service, used as part of the session key.
     */
    private String servicePath = null;

    /**
     * Server Name related to this request.
     */
    private String serverName = null;

    /**
     * Server Port related to this request.
     */
    private int serverPort = -1;

    /**
     * Keeps references to the service specific session objects.
     * Each of these session objects are stored with keys representing
     * the service they relate to and the path they belong to.
     */
    private Map sessions = null;

    /**
     * Monitor used for the one-time creation of requestReader in getRequestReader.
     */
    private final Boolean lock = new Boolean(false);

    /**
     * Creates a new instance of ServiceRequest
     *
     * @param servicePath Path of the service, used as part of the session key
     */
    public ServiceRequest(int channel, 
                          Map headers,
                          Map parameters,
                          Map attributes,
                          Map sessions,
                          String servicePath) 
    {
        // An unknown channel is rejected before any field is stored.
        if ((channel == CHANNEL_SERVER) ||
            (channel == CHANNEL_SOCKET))
        {
            this.channel = channel;
        }
        else
            throw new UnsupportedOperationException("Request " 
                            + "received through unknown (unsupported) channel"
                        );

        // The maps are stored as given. The getters wrap them in read-only views, but changes made
        // through the original references remain visible.
        this.headers = headers;
        this.parameters = parameters;
        this.attributes = attributes;
        this.sessions = sessions;
        this.servicePath = servicePath;
        // Must follow the assignments of attributes and servicePath, because the session key is
        // derived from them. It only marks activity on an existing session and never creates one.
        ServiceSession session = getSession(false);
        if (session != null)
            session.activity();
    }


    public ServiceRequest(int channel, 
                          Map headers,
                          Map parameters,
                          Map attributes,
                          InputStream inputStream, 
                          Map sessions,
                          String servicePath) 
    {
        // Same channel check as the other constructor. This variant also keeps the raw request
        // stream.
        if ((channel == CHANNEL_SERVER) || (channel == CHANNEL_SOCKET)) {
            this.channel = channel;
        }
        else
            throw new UnsupportedOperationException("Request " 
                            + "received through unknown (unsupported) channel"
                        );

        this.headers = headers;
        this.parameters = parameters;
        this.attributes = attributes;
        this.inputStream = inputStream;
        this.sessions = sessions;
        this.servicePath = servicePath;
        ServiceSession session = getSession(false);
        if (session != null)
            session.activity();
    }

    /**
     * Service "shop$v2" with path "/a" gives "shop:/a", since the hint is dropped. With no service
     * attribute, the path alone is the key.
     */
    private String sessionKey() {
        String service = getService();
        if (service != null)
            return service + ":" + servicePath;
        return servicePath;
    }

    /**
     * This method returns the request protocol scheme, "http" unless
     * "https" was specified.
     */
    public String getRequestProtocolScheme() {
        String requestProtocolScheme = null;

        // try and see if any was specified
        if (attributes != null)
            requestProtocolScheme= (String) attributes.get(REQUEST_PROTOCOL_SCHEME);

        // The attribute value is normalised by the static overload, so a missing attribute yields
        // "http".
        return getRequestProtocolScheme(requestProtocolScheme);
    }

    /**
     * This static method returns the request protocol scheme.
     */
    public static String getRequestProtocolScheme(String requestProtocolScheme) {

        // default to http if it is not already part of the HashMap and/or if
        // http/https is not one of the values
        if ((requestProtocolScheme == null) ||
                (!((requestProtocolScheme.equalsIgnoreCase("http")) ||
                        (requestProtocolScheme.equalsIgnoreCase("https")))))
        {
            // Anything other than http or https (case ignored) becomes "http". "HTTPS" is returned
            // as "https".
            requestProtocolScheme = "http";
        }

        return requestProtocolScheme.toLowerCase();
    }

    /**
     * Obtains the context path of the service. If the service is at 
     * top level context the context path is an empty string.
     */
    public String getServiceContextPath() {
        String contextPath = null;

        // try and see if any was specified
        if (attributes != null)
            contextPath= (String) attributes.get(SERVICE_CONTEXT_PATH);

        // Reads the SERVICE_CONTEXT_PATH attribute. A missing value becomes "".
        return getServiceContextPath(contextPath);
    }

    /**
     * Returns the given context path, or an empty string if it is null.
     */
    public static String getServiceContextPath(String contextPath) {
        return ((contextPath == null) ? "" : contextPath);
    }

    /**
     * Obtains the ID with which the appropriate service is identified so 
     * that when the current request is handed down, the service with the 
     * matching name can be situated to handle the request.
     * This is the id of the service with out hint data.
     */
    public String getService() {
        return getService(getServiceWithHint());
    }

    /**
     * This is the hint data specified with the service id. If no hint
     * data was specified, then null is returned.
     */
    public String getServiceHint() {
        return getServiceHint(getServiceWithHint());
    }

    /**
     * Returns the service name which may contain some hinting data with it.
     * If the service id is null, then returned value would be null.
     */
    public String getServiceWithHint() {
        String service = null;
        // try and see if any attributes were specified
        if (attributes != null)
            service = (String)attributes.get(SERVICE);
        return service;
    }

    /**
     * This static method strips out the hinting data from the service id if 
     * there is any. The returned value is in <code><service-name></code> form.
     */
    public static String getService(String service) {
        if (service == null)
            return null;
        // "shop$v2$x" gives "shop". A value without "$" is returned whole.
        int indexOfSeparator = service.indexOf(SEPARATOR);
        return (indexOfSeparator == -1) ? service : service.substring(0, indexOfSeparator);
    }


    /**
     * This static method is intended to obtain the service hint from the
     * hints + service id combination. The service name is stripped out and
     * the hint data string is returned. If no hint data is specified, the
     * returned value would be null.
     */
    public static String getServiceHint(String service) {

        if (service == null)
            return null;

        int indexOfSeparator = service.indexOf(SEPARATOR);

        if (indexOfSeparator == -1)
            return null;

        // A trailing "$" with nothing after it means no hint: "shop$" gives null, while
        // "shop$v2$x" gives "v2$x".
        return (indexOfSeparator == (service.length()-1)) 
                    ? null : service.substring(indexOfSeparator+1);
    }

    // ------------------------------------------------------------------------
    // Session related items
    // ------------------------------------------------------------------------

    public ServiceSession getSession(boolean create) {
        // Without a session map no session exists, even when create is true.
        if (sessions == null)
            return null;

        String sessionKey = sessionKey();

        ServiceSession session = (ServiceSession) sessions.get(sessionKey);
        // An invalid session is replaced only when create is true. getSession(false) returns it as
        // is, so callers must check isValid.
        if (session != null && (!session.isValid()) && (create)) {
            sessions.remove(sessionKey);
            session = null;
        }

        // The new session is stored under the key and found by later requests with the same
        // service and path.
        if (session == null && (create)) {
            session = new ServiceSession();
            sessions.put(sessionKey, session);
        }

        return session;
    }

    /**
     * Without an existing session the requested id is never valid.
     */
    public boolean isRequestedSessionIdValid() {
        ServiceSession session = getSession(false);
        if (session != null)
            return session.isValid();
        return false;
    }

    public String getRequestedSessionId() {
        ServiceSession session = getSession(false);
        return (session != null) ? session.getId() : null;
    }


    // ------------------------------------------------------------------------
    // Header related items
    // ------------------------------------------------------------------------

    /**
     * This is valid and relevant in "socket" channel requests only.
     *
     * This reads the header and parameters from the input stream, and
     * prepares parameters and headers maps; only if it has not already
     * read them - from the request.
     */
    public void readAndExtractHttpHeadersAndParametersFromInputStream() throws IOException {

        // For server channel requests this call throws before the instanceof check is reached.
        ServiceRequestReader requestReader = getRequestReader();

        if ((requestReader instanceof RequestHeaderReader) == false) {
            throw new IllegalStateException(
                        "The underlying input stream doesn't represent http " +
                        "protocol over a direct socket."
                    );
        }

        // Skipped once the reader's flag is set, so repeated calls do not read the stream again.
        if (requestReader.headers_and_params_read == false)
            ((RequestHeaderReader) requestReader).readHeadersAndParams();
    }

    void setHeaders(Map h) {
        this.headers = h;
    }

    public Map getHeaders() {
        // Read-only view; setHeaders can still swap the underlying map.
        return (headers != null) ?  Collections.unmodifiableMap(headers) : null;
    }

    /**
     *  Returns list of header names.
     *
     *  @return String[] of header names. When no headers are defined,
     *  or the underlying map is null, an empty array is returned.
     */
    public String[] getHeaderNames() {
        // Passing a typed empty array makes toArray return String[]. Keys that are not Strings
        // make toArray throw ArrayStoreException.
        String[] names = new String[0];
        if (headers != null)
            names = (String[]) headers.keySet().toArray(names);
        return names;
    }

    /**
     * If the name doesn't match the case of name represented by the key
     * in the headers map no value is returned, i.e. for "accept" "Accept"
     * would not match.
     */
    public Object getHeader(String name) {
        return (headers != null) ? headers.get(name) : null;
    }

    /**
     * In case header value for the key matching with the given name does not 
     * match the case of the key due to which normal getHeader(
     * returns null, then this method of obtaining header values
     * can be used. For example, "Accept" key is stored for the header
     * "Accept", but accessing header using "accept" would return null
     * using getHeader(String) method. This method, when used, would ignore 
     * the case of the strings represented by the keys. It would return the 
     * first value that corresponds to a key that matches name ignoring 
     * case consideration. It should be noted, if there are more than one
     * (with case-insensitive name match) entries in the headers, only one of 
     * the entries would be reported. 
     */
    public Object getHeaderIgnoreCase(String name) {
        return findIgnoreCase(this.headers, name);
    }

    // ------------------------------------------------------------------------
    // Parameter related items
    // ------------------------------------------------------------------------

    void setParameters(Map p) {
        this.parameters = p;
    }

    public Map getParameters() {
        return (parameters != null) ? Collections.unmodifiableMap(parameters) : null;
    }

    /**
     *  Returns list of parameter names.
     *
     *  @return String[] of parameter names. When no parameters are defined,
     *  or the underlying map is null, an empty array is returned.
     */
    public String[] getParameterNames() {
        String[] names = new String[0];
        if (parameters != null)
            names = (String[]) parameters.keySet().toArray(names);
        return names;
    }

    /**
     * Obtains the parameter object for the given parameter name. If
     * there is no parameter associated with the given name, then null
     * is returned. In case of multi valued params, only the first
     * element is returned. If more than one values is required then
     * call getParameterValues(String).
     *
     * @param name Name of the parameter
     * @return The Object (String?) corresponding to the value present
     * in the map of parameters found for the given name.
     */
    public Object getParameter(String name) {
        Object oValue = null;
        if (parameters == null)
            return oValue;
        oValue = parameters.get(name);

        // Any array yields its first element, and an empty array yields null. A non-array value,
        // including null, is returned as is.
        if (oValue instanceof String[]) { 
            String[] values = (String[]) oValue;
            if (values != null && values.length > 0)
                return values[0];
        } 
        // value can be either a single value or an Object[]
        else if (oValue instanceof Object[]) {
            Object[] objValues = (Object[]) oValue;
            if (objValues != null && objValues.length > 0)
                return objValues[0];
        }
        else
            return oValue;
        return null;
    }

    /**
     * In case parameter value for the key matching with the given name does not 
     * match the case of the key due to which normal getParameter(String
     * returns null, then this method of obtaining parameters values
     * can be used. For example, "param" key is stored for the parameter
     * "Param", but accessing parameter using "param" would return null
     * using getParameter(String) method. This method, when used, would ignore 
     * the case of the strings represented by the keys. It would return the 
     * first value that corresponds to a key that matches name ignoring 
     * case consideration. It should be noted, if there are more than one
     * (with case-insensitive name match) entries in the parameters, only one of 
     * the entries would be reported. 
     *
     * @param name Name of the parameter
     * @return The Object (String?) corresponding to the value present
     * in the map of parameters found for the given name. If the value is
     * type array, the first element is returned.
     */
    public Object getParameterIgnoreCase(String name) {
        if (parameters == null)
            return null;
        // Same unwrapping as getParameter, applied after a case-insensitive key match.
        Object oValue = findIgnoreCase(parameters, name); 
        if (oValue instanceof String[]) { 
            String[] values = (String[]) oValue;
            if (values != null && values.length > 0)
                return values[0];
        } 
        // value can be either a single value or an Object[]
        else if (oValue instanceof Object[]) {
            Object[] objValues = (Object[]) oValue;
            if (objValues != null && objValues.length > 0)
                return objValues[0];
        }
        else
            return oValue;
        return null;
    }

    /**
     * If the name doesn't match the case of name represented by the key
     * in the parameters map no value is returned, i.e. for "param" "Param" 
     * would not match.
     */
    public Object getParameterValues(String name) {
        // Returns the raw value, whether array or single, without unwrapping.
        return (parameters != null) ? parameters.get(name) : null;
    }

    /**
     * In case parameter value for the key matching with the given name does not 
     * match the case of the key due to which normal 
     * getParameterValues(String) returns null, then this method of obtaining 
     * parameters values can be used. For example, "param" key is stored for 
     * the parameter "Param", but accessing parameter using "param" would 
     * return null using getParameterValues(String) method. This method,
     * when used, would ignore the case of the strings represented by the keys. 
     * It would return the first value that corresponds to a key that matches 
     * name ignoring case consideration. It should be noted, if there are more 
     * than one (with case-insensitive name match) entries in the parameters, 
     * only one of the entries would be reported. 
     *
     * @param name Name of the parameter
     * @return The Object corresponding to the value present
     * in the map of parameters found for the given name.
     */
    public Object getParameterValuesIgnoreCase(String name) {
        return (parameters != null) ? findIgnoreCase(parameters, name) : null;
    }

    // ------------------------------------------------------------------------
    // Case-insensitive lookup of a String key
    // ------------------------------------------------------------------------
    private Object findIgnoreCase(Map values, String name) {
        if (values == null)
            return null;
        if (name == null)
            return null;
        // Linear scan that skips non-String keys. When several keys differ only in case, the map's
        // iteration order decides which value is returned.
        Set keys = values.keySet();
        Iterator iter = keys.iterator(); 
        Object key;
        Object oValue = null;
        while(iter.hasNext()) {
            key = iter.next();
            if ((key instanceof String) && ((String)key).equalsIgnoreCase(name)){
                oValue = values.get(key);
                break;
            }
        }
        return oValue;
    }

    // ------------------------------------------------------------------------
    // Properties
    // ------------------------------------------------------------------------

    /**
     * Map of any additional request data that needs to be associated
     * with this request.
     */
    public void setAdditionalRequestData(Map map) {
        this.additionalRequestData = map;
    }

    public Map getAdditionalRequestData() {
        return (additionalRequestData != null) ? Collections.unmodifiableMap(additionalRequestData) : null;
    }

    /**
     * Server Name related to this request.
     */
     public void setServerName(String serverName) {
        this.serverName = serverName;
     }

     public String getServerName() {
        return serverName;
     }

    /**
     * Server Port related to this request.
     */
     public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
     }

     public int getServerPort() {
        return serverPort;
     }

    // ------------------------------------------------------------------------
    // Attributes related items
    // ------------------------------------------------------------------------

    public synchronized void setRequestContextData(String contextData) {
        // Creates the attribute map when the constructor received none.
        if (attributes == null)
            attributes = new HashMap();
        // AbstractFileService reads this value as the name of the file to serve.
        attributes.put(REQUEST_CONTEXT_DATA, contextData);
    }

    public String getRequestContextData() {
        return (attributes != null) ? (String) attributes.get(REQUEST_CONTEXT_DATA) : null;
    }

    synchronized void setPathInfo(String requestLocation) {
        if (attributes == null)
            attributes = new HashMap();
        // Each request-line part uses a fixed key shared by its setter and getter. Both must use
        // the same string.
        attributes.put("_#path.info#_", requestLocation);
    }

    public String getPathInfo() {
        return (attributes != null) ? (String) attributes.get("_#path.info#_") : null;
    }

    synchronized void setQueryString(String queryString) {
        if (attributes == null)
            attributes = new HashMap();
        attributes.put("_#query.string#_", queryString);
    }

    public String getQueryString() {
        return (attributes != null) ? (String) attributes.get("_#query.string#_") : null;
    }

    synchronized void setPathInfoMinusQueryString(String pathInfoSansQueryString) {
        if (attributes == null)
            attributes = new HashMap();
        attributes.put("_#path.info.minus.qs#_", pathInfoSansQueryString);
    }

    public String getPathInfoMinusQueryString() {
        return (attributes != null) ? (String) attributes.get("_#path.info.minus.qs#_") : null;
    }

    synchronized void setRawRequestLine(String rawRequestLine) {
        if (attributes == null)
            attributes = new HashMap();
        attributes.put("_#raw.request.line#_", rawRequestLine);
    }

    public String getRawRequestLine() {
        return (attributes != null) ? (String) attributes.get("_#raw.request.line#_") : null;
    }

    synchronized void setRequestMethod(String requestMethod) {
        if (attributes == null)
            attributes = new HashMap();
        attributes.put("_#request.method#_", requestMethod);
    }

    public String getRequestMethod() {
        return (attributes != null) ? (String) attributes.get("_#request.method#_") : null;
    }

    synchronized void setProtocolVersion(String protocolVersion) {
        if (attributes == null)
            attributes = new HashMap();
        attributes.put("_#protocol.version#_", protocolVersion);
    }

    public String getProtocolVersion() {
        return (attributes != null) ? (String) attributes.get("_#protocol.version#_") : null;
    }

    // ------------------------------------------------------------------------
    // Actual request data access 
    // ------------------------------------------------------------------------

    /**
     * Request data is expected to be present in the stream.
     * The content of the stream gives the unparsed request data as
     * it came over the wire.
     */
    InputStream getInputStream() {
        return inputStream;
    }


    /**
     * Tells the channel through which request was received.
     *
     * @return One of the ints representing the channels:
     * CHANNEL_SERVER or CHANNEL_SOCKET
     */
    public int getRequestChannel() {
        return this.channel;
    }

    /**
     * Tries to construct the originally requested URI.
     */
    public String constructOriginalRequestURIWithoutPathInfoAndQueryString() {
        return constructOriginalRequestURIWithoutPathInfoAndQueryString(
                    getRequestProtocolScheme(),
                    true
               );
    }

    /**
     * Tries to construct the originally requested URI.
     */
    public String constructOriginalRequestURIWithoutPathInfoAndQueryString(
                                                    String requestProtocol, 
                                                    boolean prefixServerPort
                                                  ) 
    {
        // A null protocol falls back to this request's scheme, so "http" is used when nothing
        // valid was specified.
        if (requestProtocol == null)
            requestProtocol = getRequestProtocolScheme();

        String URL = null;

        if (this.channel == ServiceRequest.CHANNEL_SERVER) {
            URL = requestProtocol + "://" +
                    this.serverName +
                    ((prefixServerPort && this.serverPort > 0) ? (":" + this.serverPort)  : "") +
                    getServiceContextPath();
        } else
        {
            URL = requestProtocol + "://" +
                    this.serverName +
                    ((prefixServerPort && this.serverPort > 0) ? (":" + this.serverPort)  : "");
        }
        return URL;
    }

    // ------------------------------------------------------------------------
    //
    // ------------------------------------------------------------------------

    /**
     * Obtains a URL object from the given protocol, host and port and
     * the path info of the current request. If a port of -1 is specified,
     * the URL would not have the port.
     */
    public URL toURL(String protocol, String defaultHost, int defaultPort) 
                                                     throws MalformedURLException 
    {

        StringBuffer urlString = new StringBuffer();
        urlString.append(protocol);
        urlString.append("://");

        String host=defaultHost;
        int port=defaultPort;

        urlString.append(host);

        if (port != -1) {
            urlString.append(":");
            urlString.append(port);
        }

        String pathInfo = getPathInfo();
        // A "/" is inserted unless the path info already starts with "/" or "\". Path info must
        // not be null here.
        if ((pathInfo.startsWith("/") == false) && (pathInfo.startsWith("\\") == false))
            urlString.append("/");
        urlString.append(pathInfo);

        return new URL(urlString.toString());
    }

    /**
     * Obtains a URLConnection object corresponding to the current request.
     * The created URLConnection object is prepared with headers and
     * parameters as request properties.
     */
    public URLConnection toURLConnection(String protocol, String defaultHost, int defaultPort) 
                                                     throws MalformedURLException, IOException
    {
        URL url = toURL(protocol, defaultHost, defaultPort);
        URLConnection urlConn = url.openConnection();

        // Headers are set first, then parameters. setRequestProperty replaces existing values, so
        // a parameter named like a header overrides it.
        this.setRequestProperties(headers, urlConn);
        this.setRequestProperties(parameters, urlConn);

        return urlConn;
    }

    private void setRequestProperties(Map values, URLConnection urlConn) {
        if (values != null) {
            Object value;
            for(Object key: values.keySet()) {
                value = values.get(key);
                if (key != null) {
                    // for values of type List or array from servlet container
                    // setting on URLConnection would use only the .toString
                    // value, but that may not be appropriate
                    urlConn.setRequestProperty(
                        key.toString(), 
                        value != null ? value.toString() : null
                    );
                }
            }
        }
    }


    /**
     * Obtains the reader for the request data. A reader is only
     * available for requests received through the socket channel.
     */
    public ServiceRequestReader getRequestReader() {
        // Created at most once per request, and only for the socket channel. Server channel
        // requests get an exception on every call.
        if (this.requestReader == null) {
            synchronized (lock) {
                if (this.requestReader == null) {
                    if (channel == ServiceRequest.CHANNEL_SOCKET) { 
                        this.requestReader = new RequestHeaderReader(this);
                    }
                    else {
                        throw new RuntimeException(
                                    "No request reader impl available for " +
                                    "requests obtained through SERVER channel"
                                  );
                    }
                }
            }
        }
        return this.requestReader;
    }

    public void dispose() {
        // remove the session if required; first, since its key needs the service attribute
        if (this.sessions != null && !isRequestedSessionIdValid())
            this.sessions.remove(sessionKey());
        this.attributes = null;
        this.headers = null;
        this.parameters = null;

        // The reader is disposed before its reference is dropped.
        if (this.requestReader != null)
            this.requestReader.dispose();

        this.requestReader = null;
        this.inputStream = null;
        // Only this request's reference is dropped; the shared map keeps the remaining sessions.
        this.sessions = null;
    }
}
