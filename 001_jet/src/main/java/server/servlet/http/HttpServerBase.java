/*
 * Holds the machinery shared by the HTTP servers. start() opens one listening socket per address
 * and port, plus a TLS one when enabled, each run by a ServiceHandler thread. Accepted sockets are
 * queued by addSocket() and taken by handler threads in nextSocket(); the sockets monitor guards
 * that queue and the idle count. Servlets named in the property file load lazily through
 * getServletEx and are cached by name, and sessions sit in a table keyed by random ids. quit()
 * undoes start: it empties the queue, closes the listeners, waits for busy handlers and destroys
 * the servlets.
 */
package server.servlet.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;
import jet.server.util.MIMETypeTable;

import server.servlet.ServletLoader;

/**
 * A small HTTP/1.x servlet server: one ServiceHandler (accept loop) per bound address and a pool
 * of handler threads, grown on demand up to maxHandlers, that take the accepted sockets.
 * <p>
 * The servlet property file names the servlets:
 * <pre>
 * servlet.&lt;name&gt;.code=&lt;class&gt;
 * servlet.&lt;name&gt;.initArgs=&lt;key&gt;=&lt;value&gt;,&lt;key&gt;=&lt;value&gt;
 * servlets.startup=&lt;name&gt; &lt;name&gt;   (loaded when the server starts)
 * </pre>
 * Other named servlets are loaded on first use.
 */
public abstract class HttpServerBase {
	protected ExProperties serverProps;
	protected int port = 8888, adminport = 8889, secureAdminPort = 6889, backlog = 50;
	/**
	 * shutdownTimeout is the number of milliseconds quit() waits for busy handlers; 0 closes their
	 * sockets at once.
	 */
	protected int maxHandlers = 50, maxConnections = 1000, timeout = 500, shutdownTimeout = 0;
	protected String name = "HttpServer", hostName, htmlPath, servletPropFile;
	protected boolean useAllHosts = true;
	protected InetAddress[] hostAddrs;
	protected MIMETypeTable mimeTypeTable;
	protected ServletLoader loader;
	protected String[] autoStartedServlets;
	/**
	 * serviceHandlers holds the listeners, sockets is the queue of accepted but unclaimed
	 * connections, and handlerThreads holds the handlers started, which addSocket() counts against
	 * maxHandlers.
	 */
	protected Vector serviceHandlers = new Vector();
	protected Vector sockets = new Vector();
	protected Vector handlerThreads = new Vector();
	protected ThreadGroup serviceHandlerGroup, handlers;
	/**
	 * start() sets this when any listener failed, and it holds every failure line.
	 */
	protected Exception errMsg;

	private static final SecureRandom random = new SecureRandom();
	private ExProperties servletProps = new ExProperties();
	private Hashtable servlets = new Hashtable();
	private Hashtable sessions = new Hashtable();
	/**
	 * This counts handlers blocked in nextSocket() and changes only under the sockets monitor.
	 */
	private int idleHandlers;
	/**
	 * The field is volatile, so isStopped() sees quit()'s write without the lock.
	 */
	private volatile boolean stopped;
	final ServletContextImpl context = new ServletContextImpl(this);

	protected HttpServerBase(ExProperties props) {
		serverProps = props;
	}

	public abstract void loadProperties();

	public abstract void initLoader();

	public abstract void startHandler();

	protected abstract int getServicePort();

	protected abstract int getSecureServicePort();

	protected abstract String getThreadGroupName();

