package server.servlet.http;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.ServletResponse;
import javax.servlet.ServletResponseWrapper;

/**
 * Dispatches a request to a path of the same server, served as the server's handler serves a
 * request for that path.
 */
public class JRequestDispatcherImpl implements RequestDispatcher {
	/**
	 * The old forward method (httpserver.use_old_forward_method): forward keeps what the caller
	 * has already buffered and leaves the response open afterwards.
	 */
	public static boolean useOldForwardMethod = false;

	private String path;

	JRequestDispatcherImpl(String path) {
		this.path = path;
	}

	public void forward(ServletRequest request, ServletResponse response) throws ServletException, IOException {
		HttpResponse resp = (HttpResponse) unwrap(response);
		if (!useOldForwardMethod)
			resp.resetBuffer();
		dispatch(request, resp);
		if (!useOldForwardMethod)
			resp.finish();
	}

	public void include(ServletRequest request, ServletResponse response) throws ServletException, IOException {
		dispatch(request, (HttpResponse) unwrap(response));
	}

	private void dispatch(ServletRequest request, HttpResponse resp) throws ServletException, IOException {
		while (request instanceof ServletRequestWrapper)
			request = ((ServletRequestWrapper) request).getRequest();
		HttpRequest req = (HttpRequest) request;
		Object[] state = req.saveState();
		try {
			req.setTarget(path);
			req.handler.service(req, resp);
		} finally {
			req.restoreState(state);
		}
	}

	private static ServletResponse unwrap(ServletResponse response) {
		while (response instanceof ServletResponseWrapper)
			response = ((ServletResponseWrapper) response).getResponse();
		return response;
	}
}
