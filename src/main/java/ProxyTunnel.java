import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.Socket;

/**
 * Tunnels socket access through an HTTP proxy using the CONNECT method, or
 * connects directly when no proxy is used.
 */

public class ProxyTunnel
{
    /** Default user agent. */
    public final static String USER_AGENT = "bracket.http.proxy.tunnel-1.0";

    /**
     * Indicates that communication with the proxy went wrong.
     */
    public static class ProxyException
        extends java.io.IOException
    {
        /** No code has been assigned to this exception. */
        public final static int CODE_NONE = 0;

        /**
         * Tunnel could not be established. The message string has more details.
         */
        public final static int CODE_TUNNEL_FAILED = 9;

        /** Predefined codes for common exceptions. */
        int code = CODE_NONE;

        public ProxyException(String msg)
        {
            super(msg);
        }

        /**
         * @param msg
         *            Detailed information
         * @param code
         *            One of the predefined codes.
         */
        public ProxyException(String msg, int code)
        {
            super(msg);
            // The single-argument constructor leaves code at CODE_NONE.
            this.code = code;
        }

        /** Provides further information on what went wrong. */
        public int getCode()
        {
            return code;
        }
    }

    /** The proxy to connect through. */
    private String proxyHost = "";

    /** The proxy port. */
    private int proxyPort = 80;

    /**
     * If true we're connecting through the proxy. Set to false by the
     * constructor on invalid proxy values or when falling back to a direct
     * connection.
     */
    private boolean useProxy = true;

    /**
     * If true, connect without proxy in case the proxy connect failed. May be
     * set by setFallbackOnError.
     */
    private boolean fallbackOnError = false;

    /** Boolean flag. Connection was established. */
    private boolean tunnelEstablished = false;

    /** The socket opened to the proxy or, on direct connections, to the target. */
    Socket socket;

    /**
     * Once connected we may access the socket's output stream through this
     * object.
     */
    OutputStream os = null;

    /** Once connected we may access the socket's input stream. */
    InputStream is = null;

    /**
     * Constructor for proxying the connection through a proxy.
     * 
     * @param proxyHost
     *            The proxy server.
     * @param proxyPort
     *            The proxy port.
     */
    public ProxyTunnel(String proxyHost, int proxyPort)
    {

        // A blank host or a non-positive port disables the proxy. The upper bound of the port is
        // not checked here.
        if(proxyHost == null || proxyHost.trim().length() <= 0 || proxyPort <= 0)
        {
            // Wrong values, don't use proxy
            useProxy = false;
        }
        else
        {
            this.proxyHost = proxyHost;
            this.proxyPort = proxyPort;
        }
    }

    /** Constructor for direct connection, no proxy is used. */
    public ProxyTunnel()
    {
        useProxy = false;
    }

    /** If set to true, proxified connect() falls back to direct connect(). */
    public void setFallbackOnError(boolean onOff)
    {
        this.fallbackOnError = onOff;
    }

    /** @see #setFallbackOnError(boolean) */
    public boolean isFallbackOnError()
    {
        return fallbackOnError;
    }

    /**
     * Returns true if connections are made through the proxy server.
     */
    public boolean isUseProxy()
    {
        return useProxy;
    }

    /**
     * Returns true once a connection has been established, either directly
     * or through the proxy.
     */
    public boolean isTunnelEstablished()
    {
        return tunnelEstablished;
    }

