/*
 * Stands in for a service whose creation failed, keeping its id and the exception so the container
 * can still list it. It never runs: start and stop return false, doServe writes nothing, and
 * listener calls are ignored. Its status stays STOPPED until dispose marks it DISPOSED.
 */
package bracket.webservices.client;

import java.awt.Component;
import java.util.Map;

/**
 * Class representing services that failed to get created in
 * the container. It carries the error that occurred while
 * instantiating the service.
 */
final public class ErrorenousService implements Service {
    private String[] classpathEntries = new String[0];
    private Exception error = null;
    private String id = null;
    /**
     * Changed only by dispose; start never moves it to RUNNING.
     */
    private int status = Service.STOPPED;

    /**
     * Creates a new instance of ErrorenousService
     */
    public ErrorenousService(String id, Exception error) {
        this.id = id;
        this.error = error;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.id + " <Instantiation Error>";
    }

    public Exception getError() {
        return this.error;
    }

    public String getDescription() {
        // Falls back to fixed text when no exception was given, or after dispose has cleared it.
        return (this.error != null) 
                    ? this.error.getMessage()
                    : "Service Instantiation Error";
    }

    public int getStatus() {
        return this.status;
    }

    public String getLastStatusString() {
        return null;
    }

    public void setStartMode(int mode) {
    }

    public int getStartMode() {
        return Service.START_MODE_MANUAL;
    }

    public String getVersion() {
        return "1.0";
    }

    public void init(Map serviceParams) {
    }


    public boolean start() {
        return false;
    }

    public boolean stop() {
        return false;
    }

    public void doServe(ServiceRequest request,
                        ServiceResponse response) 
                        throws Exception  
    {
    }

    public Map getServiceHeaders() {
        return null;
    }

    public Component getGUI() {
        return null;
    }

    /**
     * Null is replaced by an empty array, so getClasspathEntries returns non-null until dispose.
     */
    public void setClasspathEntries(String[] locations) {
        if (locations != null)
            this.classpathEntries = locations;
        else
            this.classpathEntries = new String[0];
    }

    public String[] getClasspathEntries() {
        return this.classpathEntries;
    }

    public void addServiceStateListener(ServiceStateListener listener) {
    }
    
    public void removeServiceStateListener(ServiceStateListener listener) {
    }

    /**
     * Afterwards getClasspathEntries returns null and getDescription returns the fallback text;
     * the method always reports true.
     */
    public boolean dispose() {
        stop();
        this.classpathEntries = null;
        this.error = null;
        this.status = Service.DISPOSED;
        return true;
    }
}
