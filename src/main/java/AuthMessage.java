/*
 * A request message built on ClientRoute that carries a request value, free-text comments, a
 * version string and a Hashtable of named parameters. Every setter ignores null or empty input,
 * logs a warning and keeps the earlier value, so fields hold their defaults ("" and an empty
 * table) until set. Parameters are read through getParameter, which throws for absent keys, or
 * through getAuthKey, which returns null instead.
 */
import java.util.Hashtable;

public class AuthMessage extends ClientRoute
{
	private Object request = "";
	private String comments = "";
	private Hashtable parameters = new Hashtable(0);
	private String version = "<UNKNOWN>";


	/**
	 * A null version keeps "<UNKNOWN>" and logs a warning; construction does not fail.
	 */
	AuthMessage(String version)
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

	public Object getRequest()
	{
		return request;
	}

	public void setRequest(Object request)
	{
		if( (request != null) && (!request.equals("")))
		{
			this.request = request;
		}
		else
		{
			Logger.log("2","Warning !!! : request has a null or \"\" value inside class "+getClass().getName());
		}
	}

	/**
	 * Returns the live table, so changes made through it show up in this message.
	 */
	public Hashtable getParameters()
	{
		return parameters;
	}

	/**
	 * The caller's Hashtable itself is stored, not a copy, and it replaces all earlier parameters.
	 */
	public void setParameters(Hashtable parameters)
	{
		if(parameters != null)
		{
			this.parameters = parameters;
		}
		else
		{
			Logger.log("2","Warning !!! : parameters vector is null inside class "+getClass().getName());
		}
	}

	/**
	 * Hashtable rejects null keys and values with an exception; this check turns that into a
	 * logged warning, and an existing key is overwritten.
	 */
	public void addParameter(Object key,Object value)
	{
		if( (key != null) && (value != null))
		{
			parameters.put(key,value);
		}
		else
		{
			Logger.log("2","Warning !!! : parameter object is null inside class "+getClass().getName());
		}
	}

	// returns true if this contains <code>parameter</code>
	// and false otherwise
	private boolean containsParameter(Object parameter)
	{
		if(parameters.containsKey(parameter))
		{
			return true;
		}
		return false;
	}

	// quickly search for the parameter named <code>parameter</code>
	public Object getParameter(Object parameter) throws MissingParameterException
	{
		if(containsParameter(parameter))
		{
			return parameters.get(parameter);
		}
		throw new MissingParameterException("Requested parameter " + parameter + " not found in parameters hashtable of " + getClass().getName());
	}

	/**
	 * The authentication key a peer connect request carries, or null.
	 */
	public String getAuthKey()
	{
		// Reads the table directly, so a missing key gives null rather than an exception; a
		// non-String value would fail the cast with ClassCastException.
		return (String) parameters.get(RequestBuilder.AUTH_KEY);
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
