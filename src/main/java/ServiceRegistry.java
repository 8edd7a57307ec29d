import bracket.webservices.client.Service;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 *
 * This class acts as an interface to the registered web services. It is implemented as a singleton.
 *
 *
 */

public final class ServiceRegistry {

  /**
   * Name of the system property holding the path of the services config file.
   */
  public static final String CONFIG_FILE_PROPERTY = "bracket.webservices.config.file";

  /**
   * The config file parser to be used when loading or storing the services list.
   * Default parser used is ServicesConfigFileParser_DOM
   */
  public static final String CONFIG_PARSER_PROPERTY = "bracket.webservices.config.parser";

  private LinkedList<Service> services = null;

  private static volatile ServiceRegistry instance = null;
  private static final Boolean LOCK = new Boolean(false);

  private boolean initialized = false;

  private String configFilePath = null;

  /**
   * Disabled constructor as this class is implemented as a singleton.
   */
  private ServiceRegistry() {
    services = new LinkedList<Service>();
  }

  /**
   * Gets the singleton instance of this class. Creates a new instance if needed.
   *
   * @return the instance of this class ready to use
   */
  public static ServiceRegistry getInstance() {
    return obtainInstance(true);
  }

  /**
   * Returns the singleton instance of this class. If none exists, a new one is created when
   * `shouldCreate` is true, otherwise null is returned.
   *
   * @param shouldCreate Indicates whether or not to create new instance if none exists
   *
   * @return the existing or newly created instance, or null if none exists and `shouldCreate` is false
   */
  public static ServiceRegistry obtainInstance(boolean shouldCreate) {
    if ((instance == null) && shouldCreate) {
      synchronized (LOCK) {
        if (instance == null) {
          instance = new ServiceRegistry();
        }
      }
    }
    return instance;
  }

  private void registerIntegratedService() {
    PersonalWebService webService = new PersonalWebService();
    if (registerService(webService)) {
      webService.init(null);
      if (webService.getStartMode() == Service.START_MODE_AUTOMATIC) {
        webService.start();
      }
    } else {
      webService.dispose();
    }
  }

  /**
   * Tests whether or not the argument is the integrated service of ServiceRegistry, that is, whether
   * it has the same id as a PersonalWebService.
   *
   * @param service the service to test
   *
   * @return true if the supplied service is an integrated service otherwise false
   */
  public boolean isIntegratedService(Service service) {
    if (service == null) return false;
    Service testService = new PersonalWebService();
    if (testService.getId().equals(service.getId())) {
      return true;
    }
    return false;
  }

  /**
   * Registers the integrated service, then loads the services described by the config file, initializes
   * them, starts those with start mode 1000 and registers them. Services that can't be registered are
   * disposed. Errors while loading are logged.<br><br>
   * After this method has completed without error, the registry counts as initialized until shutdown()
   * is called.
   *
   * @param configFilePath the file path (not URL) from where config will be loaded
   *
   * @throws RuntimeException if the registry is already initialized or the config file doesn't exist
   */
  public synchronized void loadConfig(String configFilePath) {
    registerIntegratedService();
    if (initialized) {
      throw new RuntimeException("Service Interface is already initialized");
    }
    if (!(new File(configFilePath).exists())) {
      throw new RuntimeException("Config file '" + configFilePath + "' doesn't exist; Custom services"
                                   + " are not initialized. However integrated services would remain "
                                   + "available");
    }
    try {
      String parserClassName = System.getProperty(CONFIG_PARSER_PROPERTY);
      if (parserClassName == null) {
        parserClassName = "ServicesConfigFileParser_DOM";
      }
      Class parserClass = Class.forName(parserClassName);
      Constructor constr = parserClass.getConstructor();
      ServicesConfigFileParser parser = (ServicesConfigFileParser) constr.newInstance();

      Service[] servicesToAdd = parser.parse(configFilePath);
      for (int i = 0; i < servicesToAdd.length; i++) {
        try {
          String sessionHome = "../service";
          sessionHome = sessionHome + System.getProperty("file.separator") + SessionInfo.getOwnerName();
          Map initParams = new HashMap();
          initParams.put("session.home", (new File(sessionHome)).getAbsolutePath());
          initParams.put("session.owner", SessionInfo.getOwnerName());
          servicesToAdd[i].init(initParams);
          if (servicesToAdd[i].getStartMode() == Service.START_MODE_AUTOMATIC) {
            servicesToAdd[i].start();
          }
        } catch (ProtocolException pex) {
          throw pex;
        } catch (Exception ex) {
          Logger.log("3", "Exception occurred while initializing the service '" + servicesToAdd[i].getId() + "': ", ex);
        }
        if (!registerService(servicesToAdd[i])) {
          try {
            servicesToAdd[i].dispose();
          } catch (Exception ign) { }
        }
      }
      this.configFilePath = configFilePath;
      initialized = true;
    } catch (Exception ex) {
      Logger.log("3", "Exception occurred while initializing services using the config file '" + configFilePath
                + "': ", ex);
    }
  }

