/*
 * Turns a raw HTTP request stream into a map of string keys: parseRequest reads bytes up to the
 * blank line ending the head, splits it into the request line and headers, then takes parameters
 * from the query string or, for a form-encoded POST, from the body left in the stream. parseQuery
 * builds each parameter map, mapping every name to a String array of its values.
 */
package bracket.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Parses an HTTP request head and its parameters into a map.
 */
public class HttpRequestParser {

    /**
     * Map keys for the results; KEY_REQUEST_HEADERS holds a nested header-name-to-value map and
     * KEY_REQUEST_PARAMETERS a map of String arrays.
     */
    public static final String KEY_METHOD = "_#request.method#_";

    public static final String KEY_PROTOCOL = "_#protocol.version#_";

    public static final String KEY_PATH_INFO = "_#path.info#_";

    public static final String KEY_QUERY_STRING = "_#query.string#_";

    public static final String KEY_PATH_INFO_MINUS_QS = "_#path.info.minus.qs#_";

    public static final String KEY_RAW_REQUEST_LINE = "_#raw.request.line#_";

    public static final String KEY_REQUEST_HEADERS = "_#request.headers#_";

    public static final String KEY_REQUEST_PARAMETERS = "_#request.parameters#_";

    /**
     * Splits on whitespace, so "GET /a?x=1 HTTP/1.1" gives method GET, path /a?x=1 and protocol
     * HTTP/1.1; a line with fewer than two tokens makes nextToken throw NoSuchElementException,
     * and a missing third token leaves the protocol empty.
     */
    private static void addRequestLine(String requestLine, Map map) {
        StringTokenizer st = new StringTokenizer(requestLine);
        String method = st.nextToken();
        String pathInfo = st.nextToken();
        String protocol = "";
        if (st.hasMoreTokens()) {
            protocol = st.nextToken();
        }

        map.put(KEY_METHOD, method);
        addPathInfo(pathInfo, map);
        map.put(KEY_PROTOCOL, protocol);
        map.put(KEY_RAW_REQUEST_LINE, requestLine);
    }

    private static void addPathInfo(String pathInfo, Map map) {
        map.put(KEY_PATH_INFO, pathInfo);

        // Splits at the first '?': "/a?x=1" yields path "/a" and query "x=1", while "/a?" yields
        // path "/a" and no query-string entry at all.
        int q_idx = pathInfo.indexOf('?');
        if (q_idx != -1) {
            map.put(KEY_PATH_INFO_MINUS_QS, pathInfo.substring(0, q_idx));
            if (q_idx != pathInfo.length()-1) {
                map.put(KEY_QUERY_STRING, pathInfo.substring(q_idx+1));
            }
        } else {
            map.put(KEY_PATH_INFO_MINUS_QS, pathInfo);
        }
    }

    public static Map parseRequest(InputStream request) throws IOException {
        return parseRequest(request, 8192);
    }

    /**
     * Reads one byte at a time so reading stops right after the head and any body stays unread for
     * readBody; a null stream, an early end of stream or a full buffer without the blank line ends
     * in the RuntimeException below.
     */
    public static Map parseRequest(InputStream request, int bufferMaxSize) throws IOException {
        // This flag gets set when we detect the buffer has the head in it.
        boolean found = false;
        byte[] buffer = null;
        int bufferIdx = 0;
        if (request != null) {
            // holds the bytes read from inputStream
            buffer = new byte[bufferMaxSize];
            // Used to fill in buffer;
            int b = -1;
            // CRLF CRLF marks the end of the header region
            byte[] head = new byte[] { 13, 10, 13, 10 };

            // To break out of loops.
            boolean done = false;
            // Read byte by byte until the end of the header region or a full buffer.
            while (!done && (b = request.read()) != -1) {
                // Capture the byte read from InputStream to the buffer.
                buffer[bufferIdx++] = (byte) b;
                // checking if the buffer contains head
                found = bufferIdx >= 4 && bufferIdx <= buffer.length;
                // process this buffer to set the found flag correctly
                if (bufferIdx >= 4) {
                    // Compares the last four bytes read with CR LF CR LF; any mismatch clears
                    // found.
                    for (int i = 0; i < head.length; i++) {
                        if (buffer[(bufferIdx - 4) + i] != head[i]) {
                            found = false;
                            break;
                        }
                    }
                }
                // do we have the head in the buffer?
                if (found || bufferIdx >= buffer.length) {
                    done = true;
                }
            }
        }
        if (!found) {
            throw new RuntimeException(
                    "Malformed connection InputStream; " +
                    "Http header region couldn't be located inside the input stream and we will not proceed. " +
                    "The request must follow http protocol.");
        }
        Map headMap = new HashMap();
        Map headers = new HashMap();
        // Http request method decides where the parameters are read from.
        final int methodPost = 1;
        final int methodGet = 2;

        int requestType = methodGet;
        int contentLength = 0;
        boolean formEncoded = true;

        // The whole buffer is decoded, so the zero bytes after the head form a last token without
        // a colon, which the header loop skips.
        String header = new String(buffer, "UTF-8");

        // Any run of CR and LF characters counts as one delimiter, so empty lines produce no
        // tokens.
        StringTokenizer st = new StringTokenizer(header, "\r\n");
        boolean first = true;
        while (st.hasMoreTokens()) {
            String part = st.nextToken();
            if (first) {
                // request line: method, path and protocol
                addRequestLine(part, headMap);

                // A verb other than POST keeps requestType at its GET default, so its query string
                // is still parsed.
                String verb = (String) headMap.get(KEY_METHOD);
                if ("POST".equalsIgnoreCase(verb)) requestType = methodPost;
                else if ("GET".equalsIgnoreCase(verb)) requestType = methodGet;

                first = false;
            } else {
                int pos = part.indexOf(":");
                if (pos != -1) {
                    // Splits at the first colon, so "Host: a:80" gives key Host and value a:80; a
                    // repeated header name keeps only its last value.
                    String key = part.substring(0, pos).trim();
                    String value = (pos + 1 >= part.length() ? "" : part.substring(pos + 1)).trim();
                    headers.put(key, value);
                    // Content-Length matters only for POST; a value that is not an integer leaves
                    // contentLength at 0, so no body is read.
                    if (requestType == methodPost && "content-length".equalsIgnoreCase(key)) {
                        try {
                            contentLength = Integer.parseInt(value);
                        } catch(NumberFormatException nfe) {
                        }
                    }
                    // Any other media type, such as multipart, leaves formEncoded false and the
                    // request gets no parameter entry; a POST without Content-Type stays
                    // form-encoded.
                    if (requestType == methodPost && "content-type".equalsIgnoreCase(key)) {
                        // parameters such as "; charset=UTF-8" after the media type are passed over
                        if (!"application/x-www-form-urlencoded".equalsIgnoreCase(value.split(";")[0].trim())) {
                            formEncoded = false;
                        }
                    }
                }
            }
        }
        headMap.put(KEY_REQUEST_HEADERS, headers);
        switch (requestType) {
            case methodPost:
                // A form-encoded POST body holds the parameters.
                if (formEncoded) {
                    headMap.put(KEY_REQUEST_PARAMETERS, readBody(request, contentLength, "UTF-8"));
                }
                break;
            case methodGet :
                String qs = (String) headMap.get(KEY_QUERY_STRING);
                if (qs != null) {
                    headMap.put(KEY_REQUEST_PARAMETERS, parseQuery(qs));
                }
                break;
            default:
                // don't put any in table parameters
                break;
        }

        return headMap;
    }

