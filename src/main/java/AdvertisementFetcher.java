import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Background worker that, while the session is valid, asks a server for advertisement details
 * every seven minutes and loads the returned image into the shared IconLoader.
 */
public class AdvertisementFetcher implements Runnable,
											 AccessObserver,Restartable,Closeable,
											 ClientStatusListener,ComponentActions,
											 Lifecycle,ChatRoomListener
{
	private Thread worker;
	private String lastServer = "";
	private static IconLoader resources = new IconLoader();

	AdvertisementFetcher()
	{
		this.worker = ThreadRegistry.createThread("ATC_AMT",this);
		// Daemon, so this thread never keeps the JVM alive on its own.
		this.worker.setDaemon(true);
	}

	public void start()
	{
		this.worker.start();
	}

	public static IconLoader getResources()
	{
		return resources;
	}

	/**
	 * A null advertisement or URL does nothing. Any exception while opening or loading is
	 * swallowed without a log entry.
	 */
	private void fetchAdvertisement(Advertisement_URL_Details advertisement)
	{
		if(advertisement != null)
		{
			URL url = advertisement.getAdvertisementURL();
			if(url != null)
			{
				advertisement.getAdvertisementTarget();

				try
				{
					// Opening and closing the stream first makes an unreachable URL throw here, so
					// no image is created or registered for it.
					URLConnection connection = url.openConnection();
					InputStream inStream = connection.getInputStream();
					inStream.close();

					String url_external = url.toExternalForm();
					// Only .gif, .jpg and .jpeg suffixes are loaded, compared case-insensitively.
					// Anything else is logged and skipped.
					if(url_external.toLowerCase().endsWith(".gif") ||
					   url_external.toLowerCase().endsWith(".jpg") ||
					   url_external.toLowerCase().endsWith(".jpeg"))
					{
						Image advertisementImg = Toolkit.getDefaultToolkit().createImage(url);
						try
						{
							Canvas canvas = new Canvas();	// just an empty canvas
							MediaTracker mediaTracker = new MediaTracker(canvas);
							mediaTracker.addImage(advertisementImg,0);
							// If the wait is interrupted, the image is still registered below,
							// possibly only partly loaded.
							mediaTracker.waitForID(0);          // wait till the image is fully loaded
							Logger.log("1","Advertisement fetched from url : "+url);
						}
						catch(InterruptedException ite)
						{
							Logger.log("3","Interrupted while fetching advertisement from url : '"+url+"'. Cause is : "+ite);
						}
						// put advertisement into resource pool
						resources.registerImage(advertisementImg,advertisement.getAdvertisementTarget());
					}
					else
					{
						Logger.log("2","Warning !!! Not a supported advertisement type : "+url_external+". This advertisement won't be fetched");
					}
				}
				catch(Exception e) {
				}
			}
		}
	}

	/**
	 * One request and one response per socket. A redirect response recurses with the IP and the
	 * port it carries, and each hop opens a new socket. ProtocolException is rethrown and ends the
	 * run loop.
	 */
	private void fetchFromServer(String destinationServer,int destinationPort,String serverName) throws ProtocolException
	{
		Socket socket = null;
		try
		{
			InetAddress inetAddress = InetAddress.getByName(destinationServer);
			socket = new Socket(inetAddress,destinationPort);
			RecordWriter recordWriter = new RecordWriter(socket.getOutputStream());
			ObjectReader objectReader = new ObjectReader(socket.getInputStream());
			ClientRoute clientRoute = RequestBuilder.buildAdvertisementRequest(SessionInfo.getOwnerName(),SessionInfo.getOwnerNumber(),"<SERVER>",serverName);
			recordWriter.writeObject(clientRoute);
			recordWriter.flush();

			Object response = objectReader.readObject();
			// The socket is closed before the response is examined, so the later close in the
			// redirect branch acts on a closed socket, which is a no-op.
			if(socket != null)
			{
				socket.close();
			}
			if(response instanceof ResponseMessage)
			{
				ResponseMessage serverResponse = (ResponseMessage) response;
				Object serverResponseCode = serverResponse.getResponse();
				if(serverResponseCode.equals("NPPPCSC_ADDT"))
				{
					// handle advertisement here
					Advertisement_URL_Details advertisement = (Advertisement_URL_Details) serverResponse.getExtraInfo("DATA");
					fetchAdvertisement(advertisement);
				}
				else if(serverResponseCode.equals("NPPPCSC_GTRDTD"))
				{
					// if server requires redirection
					if(socket != null)
					{
						socket.close();
					}
					String ip = (String) serverResponse.getExtraInfo("IP");
					// A non-Integer port field gives a ClassCastException, which the generic catch
					// logs.
					int port = ((Integer) serverResponse.getExtraInfo("MC_EXPA")).intValue();
					Logger.log("1","Now getting redirected for fetching advertisement details");
					fetchFromServer(ip,port,serverName);
				}
			}
		}
		catch(MissingParameterException mpe)
		{
			Logger.log("4","Expected parameters not found during advertisement fetch : "+mpe);
		}
		catch(ProtocolException pe)
		{
			// bubble up
			throw pe;
		}
		catch(Exception e)
		{
			Logger.log("3","Exception occurred while fetching the advertisement url details from the server inside "+getClass().getName()+" : ",e);
		}
		finally
		{
			// The socket is closed on every path, a failed request or response included.
			try { if(socket != null) socket.close(); } catch(Exception e) { }
		}
	}

	//****** the actual operator method of this class ******//

	private void checkServer() throws ProtocolException
	{
		// With several rooms open, take the first key in enumeration order that differs from
		// lastServer, ignoring case, so servers alternate. With one room, take it. With none, use
		// the region code. If every key matches lastServer, the name stays empty.
		String serverName = "";
		// pick the server to ask for advertisement details
		Hashtable roomFrames = WindowManager.getRoomFrames();

		int size = roomFrames.size();
		if(size > 0)
		{
			for(Enumeration enumeration = roomFrames.keys();enumeration.hasMoreElements();)
			{
				String roomName = (String) enumeration.nextElement();
				if(size != 1)
				{
					if(!roomName.equalsIgnoreCase(lastServer))
					{
						serverName = roomName;
						break;
					}
				}		
				else
				{
					serverName = roomName;
				}
			}
		}
		else
		{
			serverName = SessionInfo.getRegionCode();
		}
		// Remembered so the next round prefers a different room.
		lastServer = serverName;
		fetchFromServer(System.getProperty("ads.host", "ads.example"),5792,serverName);
	}

	// called in new thread context
	public void run()
	{
		// set when the thread is being stopped
		boolean terminating = false;	
		
		try
		{
			// keep on fetching advertisement details
			// every 7 minutes
			while (SessionInfo.isSessionValid())
			{
				checkServer();		
				// 7 * 60 * 1000 = 420000 ms between checks.
				Thread.sleep(7 * 60 * 1000L);
			}
		}
		catch(ProtocolException pe)
		{
			ErrorHandler.handle(pe);
		}
		catch (InterruptedException ie)
		{
			Logger.log( "3","Error !!! "+getClass().getName()+" interrupted : "+ie+". The thread will be terminated");
		}
		catch(ThreadDeath td)
		{
			// if you catch ThreadDeath
			// rethrow the exception
			terminating = true;
		}

		// ThreadDeath is rethrown after the catch so the thread still terminates.
		if(terminating)
		{	
			throw new ThreadDeath();
		}
	}
}
