import bracket.http.HttpRequestParser;
import bracket.webservices.client.Service;
import bracket.webservices.client.ServiceRequest;
import bracket.webservices.client.ServiceResponse;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * One worker of the personal web server. The workers share one queue of accepted sockets and
 * requests relayed by the central server, and take them in turn. A request for
 * http://host/<user>/<service[$hint]>/<context> is checked against the session owner and handed
 * to the registered service of that name; errors are answered in the format the request accepts
 * (JSON or plain text).
 */
class ServiceRequestWorker implements Runnable {

	/**
	 * Sockets (and relayed requests) waiting for a worker, oldest first; also the monitor the
	 * workers wait on.
	 */
	private static Vector queue = new Vector();

	private PersonalWebServer server;

	ServiceRequestWorker(PersonalWebServer server) {
		this.server = server;
	}

	/**
	 * Runs the worker in the server's worker group, so stopping the server stops it.
	 */
	void start() {
		server.createWorkerThread(this).start();
	}

	static void enqueueSocket(Socket socket) {
		enqueue(socket);
	}

	static void enqueueRequest(AuthMessage request) {
		enqueue(request);
	}

	private static void enqueue(Object item) {
		synchronized (queue) {
			queue.addElement(item);
			queue.notify();
		}
	}

	/**
	 * Only Exceptions are caught, so the ThreadDeath of the server's stop ends the worker.
	 */
	public void run() {
		while (true) {
			Object item;
			synchronized (queue) {
				while (queue.isEmpty()) {
					try {
						queue.wait();
					} catch (InterruptedException ie) {
						return;
					}
				}
				item = queue.remove(0);
			}

			if (item instanceof Socket) {
				serve((Socket) item, null);
			} else {
				serve(null, (AuthMessage) item);
			}
		}
	}

	/**
	 * Serves an accepted socket, or a request the central server relays: that one carries the
	 * parsed request and is answered as a POST to its pushback path, on a connection to the
	 * server's host at the port the message names.
	 */
	private void serve(Socket socket, AuthMessage relayed) {
		ServiceRequest request = null;
		ServiceResponse response = null;
		try {
			Map attributes = new HashMap();
			if (relayed == null) {
				request = new ServiceRequest(ServiceRequest.CHANNEL_SOCKET, null, null, attributes, socket.getInputStream(), null, null);
				response = new ServiceResponse(ServiceRequest.CHANNEL_SOCKET, socket.getOutputStream(), socket.getInputStream(), null);
				try {
					request.readAndExtractHttpHeadersAndParametersFromInputStream();
				} catch (RuntimeException re) {
					// no complete http header within 8 KB
					reply(response, PlainFormat.getInstance(), 400, "Bad Request", PlainFormat.getInstance().malformedRequest(null));
					return;
				}
				request.setServerName(socket.getLocalAddress().getHostAddress());
				request.setServerPort(socket.getLocalPort());
			} else {
				attributes.putAll((Map) relayed.getParameter(RequestBuilder.DATA));
				int port = ((Integer) relayed.getParameter(RequestBuilder.PUSHBACK_PORT)).intValue();
				request = new ServiceRequest(ServiceRequest.CHANNEL_SERVER, (Map) attributes.get(HttpRequestParser.KEY_REQUEST_HEADERS),
						(Map) attributes.get(HttpRequestParser.KEY_REQUEST_PARAMETERS), attributes, null, null);
				request.setServerName((String) relayed.getParameter(RequestBuilder.SERVER_NAME));
				request.setServerPort(port);
				Map internalHeaders = new HashMap();
				internalHeaders.put("_rrq_pushback_path", relayed.getParameter(RequestBuilder.PUSHBACK_PATH));
				socket = new Socket(ServerConfig.getHost(), port);
				response = new ServiceResponse(ServiceRequest.CHANNEL_SERVER, socket.getOutputStream(), socket.getInputStream(), internalHeaders);
			}

			dispatch(request, response, attributes);
		} catch (Exception e) {
			Logger.log("3", "Exception occurred while serving a personal web server request : ", e);
		} finally {
			try {
				if (response != null) {
					response.getResponseWriter().flush();
				}
			} catch (Exception e) {
				// the browser went away
			}
			// HTTP/1.0 reply without a body terminator: closing ends it
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				// ignored
			}
			if (request != null) {
				request.dispose();
			}
			if (response != null) {
				response.dispose();
			}
		}
	}

	private void dispatch(ServiceRequest request, ServiceResponse response, Map attributes) throws Exception {
		ResponseFormat format = ResponseFormat.forContentType((String) request.getHeaderIgnoreCase("Accept"));

		String method = request.getRequestMethod();
		if (!"GET".equalsIgnoreCase(method) && !"POST".equalsIgnoreCase(method)) {
			reply(response, format, 501, "Not Implemented", format.methodNotImplemented(method));
			return;
		}

		if (!server.isEnabled()) {
			reply(response, format, 503, "Service Unavailable", format.servicesUnavailable());
			return;
		}

		// "/<user>/<service[$hint]>/<context...>"
		String path = request.getPathInfoMinusQueryString();
		if (!path.startsWith("/") || path.length() == 1) {
			reply(response, format, 400, "Bad Request", format.malformedRequest(path));
			return;
		}
		String rest = path.substring(1);
		int slash = rest.indexOf('/');
		String user = (slash == -1) ? rest : rest.substring(0, slash);
		rest = (slash == -1) ? "" : rest.substring(slash + 1);
		slash = rest.indexOf('/');
		String serviceWithHint = (slash == -1) ? rest : rest.substring(0, slash);
		String context = (slash == -1) ? "" : rest.substring(slash + 1);

		try {
			if (!user.equalsIgnoreCase(SessionInfo.getOwnerName())) {
				reply(response, format, 404, "Not Found", format.userMismatch(user));
				return;
			}

			ServiceRegistry registry = ServiceRegistry.getInstance();
			if (serviceWithHint.length() == 0) {
				reply(response, format, 200, "OK", format.listServices(request.getRequestChannel(), registry.getServices(), request.getRequestProtocolScheme(), request.getServiceContextPath(), request.getServerName(), request.getServerPort(), request.getServerName(), request.getServerPort()));
				return;
			}

			Service service = registry.getServiceByName(ServiceRequest.getService(serviceWithHint));
			if (service == null) {
				reply(response, format, 404, "Not Found", format.unknownService(serviceWithHint));
				return;
			}

			attributes.put(ServiceRequest.SERVICE, serviceWithHint);
			request.setRequestContextData(context);
			response.setServiceHeaders(service.getServiceHeaders());
			service.doServe(request, response);
		} catch (ProtocolException pe) {
			reply(response, format, 500, "Internal Server Error", format.sessionError(pe));
		}
	}

	private void reply(ServiceResponse response, ResponseFormat format, int code, String message, String body) throws IOException {
		byte[] bytes = body.getBytes();
		response.setResponseCode(code);
		response.setResponseMessage(message);
		response.setParameter("Content-length", "" + bytes.length);
		response.setParameter("Content-type", format.getLabel());
		response.getResponseWriter().write(bytes, 0, bytes.length);
	}
}
