/*
 * Fills a ServiceRequest from the HTTP request on its input stream. readHeadersAndParams runs
 * HttpRequestParser once, then copies the request-line parts, headers and parameters from the
 * parser's keyed map into the request through its setters. The read and skip methods forward to
 * that same input stream, so they see whatever bytes the parser left unread.
 */
package bracket.webservices.client;

import java.io.IOException;
import java.util.Map;

import bracket.http.HttpRequestParser;

/**
 * Reads the request line, headers and parameters of a service request into
 * the request object, and passes raw reads on to its input stream.
 */
class RequestHeaderReader
extends ServiceRequestReader
{
  private ServiceRequest request = null;


  RequestHeaderReader(ServiceRequest req)
  {
    request = req;
  }


  public void readHeadersAndParams()
  throws IOException
  {
    // Repeat calls return at once, so the stream is never parsed a second time.
    if( headers_and_params_read ) return;

    Map map = HttpRequestParser.parseRequest(request.getInputStream());

    // Set only after parseRequest returns; if parsing throws, the flag stays false and a later
    // call parses again.
    headers_and_params_read = true;

    // Each value is looked up under the fixed key the parser uses; a missing key yields null,
    // which is passed on to the setter as is.
    String request_method = (String) map.get("_#request.method#_");
    String protocol_version = (String) map.get("_#protocol.version#_");
    String path_info = (String) map.get("_#path.info#_");
    String query_string = (String) map.get("_#query.string#_");
    String path_info_minus_qs = (String) map.get("_#path.info.minus.qs#_");
    String raw_request_line = (String) map.get("_#raw.request.line#_");
    Map request_headers = (Map) map.get("_#request.headers#_");
    Map request_parameters = (Map) map.get("_#request.parameters#_");

    request.setRequestMethod(request_method);
    request.setProtocolVersion(protocol_version);
    request.setPathInfo(path_info);
    request.setQueryString(query_string);
    request.setPathInfoMinusQueryString(path_info_minus_qs);
    request.setRawRequestLine(raw_request_line);
    request.setHeaders(request_headers);
    request.setParameters(request_parameters);
  }


  /**
   * Forwards straight to the request's input stream, skipping header parsing, so call
   * readHeadersAndParams first if the headers must be consumed.
   */
  public void read(byte[] data, int offset, int len)
  throws IOException
  {
    request.getInputStream().read(data, offset, len);
  }


  public int read()
  throws IOException
  {
    return request.getInputStream().read();
  }


  public int read(byte[] data)
  throws IOException
  {
    return request.getInputStream().read(data);
  }


  public long skip(long bytes_to_skip)
  throws IOException
  {
    return request.getInputStream().skip(bytes_to_skip);
  }


  /**
   * Drops the reference; any later read or skip fails on the null request.
   */
  public void dispose()
  {
    request = null;
  }


}

/* end class RequestHeaderReader */
