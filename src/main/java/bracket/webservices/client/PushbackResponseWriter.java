/*
 * Turns a service response into an HTTP/1.0 POST request written to the response's own output
 * stream, with the header block sent lazily before the first body write or flush.
 * writePushbackHeaders takes the target path from the internal headers and moves the response code
 * and message into them. It merges parameters, service headers and internal headers and hands the
 * result to writeHeaderMap. The inherited headers_written flag makes that happen once, after which
 * write and flush pass bytes straight through.
 */
package bracket.webservices.client;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes a response back as a POST request to the pushback path taken from
 * the internal headers.  The response code and message are sent in the
 * "_rqsts" and "_rqmsg" headers, and an original response line, if given,
 * in the "_orig_urlconn_response_line" header.  Parameters, service headers
 * and internal headers are merged and written before the body.
 */
class PushbackResponseWriter
extends ServiceResponseWriter
{
  /**
   * Source of the output stream, status and header maps for every call; it is null after dispose.
   */
  private ServiceResponse response = null;


  PushbackResponseWriter(ServiceResponse resp)
  {
    response = resp;
  }


  /**
   * Synchronized so two threads can't both pass the headers_written check and emit the header
   * block twice, since write and flush test the flag before taking the lock.
   */
  private synchronized void writePushbackHeaders(byte[] data, int eoh_pos)
  throws IOException
  {
    if( headers_written ) return;

    String pushback_path                  = "";
    OutputStream os                       = response.getOutputStream();
    Map map                               = response.getInternalHeaders();

    if( map != null )
    {
      // If the map is null, the path stays empty and the request line reads "POST  HTTP/1.0" with
      // two spaces.
      pushback_path = (String) map.get("_rrq_pushback_path");
      // Removing the path entry keeps it out of the merged header block written below.
      map.remove("_rrq_pushback_path");
      map.put("_rqsts",(""+response.getResponseCode()));
      map.put("_rqmsg",response.getResponseMessage());
    }

    StringBuffer sb                       = new StringBuffer();

    sb.append("POST ");
    sb.append(pushback_path);
    sb.append(" HTTP/1.0");

    os.write(sb.toString().getBytes("UTF-8"));

    // write and flush pass null here, so the original-response-line branch only runs for a caller
    // that passes captured response bytes.
    if( data != null )
    {
      // Searches only the first eoh_pos bytes, so the captured first line ends at the first CRLF
      // inside the header region.
      int crlf_pos = findCrlf(data,eoh_pos);

      if( crlf_pos != -1 )
      {
        os.write("\r\n".getBytes("UTF-8"));
        os.write("_orig_urlconn_response_line:".getBytes("UTF-8"));
        os.write(data,0,crlf_pos);
        os.write("\r\n".getBytes("UTF-8"));
        os.write(data,(crlf_pos+2),(eoh_pos-4));
      }
    }

    // Later putAll calls overwrite earlier ones, so for a shared key an internal header beats a
    // service header, which beats a parameter.
    Map headers = new HashMap();

    if( response.getParameters() != null )
    {
      headers.putAll(response.getParameters());
    }
    if( response.getServiceHeaders() != null )
    {
      headers.putAll(response.getServiceHeaders());
    }
    if( map != null )
    {
      headers.putAll(map);
    }

    writeHeaderMap(headers,true);
    headers_written = true;
  }


  /**
   * Returns the index of the first CR (13) followed by LF (10) within data_sz bytes, or -1; for
   * "HTTP/1.0 200 OK\r\n" it returns 15.
   */
  private int findCrlf(byte[] data, int data_sz)
  {
    int ret = -1;

    for(int idx=0;idx<data_sz;idx++)
    {
      // Skips the last position so data[idx+1] never reads past data_sz.
      if( (data_sz-idx) >= 2 )
      {
        if( (data[idx+0]==13) && (data[idx+1]==10) )
        {
          ret = idx;
          break;
        }
      }
    }

    return ret;
  }


  /**
   * Each entry is written as "\r\n" + name + ":" + value, so the CRLF ending the request line
   * comes from the first header. HashMap order makes header order arbitrary.
   */
  private void writeHeaderMap(Map map, boolean write_delim)
  throws IOException
  {
    OutputStream os = response.getOutputStream();

    Iterator iter = null;
    Object header_name = null;
    Object header_value = null;

    if( map != null )
    {
      iter = map.keySet().iterator();

      while( iter.hasNext() )
      {
        header_name = iter.next();
        header_value = map.get(header_name);
        os.write((new StringBuffer()
                  .append("\r\n")
                  .append(header_name)
                  .append(":")
                  .append(header_value).toString()
                  ).getBytes("UTF-8")
                );
      }
    }

    if( write_delim )
    {
      // Ends the last header line and adds the blank line that separates headers from the body;
      // with no headers it directly follows the request line.
      os.write("\r\n\r\n".getBytes("UTF-8"));
    }
  }


  /**
   * The header block must go out before any body byte, so the first write triggers it.
   */
  public void write(byte[] data, int offset, int len)
  throws IOException
  {
    OutputStream os = response.getOutputStream();

    if( !headers_written )
    {
      writePushbackHeaders(null, 0);
    }

    os.write(data, offset, len);
  }


  /**
   * Flushing before any write still emits the header block, so a response with an empty body is a
   * complete request.
   */
  public void flush()
  throws IOException
  {
    OutputStream os = response.getOutputStream();

    if( !headers_written )
    {
      writePushbackHeaders(null,0);
    }

    os.flush();
  }


  /**
   * Only drops the reference; any later write or flush fails when it dereferences response.
   */
  public void dispose()
  {
    response = null;
  }


}

/* end class PushbackResponseWriter */