  /**
   * If the current instance has been created using configuration from a config file then this method
   * returns the file path (not URL) of that config. Otherwise, returns null.
   *
   * @return the file path (not URL) of the current config or null if no config has been loaded
   */
  public String getConfigFilePath() {
    return configFilePath;
  }

  /**
   * Stores the current list of services (custom services only) into the config file from which this service
   * registry was initialized.
   *
   * @see #getConfigFilePath()
   */
  public void saveConfig() {
    writeConfig(configFilePath);
  }

  /**
   * Stores the current list of services (custom services only) into the config file whose file path (not url)
   * is specified.
   *
   * @param configFilePath the file path (not url) of the config file to which services list must be stored
   *
   * @see #getConfigFilePath()
   */
  public void writeConfig(String configFilePath) {
    try {
      String parserClassName = System.getProperty(CONFIG_PARSER_PROPERTY);
      if (parserClassName == null) {
        parserClassName = "ServicesConfigFileParser_DOM";
      }
      Class parserClass = Class.forName(parserClassName);
      Constructor constr = parserClass.getConstructor();
      ServicesConfigFileParser parser = (ServicesConfigFileParser) constr.newInstance();

      parser.store(getCustomServices(), configFilePath);
    } catch (Exception ex) {
      Logger.log("3", "Exception occurred while writing services details to config file '" + configFilePath
                + "': ", ex);
    }
  }

  private synchronized Service[] getCustomServices() {
    LinkedList<Service> list = new LinkedList<Service>();
    for (int i = 0; i < services.size(); i++) {
      Service service = services.get(i);
      if (!(isIntegratedService(service))) {
        list.add(service);
      }
    }
    return list.toArray(new Service[0]);
  }

  /**
   *
   * @param id The id of the service to be obtained.
   *
   * @return Returns the reference of the service object, or null if none has that id.
   */
  public synchronized Service getServiceById(String id) {
    if (id == null) return null;
    for (int i = 0; i < services.size(); i++) {
      Service service = services.get(i);
      if (id.equals(service.getId())) {
        return service;
      }
    }
    return null;
  }

  public synchronized Service getServiceByName(String name) {
    if (name == null) return null;
    for (int i = 0; i < services.size(); i++) {
      Service service = services.get(i);
      if (name.equals(service.getName())) {
        return service;
      }
    }
    return null;
  }

  /**
   *
   * @return Returns an array of all the services available.
   */

  public synchronized Service[] getServices() {
    return services.toArray(new Service[0]);
  }

  /**
   * Stops the given service.
   *
   * @param serviceId The id of the service to be stopped.
   *
   * @return Returns true if stopping this service was successful, otherwise returns false
   */

  public synchronized boolean stopService(String serviceId) {
    return stopServiceInstance(getServiceById(serviceId));
  }

