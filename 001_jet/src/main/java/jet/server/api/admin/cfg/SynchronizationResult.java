/*
 * Records one synchronization run. The time is stamped when the object is built. The getters hand
 * out the live vectors, so callers fill the added and removed users and the added groups after
 * construction.
 */
package jet.server.api.admin.cfg;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * The outcome of one synchronization of users and groups with the LDAP server.
 */
public class SynchronizationResult implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Captured once at construction, so it marks when the result object was made, not when the
	 * synchronization finished.
	 */
	private final Date time = new Date();
	/**
	 * Final and returned as is by its getter, so callers add entries directly to this vector.
	 */
	private final Vector addedUsers = new Vector();
	private final Vector removedUsers = new Vector();
	private final Vector addedGroups = new Vector();

	public Date getTime() {
		return time;
	}

	public Vector getAddedUsers() {
		return addedUsers;
	}

	public Vector getRemovedUsers() {
		return removedUsers;
	}

	public Vector getAddedGroups() {
		return addedGroups;
	}
}
