/*
 * Answers servlet context queries for one server. Paths go through server.getRealPath and MIME
 * types through server.mimeTypeTable, and getServerInfo and getServletContextName both return
 * server.name. Attributes live in this context's own Hashtable. A new dispatcher is made on each
 * call for a path that starts with "/". Named dispatchers, servlets and init parameters give null
 * or empty enumerations.
 */
package server.servlet.http;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;

import jet.server.log.ServiceLogger;

/**
 * The one servlet context of a server: files under its htmlPath, its attributes.
 */
class ServletContextImpl implements ServletContext {
	private HttpServerBase server;
	private Hashtable attributes = new Hashtable();

	ServletContextImpl(HttpServerBase server) {
		this.server = server;
	}

	public String getContextPath() {
		return "";
	}

	public ServletContext getContext(String uripath) {
		return this;
	}

	public int getMajorVersion() {
		return 2;
	}

	public int getMinorVersion() {
		return 5;
	}

	public String getMimeType(String file) {
		int i = file.lastIndexOf('.');
		// The extension keeps its dot, so "report.html" looks up ".html". A name with no dot, or a
		// server with no table, gives null.
		return i < 0 || server.mimeTypeTable == null ? null : server.mimeTypeTable.getMimeType(file.substring(i));
	}

	public Set getResourcePaths(String path) {
		String real = server.getRealPath(path);
		File[] files = real == null ? null : new File(real).listFiles();
		// Returns null, not an empty set, when the real path is null or when listFiles() returns
		// null because the path is not a directory or cannot be listed.
		if (files == null)
			return null;
		// The slash is added so that listing "/img", which holds file a.png and directory sub,
		// yields "/img/a.png" and "/img/sub/".
		if (!path.endsWith("/"))
			path += "/";
		Set set = new HashSet();
		for (int i = 0; i < files.length; i++)
			set.add(path + files[i].getName() + (files[i].isDirectory() ? "/" : ""));
		return set;
	}

	public URL getResource(String path) throws MalformedURLException {
		String real = server.getRealPath(path);
		// Only an existing file gives a URL; a missing file or a null real path gives null.
		return real != null && new File(real).exists() ? new File(real).toURI().toURL() : null;
	}

	public InputStream getResourceAsStream(String path) {
		return server.getResourceAsStream(path);
	}

	public RequestDispatcher getRequestDispatcher(String path) {
		return path != null && path.startsWith("/") ? new JRequestDispatcherImpl(path) : null;
	}

	public RequestDispatcher getNamedDispatcher(String name) {
		return null;
	}

	public Servlet getServlet(String name) {
		return null;
	}

	public Enumeration getServlets() {
		return Collections.enumeration(Collections.EMPTY_LIST);
	}

	public Enumeration getServletNames() {
		return Collections.enumeration(Collections.EMPTY_LIST);
	}

	public void log(String msg) {
		System.err.println(msg);
	}

	public void log(Exception e, String msg) {
		// Swaps the arguments to reach the Throwable overload, which prints the message and then
		// logs the exception.
		log(msg, e);
	}

	public void log(String msg, Throwable t) {
		log(msg);
		ServiceLogger.logError(t);
	}

	public String getRealPath(String path) {
		return server.getRealPath(path);
	}

	public String getServerInfo() {
		return server.name;
	}

	public String getInitParameter(String name) {
		return null;
	}

	public Enumeration getInitParameterNames() {
		return Collections.enumeration(Collections.EMPTY_LIST);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public Enumeration getAttributeNames() {
		return attributes.keys();
	}

	public void setAttribute(String name, Object value) {
		// A null value removes the attribute, because Hashtable cannot store null.
		if (value == null)
			attributes.remove(name);
		else
			attributes.put(name, value);
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public String getServletContextName() {
		return server.name;
	}
}
