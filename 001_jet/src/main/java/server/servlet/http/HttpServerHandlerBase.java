package server.servlet.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import jet.server.log.ServiceLogger;

/**
 * A handler thread of the pool: takes queued sockets and serves their requests, several on one
 * connection while both sides keep it alive.
 */
public abstract class HttpServerHandlerBase implements Runnable {
	protected HttpServerBase server;
	/** the connection being served, null while idle */
	protected volatile Socket socket;

	protected HttpServerHandlerBase(HttpServerBase server) {
		this.server = server;
	}

	protected abstract void service(HttpRequest req, HttpResponse resp) throws ServletException, IOException;

	public void run() {
		try {
			Socket s;
			while ((s = server.nextSocket()) != null) {
				socket = s;
				handle(s);
				socket = null;
				// a handler dropped from the pool ends
				if (!server.handlerThreads.contains(this))
					return;
			}
		} catch (InterruptedException e) {
		} finally {
			server.handlerThreads.removeElement(this);
		}
	}

	private void handle(Socket s) {
		try {
			if (server.timeout > 0)
				s.setSoTimeout(server.timeout);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			boolean keepAlive = true;
			while (keepAlive) {
				HttpRequest req = new HttpRequest(server, this, s, in);
				if (!req.readHead())
					break;
				HttpResponse resp = new HttpResponse(req, out);
				try {
					service(req, resp);
				} catch (Exception e) {
					ServiceLogger.logError(e);
					if (resp.isCommitted())
						resp.setKeepAlive(false);
					else {
						resp.reset();
						resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.toString());
					}
				}
				resp.finish();
				keepAlive = resp.isKeepAlive() && req.skipBody();
			}
		} catch (IOException e) {
			// the client closed the connection or timed out
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * @return the URL-decoded request path without path parameters (";...")
	 */
	protected String parsePath(MessageBytes path, HttpRequest req) {
		String s = path.toString();
		int i = s.indexOf(';');
		if (i >= 0)
			s = s.substring(0, i);
		return HttpRequest.decode(s, "UTF-8", false);
	}

	/**
	 * @return the path with "." and ".." segments resolved, or null if it is not absolute or
	 * leaves the root
	 */
	protected String getValidPath(String path) {
		if (path == null || !path.startsWith("/") || path.indexOf('\0') >= 0)
			return null;
		path = path.replace('\\', '/');
		Vector segs = new Vector();
		StringTokenizer st = new StringTokenizer(path, "/");
		while (st.hasMoreTokens()) {
			String seg = st.nextToken();
			if (seg.equals("..")) {
				if (segs.isEmpty())
					return null;
				segs.removeElementAt(segs.size() - 1);
			} else if (!seg.equals("."))
				segs.addElement(seg);
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < segs.size(); i++)
			sb.append('/').append(segs.elementAt(i));
		if (sb.length() == 0 || path.endsWith("/"))
			sb.append('/');
		return sb.toString();
	}
}
