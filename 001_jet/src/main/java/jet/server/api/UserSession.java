/*
 * Holds a user's ID, realm, named values and external object, and tracks creation and last access
 * times against a maximum inactive interval. It also keeps an indexed list of expiry listeners.
 */
package jet.server.api;

import java.io.Serializable;

/**
 * One logged-in user of the server.
 */
public interface UserSession extends Serializable {
	String getID();
	String getRealm();
	String getUserID();
	boolean isExternalAuthorized();
	Object getExternalObject();
	void setExternalObject(Object extObj);
	Object getValue(String name);
	void putValue(String name, Object value);
	void removeValue(String name);
	boolean isValid();
	void invalidate();
	long getCreationTime();
	long getLastAccessTime();
	/**
	 * May throw InvalidUserSessionException, so callers must be ready for a session that cannot be
	 * refreshed.
	 */
	void refreshLastAccessTime() throws InvalidUserSessionException;
	int getMaxInactiveInterval();
	void setMaxInactiveInterval(int interval);
	void addExpiryListener(ExpiryListener listener);
	void removeExpiryListener(ExpiryListener listener);
	int getExpiryListenerCount();
	ExpiryListener getExpiryListener(int i);
	int indexOf(ExpiryListener listener);
	boolean isTimeOut();
}
