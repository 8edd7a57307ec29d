package bracket.webservices.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Properties;

/**
 * A base class for creating services that serve file contents.
 */
public abstract class AbstractFileService implements Service {
 
    /**
     * System property name for specifying the resource containing file
     * name extension to content type mapping.
     */
    public static final String SYSPROP_FILE2MIME = "file2mime.properties";

    /**
     * Prevents any further request processing from happening.
     */
    protected static final int RETURN=0;

    /**
     * Tells service to continue.
     */
    protected static final int CONTINUE=1;

    /**
     * Maps lower-case file name extensions to content types. It is loaded once, when the class is
     * initialised, and read only by guessContentTypeFromName.
     */
    private static Properties mimeTypes=null;

    static {
        // Any failure while loading is printed and swallowed, so class initialisation does not
        // fail here. Once the map has been assigned, a failed load leaves it empty, and every
        // lookup falls back to "application/octet-stream".
        try {
            // When set, the property names a different class path resource. Otherwise the property
            // name itself is used as the resource name.
            String file2mime = System.getProperty(SYSPROP_FILE2MIME);
            mimeTypes = new Properties();
            try (InputStream in = AbstractFileService.class.
                    getClassLoader().
                    getResourceAsStream(file2mime != null ? file2mime : SYSPROP_FILE2MIME)) {
                mimeTypes.load(in);
            }
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the contents of the file named by the request context data,
     * resolved relative to the importDirectory. "index.html" is used
     * when the path info ends in a forward slash.
     *
     * @param importDirectory The directory from which the file is
     * to be obtained
     *
     * @see bracket.webservices.client.ServiceRequest#getRequestContextData()
     */
    protected final void sendFileContents(String importDirectory, 
                                          ServiceRequest request, 
                                          ServiceResponse response) 
                                          throws Exception 
    {
        // Uses "index.html" as the default file. happyPath is true, so the trailing-slash hook is
        // never consulted.
        sendFileContents(importDirectory, request, response, "index.html", true);        
    }

    /**
     * Sends the contents of the file named by the request context data,
     * resolved relative to the importDirectory. When the path info ends
     * in a forward slash, defaultRootFile is appended to the context data.
     *
     * @param importDirectory The directory from which the file is
     * to be obtained
     * @param defaultRootFile The default file in the importDirectory,
     * which would be used if the file name portion of path info is not
     * specified
     * @param happyPath When false and no context data is given while the
     * path info ends in a forward slash,
     * handleNoFileRequestedAndPathInfoTerminatingInForwardSlash is consulted
     * before the default file is served.
     *
     * @see bracket.webservices.client.ServiceRequest#getRequestContextData()
     */
    protected final void sendFileContents(String importDirectory, 
                                          ServiceRequest request, 
                                          ServiceResponse response,
                                          String defaultRootFile,
                                          boolean happyPath) 
                                          throws Exception 
    {
        String requestContext = null;
        // Path info is dereferenced below without a null check, so every request handed to this
        // method must carry path info. Its query string is left out of the trailing-slash tests.
        String pathInfo = request.getPathInfoMinusQueryString();
        requestContext = request.getRequestContextData();

        // Null and blank context data both become "", so the checks below only test length.
        // Non-blank data is kept untrimmed.
        if ((requestContext == null) || 
            ((requestContext != null) && (requestContext.trim().length() == 0)))
        {
                requestContext="";
        }
        
        // True when context data is present or path info ends in "/" (the default file then
        // applies). Only a path with neither counts as no file requested.
        boolean fileSpecifiedInPathInfo = false;

        if ((requestContext.length() > 0) || 
            ((requestContext.length()==0) && (pathInfo.endsWith("/")))) 
        {
            fileSpecifiedInPathInfo = true;
        }

        // The default hook returns RETURN, so a subclass must override it for anything to be
        // served in this case.
        if (!fileSpecifiedInPathInfo)
            if (handleNoFileRequested(request, response) == RETURN)
                return;

        // Asked only when happyPath is false and the request names the directory itself. With
        // happyPath true, the default file is served without asking.
        if (!happyPath)
            if (requestContext.length() == 0)
                if (pathInfo.endsWith("/"))
                    if (handleNoFileRequestedAndPathInfoTerminatingInForwardSlash(request, response) == RETURN)
                        return;

        // Examples: data "" with path "/site/" gives "index.html". Data "docs" with path
        // "/site/docs/" gives "docs" + separator + "index.html", where the separator is "/" on
        // Unix and "\" on Windows.
        if (pathInfo.endsWith("/")) {
            if (requestContext.length() == 0)
                requestContext = defaultRootFile;
            else
                requestContext = requestContext +
                                 System.getProperty("file.separator") +
                                 defaultRootFile;

        }

        // Decoding runs after the default file name is appended, so both the content type and the
        // file path use the decoded name. The value can be null here only when the context data
        // was empty and defaultRootFile was null.
        if (requestContext != null)
            requestContext = URLDecoder.decode(requestContext);

        // prepare content type
        String contentType = guessContentTypeFromName(requestContext);

        String fullRequestFilePath = requestContext;

        request.getProtocolVersion();

        // prepare fully resolved path name
        String importDir; 
        String filePath;

        // The canonical import directory is also the prefix that the resolved file's canonical
        // path must start with below, so both sides of that comparison are canonical.
        importDir = new File(importDirectory).getCanonicalPath();
        filePath = importDir + 
                   System.getProperty("file.separator") + 
                   fullRequestFilePath;

        File file = new File(filePath);
        // Runs before the existence checks, so changes the hook makes to the file on disk are seen
        // by them.
        handlePreProcess(file);
        // send headers and proceed with the file contents
        if (file.exists()) {
            // A separator is appended to the prefix whenever a name was requested. That way,
            // import directory "/srv/www" does not admit a sibling such as "/srv/www2/a.html".
            if (!file.isDirectory()) {
                // only files inside the import directory may be served
                if (file.canRead() && 
                    file.getCanonicalPath().startsWith(
                        importDir + 
                        ((fullRequestFilePath.length() == 0) ? "" : System.getProperty("file.separator"))
                    )
                   )
                {
                    // set parameters on the response
                    response.setResponseCode(200);
                    response.setResponseMessage("OK");
                    // The length is taken from the file before streaming starts. The content type
                    // was derived from the decoded name's extension.
                    response.setParameter("Content-length", "" + file.length());
                    response.setParameter("Content-type", contentType);

                    // send the response specific header contents
                    ServiceResponseWriter rw = response.getResponseWriter();

                    //scratchpad for writing contents from file to output stream
                    byte[] block= new byte[2048];
                    // read returns -1 at end of file. Only the first numBytes bytes of each
                    // 2048-byte block are valid and get written.
                    int numBytes = -1;

                    // send the contents of the requested file
                    InputStream in = new FileInputStream(file);
                    // The file is closed even when writing to the response fails. The exception
                    // still propagates to the caller.
                    try {
                        while ((numBytes=in.read(block,0,block.length)) != -1) {
                            // send contents to the stream
                            rw.write(block, 0, numBytes);
                        }
                    }
                    finally {
                        if (in != null)
                            in.close();
                    }
                }
                else
                    handleFileNoAccess(file, request, response);
            }
            else
                handleDirectory(file, request, response);
        }
        else {
            handleFileNotFound(file, request, response);
        }
        // Runs after any of the outcomes above. It does not run when a hook returned RETURN
        // earlier or an exception escaped.
        handlePostProcess(file);
    }

    /**
     * Template method providing a hook for enabling pre-processing
     * of file related matters.
     *
     * @param file The File object that represents the requested file
     */
    protected void handlePreProcess(File file) {
    }

    /**
     * Template method providing a hook for enabling post-processing
     * of file related matters.
     *
     * @param file The File object that represents the requested file
     */
    protected void handlePostProcess(File file) {
    }

    /**
     * Template method providing a hook for supplying suitable response for
     * cases where no file is requested, i.e. no specification of
     * file in the context data of the PathInfo. The default implementation
     * just returns RETURN.
     *
     * @param request The request object that allows accessing different
     * request data
     * @param response The response object that allows sending response
     * to the remote party
     * @return One of the ints RETURN or CONTINUE. Returning RETURN ends
     * the servicing of the request; returning CONTINUE lets the file
     * contents be sent.
     * 
     */
    protected int handleNoFileRequested(ServiceRequest request, 
                                        ServiceResponse response) 
                                        throws Exception 
    {
        // Nothing is written here, so the response keeps its defaults of 200 "OK" unless an
        // override changes them.
        return RETURN;
    }
    
    /**
     * Template method providing a hook for supplying suitable response for
     * cases where no file is requested in the context data, and path info
     * is terminating in the forward slash. The default implementation just
     * returns RETURN.
     *
     * @param request The request object that allows accessing different
     * request data
     * @param response The response object that allows sending response
     * to the remote party
     * @return One of the ints RETURN or CONTINUE. Returning RETURN ends
     * the servicing of the request; returning CONTINUE lets the default
     * file be sent.
     * 
     */
    protected int handleNoFileRequestedAndPathInfoTerminatingInForwardSlash(ServiceRequest request, 
                                                    ServiceResponse response) 
                                                    throws Exception 
    {
        // Returning RETURN serves nothing. An override must return CONTINUE for the default file
        // to be sent.
        return RETURN;
    }
    
    
    /**
     * Template method providing a hook for supplying suitable response for
     * cases where a directory is referenced from the request. By overriding
     * this method, implementations can provide Apache alike directory listing.
     * Default implementation generates a 403 Access Denied message for the
     * requestor.
     *
     * @param file The File object that represents the referenced directory
     * @param request The request object that allows accessing different
     * request data
     * @param response The response object that allows sending response
     * to the remote party
     */
    protected void handleDirectory(File file, 
                                   ServiceRequest request, 
                                   ServiceResponse response) 
                                   throws Exception 
    {
        // access denied
        response.setResponseCode(403);
        // Status, message and parameters must be set before the writer writes its header section.
        // After that, the ServiceResponse setters throw.
        response.setResponseMessage("ACCESS DENIED");
        response.setParameter("Content-length", "0");
        response.setParameter("Content-type", "text/html");
        // send the response
        response.getResponseWriter().flush();
    }

    /**
     * Template method providing a hook for supplying suitable response for
     * cases where the requested file doesn't exist. 
     * Default implementation generates a 404 File Not found message 
     * for the requestor.
     *
     * @param file The File object that represents the requested file
     * @param request The request object that allows accessing different
     * request data
     * @param response The response object that allows sending response
     * to the remote party
     */
    protected void handleFileNotFound(File file, 
                                      ServiceRequest request, 
                                      ServiceResponse response) 
                                      throws Exception
    {
        // file not found
        response.setResponseCode(404);
        response.setResponseMessage("File Not Found");
        // Parameter names are lower-cased by setParameter, so this is stored as "content-length".
        response.setParameter("Content-length", "0");
        response.setParameter("Content-type", "text/html");
        // send the response
        response.getResponseWriter().flush();
    }

    /**
     * Template method providing a hook for supplying suitable response for
     * cases where access to the requested file is denied. 
     * Default implementation generates a 403 Access Denied message 
     * for the requestor.
     *
     * @param file The File object that represents the requested file
     * @param request The request object that allows accessing different
     * request data
     * @param response The response object that allows sending response
     * to the remote party
     */
    protected void handleFileNoAccess(File file, 
                                      ServiceRequest request, 
                                      ServiceResponse response) 
                                      throws Exception 
    {
        response.setResponseCode(403);
        response.setResponseMessage("ACCESS DENIED");
        // As with the other error hooks, all header values are set before flush is called on the
        // writer.
        response.setParameter("Content-length", "0");
        response.setParameter("Content-type", "text/html");
        // send the response
        response.getResponseWriter().flush();
    }

    /**
     * Guesses a content type depending on the file extension. The map of file name extensions
     * to mime content type is loaded as a class path resource named by the system property
     * "file2mime.properties", or "file2mime.properties" itself if the property is not set.
     * The resource lists file extensions (paired with corresponding mime) one per line.

Example:
<pre>
    ...
    asf=video/x-ms-asf
    asx=video/x-ms-asf
    au=audio/basic
    avi=video/avi
    ...
</pre>
     */
    protected String guessContentTypeFromName(String name) {
        // A null name, which occurs when there is no context data and the default file is null, is
        // served as generic binary.
        if (name == null)
            return "application/octet-stream";

        // Lowercasing makes the lookup case-insensitive, provided the mapping's keys are lower
        // case. For example, "Photo.JPG" looks up "jpg".
        name = name.toLowerCase();

        // Only the last dot counts: "a.tar.gz" gives "gz". A dot inside a directory name, with
        // none in the file name, yields a key containing a separator, which matches nothing.
        int lastIndexOfDot = name.lastIndexOf(".");
        if (lastIndexOfDot == -1) 
            return "application/octet-stream";
        else if (lastIndexOfDot == (name.length()-1)) // . at the end, no extension
            return "application/octet-stream";

        String ext = name.substring(lastIndexOfDot+1);
        // Extensions missing from the mapping fall back to "application/octet-stream".
        return mimeTypes.getProperty(ext,"application/octet-stream");
    }
}
