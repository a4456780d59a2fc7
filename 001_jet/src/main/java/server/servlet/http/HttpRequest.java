/*
 * Parses one HTTP request from a connection. readHead fills the request line and parallel header
 * vectors, and Content-Length sets remaining, the count of body bytes left. The body is taken
 * once, either through getInputStream or getReader, or by parseParams for a form POST, and
 * bodyUsed keeps these apart. Parameters are parsed lazily into a LinkedHashMap of name to
 * String[]. setTarget, saveState and restoreState let a dispatch swap the path and query and put
 * them back, and skipBody drains any unread body so the next request on the connection can be
 * read.
 */
package server.servlet.http;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.security.Principal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.SSLSocket;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * One HTTP request read from a connection. The body is read through getInputStream, or as
 * parameters for a form POST (application/x-www-form-urlencoded).
 */
public class HttpRequest implements HttpServletRequest {
	/**
	 * getRequestedSessionId looks for this cookie, and getSession sets it on a new session.
	 */
	static final String SESSION_COOKIE = "JSESSIONID";

	private HttpServerBase server;
	HttpServerHandlerBase handler;
	HttpResponse response;
	private Socket socket;
	private InputStream in;
	/**
	 * servletPath starts as "" so getRequestDispatcher can join it with pathInfo before a servlet
	 * path is set.
	 */
	private String method, protocol, queryString, servletPath = "", pathInfo, charEncoding;
	private MessageBytes requestPath;
	/**
	 * Index i in both vectors is one header; repeated names stay as separate entries in arrival
	 * order.
	 */
	private Vector headerNames = new Vector(), headerValues = new Vector();
	private Hashtable attributes = new Hashtable();
	/**
	 * params stays null until parsed; baseParams holds the parameters of the original target once
	 * a dispatch adds a query.
	 */
	private Map params, baseParams;
	/**
	 * contentLength is -1 when the header is missing or not a number.
	 */
	private int contentLength = -1, remaining;
	/**
	 * continued is true once the 100 Continue step has been handled.
	 */
	private boolean bodyUsed, continued;
	private ServletInputStream input;
	private Cookie[] cookies;
	private HttpSessionImpl session;

	HttpRequest(HttpServerBase server, HttpServerHandlerBase handler, Socket socket, InputStream in) {
		this.server = server;
		this.handler = handler;
		this.socket = socket;
		this.in = in;
	}

