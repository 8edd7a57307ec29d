/*
 * Listens for peer connections on TCP port 5794 in a background thread. A static volatile flag,
 * bindAllowed, shared by all instances, is cleared once a socket is bound, and the accept loop
 * runs only while it stays false; shutdown, allowRebind and loop errors set it again. An accepted
 * socket is closed if the inherited address filter rejects it. Otherwise it goes to a
 * ConnectionAuthenticator thread while PeerConnectionManager reports room, or is sent a refusal
 * message and closed.
 */
import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;

public class P2pServer extends BaseServer implements Runnable, Lifecycle {

    /**
     * Static, so while one instance is listening, bindServerSocket on any instance does nothing.
     */
    private static volatile boolean bindAllowed = true;
    private ServerSocket serverSocket;
    private Socket clientSocket;
    private RecordWriter clientWriter;
    private Thread listenerThread;

    P2pServer() throws BindException, SecurityException {
        super(60000L, 2);
        // Binding happens in the constructor, so a port already in use surfaces as the
        // constructor's BindException.
        bindServerSocket();
    }

    private void bindServerSocket() throws BindException, SecurityException {
        if (bindAllowed) {
            try {
                // ServerSocket(int) binds the port on all local addresses; the flag is cleared
                // only after the bind succeeds.
                serverSocket = new ServerSocket(5794);
                bindAllowed = false;
            } catch (BindException bf) {
                bindAllowed = true;
                throw new BindException((new StringBuffer()).append(
                        "Exception occurred while initializing server socket for '").append(
                        getClass().getName()).append("' : ").append(bf).toString());
            } catch (SecurityException se) {
                bindAllowed = true;
                throw new SecurityException((new StringBuffer()).append(
                        "Exception occurred while initializing server socket for '").append(
                        getClass().getName()).append("' : ").append(se).toString());
            } catch (Exception e) {
                Logger.log("3",
                                (new StringBuffer()).append(
                                "Exception occurred while initializing server socket for '").append(
                                getClass().getName()).append("' : ").toString(), e);
                bindAllowed = true;
            }
            // Also reached after the general catch above with bindAllowed true; the new thread's
            // loop then does not run and it goes straight to shutdown.
            listenerThread = new Thread(this);
            listenerThread.start();
        }
    }

    public void resumeListener() throws BindException, SecurityException {
        if (listenerThread != null && !listenerThread.isAlive()) {
            // A thread can't be started twice, and its loop ended by closing the socket, so the
            // socket is bound again and a new listener thread started.
            bindServerSocket();
        }
    }

    /**
     * Sets the flag without closing the socket; a listener blocked in accept leaves its loop only
     * after that accept returns or fails, and then closes the socket through shutdown.
     */
    public static void allowRebind() {
        bindAllowed = true;
    }

    private void closeServerSocket() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (Exception e) {
            Logger.log("3",
                            (new StringBuffer()).append(
                            "Exception occurred while closing the server socket of '").append(
                            getClass().getName()).append("' : ").toString(), e);
        }
    }

    private void closeClientSocket(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            Logger.log("3",
                            (new StringBuffer()).append(
                            "Exception occurred while closing the socket connection inside ").append(
                            getClass().getName()).append(" class : ").toString(), e);
        }
    }

    /**
     * clientWriter is replaced for each refused peer and is used only for that refusal.
     */
    private void sendMessage(Object obj) throws Exception {
        clientWriter.writeObject(obj);
    }

    public void run() {
        boolean threadDeath = false;
        while (!bindAllowed) {
            try {
                clientSocket = serverSocket.accept();
                // Rejected addresses are closed before anything is written to them.
                if (!isAddressAllowed(clientSocket.getInetAddress().getHostAddress())) {
                    closeClientSocket(clientSocket);
                    Logger.log("1", "DOS filter filtered the connection");
                    continue;
                }
                Logger.log("1", "New p2p connection accepted.");
                if (!PeerConnectionManager.isConnectionLimitReached()) {
                    (new ConnectionAuthenticator(clientSocket)).start();
                } else {
                    // tell the peer it was refused before dropping the connection
                    try {
                        clientWriter = new RecordWriter(clientSocket.getOutputStream());
                        sendMessage(RequestBuilder.buildBracketMessage(SessionInfo.getOwnerName(),
                                SessionInfo.getOwnerNumber(),
                                "<UNKNOWN>",
                                "Max users already connected. Please try later", "<INSIGNIFICANT>"));
                    } catch (ProtocolException pf) {
                        // A ProtocolException while refusing a peer only ends that refusal.
                        Logger.log("3", "Error !!! " + pf.getMessage());
                    } catch (Exception e) {
                        Logger.log("3",
                                        "Exception occurred while intimating client that maximum allowed p2p connections are already active : ",
                                        e);
                    }
                    closeClientSocket(clientSocket);
                }
            } catch (IOException iofe) {
                // Covers the SocketException that accept throws once shutdown closes the socket;
                // continue re-checks the flag, which shutdown has already set.
                continue;
            } catch (ThreadDeath td) {
                // ThreadDeath is caught so the socket is closed first, then rethrown below so the
                // thread still ends.
                bindAllowed = true;
                threadDeath = true;
            } catch (Exception e) {
                // Any other exception stops the loop by setting the flag.
                bindAllowed = true;
                Logger.log("3",
                                (new StringBuffer()).append("Exception inside run method of ").append(
                                getClass().getName()).append(" class : ").toString(), e);
            }
        }
        // Every exit from the loop closes the server socket.
        shutdown();
        if (threadDeath) {
            throw new ThreadDeath();
        } else {
            return;
        }
    }

    public static boolean isRunning() {
        return !bindAllowed;
    }

    public static boolean isStopped() {
        return bindAllowed;
    }

    public synchronized void shutdown() {
        // The flag is set before the socket is closed so the failing accept ends the loop instead
        // of retrying.
        bindAllowed = true;
        closeServerSocket();
        Logger.log("1", "P2P server has been shutdown");
    }

    /**
     * Does nothing while bindAllowed is false, that is, while a socket is already bound.
     */
    public void rebind() throws BindException, SecurityException {
        bindServerSocket();
    }
}