    /**
     * Connects through a HTTP proxy to the host/port of your choice.
     * 
     * @param host
     *            The final host you wish to communicate with.
     * @param port
     *            Your destination port.
     * @exception ConnectException
     *                The server doesn't exist or doesn't accept connections on
     *                the specified port.
     * @exception IOException
     *                The connection failed or the proxy did not answer
     *                with "200 Connection established".
     */
    public void connect(String host, int port)
        throws ConnectException, IOException
    {
        if(useProxy)
        {
            Socket s = null;
            try
            {
                s = connectViaProxy();
            }
            catch(IOException ioe)
            {
                // Without fallback, a failed proxy connect propagates to the caller. With
                // fallback, s stays null and the direct branch runs. Errors from openTunnel() are
                // outside this try and always propagate.
                if(!fallbackOnError)
                    throw ioe;
            }
            if(s != null)
            {
                openTunnel(s, host, port);
            }
            else if(fallbackOnError)
            {
                // Connect without proxy (on error)
                useProxy = false;
                // This socket is kept only in a local variable, so getSocket() does not return it.
                // disconnect() still closes it, because closing a socket's stream closes the
                // socket.
                Socket ds = new Socket(host, port);
                onConnected(ds);
                os = ds.getOutputStream();
                is = ds.getInputStream();
                tunnelEstablished = true;
            }
        }
        else
        {
            // Connect without proxy
            socket = new Socket(host, port);
            onConnected(socket);
            os = socket.getOutputStream();
            is = socket.getInputStream();
            tunnelEstablished = true;
        }
    }

    private Socket connectViaProxy()
        throws ConnectException, IOException
    {
        // The socket field is assigned before onConnected(), so an overriding subclass can read it
        // through getSocket().
        socket = new Socket(proxyHost, proxyPort);
        onConnected(socket);
        return socket;
    }

    private void openTunnel(Socket socket, String targetHost, int port)
        throws IOException
    {
        OutputStream out = socket.getOutputStream();
        // The trailing CRLF CRLF ends the request header. The proxy replies only after that blank
        // line.
        String httpRequest = "CONNECT " + targetHost + ":" + port + " HTTP/1.0\r\n" + "User-Agent: " + USER_AGENT
            + "\r\n\r\n";
        byte[] httpRequestBytes = null;
        try
        {
            // If the JVM does not know the "ASCII7" charset name, the request falls back to the
            // platform default encoding.
            httpRequestBytes = httpRequest.getBytes("ASCII7");
        }
        catch(UnsupportedEncodingException ue)
        {
            httpRequestBytes = httpRequest.getBytes();
        }
        out.write(httpRequestBytes);
        out.flush();

        // At this point should expect a response from the proxy:
        //
        // "HTTP/1.0 200 Connection established" <possibly more lines..>
        //
        // to indicate that the tunnel has been established. Only the first
        // line is kept; reading stops at the first empty line.
        int MAX_LINE_CHARS = 200;
        byte[] lineBuffer = new byte[MAX_LINE_CHARS]; // Current line
        int numLineChars = 0; // #line chars. read
        boolean eol = false; // End of line
        int eolCount = 0; // Number of end-of-lines
        int c = 0;
        // The proxy reply is read one byte at a time straight from the socket stream, without
        // buffering. No tunnelled bytes after the header are consumed, so the stream kept below
        // starts exactly at the target's data.
        InputStream in = socket.getInputStream();
        // The loop stops after two newlines with only '\r' between them, i.e. at the blank line.
        // Any other byte resets the count. For example, "HTTP/1.0 200 Connection
        // established\r\n\r\n" stops on the second '\n'. After the first newline eol stays true,
        // so only the status line is kept, cut at 200 bytes.
        for(; eolCount < 2; c = 0)
        {
            c = in.read();
            if(c < 0)
            {
                // End of stream before the blank line is an error even if the status line was
                // already read.
                throw new ProxyException("Unexpected EOF from proxy");
            }
            if(c == '\n')
            {
                eol = true;
                eolCount++;
            }
            else if(c == '\r')
            {
                // This doesn't contribute to any line length but neither is
                // it an eol.
            }
            else
            {
                eolCount = 0;
                if(eol == false && numLineChars < MAX_LINE_CHARS)
                    lineBuffer[numLineChars++] = (byte) c;
            }
        }
        String line = null;
        try
        {
            line = new String(lineBuffer, 0, numLineChars, "ASCII7");
        }
        catch(java.io.UnsupportedEncodingException uee)
        {
            line = new String(lineBuffer, 0, numLineChars);
        }
        // Connection established means HTTP/1.0 200 Connection established,
        if(line.toLowerCase().indexOf("200 connection established") == -1)
        {
            throw new ProxyException("Unable to tunnel through "
                + proxyHost
                + ":"
                + proxyPort
                + ". Proxy returns \""
                + line
                + "\"", ProxyException.CODE_TUNNEL_FAILED);
        }

        // Tunneling succeeded; keep the socket streams.
        this.os = out;
        this.is = in;
        tunnelEstablished = true;
    }