	/**
	 * Reads the request line and the headers.
	 * @return false at the end of the connection or for a request line that is not HTTP
	 */
	boolean readHead() throws IOException {
		// Empty lines before the request line are skipped, such as a CRLF left after the last
		// body.
		String line = readLine();
		while (line != null && line.length() == 0)
			line = readLine();
		if (line == null)
			return false;
		StringTokenizer st = new StringTokenizer(line, " ");
		// A line such as "GET" alone, without a URI, is not a request.
		if (st.countTokens() < 2)
			return false;
		method = st.nextToken();
		String uri = st.nextToken();
		// A request line without a version counts as HTTP/1.0.
		protocol = st.hasMoreTokens() ? st.nextToken() : "HTTP/1.0";
		int i = uri.indexOf("://");
		if (i > 0) {
			i = uri.indexOf('/', i + 3);
			uri = i < 0 ? "/" : uri.substring(i);
		}
		setTarget(uri);
		while ((line = readLine()) != null && line.length() > 0) {
			i = line.indexOf(':');
			// a line starting with a space or tab continues the header before it
			if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && !headerValues.isEmpty())
				headerValues.setElementAt(headerValues.lastElement() + " " + line.trim(), headerValues.size() - 1);
			else if (i > 0) {
				headerNames.addElement(line.substring(0, i).trim());
				headerValues.addElement(line.substring(i + 1).trim());
			}
		}
		try {
			// An unparsable length leaves -1.
			contentLength = getIntHeader("Content-Length");
		} catch (NumberFormatException e) {
		}
		// A length of -1 gives 0 remaining, so no body is read or skipped.
		remaining = Math.max(contentLength, 0);
		return true;
	}

	/**
	 * Bytes are taken as ISO-8859-1 characters with CR dropped; a last line without LF is still
	 * returned, and null means the stream ended with nothing read.
	 */
	private String readLine() throws IOException {
		StringBuffer sb = new StringBuffer();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r')
				sb.append((char) c);
		}
		return c == -1 && sb.length() == 0 ? null : sb.toString();
	}

	/**
	 * Points the request at a new URI (request line or dispatch): its query parameters come
	 * before those already read.
	 */
	void setTarget(String uri) {
		int q = uri.indexOf('?');
		// On a dispatch with a query, the parameters of the current target are parsed first,
		// because parseParams would read the new query string afterwards; a null requestPath marks
		// the first call from readHead, when there is nothing to keep.
		if (q >= 0 && params == null && requestPath != null) {
			parseParams();
			baseParams = params;
		}
		requestPath = new MessageBytes(q < 0 ? uri : uri.substring(0, q));
		// A target without a query keeps the old query string and parameters.
		if (q < 0)
			return;
		queryString = uri.substring(q + 1);
		// Parsed parameters are rebuilt with the new query's values first, then the old ones per
		// name: old a=[1] and "?a=2" give a=[2,1].
		if (params != null) {
			Map old = params;
			params = new LinkedHashMap();
			addParams(queryString);
			for (Iterator it = old.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				String[] v = (String[]) e.getValue();
				for (int i = 0; i < v.length; i++)
					addParam((String) e.getKey(), v[i]);
			}
		}
	}

	Object[] saveState() {
		// The params reference is enough, since setTarget puts a new map in place rather than
		// changing the saved one.
		return new Object[] {requestPath, queryString, servletPath, pathInfo, params};
	}

	void restoreState(Object[] state) {
		requestPath = (MessageBytes) state[0];
		queryString = (String) state[1];
		servletPath = (String) state[2];
		pathInfo = (String) state[3];
		// Parameters not yet parsed at save time fall back to those setTarget parsed for the
		// original target.
		if (state[4] != null)
			params = (Map) state[4];
		else if (baseParams != null)
			params = baseParams;
	}

	/**
	 * Keeps the connection open after this request if the client asks for it.
	 */
	boolean wantsKeepAlive() {
		String conn = getHeader("Connection");
		// A body sent with Transfer-Encoding is not counted by Content-Length and could not be
		// skipped, so the connection is closed.
		if (getHeader("Transfer-Encoding") != null)
			return false;
		// HTTP/1.1 stays open unless the client says close; older versions only with keep-alive.
		if ("HTTP/1.1".equals(protocol))
			return !"close".equalsIgnoreCase(conn);
		return "keep-alive".equalsIgnoreCase(conn);
	}

	/**
	 * Reads what is left of the body, so the next request on the connection can be read.
	 */
	boolean skipBody() throws IOException {
		while (remaining > 0) {
			long n = in.skip(remaining);
			// A skip that moves nothing is taken as end of stream, and the connection cannot be
			// reused.
			if (n <= 0)
				return false;
			remaining -= n;
		}
		return true;
	}

	private int readBody(byte[] b, int off, int len) throws IOException {
		// Reads never pass the Content-Length, so the next request's bytes stay unread.
		if (remaining <= 0)
			return -1;
		// a client that sent "Expect: 100-continue" sends the body only after this interim answer
		if (!continued && "100-continue".equalsIgnoreCase(getHeader("Expect")))
			socket.getOutputStream().write("HTTP/1.1 100 Continue\r\n\r\n".getBytes("ISO-8859-1"));
		// Set after the first read even without the header, so the answer goes out at most once.
		continued = true;
		int n = in.read(b, off, Math.min(len, remaining));
		// End of stream before the length runs out sets remaining to 0, so later reads return -1.
		remaining = n < 0 ? 0 : remaining - n;
		return n;
	}

	/**
	 * URL-decodes s; the characters of s stand for bytes (ISO-8859-1), the decoded bytes are read
	 * in enc.
	 */
	static String decode(String s, String enc, boolean plusIsSpace) {
		// Strings with nothing to decode come back unchanged.
		if (s.indexOf('%') < 0 && (!plusIsSpace || s.indexOf('+') < 0))
			return s;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A '%' needs two hex digits after it; otherwise it is written as itself, as in "%4"
			// at the end.
			if (c == '%' && i + 2 < s.length()) {
				int hi = Character.digit(s.charAt(i + 1), 16), lo = Character.digit(s.charAt(i + 2), 16);
				if (hi >= 0 && lo >= 0) {
					// "%41" writes the byte 65.
					b.write(hi * 16 + lo);
					i += 2;
					continue;
				}
			}
			b.write(c == '+' && plusIsSpace ? ' ' : c);
		}
		try {
			return b.toString(enc);
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding falls back to the platform default.
			return b.toString();
		}
	}

	/**
	 * Runs once; the query's values come before the body's for the same name.
	 */
	private void parseParams() {
		if (params != null)
			return;
		params = new LinkedHashMap();
		addParams(queryString);
		String ct = getContentType();
		// Skipped when getInputStream was already called or the body is empty.
		if ("POST".equals(method) && !bodyUsed && contentLength > 0 && ct != null
				&& ct.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			bodyUsed = true;
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int r;
			try {
				while ((r = readBody(buf, 0, buf.length)) > 0)
					b.write(buf, 0, r);
			} catch (IOException e) {
			}
			// ISO-8859-1 keeps one character per byte, so decode can rebuild the bytes and read
			// them in the request encoding.
			addParams(new String(b.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1));
		}
	}

	private void addParams(String q) {
		if (q == null)
			return;
		// UTF-8 is used when neither setCharacterEncoding nor the Content-Type names a charset.
		String enc = getCharacterEncoding() != null ? getCharacterEncoding() : "UTF-8";
		StringTokenizer st = new StringTokenizer(q, "&");
		while (st.hasMoreTokens()) {
			String pair = st.nextToken();
			int i = pair.indexOf('=');
			// Pairs with an empty name such as "=x" are dropped, a pair without '=' gets "", and
			// empty pieces of "a=1&&b=2" are skipped by the tokenizer.
			if (i != 0)
				addParam(decode(i < 0 ? pair : pair.substring(0, i), enc, true), i < 0 ? "" : decode(pair.substring(i + 1), enc, true));
		}
	}

	/**
	 * Values are appended in order: "a=1&a=2" gives ["1","2"].
	 */
	private void addParam(String name, String value) {
		String[] old = (String[]) params.get(name);
		String[] v = new String[old == null ? 1 : old.length + 1];
		if (old != null)
			System.arraycopy(old, 0, v, 0, old.length);
		v[v.length - 1] = value;
		params.put(name, v);
	}

	public MessageBytes getRequestPath() {
		return requestPath;
	}

	public void setServletPath(String path) {
		servletPath = path;
	}

	public void setPathInfo(String path) {
		pathInfo = path;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public Enumeration getAttributeNames() {
		return attributes.keys();
	}

	public String getCharacterEncoding() {
		// A value given to setCharacterEncoding wins over the Content-Type.
		if (charEncoding != null)
			return charEncoding;
		String ct = getContentType();
		int i = ct == null ? -1 : ct.toLowerCase().indexOf("charset=");
		if (i < 0)
			return null;
		String cs = ct.substring(i + 8).trim();
		i = cs.indexOf(';');
		if (i >= 0)
			cs = cs.substring(0, i).trim();
		// "text/html; charset=\"UTF-8\"; x" gives UTF-8; a lone quote is left as it is.
		return cs.startsWith("\"") && cs.endsWith("\"") && cs.length() > 1 ? cs.substring(1, cs.length() - 1) : cs;
	}

	public void setCharacterEncoding(String enc) throws UnsupportedEncodingException {
		"".getBytes(enc);
		charEncoding = enc;
	}

	public int getContentLength() {
		return contentLength;
	}

	public String getContentType() {
		return getHeader("Content-Type");
	}

	public ServletInputStream getInputStream() throws IOException {
		// Set even when the stream is never read, so form parameters are not taken from the body
		// afterwards.
		bodyUsed = true;
		if (input == null) {
			input = new ServletInputStream() {
				public int read() throws IOException {
					byte[] b = new byte[1];
					// A read of 0 bytes also counts as the end; the mask gives 0 to 255.
					return readBody(b, 0, 1) <= 0 ? -1 : b[0] & 0xff;
				}

				public int read(byte[] b, int off, int len) throws IOException {
					return readBody(b, off, len);
				}

				public int available() throws IOException {
					return Math.min(in.available(), remaining);
				}
			};
		}
		return input;
	}

	public String getParameter(String name) {
		String[] v = getParameterValues(name);
		// The first value, or null when the name is absent.
		return v == null ? null : v[0];
	}

	public Enumeration getParameterNames() {
		parseParams();
		return Collections.enumeration(params.keySet());
	}

	public String[] getParameterValues(String name) {
		parseParams();
		return (String[]) params.get(name);
	}

	public Map getParameterMap() {
		parseParams();
		// A read-only view of the parsed map.
		return Collections.unmodifiableMap(params);
	}

	public String getProtocol() {
		return protocol;
	}

	public String getScheme() {
		return isSecure() ? "https" : "http";
	}

	public String getServerName() {
		String host = getHeader("Host");
		// Without a Host header the local address is used.
		if (host == null || host.length() == 0)
			return socket.getLocalAddress().getHostAddress();
		int i = host.lastIndexOf(':');
		// "[::1]:8080" gives "[::1]", and "[::1]" stays whole because its last ':' lies inside the
		// brackets.
		return i > host.lastIndexOf(']') ? host.substring(0, i) : host;
	}

	public int getServerPort() {
		String host = getHeader("Host");
		int i = host == null ? -1 : host.lastIndexOf(':');
		if (host != null && i > host.lastIndexOf(']')) {
			try {
				return Integer.parseInt(host.substring(i + 1).trim());
			} catch (NumberFormatException e) {
			}
		}
		// A missing or unparsable port gives the socket's local port.
		return socket.getLocalPort();
	}

	public BufferedReader getReader() throws IOException {
		String enc = getCharacterEncoding();
		// ISO-8859-1 is used when no charset is known.
		return new BufferedReader(new InputStreamReader(getInputStream(), enc == null ? "ISO-8859-1" : enc));
	}

	public String getRemoteAddr() {
		return socket.getInetAddress().getHostAddress();
	}

	public String getRemoteHost() {
		return socket.getInetAddress().getHostName();
	}

	public void setAttribute(String name, Object value) {
		if (value == null)
			attributes.remove(name);
		else
			attributes.put(name, value);
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public Locale getLocale() {
		// getLocales always holds at least the default locale, so this never fails.
		return (Locale) getLocales().nextElement();
	}

	public Enumeration getLocales() {
		Vector v = new Vector();
		for (Enumeration e = getHeaders("Accept-Language"); e.hasMoreElements();) {
			StringTokenizer st = new StringTokenizer((String) e.nextElement(), ",");
			while (st.hasMoreTokens()) {
				String tag = st.nextToken();
				int i = tag.indexOf(';');
				// Quality values are dropped and header order is kept: "en-US;q=0.8, fr" gives
				// en-US, then fr.
				tag = (i < 0 ? tag : tag.substring(0, i)).trim();
				if (tag.length() > 0 && !tag.equals("*"))
					v.addElement(Locale.forLanguageTag(tag));
			}
		}
		if (v.isEmpty())
			v.addElement(Locale.getDefault());
		return v.elements();
	}

	public boolean isSecure() {
		return socket instanceof SSLSocket;
	}

	public RequestDispatcher getRequestDispatcher(String path) {
		if (path == null)
			return null;
		// A relative path is resolved against the current path's folder: "/a/b" and "c" give
		// "/a/c".
		if (!path.startsWith("/")) {
			String cur = servletPath + (pathInfo == null ? "" : pathInfo);
			path = cur.substring(0, cur.lastIndexOf('/') + 1) + path;
		}
		return new JRequestDispatcherImpl(path);
	}

	public String getRealPath(String path) {
		return server.getRealPath(path);
	}

	public int getRemotePort() {
		return socket.getPort();
	}

	public String getLocalName() {
		return socket.getLocalAddress().getHostName();
	}

	public String getLocalAddr() {
		return socket.getLocalAddress().getHostAddress();
	}

	public int getLocalPort() {
		return socket.getLocalPort();
	}

	public String getAuthType() {
		return null;
	}

	public Cookie[] getCookies() {
		// Parsed once and cached; "$" attributes, nameless pieces and names that Cookie refuses
		// are left out.
		if (cookies == null) {
			Vector v = new Vector();
			for (Enumeration e = getHeaders("Cookie"); e.hasMoreElements();) {
				StringTokenizer st = new StringTokenizer((String) e.nextElement(), ";");
				while (st.hasMoreTokens()) {
					String c = st.nextToken().trim();
					int i = c.indexOf('=');
					if (i <= 0 || c.startsWith("$"))
						continue;
					String value = c.substring(i + 1).trim();
					if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))
						value = value.substring(1, value.length() - 1);
					try {
						v.addElement(new Cookie(c.substring(0, i).trim(), value));
					} catch (IllegalArgumentException ex) {
					}
				}
			}
			cookies = new Cookie[v.size()];
			v.copyInto(cookies);
		}
		// No cookies gives null rather than an empty array.
		return cookies.length == 0 ? null : cookies;
	}

	public long getDateHeader(String name) {
		String v = getHeader(name);
		if (v == null)
			return -1;
		try {
			// Only the RFC 1123 form is read; other forms throw IllegalArgumentException.
			return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(v).getTime();
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(v);
		}
	}

	public String getHeader(String name) {
		// Case-insensitive, and the first of repeated headers wins.
		for (int i = 0; i < headerNames.size(); i++) {
			if (name.equalsIgnoreCase((String) headerNames.elementAt(i)))
				return (String) headerValues.elementAt(i);
		}
		return null;
	}

	public Enumeration getHeaders(String name) {
		Vector v = new Vector();
		for (int i = 0; i < headerNames.size(); i++) {
			if (name.equalsIgnoreCase((String) headerNames.elementAt(i)))
				v.addElement(headerValues.elementAt(i));
		}
		return v.elements();
	}

	public Enumeration getHeaderNames() {
		Vector v = new Vector();
		for (int i = 0; i < headerNames.size(); i++) {
			// contains compares case-sensitively, so "Host" and "host" both appear.
			if (!v.contains(headerNames.elementAt(i)))
				v.addElement(headerNames.elementAt(i));
		}
		return v.elements();
	}

	public int getIntHeader(String name) {
		String v = getHeader(name);
		// A non-numeric value throws NumberFormatException.
		return v == null ? -1 : Integer.parseInt(v.trim());
	}

	public String getMethod() {
		return method;
	}

	public String getPathInfo() {
		return pathInfo;
	}

	public String getPathTranslated() {
		return pathInfo == null ? null : server.getRealPath(pathInfo);
	}

	public String getContextPath() {
		// All content is served from the root.
		return "";
	}

	public String getQueryString() {
		return queryString;
	}

	/**
	 * This server authenticates nobody itself, so there is no remote user.
	 */
	public String getRemoteUser() {
		return null;
	}

	public boolean isUserInRole(String role) {
		return false;
	}

	public Principal getUserPrincipal() {
		return null;
	}

	public String getRequestedSessionId() {
		// The id is read only from the cookie; URL ids are never used.
		Cookie[] c = getCookies();
		for (int i = 0; c != null && i < c.length; i++) {
			if (SESSION_COOKIE.equals(c[i].getName()))
				return c[i].getValue();
		}
		return null;
	}

	public String getRequestURI() {
		return requestPath.toString();
	}

	public StringBuffer getRequestURL() {
		// The port is always written, even 80 or 443.
		return new StringBuffer(getScheme()).append("://").append(getServerName()).append(':').append(getServerPort()).append(getRequestURI());
	}

	public String getServletPath() {
		return servletPath;
	}

	public HttpSession getSession(boolean create) {
		// A valid session found earlier is reused for repeated calls.
		if (session != null && session.valid)
			return session;
		session = null;
		String id = getRequestedSessionId();
		// A known id revives its session as not fresh; otherwise a new one is made only when
		// create is set, and its cookie needs response to be set.
		if (id != null && (session = server.findSession(id)) != null) {
			session.fresh = false;
		} else if (create) {
			session = server.newSession();
			Cookie c = new Cookie(SESSION_COOKIE, session.getId());
			c.setPath("/");
			response.addCookie(c);
		}
		if (session != null)
			session.access();
		return session;
	}

	public HttpSession getSession() {
		return getSession(true);
	}

	public boolean isRequestedSessionIdValid() {
		String id = getRequestedSessionId();
		return id != null && server.findSession(id) != null;
	}

	public boolean isRequestedSessionIdFromCookie() {
		return getRequestedSessionId() != null;
	}

	public boolean isRequestedSessionIdFromURL() {
		return false;
	}

	public boolean isRequestedSessionIdFromUrl() {
		return false;
	}
}