  private boolean stopServiceInstance(Service service) {
    if (service != null) {
      return service.stop();
    }
    return false;
  }

  /**
   * Starts the given service unless its status is already 3.
   *
   * @param serviceId The id of the service to be started.
   *
   * @return Returns true if starting this service was successful, otherwise returns false.
   */

  public synchronized boolean startService(String serviceId) {
    return startServiceInstance(getServiceById(serviceId));
  }

  private boolean startServiceInstance(Service service) {
    if (service != null) {
      if (service.getStatus() != Service.RUNNING) {
        return service.start();
      } else {
        return false;
      }
    }
    return false;
  }

  /**
   * Stops all the services one after another.
   *
   * @return Returns true if stopping all the services was successful, otherwise it returns false i.e.
   *         failed to stop some/all services.
   */

  public synchronized boolean stopAll() {
    boolean success = true;
    for (int i = 0; i < services.size(); i++) {
      Service service = services.get(i);
      try {
        success = stopServiceInstance(service) && success;
      } catch (Exception ex) {
        success = false;
        Logger.log("3", "Exception occurred while stopping the service '" + service.getId()
                  + "[" + service.getName() + "]" + "': ", ex);
      }
    }
    return success;
  }

  /**
   * Starts all the services one after another.
   *
   * @return Returns true if starting all the services was successful, otherwise it returns false.
   */

  public synchronized boolean startAll() {
    boolean success = true;
    for (int i = 0; i < services.size(); i++) {
      Service service = services.get(i);
      try {
        success = startServiceInstance(service) && success;
      } catch (Exception ex) {
        success = false;
        Logger.log("3", "Exception occurred while starting the service '" + service.getId()
                  + "[" + service.getName() + "]" + "': ", ex);
      }
    }
    return success;
  }

  /**
   * Registers a service so that the same service can be accessed through this interface.
   *
   * @param service The reference of the service which needs to be registered.
   *
   * @return Returns true if the service was added, or false if a service with the same id is already
   *         registered.
   */

  public synchronized boolean registerService(Service service) {
    boolean alreadyRegistered = (getServiceById(service.getId()) != null);
    if (alreadyRegistered) return false;
    services.add(service);
    return true;
  }

  /**
   * Unregisters a service. When unregistered, the service will no longer be accessible through this
   * interface. Before removing a service, this method first disposes the service; it is removed even if
   * disposal fails.
   *
   * @param id The id of the service which needs to be unregistered.
   *
   * @return true if a service with that id was found and removed, otherwise false.
   */

  public synchronized boolean unregisterService(String id) {
    Service activeService = getServiceById(id);
    if (activeService != null) {
      boolean success = activeService.dispose();
      if (!success) {
        Logger.log("2", "Warning!!! Service with id " + id + " didn't dispose but will still be unregistered.");
      }
      services.remove(activeService);
      return true;
    }

    return false;
  }

  /**
   * Disposes all of the registered services. Used by shutdown().
   *
   * @return true if all services were disposed, otherwise false
   */
  private boolean disposeAll() {
    boolean success = true;
    for (int i = 0; i < services.size(); i++) {
      Service service = services.get(i);
      try {
        success = service.dispose() && success;
      } catch (Exception ex) {
        success = false;
        Logger.log("3", "Exception occurred while disposing the service '" + service.getId()
                  + "[" + service.getName() + "]" + "': ", ex);
      }
    }
    return success;
  }


  public synchronized void shutdown() {
    try {
      boolean success = disposeAll();
      if (!success) {
        Logger.log("2", "Warning!!! Not all services were disposed when shutting down the service interface.");
      }
    } catch (Exception ex) {
      Logger.log("3", "Exception occurred while disposing services inside shutdown of service interface: ", ex);
    }
    services.clear();
    initialized = false;
    Logger.log("1", "Service interface shutdown complete.");
  }

}
