/*
 * Base for readers of raw request bytes; ServiceRequest builds one only for socket-channel
 * requests.
 */
package bracket.webservices.client;

import java.io.IOException;

/**
 * ServiceRequestReader instances provide an abstraction for reading
 * raw request data.
 */
abstract public class ServiceRequestReader {

    /**
     * ServiceRequest reads headers and parameters only while this flag is false; nothing shown
     * here sets it.
     */
    boolean headers_and_params_read = false;

    public abstract void read(byte[] buffer, int offset, int len) throws IOException;
    public abstract int read() throws IOException;
    public abstract int read(byte[] buffer) throws IOException;
    public abstract long skip(long skipCount) throws IOException;
    public abstract void dispose();
}
