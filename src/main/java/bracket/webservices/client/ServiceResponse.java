package bracket.webservices.client;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * ServiceResponse instances are created by the server when responses are
 * needed to be sent over to the client. The response instance
 * is later on passed to the web service instances that may use the 
 * instance to send one or more response information to the client
 * of the service.
 */
final public class ServiceResponse {

    /**
     * Status code to be set on the response. By default
     * set to 200.
     */
    private int responseCode = 200;

    /**
     * Status message to be associated with the response.
     * By default set to "OK".
     */
    private String responseMessage = "OK";

    /**
     * Stream to which the response is written.
     */
    private OutputStream outputStream = null;

    /**
     * Input stream associated with the response.
     */
    private InputStream inputStream = null;

    /**
     * Name/value pairs that represent important parameters of
     * the response. Names are stored in lower case.
     */
    private Map parameters = null;

    /**
     * Response headers set by the service. The header names
     * and values are as given by the services.
     */
    private Map serviceHeaders = null;

    /**
     * Response headers used by the container.
     */
    private Map internalHeaders = null;

    private ServiceResponseWriter responseWriter = null;
    /**
     * The constructor overwrites it with a checked value.
     */
    private int channel = ServiceRequest.CHANNEL_SERVER;

    private final Boolean lock = new Boolean(false);

    public ServiceResponse(int channel, 
                           OutputStream os, 
                           InputStream is,
                           Map internalHeaders) 
    {
        // Only the assignment is conditional. Any other channel throws before the streams are
        // stored.
        if ((channel == ServiceRequest.CHANNEL_SERVER) ||
            (channel == ServiceRequest.CHANNEL_SOCKET))
        this.channel = channel;
        else

        throw new UnsupportedOperationException(
                    "Response requested through unknown (unsupported) channel"
               );

        this.outputStream = os;
        this.inputStream = is;
        this.internalHeaders = internalHeaders;
    }

    public void setResponseCode(int responseCode) {
        // After the writer has written the header section, status, message, parameters and service
        // headers are frozen, and the setters throw.
        if ((this.responseWriter != null) && (this.responseWriter.headers_written))
            throw new RuntimeException(
                        "Header section is already written to the response " +
                        "output stream. Response code cannot be updated."
                    );
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        if ((this.responseWriter != null) && (this.responseWriter.headers_written))
            throw new RuntimeException(
                        "Header section is already written to the response " +
                        "output stream. Response msg cannot be updated."
                    );

        this.responseMessage = responseMessage;
    }

    public String getResponseMessage() {
        return this.responseMessage;
    }

    public synchronized void setParameter(String name, String value) {
        if ((this.responseWriter != null) && (this.responseWriter.headers_written))
            throw new RuntimeException(
                        "Header section is already written to the response " +
                        "output stream. No more parameters can be added."
                    );

        if (this.parameters == null)
            this.parameters = new HashMap();
        // Names are lower-cased, so "Content-Length" and "Content-length" collide and the later
        // value wins. A null name throws NullPointerException.
        this.parameters.put(name.toLowerCase(), value);
    }

    public Map getParameters() {
        // Returns the live map, or null when no parameter was ever set.
        return this.parameters;
    }

    /**
     * Associates the reference to the response headers generated
     * by the service.
     */
    public void setServiceHeaders(Map serviceHeaders) {
        if ((this.responseWriter != null) && (this.responseWriter.headers_written))
            throw new RuntimeException(
                        "Header section is already written to the response " +
                        "output stream. Updating service headers has no consequence."
                    );
        this.serviceHeaders = serviceHeaders;
    }

    public Map getServiceHeaders() {
        return this.serviceHeaders;
    }

    Map getInternalHeaders() {
        return this.internalHeaders;
    }

    OutputStream getOutputStream() {
        return this.outputStream;
    }

    InputStream getInputStream() {
        return this.inputStream;
    }

    int getChannel() {
        return this.channel;
    }

    /**
     * Created once per response: the server channel gets PushbackResponseWriter, and the socket
     * channel gets StatusLineResponseWriter.
     */
    public ServiceResponseWriter getResponseWriter() {
        if (this.responseWriter == null) {
            synchronized (lock) {
                if (this.responseWriter == null) {
                    if (this.channel == ServiceRequest.CHANNEL_SERVER) {
                        this.responseWriter = new PushbackResponseWriter(this);
                    }
                    else
                        this.responseWriter = new StatusLineResponseWriter(this);
                }
            }
        }
        return this.responseWriter;
    }

    /**
     * The streams are only dereferenced here, not closed. The writer is disposed before its
     * reference is cleared.
     */
    public void dispose() {
        this.outputStream = null;
        this.inputStream = null;
        // dispose off headers generated by the service
        this.serviceHeaders = null;
        this.parameters = null;
        this.internalHeaders = null;
        if (this.responseWriter != null)
            this.responseWriter.dispose();
        this.responseWriter = null;
    }
}
