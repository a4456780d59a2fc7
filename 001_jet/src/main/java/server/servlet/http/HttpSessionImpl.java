/*
 * Keeps one session's attributes in a Hashtable, along with its creation and last-access times.
 * isExpired() works out expiry when asked, from the time since the last access() call and
 * maxInactive in seconds. invalidate() marks the session invalid, has the server remove it by id
 * and then empties its attributes. isNew() reports fresh, and no method here clears it.
 */
package server.servlet.http;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

import jet.server.ServerEnv;

/**
 * An in-memory session, found again through the JSESSIONID cookie.
 */
class HttpSessionImpl implements HttpSession {
	private HttpServerBase server;
	private String id;
	private long created = System.currentTimeMillis(), accessed = created;
	/**
	 * The timeout is divided by 1000 to get seconds, so 1800000 becomes 1800; integer division
	 * drops any remainder.
	 */
	private int maxInactive = ServerEnv.getSessionTimeout() / 1000;
	private Hashtable attributes = new Hashtable();
	boolean fresh = true, valid = true;

	HttpSessionImpl(HttpServerBase server, String id) {
		this.server = server;
		this.id = id;
	}

	boolean isExpired() {
		// A zero or negative interval never expires. The long multiply stops large intervals from
		// overflowing int.
		return maxInactive > 0 && System.currentTimeMillis() - accessed > maxInactive * 1000L;
	}

	void access() {
		accessed = System.currentTimeMillis();
	}

	public long getCreationTime() {
		return created;
	}

	public String getId() {
		return id;
	}

	public long getLastAccessedTime() {
		return accessed;
	}

	public ServletContext getServletContext() {
		return server.context;
	}

	public void setMaxInactiveInterval(int interval) {
		maxInactive = interval;
	}

	public int getMaxInactiveInterval() {
		return maxInactive;
	}

	public HttpSessionContext getSessionContext() {
		return null;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public Object getValue(String name) {
		return getAttribute(name);
	}

	public Enumeration getAttributeNames() {
		return attributes.keys();
	}

	public String[] getValueNames() {
		return (String[]) attributes.keySet().toArray(new String[0]);
	}

	public void setAttribute(String name, Object value) {
		// A null value removes the name, because Hashtable rejects null values.
		if (value == null)
			attributes.remove(name);
		else
			attributes.put(name, value);
	}

	public void putValue(String name, Object value) {
		setAttribute(name, value);
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public void removeValue(String name) {
		removeAttribute(name);
	}

	public void invalidate() {
		valid = false;
		server.removeSession(id);
		attributes.clear();
	}

	public boolean isNew() {
		return fresh;
	}
}
