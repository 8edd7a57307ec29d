package bracket.webservices.client;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * ServiceHandler endpoint session information, modelled on HttpSession.
 */
public class ServiceSession 
{
  private long creationTime               = 0;
  private String sessionId                = null;
  private long lastAccessTime             = 0;
  private int maxInactiveInterval         = -1;
  private boolean valid                   = false;
  private Map attributes                  = null;

  private static final SecureRandom idGenerator = new SecureRandom();


  ServiceSession()
  {
    creationTime = System.currentTimeMillis();
    lastAccessTime = creationTime;
    // The id is a random non-negative number of up to 128 bits, written in decimal after the "$#"
    // prefix.
    sessionId = ("$#" + new BigInteger(128, idGenerator));
    valid = true;
  }


  /**
   * This only refreshes the access time while the session is valid. isValid() checks the timeout
   * first, so an expired session is invalidated here rather than revived.
   */
  void activity()
  {
    if( isValid() )
    {
      lastAccessTime = System.currentTimeMillis();
    }
  }


  /**
   * Returns the unique identifier for this session.
   */
  public String getId()
  {
    return sessionId;
  }
  

  /**
   * Returns the time (in milliseconds) when this session was created.
   */
  public long getCreationTime()
  {
    return creationTime;
  }


  /**
   * Sets the maximum interval of inactivity before the session is
   * terminated.  A negative value disables the timeout.
   *
   * @param intr  Maximum interval of incativity allowed, in seconds.
   */
  public void setMaxInactiveInterval(int intr)
  {
    maxInactiveInterval = intr;
    
    // A new interval takes effect at once. For example, setting 30 seconds after 45 idle seconds
    // marks the session invalid now.
    if(    (maxInactiveInterval >= 0) &&
           ((System.currentTimeMillis() - lastAccessTime) >=
           (maxInactiveInterval*1000L)
         ) )
    {
      valid = false;
    }
  }
  

  /**
   * Returns the maximum interval of inactivity (in seconds) before the
   * session is terminated.
   *
   * @return Maximum interval of inactivity allowed, in seconds.
   */
  public int getMaxInactiveInterval()
  {
    return maxInactiveInterval;
  }
  

  /**
   * Sets a user defined attribute in the session object.
   *
   * @param name   Name of the attribute to set.
   * @param obj    Value of the attribute to set.
   */
  public synchronized void setAttribute(String name, Object obj)
  {
    // Attributes set on an expired or invalidated session are dropped silently.
    if( !isValid() ) return;
    
    if( attributes == null ) attributes = new HashMap();
    
    attributes.put(name, obj);
  }


  /**
   * Removes a previously set attribute from the session object.
   *
   * @param name  Name of the attribute to remove.
   */
  public void removeAttribute(String name)
  {
    if( attributes != null ) attributes.remove(name);
  }


  /**
   * Returns the object previously set by the call to setAttribute() for
   * the desired attribute-name.
   *
   * @param name  Name of the attribute that had been previously set.
   */
  public Object getAttribute(String name)
  {
    return ((attributes != null) ? attributes.get(name) : null);
  }


  /**
   * Terminates this session and unbinds all objects bound to it.
   */
  public void invalidate()
  {
    valid = false;
    
    if( attributes != null ) attributes.clear();
    
    attributes = null;
  }


  /**
   * Expiry is checked lazily, on each call. An interval of 0 fails every check, since elapsed time
   * is never below 0. Whenever the session ends up invalid, its attributes are released.
   */
  boolean isValid()
  {
    if( valid && (maxInactiveInterval >= 0) )
    {
      valid = ((System.currentTimeMillis() - lastAccessTime) <
               (maxInactiveInterval*1000L)
              );
    }
    
    if( !valid )
    {
      invalidate();
    }
    
    return valid;
  }



}

/* end class ServiceSession */
