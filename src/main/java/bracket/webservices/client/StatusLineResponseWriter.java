/*
 * Writes a service response as an HTTP/1.0 reply on the response's output stream, sending the
 * status line and header block once, before the first body bytes or flush. writeStatusAndHeaders
 * builds the status line and merges parameters, service headers and internal headers into one map.
 * It passes that map to writeHeaderMap under the inherited headers_written flag. After that, write
 * and flush pass data straight through, and dispose drops the response reference.
 */
package bracket.webservices.client;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes the status line and merged headers before the first write or
 * flush of the response body.
 */
class StatusLineResponseWriter
extends ServiceResponseWriter
{
  private ServiceResponse response = null;


  StatusLineResponseWriter(ServiceResponse resp)
  {
    response = resp;
  }


  /**
   * Synchronized, with the flag checked again inside, so threads racing on the first write emit
   * one status line and header block.
   */
  private synchronized void writeStatusAndHeaders(byte[] data, int eoh_pos)
  throws IOException
  {
    if( headers_written ) return;

    OutputStream os                       = response.getOutputStream();
    int rcode                             = response.getResponseCode();
    String rmesg                          = response.getResponseMessage();
    StringBuffer sb                       = new StringBuffer();

    // For code 404 and message "Not Found" the line is "HTTP/1.0 404 Not Found", with no CRLF yet;
    // the first header line supplies it.
    sb.append("HTTP/1.0");
    sb.append(" ");
    sb.append(rcode);
    sb.append(" ");
    sb.append(rmesg);

    os.write(sb.toString().getBytes("UTF-8"));

    // Only a caller passing captured response bytes reaches this branch; write and flush pass
    // null.
    if( data != null )
    {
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

    // Merge order sets precedence: for a shared key, internal headers overwrite service headers,
    // which overwrite parameters.
    Map headers = new HashMap();

    if( response.getParameters() != null )
    {
      headers.putAll(response.getParameters());
    }
    if( response.getServiceHeaders() != null )
    {
      headers.putAll(response.getServiceHeaders());
    }
    if( response.getInternalHeaders() != null )
    {
      headers.putAll(response.getInternalHeaders());
    }

    writeHeaderMap(headers,true);

    headers_written = true;
  }


  /**
   * Returns the index of the first CR-LF pair within data_sz bytes, or -1 if none.
   */
  private int findCrlf(byte[] data, int data_sz)
  {
    int ret = -1;

    for(int idx=0;idx<data_sz;idx++)
    {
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
   * Writes each entry as "\r\n" + name + ":" + value in HashMap order, then "\r\n\r\n" to end the
   * last line and start the body.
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
      os.write("\r\n\r\n".getBytes("UTF-8"));
    }
  }


  /**
   * The first write sends the status line and headers, so body bytes never come before them.
   */
  public void write(byte[] data, int offset, int len)
  throws IOException
  {
    OutputStream os = response.getOutputStream();

    if( !headers_written )
    {
      writeStatusAndHeaders(null,0);
    }

    os.write(data, offset, len);
  }


  /**
   * A flush before any write still sends the status line and headers, which gives a valid reply
   * with an empty body.
   */
  public void flush()
  throws IOException
  {
    OutputStream os = response.getOutputStream();

    if( !headers_written )
    {
      writeStatusAndHeaders(null,0);
    }

    os.flush();
  }


  /**
   * After this, write and flush fail because they dereference the null response.
   */
  public void dispose()
  {
    response = null;
  }

}

/* end class StatusLineResponseWriter */