	/**
	 * Reads servletPropFile; autoStartedServlets gets the names listed in servlets.startup.
	 */
	public void loadServletProps() {
		ExProperties p = new ExProperties();
		// A missing or unreadable file is reported and leaves an empty table, so no servlet is
		// named.
		if (servletPropFile != null) {
			try {
				InputStream in = new FileInputStream(servletPropFile);
				try {
					p.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				fireError(e);
			}
		}
		servletProps = p;
		// Startup names may be split by spaces, tabs, commas or semicolons; for example, "a, b;c"
		// gives a, b and c.
		StringTokenizer st = new StringTokenizer(p.getProperty("servlets.startup", ""), " \t,;");
		autoStartedServlets = new String[st.countTokens()];
		for (int i = 0; i < autoStartedServlets.length; i++)
			autoStartedServlets[i] = st.nextToken();
	}

	public void setAttribute(String key, Object value) {
		context.setAttribute(key, value);
	}

	/**
	 * Returns the named servlet of the servlet property file, loading and initializing it on
	 * first use; null if it is not named there or cannot be loaded.
	 */
	public synchronized Servlet getServletEx(String servletName) {
		// The method is synchronized on the server, so concurrent requests cannot load one servlet
		// twice, and quit() destroys servlets under the same lock.
		Servlet s = (Servlet) servlets.get(servletName);
		String code = servletProps.getProperty("servlet." + servletName + ".code");
		// Nothing loads before initLoader() sets loader, or for a name without a code entry.
		if (s != null || loader == null || code == null)
			return s;
		final String sName = servletName;
		final Hashtable args = new Hashtable();
		// initArgs is split on commas, then each piece on its first '='. For example, "dir = /tmp,
		// mode=a=b" gives dir=/tmp and mode=a=b; a piece with no '=', or starting with one, is
		// skipped.
		StringTokenizer st = new StringTokenizer(servletProps.getProperty("servlet." + servletName + ".initArgs", ""), ",");
		while (st.hasMoreTokens()) {
			String arg = st.nextToken();
			int i = arg.indexOf('=');
			if (i > 0)
				args.put(arg.substring(0, i).trim(), arg.substring(i + 1).trim());
		}
		try {
			s = loader.loadServlet(code.trim(), new ServletConfig() {
				public String getServletName() {
					return sName;
				}
				public ServletContext getServletContext() {
					return context;
				}
				public String getInitParameter(String key) {
					return (String) args.get(key);
				}
				public Enumeration getInitParameterNames() {
					return args.keys();
				}
			});
			// Only a servlet that loaded is cached, so after a failure the next call tries again.
			servlets.put(servletName, s);
		} catch (Exception e) {
			fireError(e);
		}
		return s;
	}

	public Servlet getServlet(String servletName) {
		return getServletEx(servletName);
	}

	public void fireError(Exception e) {
		System.err.println(e.getMessage());
		ServiceLogger.logError(e);
	}

	/**
	 * Called after a listener has started; nothing more is needed in this server.
	 */
	public void fireServiceStarted(ServiceHandler sh, Object o) {
	}

	public String getRealPath(String path) {
		if (path == null || htmlPath == null)
			return null;
		// Leading slashes are stripped so the path resolves under htmlPath; for example,
		// "//docs/a.html" becomes htmlPath/docs/a.html with the platform separator.
		while (path.startsWith("/"))
			path = path.substring(1);
		return new File(htmlPath, path.replace('/', File.separatorChar)).getPath();
	}

	public InputStream getResourceAsStream(String path) {
		String real = getRealPath(path);
		try {
			// This returns null for an unmapped path, a directory, or a file that cannot be
			// opened.
			return real != null && new File(real).isFile() ? new FileInputStream(real) : null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Listens on getServicePort() (and on getSecureServicePort() when httpserver.ssl.enable is
	 * set) at each of hostAddrs, then calls initLoader().
	 */
	public void start() {
		stopped = false;
		serviceHandlerGroup = new ThreadGroup(getThreadGroupName());
		handlers = new ThreadGroup(getThreadGroupName() + " Handlers");
		ServerSocketFactory ssl = null;
		// If TLS setup throws, the error is reported and only plain listeners open.
		if (ServerEnv.getSSLEnable()) {
			try {
				ssl = getSSLFactory();
			} catch (Exception e) {
				fireError(e);
			}
		}
		// A null address binds the wildcard, so without a host list each port gets one listener.
		InetAddress[] addrs = hostAddrs != null ? hostAddrs : new InetAddress[1];
		String errs = "";
		for (int i = 0; i < addrs.length; i++) {
			// Each failure adds one line to errs and the loop goes on, so a port in use on one
			// address does not stop the others.
			errs += listen(ServerSocketFactory.getDefault(), getServicePort(), addrs[i]);
			if (ssl != null)
				errs += listen(ssl, getSecureServicePort(), addrs[i]);
		}
		if (errs.length() > 0) {
			errMsg = new Exception(errs);
			fireError(errMsg);
		}
		// initLoader() runs even when some listeners failed.
		initLoader();
	}

	private String listen(ServerSocketFactory f, int p, InetAddress addr) {
		try {
			ServiceHandler sh = new ServiceHandler(this, f.createServerSocket(p, backlog, addr), addr);
			serviceHandlers.addElement(sh);
			new Thread(serviceHandlerGroup, sh).start();
			fireServiceStarted(sh, null);
			return "";
		} catch (IOException e) {
			return "FAILURE on starting service at address:" + addr + " port:" + p + ", Error:" + e.getMessage() + "\n";
		}
	}

	private ServerSocketFactory getSSLFactory() throws Exception {
		ExProperties p = ServerEnv.getSSLServerProps();
		KeyStore ks = KeyStore.getInstance(p.getProperty("httpserver.ssl.keystore.type", "JKS"));
		// The same password opens the key store and the keys in it.
		char[] pw = p.getProperty("httpserver.ssl.keystore.password", "").toCharArray();
		InputStream in = new FileInputStream(p.getProperty("httpserver.ssl.keystore"));
		try {
			ks.load(in, pw);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(p.getProperty("httpserver.ssl.algorithm", KeyManagerFactory.getDefaultAlgorithm()));
		kmf.init(ks, pw);
		SSLContext ctx = SSLContext.getInstance(p.getProperty("httpserver.ssl.protocol", "TLS"));
		// With null trust managers and a null random source, SSLContext uses the platform
		// defaults.
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx.getServerSocketFactory();
	}

	/**
	 * Queues an accepted socket for the handlers, starting one more handler when none is idle.
	 * A socket beyond maxConnections waiting ones is closed at once.
	 */
	void addSocket(Socket s) {
		boolean more;
		synchronized (sockets) {
			// After quit(), or with maxConnections sockets already waiting, a new connection is
			// closed at once.
			if (stopped || sockets.size() >= maxConnections) {
				try {
					s.close();
				} catch (IOException e) {
				}
				return;
			}
			sockets.addElement(s);
			// A handler is started when queued sockets outnumber idle handlers and fewer than
			// maxHandlers exist. For example, 2 idle and 3 queued start one.
			more = idleHandlers < sockets.size() && handlerThreads.size() < maxHandlers;
			sockets.notify();
		}
		// startHandler() runs after the lock is released, so thread creation does not hold up
		// other accepts.
		if (more)
			startHandler();
	}

	/**
	 * Waits for the next queued socket; null once the server quits.
	 */
	Socket nextSocket() throws InterruptedException {
		synchronized (sockets) {
			// While a handler waits it counts as idle, so addSocket() does not start a handler
			// this one can serve.
			idleHandlers++;
			try {
				while (sockets.isEmpty() && !stopped)
					sockets.wait();
			} finally {
				idleHandlers--;
			}
			// Once stopped, the method returns null; quit() has already closed and removed the
			// queued sockets.
			return stopped ? null : (Socket) sockets.remove(0);
		}
	}

	/**
	 * Stops listening, lets busy handlers finish for up to shutdownTimeout ms, closes what is
	 * left and destroys the loaded servlets.
	 */
	public void quit() {
		synchronized (sockets) {
			stopped = true;
			// Queued sockets are closed, and notifyAll wakes every idle handler so nextSocket()
			// returns null.
			for (int i = 0; i < sockets.size(); i++) {
				try {
					((Socket) sockets.elementAt(i)).close();
				} catch (IOException e) {
				}
			}
			sockets.removeAllElements();
			sockets.notifyAll();
		}
		// Closing each server socket makes a blocked accept() throw, so the listeners stop taking
		// connections.
		for (int i = 0; i < serviceHandlers.size(); i++) {
			try {
				((ServiceHandler) serviceHandlers.elementAt(i)).serverSocket.close();
			} catch (IOException e) {
			}
		}
		serviceHandlers.removeAllElements();
		long end = System.currentTimeMillis() + shutdownTimeout;
		// The snapshot holds the handlers present now.
		Object[] hs = handlerThreads.toArray();
		for (int i = 0; i < hs.length; i++) {
			HttpServerHandlerBase h = (HttpServerHandlerBase) hs[i];
			try {
				// Each handler still holding a socket is polled every 50 ms up to one deadline
				// shared by all handlers; any socket still held after that is closed.
				while (h.socket != null && System.currentTimeMillis() < end)
					Thread.sleep(50);
				if (h.socket != null)
					h.socket.close();
			} catch (Exception e) {
			}
		}
		// One destroy() that throws is logged and does not stop the rest.
		synchronized (this) {
			for (Enumeration e = servlets.elements(); e.hasMoreElements();) {
				try {
					((Servlet) e.nextElement()).destroy();
				} catch (Throwable t) {
					ServiceLogger.logError(t);
				}
			}
			servlets.clear();
		}
	}

	boolean isStopped() {
		return stopped;
	}

	/**
	 * The live session of this id, dropping it if it has timed out.
	 */
	HttpSessionImpl findSession(String id) {
		HttpSessionImpl s = (HttpSessionImpl) sessions.get(id);
		// An expired session is invalidated on lookup, and the caller gets null as if the id were
		// unknown.
		if (s != null && s.isExpired()) {
			s.invalidate();
			s = null;
		}
		return s;
	}

	HttpSessionImpl newSession() {
		// Each new session first invalidates every expired session, including those nobody looks
		// up again.
		Object[] all = sessions.values().toArray();
		for (int i = 0; i < all.length; i++) {
			if (((HttpSessionImpl) all[i]).isExpired())
				((HttpSessionImpl) all[i]).invalidate();
		}
		// 16 random bytes give a 32-character hex id. OR-ing 0x100 keeps two digits per byte: 0x0a
		// becomes "10a" and then "0a".
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuffer id = new StringBuffer();
		for (int i = 0; i < b.length; i++)
			id.append(Integer.toHexString((b[i] & 0xff) | 0x100).substring(1));
		HttpSessionImpl s = new HttpSessionImpl(this, id.toString());
		sessions.put(s.getId(), s);
		return s;
	}

	/**
	 * This removes only the table entry; the session itself is not invalidated here.
	 */
	void removeSession(String id) {
		sessions.remove(id);
	}
}
