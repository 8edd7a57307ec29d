/*
 * A singleton ResponseFormat that renders the webservice replies as CRLF-terminated "key: value"
 * lines, each reply opening with the client-version line. Every error method funnels into
 * errorResponse with a title constant and a message, while listServices adds a header and one
 * block per service.
 */
import bracket.webservices.client.Service;
import bracket.webservices.client.ServiceRequest;

/**
 * The webservice error replies and the services list as plain text: one "key: value" line per
 * field, in the order ServiceErrorJson writes them.
 */
final class PlainFormat extends ResponseFormat {

	/*	Singleton instance of this class.	*/
	private static PlainFormat instance = new PlainFormat();

	static PlainFormat getInstance() {
		return instance;
	}

	/**
	 * Writes the host line only for a non-null host; of the callers here, only unknownService
	 * passes one.
	 */
	private String errorResponse(String title, String message, String host) {
		StringBuffer buf = new StringBuffer();
		buf.append("client-version: BRACKET:v-4.1P\r\n");
		if (host != null)
			buf.append("host: " + host + "\r\n");
		buf.append("title: " + title + "\r\n");
		buf.append("message: " + message + "\r\n");
		return buf.toString();
	}

	String getLabel() {
		return "text/plain";
	}

	String methodNotImplemented(String method) {
		return errorResponse(NOT_IMPLEMENTED, HTTP_METHOD_NOT_IMPLEMENTED + method, null);
	}

	String malformedRequest(String httpRequest) {
		return errorResponse(MALFORMED_REQUEST, "Format of request should be http://<ipaddress>/<username>/<service-name>/<service-context>", null);
	}

	/**
	 * One block of lines per service, separated by an empty line. The url is built as in
	 * ServiceErrorJson.
	 */
	String listServices(int channel, Service[] services, String requestScheme, String contextPath, String serverName, int serverPort, String proxyHostName, int proxyPort) throws ProtocolException {
		String owner = SessionInfo.getOwnerName();
		String scheme = ServiceRequest.getRequestProtocolScheme(requestScheme);
		StringBuffer buf = new StringBuffer();
		buf.append("client-version: BRACKET:v-4.1P\r\n");
		buf.append("host: " + owner + "\r\n");
		// The header gives the number of service blocks that follow; with no services only the
		// three header lines are written.
		buf.append("services: " + services.length + "\r\n");

		for (int i = 0; i < services.length; i++) {
			String surl;
			if (channel == ServiceRequest.CHANNEL_SERVER)
				surl = scheme + "://" + serverName + (serverPort > 0 ? ":" + serverPort : "") + ServiceRequest.getServiceContextPath(contextPath) + "/" + owner + "/" + services[i].getName();
			else
				surl = scheme + "://" + proxyHostName + ":" + proxyPort + "/" + owner + "/" + services[i].getName();

			// The empty line opens each block, separating it from the header and from the previous
			// service.
			buf.append("\r\n");
			buf.append("name: " + services[i].getName() + "\r\n");
			buf.append("version: " + services[i].getVersion() + "\r\n");
			buf.append("url: " + surl + "\r\n");
			buf.append("description: " + services[i].getDescription() + "\r\n");
			// The status goes through describeState, inherited from ResponseFormat, instead of
			// printing the raw value.
			buf.append("status: " + describeState(services[i].getStatus()) + "\r\n");
		}
		return buf.toString();
	}

	String unknownService(String httpRequest) throws ProtocolException {
		String host = SessionInfo.getOwnerName();
		// The service name comes from parsing the request, and the owner name is both the
		// message's subject and the host line.
		return errorResponse(UNKNOWN_SERVICE, "The requested service " + ServiceRequest.getService(httpRequest) + " is not registered by the user " + host, host);
	}

	String userMismatch(String host) {
		return errorResponse(USER_MISMATCH, "This is not the web-location of user '" + host + "'", null);
	}

	String sessionError(ProtocolException pe) {
		return errorResponse(SESSION_ERROR, INVALID_SESSION, null);
	}

	String servicesUnavailable() {
		return errorResponse(SERVICES_UNAVAILABLE, "ALL WEBSERVICES ARE TEMPORARILY UNAVAILABLE", null);
	}

	String accessForbidden(int statusCode) {
		return errorResponse(ACCESS_FORBIDDEN, "ACCESS TO WEBSERVICES IS FORBIDDEN", null);
	}
}
