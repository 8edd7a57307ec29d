package bracket.webservices.client;

import java.awt.Component;
import java.util.Map;

/**
 * Service interface provides an easy way to create application specific
 * services that can be used within the Bracket WebServices framework.
 */

public interface Service {

    /**
     * Auto start mode.
     */
    public static final int START_MODE_AUTOMATIC = 1000;
    
    /**
     * Manual start mode.
     */
    public static final int START_MODE_MANUAL = 1001;
    
    /**
     * Service Status: stopped.
     */
    public static final int STOPPED = 2;
    
    /**
     * Service Status: running.
     */
    public static final int RUNNING = 3;
    
    /**
     * Unable to start this service.
     */
    public static final int UNAVAILABLE = 4;
    
    /**
     * Error in initializing Service.
     */
    public static final int INIT_FAILED = 99;
    
    /**
     * Service Status: disposed.
     */
    public static final int DISPOSED = -999;
    
    /**
     * Access Denied.
     */
    public static final int ACCESS_DENIED = 503;

    /**
     * ID of this service.
     */
    public String getId();

    /**
     * Name of this service.
     */
    public String getName();

    /**
     * Description related to this service.
     */
    public String getDescription();

    /**
     * Last status string.
     */
    public String getLastStatusString();
    
    /**
     * Version of the Service implementation.
     */
    public String getVersion();
    
    /**
     * Tells the container if the service should be started when the 
     * container is being started up.
     */
    public void setStartMode(int mode);
    
    /**
     * Obtains the start mode of the service.
     *
     * @return START_MODE_AUTOMATIC if the service is started when the container is
     * started; START_MODE_MANUAL otherwise
     */
    public int getStartMode();
    
    /**
     * Obtains the status of the service.
     *
     * @return One of UNAVAILABLE, STOPPED, RUNNING, etc.
     */
    public int getStatus();
    
    /**
     * Service implementations would receive the parameters specified
     * during the service configuration through this method even before 
     * <code>start()</code> method is called on the service instance. 
     * This method would be called only once during the life time of 
     * Service Instance.
     *
     * @param params The parameters as key, value pairs specified in the
     * service configuration
     */
    public void init(Map params);

    /**
     * Starts normal operations of the service.
     */
    public boolean start();
    
    /**
     * Temporarily halts operations of the service.
     */
    public boolean stop();

    /**
     * Serves a request. Any kind of response (including error conditions)
     * must be sent through the ServiceResponse instance.
     *
     * @param request The object through which service gets all the
     * request specific data
     * @param response The object through which the response can be sent
     * to the request party
     */
    public void doServe(ServiceRequest request,
                        ServiceResponse response) 
                        throws Exception;
    
    /**
     * Returns the GUI associated with this service if any. If no
     * GUI is associated with this Service, then null should be returned 
     * otherwise the GUI is rendered as Component in the ServiceAdmin.
     */
    public Component getGUI();
    
    /**
     * Sets the service classpath loading info, one String[] entry per
     * ServiceEnvironment entry.
     */
    public void setClasspathEntries(String[] locations);
	
    /**
     * Obtains the service classpath loading info, one String[] entry per
     * ServiceEnvironment entry.
     */
    public String[] getClasspathEntries();
    
    /**
     * Provides service specific response headers, similar to those
     * accessible via response.setHeader(name, value) in a servlet.
     */
    public Map getServiceHeaders();
    
    /**
     * Adds a listener for listening to the service state change
     * events.
     *
     * @param listener The listener to be added
     */
    public void addServiceStateListener(ServiceStateListener listener);
    
    /**
     * Removes a listener from listening to the service state change
     * events.
     *
     * @param listener The listener to be remove
     */
    public void removeServiceStateListener(ServiceStateListener listener);
	
    /**
     * Removes all the listeners from listening to the service state change
     * events, and releases all the resources held by the service. After
     * calling <code>dispose()</code> on the service, no other call should
     * be done on the service instance or no other thread should be 
     * permitted to use the service instance.
     */
    public boolean dispose();
}