    /**
     * Called after a socket has been opened. Subclasses may override this to
     * configure the socket.
     */
    protected void onConnected(Socket socket)
    {
    }

    /** Returns the stored socket, or null if none was stored. */
    public Socket getSocket()
    {
        return socket;
    }

    /** Returns the output stream or null if not connected. */
    public OutputStream getOutputStream()
    {
        return os;
    }

    /** Returns the connection's input stream. */
    public InputStream getInputStream()
    {
        return is;
    }

    /** Closes the output stream and sets it to null. */
    private boolean closeOutput()
    {
        boolean success = true;
        try
        {
            if(os != null)
            {
                os.close();
                // The field is nulled only after a successful close. If close() throws, the stream
                // reference is kept.
                os = null;
            }
        }
        catch(Exception e)
        {
            success = false;
        }
        return success;
    }

    /** Closes the input stream and sets it to null. */
    private boolean closeInput()
    {
        boolean success = true;
        try
        {
            if(is != null)
            {
                is.close();
                is = null;
            }
        }
        catch(Exception e)
        {
            success = false;
        }
        return success;
    }

    /**
     * Closes the tunneled connection.
     * 
     * @return True if closing the connection was successful.
     */
    public boolean disconnect()
    {
        boolean success = true;
        try
        {
            // The &= operator does not short-circuit, so the input stream is closed even when
            // closing the output stream failed.
            success &= closeOutput();
            success &= closeInput();
            if(socket != null)
                socket.close();
        }
        catch(Exception e)
        {
            success = false;
        }
        // Cleared whether or not the close succeeded.
        tunnelEstablished = false;
        return success;
    }

    public static void main(String[] arg)
        throws Exception
    {
        if(arg.length != 4)
        {
            System.out.println("Usage: java ProxyTunnel <proxyHost> <proxyPort> "
                + "<destinationHost> <destinationPort>");
            System.out.println("In addition. To enable tunneling set the system property 'tunnel' to true.");
            return;
        }

        // Enable tunneling when "tunnel==true"
        ProxyTunnel ps = "true".equalsIgnoreCase(System.getProperty("tunnel")) ? new ProxyTunnel(arg[0], Integer.parseInt(arg[1]))
            : new ProxyTunnel();
        ps.connect(arg[2], Integer.parseInt(arg[3]));
        System.out.println("Connection tunneled successfully.");

        // Send a minimal HTTP request through the connection.
        OutputStream out = ps.getOutputStream();
        StringBuffer sb = new StringBuffer();
        sb.append("POST /servlet/RRQ?bamboo=boo HTTP/1.0\r\nHost: ");
        sb.append(arg[2]);
        sb.append("\r\n");
        // Connection: close asks the server to end the stream after its response, which ends the
        // read loop below.
        sb.append("Content-Length: 0\r\nConnection: close\r\n");
        sb.append("\r\n");
        // Encoded with the platform default charset.
        byte[] httpRequRes = sb.toString().getBytes();
        out.write(httpRequRes);
        out.flush();
        System.out.println("Printing response:");

        BufferedReader br = new BufferedReader(new InputStreamReader(ps.getInputStream()));
        String line = "";
        while((line = br.readLine()) != null)
        {
            System.out.println(line);
        }
        System.out.println();
        System.out.println("<end>");
        ps.disconnect();
    }
}
