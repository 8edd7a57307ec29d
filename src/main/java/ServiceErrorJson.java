import bracket.webservices.client.Service;
import bracket.webservices.client.ServiceRequest;

/**
This class contains information regarding the representation of webservice errors in Json format.
*/

class ServiceErrorJson extends ResponseFormat {

	/*	Singleton instance of this class.	*/
	private static ServiceErrorJson instance	= new ServiceErrorJson();

	/*	Keys used in the response format	*/	
	private static String clientVersionKey = "client-version";
	private static String hostKey = "host";
		
	/**
	Marshals various error information in JSON response format.
	*/
	private String errorResponse(String title, String message) {

		return buildJson(title, message, null);
	}

	/** 
	Generates the JSON formatted response string.
	*/
	private String buildJson(String title, String message, String host) {

		// Fields are written in a fixed order: client-version, optional host, title, message. For
		// example, buildJson("T", "M", null) gives
		// {"client-version":"BRACKET:v-4.1P","title":"T","message":"M"}.
		StringBuffer errbuf = new StringBuffer();
		errbuf.append("{");
		// The client-version text is also shown in UpgradeDialog's current-version label, so both
		// must be changed together.
		errbuf.append("\"" + clientVersionKey + "\":\"" + "BRACKET:v-4.1P" + "\",");
			
		// A null host leaves the key out entirely rather than writing an empty or null value. Only
		// unknownService passes a host; errorResponse always passes null.
		if (host!=null)
			errbuf.append("\"" + hostKey + "\":\"" + escapeJson(host) + "\",");

		errbuf.append("\"title\":\"" + escapeJson(title) + "\",");
		errbuf.append("\"message\":\"" + escapeJson(message) + "\"");

		errbuf.append("}");

		return errbuf.toString();
	}

	/**
	Escapes a value for use inside a JSON string literal.
	*/
	private static String escapeJson(String value) {

		// Null input yields null rather than an empty string.
		if (value==null)
			return null;

		// The extra 16 characters leave room for a few escapes before the buffer has to grow.
		StringBuffer sb = new StringBuffer(value.length() + 16);

		for (int i=0; i<value.length(); i++) {
			char c = value.charAt(i);

			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				case '\b': sb.append("\\b"); break;
				case '\f': sb.append("\\f"); break;
				default:
					if (c<0x20 || c=='<' || c=='>' || c=='&' || c=='\u2028' || c=='\u2029') {
						String hex = Integer.toHexString(c);
						sb.append("\\u");
						for (int j=hex.length(); j<4; j++)
							sb.append('0');
						sb.append(hex);
					} else
						sb.append(c);
			}
		}

