/*
 * A response message built on ClientRoute that carries a response code, a reference to the request
 * it answers, comments, a version string and a Hashtable of extra information keyed by name.
 * Setters ignore null or empty input and log a warning instead. hasExtraInfoFlag turns true once
 * setExtraInfo or addExtraInfo succeeds and is never cleared; changes made through getExtraInfoMap
 * do not set it. getExtraInfo throws MissingParameterException for an absent key, so callers can
 * test with containsExtraInfo first.
 */
import java.util.Hashtable;

public class ResponseMessage extends ClientRoute
{
	private Object response = "";
	private Object requestRef = "";								// reference to request that generated this response
	private String comments = "";
	private boolean hasExtraInfoFlag = false;
	private Hashtable extraInfo = new Hashtable(0);
	private String version = "<UNKNOWN>";


	/**
	 * A null version keeps "<UNKNOWN>" and logs a warning rather than failing.
	 */
	ResponseMessage(String version)
	{
		super();

		if(version != null)
		{
			this.version = version;
		}
		else
		{
			Logger.log("2","Warning !!! : version has a null value inside class "+getClass().getName());
		}
	}

	public Object getResponse()
	{
		return response;
	}

	/**
	 * equals("") is called on an Object, so any non-null value that is not the empty string is
	 * accepted, a non-String one included.
	 */
	public void setResponse(Object response)
	{
		if( (response != null) && (!response.equals("")))
		{
			this.response = response;
		}
		else
		{
			Logger.log("2","Warning !!! : response has a null or \"\" value inside class "+getClass().getName());
		}	
	}

	public Object getRequestRef()
	{
		return requestRef;
	}

	// tells which request this response answers
	public void setRequestRef(Object requestRef)
	{
		if( (requestRef != null) && (!requestRef.equals("")))
		{
			this.requestRef = requestRef;
		}
		else
		{
			Logger.log("2","Warning !!! : response_to_which_request passed as parameter has a null or \"\" value inside class "+getClass().getName()+" for response '"+getResponse()+"'.");
		}
	}

	public boolean hasExtraInfo()
	{
		return hasExtraInfoFlag;
	}

	public boolean containsExtraInfo(Object parameter)
	{
		if(extraInfo.containsKey(parameter))
		{
			return true;
		}
		return false;
	}

	public Object getExtraInfo(Object key) throws MissingParameterException
	{
		if(containsExtraInfo(key))
		{
			return extraInfo.get(key);
		}
		throw new MissingParameterException("Requested parameter " + key + " not found in parameters hashtable of " + getClass().getName());
	}
	
	/**
	 * Returns the live table; entries added through it are visible to getExtraInfo.
	 */
	public Hashtable getExtraInfoMap()
	{
		return extraInfo;
	}

	/**
	 * The caller's table is stored, not copied, and the flag is set even when that table is empty.
	 */
	public void setExtraInfo(Hashtable otherInfo)
	{
		if(otherInfo != null)
		{
			this.extraInfo = otherInfo;
			this.hasExtraInfoFlag = true;
		}
		else
		{
			Logger.log("2","Warning !!! : extra_information vector is null inside class "+getClass().getName());
		}
	}

	/**
	 * Hashtable refuses null keys and values, so both are checked first; an existing key is
	 * overwritten.
	 */
	public void addExtraInfo(Object key,Object otherInfo)
	{
		if( (key != null) && (otherInfo != null))
		{
			this.extraInfo.put(key,otherInfo);
			this.hasExtraInfoFlag = true;
		}
		else
		{
			Logger.log("2","Warning !!! : extra_info object is null inside class "+getClass().getName());
		}
	}

	public String getComments()
	{
		return comments;
	}

	public void setComments(String comments)
	{
		if( (comments != null) && (!comments.equals("")))
		{
			this.comments = comments;
		}
		else
		{
			Logger.log("2","Warning !!! : comments has a null or \"\" value inside class "+getClass().getName());
		}
	}

	public String getVersion()
	{
		return version;
	}
}
