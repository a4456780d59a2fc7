/*
 * Runs the public HTTP service on top of HttpServerBase. The constructor merges command-line
 * settings over the ServerEnv properties, and loadProperties() reads ports, limits and the servlet
 * file. The base start() opens the listeners and then calls initLoader(), which creates the
 * ServletLoader and loads the startup servlets. Handler threads run service(), which maps each
 * path to a named servlet, the JSP servlet or a static file. quitWithoutExit() and
 * lockForPreviewServer() pair up so a caller can block until shutdown.
 */
package server.servlet.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.util.ServerUtil;

import server.servlet.ServletLoader;

/**
 * The public HTTP server: /servlet/&lt;name&gt;/... goes to the servlets named in the servlet
 * property file (httpserver.servlet.propfile), *.jsp to the servlet "jspservlet" if one is named
 * there, everything else is a file under htmlPath.
 */
public class HttpServer extends HttpServerBase {
	/**
	 * initLoader() stores this as a context attribute, so it must be set before start().
	 */
	private HttpAdminServer adminServer;
	private int securePort = 6888;
	private String servletDir;
	/**
	 * quitWithoutExit() sets this under this object's monitor, and lockForPreviewServer() waits on
	 * it.
	 */
	private boolean quitted;

	/**
	 * Checks the server environment (ServerEnv.check()) and lays the command-line settings over
	 * the server properties.
	 * @param cmdProps settings given on the command line
	 * @param preview not used by this server
	 */
	public HttpServer(ExProperties cmdProps, boolean preview) throws Exception {
		super(cmdProps);
		// The environment is checked before its properties are read. cmdProps are applied last, so
		// command-line values win.
		ServerEnv.check();
		serverProps = ServerEnv.getServerProps();
		serverProps.putAll(cmdProps);
		loadProperties();

		mimeTypeTable = ServerEnv.getMimeTypeTable();
		shutdownTimeout = ServerEnv.getShutdownTimeout();
		htmlPath = ServerEnv.htmlPath;
		JRequestDispatcherImpl.useOldForwardMethod = ServerEnv.isUseOldForwardMethod();

		// This is a static field, so it applies to responses from every server in this JVM.
		HttpResponse.outputEncoding = ServerEnv.getOutputEncoding();
	}

	public ExProperties getServerPorps() {
		return serverProps;
	}

	public void setAdminServer(HttpAdminServer s) {
		adminServer = s;
	}

