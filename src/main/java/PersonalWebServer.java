/*
 * Runs a socket server whose accept loop runs on its own thread and passes each accepted socket to
 * ServiceRequestWorker, counting each one. Each AuthMessage given to onRequest is counted and
 * queued the same way. start needs the "../pw" directory, which it creates if missing. It then
 * opens the socket on getPort, launches the accept thread, starts workerCount workers, logs, and
 * reports availability through notifyStatus. stop can be called by an outside caller and is also
 * called when run's loop ends. It closes the socket, stops live threads in workerGroup, clears
 * activeHandlers and reports shutdown only if the server was running. The volatile stopped flag is
 * shared by the accept thread and by callers of start and stop.
 */
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class PersonalWebServer implements Runnable, AccessObserver, Lifecycle{
	public static final int MAX_WORKER_COUNT = 100;
	/**
	 * Number of ServiceRequestWorker instances started by each successful start(); reset puts it
	 * back to 50.
	 */
	private int workerCount = 50;
	/**
	 * Zeroed each time run begins, while totalConnections is cleared only by reset; both grow
	 * together in countConnection.
	 */
	private int connectionCount = 0;
	private int totalConnections = 0;
	/**
	 * Starts true so the first start() call is accepted; it is written by the accept thread and by
	 * stop, and read by both.
	 */
	private volatile boolean stopped = true;
	private boolean enabled = false;
	private ServerSocket serverSocket;
	private Socket clientSocket;
	private Thread serverThread;
	private ThreadGroup workerGroup = new ThreadGroup("PWS_WORKER_THREADGROUP");
	static Map activeHandlers = new HashMap();
	
	PersonalWebServer(){
		super();
	}
	
	/**Gets the port from system property (pw.port) if set, else default port is returned.
	 * If the system property value is not integer then also default port will
	 * be returned.
	 *  
	 * @return integer value for port number.(Default is 80)
	 */
	public int getPort(){
		// Falls back to 80 when pw.port is unset, not numeric, or not positive; for example "8080"
		// gives 8080, while "-1" or "abc" give 80.
		int port = 80;
		
		try{
			String portStr = System.getProperty("pw.port");
			if(portStr != null){
				int givenPort = Integer.parseInt(portStr);
				if(givenPort > 0){
					port = givenPort;
				}
			}
		}catch(NumberFormatException nfe){
		}
		
		return port;
	}
		
	private boolean webFolderExists(){
		File webFolder = new File("../pw");
		boolean exists = true;
		// Returns true if the folder already exists or was created; only a failed creation gives
		// false.
		if(!webFolder.isDirectory())
			if(!FileOperations.createDirectories("../pw"))
				exists = false;
		return exists;			
	}
	
	public void startServerThread(){
		serverThread.start();
	}
	
	private void sendRequest(Object request, String errorMessage){
		ServerComm.sendMessage(request, false, errorMessage);
	}
	
	/**Informs the server about a change in the status of the web-browsing 
	 * service of the client, like it has been started or stopped.
	 * @param status : The current status code of the service.
	 */
	private void notifyStatus(int status){
		// Without a valid session nothing is sent; protocol errors go to ErrorHandler instead of
		// reaching the caller.
		if(!SessionInfo.isSessionValid()){
			return;
		}
		try{
			AuthMessage request = RequestBuilder.buildWebServerStatus(SessionInfo.getOwnerName(),
					SessionInfo.getOwnerNumber(),
					"<SERVER>",
					new Integer(status));
			sendRequest(request, "Exception occurred while syncing the webservice status with server");
		}catch(ProtocolException pe){
			ErrorHandler.handle(pe);
		}
	}
	
	private void logStatus(String msg){
		// Messages go to the web server window when it is shown, otherwise to the log.
		if(WindowManager.isWebServerShown()){
			WindowManager.openWebServerWindow().appendText(msg);
		}else{
			Logger.log("1", msg);
		}
	}
	
	protected Thread createWorkerThread(Runnable runnable){
		return new Thread(workerGroup, runnable);
	}
	
	private void startWorkers(){
		for(int i=0; i < workerCount; i++){
			new ServiceRequestWorker(this).start();
		}
	}
	
	private void stopWorkerThreads(){
		if(workerGroup != null){
			// activeCount is only an estimate, so enumerate may leave trailing null slots, which
			// the loop skips.
			Thread[] workerThreads = new Thread[workerGroup.activeCount()];
			workerGroup.enumerate(workerThreads);
			for(int i = 0; i < workerThreads.length; i++){
				if(workerThreads[i] != null && workerThreads[i].isAlive())
					workerThreads[i].stop();
			}
		}
	}
	
	public boolean start(){
		boolean result = false;
		if(stopped){
			if(webFolderExists()){
				try{
					// If the port cannot be bound, the catch below logs it and stopped stays true,
					// so start returns false.
					serverSocket = new ServerSocket(getPort());
					// cleared before the thread starts, so its loop doesn't end at once
					stopped = false;
					serverThread = new Thread(this);
					serverThread.start();
					result = true;
					
					// result is already true here, so an exception from starting workers or from
					// notifying is logged but start still returns true.
					startWorkers();
					
					logStatus("Server started. Waiting for client requests...");
					if(isEnabled())
						notifyStatus(Webservice_Constants.SERVICE_AVAILABLE);
					else
						notifyStatus(Webservice_Constants.SERVICE_UNAVAILABLE);
				}
				catch(Exception e){
					Logger.log("3", "Error in starting the personal webserver : ", e);
					logStatus("Server cannot be started");				
				}
			}
			else
				logStatus("Warning !!! Personal website folder '../pw" +
						"' doesn't exist so personal website server cannot be started. To start" +
						" the server first create the folder");
		}
		else
			logStatus("Server is already running");
		
		return result;
	}
	
	/**
	 * wasRunning is read before stopped is set, so shutdown is reported once. When a caller stops
	 * the server, run's later call to stop finds stopped already true and sends nothing.
	 */
	public synchronized void stop(){
		boolean wasRunning = false;
		if(!stopped)
		{
			wasRunning = true;
		}
		stopped = true;
		
		//Close the server socket
		closeServerSocket();
		
		stopWorkerThreads();
		activeHandlers.clear();
		Logger.log("1", "PWS has been shutdown");
		
		if(wasRunning)
			notifyStatus(Webservice_Constants.SERVICE_SHUTDOWN);
	}
	
	/**Returns whether the personal-web-server is running or not.
	 */
	public boolean isRunning(){
		return !stopped;
	}
	
	public void setEnabled(boolean enabled){
		// A status message is sent only when the flag actually changes while the server is
		// running.
		boolean changed = (this.enabled != enabled);
		this.enabled = enabled;
		if(changed && isRunning()){
			if(this.enabled)
				notifyStatus(Webservice_Constants.SERVICE_AVAILABLE);
			else
				notifyStatus(Webservice_Constants.SERVICE_UNAVAILABLE);
		}
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public int getConnectionCount(){
		return connectionCount;
	}
	
	public int getTotalConnections(){
		return totalConnections;
	}
	
	private void countConnection(){
		connectionCount++;
		totalConnections++;
	}
	
	private void closeServerSocket(){
		try{
			if(serverSocket != null)
				serverSocket.close();
		}
		catch(Exception e){
			Logger.log("3", "Exception occurred while closing the server socket : ", e);
		}
	}
	
	/**
	 * Resets counters and settings only; it touches neither the stopped flag nor the sockets.
	 */
	protected void reset(){
		workerCount = 50;
		connectionCount = 0;
		totalConnections = 0;
		enabled = false;
	}
	
	/**
	 * Requests arriving as messages rather than sockets are counted like accepted connections and
	 * queued to the workers.
	 */
	public void onRequest(AuthMessage event){
		countConnection();
		ServiceRequestWorker.enqueueRequest(event);
	}
		
	public void run(){
		connectionCount = 0;
		boolean explicitStop = false;
		while(!stopped){
			try{
				clientSocket = serverSocket.accept();
				countConnection();
				ServiceRequestWorker.enqueueSocket(clientSocket);				
			}
			catch(IOException ie){
				//Since stop has been called on server socket
				//it will generate an I/O exception
			}
			catch(ThreadDeath td){
				// ThreadDeath comes from Thread.stop on this thread. After cleanup it is thrown
				// again below, so the thread still dies.
				stopped = true;
				explicitStop = true;
			}
			catch(Exception e){
				// Any other failure ends the accept loop and shuts the server down.
				stopped = true;
				Logger.log("2", "Warning !!! Exception occurred inside run method of " + 
						getClass().getName() + " class. Server will now be shutdown : " + e);
			}
		}
		
		// Cleanup always runs after the loop, whichever way it ended.
		stop();
		
		if(explicitStop)
			throw new ThreadDeath();
	}
}