    public static Map parseRequestLine(String requestLine) {
        HashMap map = new HashMap();
        addRequestLine(requestLine, map);
        return map;
    }

    public static Map parsePath(String path) {
        HashMap map = new HashMap();
        addPathInfo(path, map);
        return map;
    }

    /**
     * Reads at most len bytes in chunks of up to 8192, stopping early at end of stream; len 10000
     * asks for 8192 then 1808 bytes, and len of zero or less reads nothing and yields an empty
     * map.
     */
    public static Map readBody(InputStream in, int len, String encoding) throws IOException, UnsupportedEncodingException {
        // the body is collected as it arrives, so the declared length only bounds the read
        ByteArrayOutputStream body = new ByteArrayOutputStream(Math.max(0, Math.min(len, 8192)));
        byte[] chunk = new byte[8192];
        // a single read may return fewer bytes than requested
        int off = 0;
        while (off < len) {
            int n = in.read(chunk, 0, Math.min(chunk.length, len - off));
            if (n == -1) break;
            body.write(chunk, 0, n);
            off += n;
        }
        return parseBody(body.toByteArray(), encoding);
    }

    /**
     * Null bytes give an empty map and a null encoding falls back to UTF-8; an unknown encoding
     * throws UnsupportedEncodingException.
     */
    public static Map parseBody(byte[] bytes, String encoding) throws UnsupportedEncodingException {
        Map map = new HashMap();
        if (bytes != null) {
            if (encoding == null) encoding = "UTF-8";
            String qs = new String(bytes, encoding);
            map = parseQuery(qs);
        }
        return map;
    }

    /**
     * Splits on '&' and then at the first '=', mapping each decoded name to a String array:
     * "a=1&a=2&b&c=" gives a to [1, 2], b to an empty array and c to one empty string; a later
     * bare name replaces earlier values with an empty array.
     */
    public static Map parseQuery(String qs) {
        Map map = new HashMap();
        if (qs != null) {
            StringTokenizer st = new StringTokenizer(qs, "&");
            while (st.hasMoreTokens()) {
                String part = st.nextToken();
                int pos = part.indexOf('=');
                String key, value;
                String[] arr;
                if (pos != -1) {
                    key = urlDecode(part.substring(0, pos));
                    value = urlDecode(pos == part.length()-1 ? "" : part.substring(pos+1));
                    if (map.containsKey(key)) {
                        String[] oldArr = (String[]) map.get(key);
                        arr = new String[oldArr.length + 1];
                        System.arraycopy(oldArr, 0, arr, 0, oldArr.length);
                        arr[oldArr.length] = value;
                    } else {
                        arr = new String[1];
                        arr[0] = value;
                    }
                } else {
                    key = urlDecode(part);
                    arr = new String[0];
                }
                map.put(key, arr);
            }
        }

        return map;
    }

    /**
     * Uses the single-argument URLDecoder.decode, which turns '+' into a space and decodes with
     * the platform default charset; on a malformed escape such as "%zz" the exception leaves str
     * unchanged.
     */
    private static String urlDecode(String str) {
        try {
            str = URLDecoder.decode(str);
        } catch(Exception e) {}
        return str;
    }

}