		return sb.toString();
	}

	/**
	Gets the singleton instance of the ServiceErrorJson class.

	@return		the singleton ServiceErrorJson instance.
	*/
	static ServiceErrorJson getInstance() {
		
		return instance;
	}

	/**
	Gets the label for the JSON format.

	@return		"application/json" as the JSON label.
	*/
	String getLabel() {
		
		return "application/json";
	}

	/**
	Marshals the HTTP 501 method encoding not implementation error in JSON response format.

	@param		method
			the method for which bracket is giving non implementation error.
	
	@return		a JSON formatted HTTP 501 not implemented method error.
	*/
	String methodNotImplemented(String method) {

		String title = "Not Implemented";
		String message = "HTTP Error: Method Not Implemented : " + method;
		return errorResponse(title, message);
	}

	/**
	Marshals the malformed request error in JSON response format.

	@param		httpRequest
			the HTTP request.

	@return		a JSON formatted malformed request error.
	*/
	String malformedRequest(String httpRequest) {

		String title = "Malformed Request";
		String message = "Format of request should be http://<ipaddress>/<username>/<service-name>/<service-context>";
		return errorResponse(title, message);
	}
	
	/**
	Marshals the services information in the JSON format.

	@param		channel
			the channel this HTTP request came through.
	@param		services 
			the array of services containing basic information for services registered by the segment owner.
	@param		requestScheme
			the protocol scheme of the HTTP request.
	@param		contextPath
			the context of the services page requested through the HTTP request.
	@param		serverName
			the IP/Domain name of the target server.
	@param		serverPort
			the port on the target server for running the ServiceHandler.
	@param		proxyHostName
			the IP/Domain name of the server.
	@param		proxyPort
			the port on the server for running the ServiceHandler.
	
	@return		the list of webservices in JSON format.

	@exception	ProtocolException
			if there is any errror in servicing the request.
	*/
	String listServices(int channel, Service [] services, String requestScheme, String contextPath, String serverName, int serverPort, String proxyHostName, int proxyPort) throws ProtocolException {

		StringBuffer servicesbuf = new StringBuffer();
		servicesbuf.append("{");
		servicesbuf.append("\"" + clientVersionKey + "\":\"" + "BRACKET:v-4.1P" + "\",");
		servicesbuf.append("\"" + hostKey + "\":\"" + escapeJson(SessionInfo.getOwnerName()) + "\",");
		servicesbuf.append("\"services\":[");
		
		// An empty services array produces "services":[].
		for (int i=0; i<services.length; i++) {

			servicesbuf.append("{");
			servicesbuf.append("\"name\":\"" + escapeJson(services[i].getName()) + "\",");
			servicesbuf.append("\"version\":\"" + escapeJson(String.valueOf(services[i].getVersion())) + "\",");
			// The scheme comes from requestScheme alone, so it is the same for every service in the
			// list.
			String scheme = ServiceRequest.getRequestProtocolScheme(requestScheme);
			String surl = "";
			
			if (channel==ServiceRequest.CHANNEL_SERVER) {
				
				String serviceContextPath = ServiceRequest.getServiceContextPath(contextPath);
				surl = scheme + "://" + serverName + (serverPort>0 ? ":"+serverPort+"" : "") + serviceContextPath + "/" +
					SessionInfo.getOwnerName() + "/" + services[i].getName();
			
			} else
				surl = scheme + "://" + proxyHostName + ":" + proxyPort + "/" + SessionInfo.getOwnerName() + "/" + services[i].getName();

			servicesbuf.append("\"url\":\"" + escapeJson(surl) + "\",");

			String description = services[i].getDescription();
			
			if (description!=null)
				description = escapeJson(description);

			servicesbuf.append("\"description\":\"" + description + "\",");
			// String.valueOf turns a null status message into the text "null" before escaping.
			servicesbuf.append("\"status\":\"" + escapeJson(String.valueOf(describeState(services[i].getStatus()))) + "\"");

			servicesbuf.append("}");
		}

		servicesbuf.append("]");
		servicesbuf.append("}");

		return servicesbuf.toString();
	}

	/**
	Marshals the Unknown Service error in JSON response format.

	@param		httpRequest
			the HTTP request.
	
	@return		a JSON formatted unknown service error.

	@exception	ProtocolException
			if there is any errror in servicing the request.
	*/
	String unknownService(String httpRequest) throws ProtocolException {

		// The owner name appears both as the host field and inside the message.
		String host = SessionInfo.getOwnerName();
		String title = "Unknown Service";
		String message = "The requested service " + ServiceRequest.getService(httpRequest) + " is not registered by the user " + host;
		return buildJson(title, message, host);
	}

	/**
	Marshals the webservices error in JSON format.

	@param		host
			the hostname found in the HTTP request.	
	
	@return		a formatted error indicating non-existent webservices on the loaded segment.
	*/
	String userMismatch(String host) {
		
		String title = "User Mismatch";
		String message = "This is not the web-location of user '" + host + "'"; 
		return errorResponse(title, message);
	}
	
	/**
	Marshals the webservices exception in JSON format.

	@param		pe 
			the protocol exception thrown during invocation.	
	
	@return		a formatted error indicating exception channel error in JSON.
	*/
	String sessionError(ProtocolException pe) {
		
		String title = "Session Error";
		String message = "Invalid session on the target machine";
		return errorResponse(title, message);
	}
	
	/**
	Gets the message for the temporary unavailability of webservices in JSON format.
	
	@return		an error message in JSON format.
	*/
	String servicesUnavailable() {

		String title = "Services Unavailable";
		String message = "ALL WEBSERVICES ARE TEMPORARILY UNAVAILABLE";
		return errorResponse(title, message);
	}

	/**
	Gets the access forbidden error in JSON format.
	
	@param		statusCode 
			the status code.
	
	@return		a JSON formatted access forbidden error.
	*/
	String accessForbidden(int statusCode) {

		String title = "Access Forbidden";
		String message = "ACCESS TO WEBSERVICES IS FORBIDDEN";
		return errorResponse(title, message);
	}	
}