	public int getMaxHandlers() {
		return maxHandlers;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getBacklog() {
		return backlog;
	}

	public void loadProperties() {
		useAllHosts = serverProps.getProperty("httpserver.host.all", true);
		hostName = serverProps.getProperty("httpserver.host.name", "*");
		// all hosts: one listener on the wildcard address
		hostAddrs = useAllHosts || hostName.equals("*") ? new InetAddress[1] : ServerEnv.getHostAddrs();
		port = serverProps.getProperty("httpserver.port", port);
		adminport = serverProps.getProperty("httpserver.admin.port", adminport);
		securePort = serverProps.getProperty("httpserver.ssl.port", securePort);
		backlog = serverProps.getProperty("httpserver.backlog", backlog);
		maxHandlers = serverProps.getProperty("httpserver.max.handlers", maxHandlers);
		maxConnections = serverProps.getProperty("httpserver.max.connections", maxConnections);
		// Handlers are capped at the connection limit; for example, max.handlers 80 with
		// max.connections 60 gives 60.
		if (maxHandlers > maxConnections)
			maxHandlers = maxConnections;
		timeout = serverProps.getProperty("httpserver.timeout", timeout);
		name = serverProps.getProperty("httpserver.name", name);
		servletDir = serverProps.getProperty("servlet.dir", ".");

		// The default is bin/servlet.properties under the reporthome system property, or under the
		// working directory if that is unset.
		servletPropFile = serverProps.getProperty("httpserver.servlet.propfile", System.getProperty("reporthome", ".") + File.separator + "bin" + File.separator + "servlet.properties");
		loadServletProps();
	}

	public void initLoader() {
		setAttribute(ServerEnv.ID_SERVER, this);
		setAttribute(ServerEnv.ID_ADMINSERVER, adminServer);
		loader = new ServletLoader(servletDir);
		// Startup servlets are loaded once the loader exists. A name with no code entry or that
		// fails to load yields null and is skipped.
		for (int i = 0; autoStartedServlets != null && i < autoStartedServlets.length; i++)
			getServletEx(autoStartedServlets[i]);
	}

	protected int getServicePort() {
		return port;
	}

	protected int getSecureServicePort() {
		return securePort;
	}

	protected String getThreadGroupName() {
		return "HTTP Service";
	}

	public void startHandler() {
		// The handler is added to handlerThreads before it starts, so addSocket() counts it
		// against maxHandlers at once.
		Handler handler = new Handler(this);
		handlerThreads.addElement(handler);
		new Thread(handlers, handler).start();
	}

	/**
	 * Stops the server; the JVM goes on.
	 */
	public void quitWithoutExit() {
		// quit() returns after its wait for busy handlers, so waiters are released only after
		// shutdown.
		quit();
		synchronized (this) {
			quitted = true;
			notifyAll();
		}
	}

	/**
	 * Holds the calling thread until the server quits.
	 */
	public synchronized void lockForPreviewServer() {
		while (!quitted) {
			try {
				wait();
			} catch (InterruptedException e) {
				// An interrupt ends the wait even though the server may still run.
				return;
			}
		}
	}

	static class Handler extends HttpServerHandlerBase {
		Handler(HttpServer s) {
			super(s);
		}

		protected void service(HttpRequest req, HttpResponse resp) throws ServletException, IOException {
			// A null path from getValidPath is answered with 404 before any routing.
			String path = getValidPath(parsePath(req.getRequestPath(), req));
			if (path == null) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "The requested resource (" + req.getRequestPath() + ") is not available.");
				return;
			}
			req.setServletPath(path);
			req.setPathInfo(null);
			Servlet servlet;
			if (path.startsWith("/servlet/")) {
				// Index 9 is just past "/servlet/". For example, /servlet/report/a/b gives the
				// servlet name report, the servlet path /servlet/report and the path info /a/b.
				int i = path.indexOf('/', 9);
				String servletName = i < 0 ? path.substring(9) : path.substring(9, i);
				req.setServletPath("/servlet/" + servletName);
				req.setPathInfo(i < 0 ? null : path.substring(i));
				servlet = server.getServlet(servletName);
			} else if (path.toLowerCase().endsWith(".jsp")) {
				// A .jsp path in any letter case goes to jspservlet; if that is not configured,
				// the request gets 404 below.
				servlet = server.getServlet("jspservlet");
			} else {
				serveFile(req, resp, path);
				return;
			}
			if (servlet == null)
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "The requested resource (" + path + ") is not available.");
			else
				servlet.service(req, resp);
		}

		private void serveFile(HttpRequest req, HttpResponse resp, String path) throws IOException {
			File f = new File(server.getRealPath(path));
			// A directory is served by its index.html, or by index.htm when that is missing.
			if (f.isDirectory()) {
				f = new File(f, "index.html");
				if (!f.isFile())
					f = new File(f.getParentFile(), "index.htm");
			}
			if (!f.isFile()) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "File " + path + " not found!");
				return;
			}
			String type = server.context.getMimeType(f.getName());
			resp.setContentType(type != null ? type : "application/octet-stream");
			// When this check reports the file unchanged, no length or body is set here.
			if (ServerUtil.isFileNotModified(f, req, resp))
				return;
			// The length is declared before the body, so the response keeps a Content-Length even
			// for files larger than the buffer.
			resp.setContentLength((int) f.length());
			if ("HEAD".equals(req.getMethod()))
				return;
			OutputStream out = resp.getOutputStream();
			InputStream in = new FileInputStream(f);
			try {
				byte[] b = new byte[8192];
				// The file is copied in 8 KB blocks; the response commits once its buffer fills.
				for (int n; (n = in.read(b)) > 0;)
					out.write(b, 0, n);
			} finally {
				in.close();
			}
		}
	}
}
