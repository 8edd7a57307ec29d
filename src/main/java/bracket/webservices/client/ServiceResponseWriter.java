package bracket.webservices.client;

import java.io.IOException;

/**
 * Abstraction for writing generic response to a client. Underlying 
 * implementation using socket channel or servlet channel is hidden.
 */
abstract public class ServiceResponseWriter {
    /**
     * Once true, ServiceResponse rejects changes to status, message, parameters and service
     * headers.
     */
    boolean headers_written = false;

    public abstract void write(byte[] byteArray, int offset, int len) throws IOException;
    public abstract void flush() throws IOException;
    public abstract void dispose();
}
