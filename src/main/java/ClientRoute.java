/*
 * Holds a serializable route between two client names, kept in lower case, plus a client id whose
 * sign sets the connected flag.
 */
import java.io.Serializable;

public class ClientRoute implements Serializable{
	private String from_client;
	private String to_client;
	private int client_id;
	private boolean connected;

	public ClientRoute(){
		from_client = "";
		to_client = "";
		client_id = -1;
		connected = false;
	}

	public String getFromClient(){
		return from_client.toLowerCase();
	}

	/**
	 * A null or empty name is refused with a logged warning and no field changes. Otherwise an id
	 * of 0 or more marks the route connected, and -1 marks it not connected.
	 */
	public boolean setFromClient(String from_client, int client_id){
		if (from_client == null || from_client.equals("")){
			Logger.log("2", "Warning !!! : from_client has a null or \"\" value.");
			return false;
		}else{
			this.from_client = from_client.toLowerCase();
			this.client_id = client_id;
			if(client_id >= 0) setConnected(true);
			else setConnected(false);
			return true;
		}
	}

	public String getToClient(){
		return to_client.toLowerCase();
	}

	public boolean setToClient(String to_client){
		if (to_client == null || to_client.equals("")){
			Logger.log("2", "Warning !!! : to_client has a null or \"\" value.");
			return false;
		}else{
			this.to_client = to_client.toLowerCase();
			return true;
		}
	}

	public int getClientId(){
		return client_id;
	}

	private void setConnected(boolean connected){
		this.connected = connected;
	}

	public boolean isConnected(){
		return connected;
	}
}
