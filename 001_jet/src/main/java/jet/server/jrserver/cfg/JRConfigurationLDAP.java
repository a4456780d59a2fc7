/*
 * Imports LDAP directory users and groups into the server's active realm and keeps the two in step
 * on a timer. load() reads user and group entries through the JRConfigurationLDAPServer look-ups
 * and resolves each group's member values into users and subgroups. The import methods create
 * missing realm groups first, then add users with their group memberships and mapped roles.
 * synchronize() adds what the directory has and the realm lacks, and removes realm users that have
 * an empty password and are gone from the directory. schedule() reruns it on a daemon Timer built
 * from the ldaprealm.synchronize.* properties; each method that changes those properties calls
 * schedule() again, which cancels the previous timer first.
 */
package jet.server.jrserver.cfg;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationLDAP;
import jet.server.api.admin.cfg.SynchronizationResult;
import jet.server.jrc.security.Realm;
import jet.server.jrc.security.ldap.LDAPData;
import jet.server.jrc.security.ldap.LDAPGroupImpl;
import jet.server.jrc.security.ldap.LDAPUserImpl;
import jet.server.jrc.security.ldap.intf.LDAPGroup;
import jet.server.jrc.security.ldap.intf.LDAPUser;
import jet.server.log.ServiceLogger;

/**
 * Users and groups of the LDAP directory (as the LDAP server section describes it) imported into
 * the active realm. Imported users get an empty password, so their login goes to the directory;
 * they join their imported groups and the roles mapped to their LDAP groups (administrators for
 * the admin group). The synchronization schedule (ldaprealm.synchronize.* in server.properties)
 * runs synchronize() every "interval" units of its type (minute, hour, day or week).
 */
public class JRConfigurationLDAP extends JRServerPropsSection implements ConfigurationLDAP {
	/**
	 * Prefix of the schedule keys in props; getSynchronizeSchedule() strips it and
	 * submitSynchronizeSchedule() adds it back.
	 */
	private static final String SCHEDULE = "ldaprealm.synchronize.";
	private final JRConfigurationLDAPServer server;
	/**
	 * Result of the latest timed synchronize() run, written from the timer thread; it stays null
	 * until the first run.
	 */
	private SynchronizationResult lastScheduleResult;
	/**
	 * The live schedule timer, or null while no schedule is active.
	 */
	private Timer timer;

	public JRConfigurationLDAP(JRConfigurationLDAPServer server) {
		this.server = server;
		// Properties must be loaded before schedule() reads the type, interval and enable keys.
		loadProperties();
		schedule();
	}

	private Realm realm() throws Exception {
		// The realm is looked up on each call, so a change of the active realm takes effect
		// without rebuilding this object.
		return Realm.get(ServerEnv.getActiveRealm());
	}

	// ---- the directory

	/** The groups of the directory with their member users and subgroups. */
	public Vector getLDAPGroups() {
		// Passing null skips collecting users; the user entries are still read because group
		// members are resolved against them.
		return load(null);
	}

	public Vector getLDAPUsers() {
		Vector users = new Vector();
		load(users);
		return users;
	}

	/**
	 * With users non-null, every directory user is also appended to it. Groups come back in search
	 * order, each with its users, user DNs and subgroups filled in.
	 */
	private Vector load(Vector users) {
		String idAttr = server.getUserAttributeName();
		Hashtable byDN = new Hashtable();
		Vector entries = server.userEntries(SearchControls.SUBTREE_SCOPE, null);
		for (int i = 0; i < entries.size(); i++) {
			SearchResult entry = (SearchResult) entries.get(i);
			LDAPUserImpl user = new LDAPUserImpl(JRConfigurationLDAPServer.value(entry, idAttr));
			user.setProperties("dn", entry.getNameInNamespace());
			user.setProperties("fullname", JRConfigurationLDAPServer.value(entry, server.getUserCommonName()));
			user.setProperties("email", JRConfigurationLDAPServer.value(entry, "mail"));
			// DNs are lowercased as keys so that member values match regardless of case, e.g.
			// "UID=Bob,DC=X" finds the entry "uid=bob,dc=x".
			byDN.put(entry.getNameInNamespace().toLowerCase(), user);
			if (users != null)
				users.add(user);
		}
		Vector groups = new Vector();
		Hashtable groupByDN = new Hashtable();
		entries = server.groupEntries(null);
		for (int i = 0; i < entries.size(); i++) {
			SearchResult entry = (SearchResult) entries.get(i);
			LDAPGroupImpl group = new LDAPGroupImpl(JRConfigurationLDAPServer.value(entry, server.getGroupCommonName()));
			group.setProperties("description", JRConfigurationLDAPServer.value(entry, "description"));
			groupByDN.put(entry.getNameInNamespace().toLowerCase(), group);
			groups.add(group);
		}
		// groups was filled in the same order as entries, so index i names the same group in both
		// vectors.
		for (int i = 0; i < entries.size(); i++) {
			LDAPGroupImpl group = (LDAPGroupImpl) groups.get(i);
			Vector members = JRConfigurationLDAPServer.values((SearchResult) entries.get(i), server.getGroupMemberType());
			for (int j = 0; j < members.size(); j++) {
				String member = (String) members.get(j);
				LDAPUserImpl user = (LDAPUserImpl) byDN.get(member.toLowerCase());
				LDAPGroupImpl sub = (LDAPGroupImpl) groupByDN.get(member.toLowerCase());
				// A member value without '=' is not a DN, so it is matched against user names
				// instead, exactly and case-sensitively; "bob" links the user named bob.
				if (user == null && member.indexOf('=') < 0)
					for (Enumeration e = byDN.elements(); user == null && e.hasMoreElements();) {
						LDAPUserImpl u = (LDAPUserImpl) e.nextElement();
						user = u.getName().equals(member) ? u : null;
					}
				// A value that matches both a user DN and a group DN links the user. A value that
				// matches neither is dropped.
				if (user != null) {
					group.addUser(user.getName());
					group.addUserDN(user.getProperty("dn"));
					user.addGroup(group.getName());
				} else if (sub != null) {
					group.addSubGroup(sub.getName());
					group.addSubGroupDN(member);
				}
			}
		}
		return groups;
	}

	public Enumeration getUserNames() {
		return server.getUserNames().elements();
	}

	public boolean isValidLDAPUser(String name, String password) {
		return LDAPData.isValidUser(name, password);
	}

	/** Binds as the entry; a name without "=" in a domain binds as name@domain. */
	public boolean isValidLDAPUserByDN(String dn, String password, String domain) {
		// Empty passwords are refused before binding, because an LDAP simple bind with an empty
		// password can succeed as an unauthenticated bind.
		if (password == null || password.length() == 0)
			return false;
		// For example, "bob" with domain "corp" binds as "bob@corp"; a value that is already a DN
		// is used unchanged.
		if (domain != null && domain.length() > 0 && dn.indexOf('=') < 0)
			dn = dn + "@" + domain;
		DirContext ctx = null;
		try {
			ctx = LDAPData.bind(server.settings(), dn, password);
			return true;
		} catch (NamingException e) {
			return false;
		} finally {
			JRConfigurationLDAPServer.close(ctx);
		}
	}

	/** Whether the directory takes the filter below the path (the root when empty). */
	public boolean confirmFilter(String path, String filter) {
		Properties settings = server.settings();
		DirContext ctx = null;
		try {
			ctx = LDAPData.bind(settings, settings.getProperty("ldaprealm.principal"), settings.getProperty("ldaprealm.credential"));
			SearchControls sc = new SearchControls();
			sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
			sc.setCountLimit(1);
			// hasMore() makes the search run, so a filter or path the server rejects ends in a
			// NamingException and the method returns false.
			ctx.search(path == null || path.length() == 0 ? server.getRoot() : path, filter, sc).hasMore();
			return true;
		} catch (NamingException e) {
			return false;
		} finally {
			JRConfigurationLDAPServer.close(ctx);
		}
	}

	/** The names of the groups whose attribute ldapItemName has the value, comma separated. */
	public String testRoleMap(String value, String ldapItemName) {
		Hashtable condition = new Hashtable();
		condition.put(ldapItemName, value);
		Vector entries = server.groupEntries(condition);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < entries.size(); i++)
			sb.append(i == 0 ? "" : ",").append(JRConfigurationLDAPServer.value((SearchResult) entries.get(i), server.getGroupCommonName()));
		return sb.toString();
	}

	// ---- imports

	public Vector listExistedUsers() {
		return existed(getLDAPUsers(), true);
	}

	public Vector listExistedGroups() {
		return existed(getLDAPGroups(), false);
	}

	/**
	 * Returns the directory names that the realm already has, in directory order. On any failure
	 * the error is logged and what was collected so far is returned.
	 */
	private Vector existed(Vector ldap, boolean users) {
		Vector result = new Vector();
		try {
			Vector names = users ? realm().getAllUsersName() : realm().getAllGroupsName();
			for (int i = 0; i < ldap.size(); i++) {
				String name = users ? ((LDAPUser) ldap.get(i)).getName() : ((LDAPGroup) ldap.get(i)).getName();
				if (names.contains(name))
					result.add(name);
			}
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
		return result;
	}

	public boolean importLDAPUsers(boolean deleteHistoryBeforeImport) {
		return importSpecifyLDAPUsers(null, deleteHistoryBeforeImport);
	}

	public boolean importLDAPGroups(boolean deleteHistoryBeforeImport) {
		return importSpecifyLDAPGroups(null, deleteHistoryBeforeImport);
	}

	public boolean importAllLDAPUsersAndGroups(boolean deleteHistoryBeforeImport) {
		// The non-short-circuit & still runs the user import after a failed group import. Groups
		// are imported first so new users can be linked to them.
		return importLDAPGroups(deleteHistoryBeforeImport) & importLDAPUsers(deleteHistoryBeforeImport);
	}

	/** Imports the groups named (by name or as LDAPGroup; null for all) and their subgroup links. */
	public synchronized boolean importSpecifyLDAPGroups(Vector vGroups, boolean deleteHistoryBeforeImport) {
		try {
			Realm realm = realm();
			Vector ldapGroups = getLDAPGroups();
			if (deleteHistoryBeforeImport) {
				// The removal covers every directory group that the realm has, not just the
				// selected ones.
				Vector old = existed(ldapGroups, false);
				for (int i = 0; i < old.size(); i++)
					realm.getGroupManager().removeGroup((String) old.get(i));
			}
			Vector groups = selected(ldapGroups, vGroups);
			Vector names = realm.getAllGroupsName();
			for (int i = 0; i < groups.size(); i++) {
				LDAPGroup group = (LDAPGroup) groups.get(i);
				if (!names.contains(group.getName()))
					realm.getGroupManager().addNewGroup(group.getName(), group.getProperty("description"), 0);
			}
			// Names are read again so the second pass sees groups created just above. All groups
			// are created before any links are made, so a subgroup that comes later in the list
			// can still be linked.
			names = realm.getAllGroupsName();
			for (int i = 0; i < groups.size(); i++) {
				LDAPGroup group = (LDAPGroup) groups.get(i);
				Vector subs = group.getSubGroupNames();
				for (int j = 0; j < subs.size(); j++)
					if (names.contains(subs.get(j)))
						realm.getGroupManager().addGroupIntoParentGroup((String) subs.get(j), group.getName());
			}
			return true;
		} catch (Exception e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/** Imports the users named (by name or as LDAPUser; null for all). */
	public synchronized boolean importSpecifyLDAPUsers(Vector vUsers, boolean deleteHistoryBeforeImport) {
		try {
			Realm realm = realm();
			Vector ldapUsers = getLDAPUsers();
			if (deleteHistoryBeforeImport) {
				Vector old = existed(ldapUsers, true);
				for (int i = 0; i < old.size(); i++)
					realm.removeUser((String) old.get(i), realm.getName());
			}
			Vector users = selected(ldapUsers, vUsers);
			Vector names = realm.getAllUsersName();
			boolean done = true;
			// Users already in the realm are skipped, and any importUser message turns the result
			// false, while the remaining users are still imported.
			for (int i = 0; i < users.size(); i++)
				if (!names.contains(((LDAPUser) users.get(i)).getName()))
					done &= importUser(realm, (LDAPUser) users.get(i)) == null;
			return done;
		} catch (Exception e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * wanted may mix names, LDAPUser and LDAPGroup objects, and each is compared by name. The
	 * result keeps the order of all, and a null wanted returns all itself.
	 */
	private static Vector selected(Vector all, Vector wanted) {
		if (wanted == null)
			return all;
		Vector names = new Vector();
		for (int i = 0; i < wanted.size(); i++)
			names.add(wanted.get(i) instanceof LDAPUser ? ((LDAPUser) wanted.get(i)).getName()
				: wanted.get(i) instanceof LDAPGroup ? ((LDAPGroup) wanted.get(i)).getName() : String.valueOf(wanted.get(i)));
		Vector result = new Vector();
		for (int i = 0; i < all.size(); i++)
			if (names.contains(all.get(i) instanceof LDAPUser ? ((LDAPUser) all.get(i)).getName() : ((LDAPGroup) all.get(i)).getName()))
				result.add(all.get(i));
		return result;
	}

	/** Adds the user with its group links and mapped roles: null when done, else a message. */
	private String importUser(Realm realm, LDAPUser user) throws Exception {
		// The empty password marks the user as a directory user; synchronize() relies on it when
		// deciding which realm users to remove.
		String msg = realm.addNewUser(user.getName(), "", user.getProperty("email"), user.getProperty("dn"), user.getProperty("fullname"), true);
		if (msg != null)
			return msg;
		Vector groups = user.getGroupNames();
		Vector realmGroups = realm.getAllGroupsName();
		// Only groups that already exist in the realm are joined; directory groups that were never
		// imported are skipped.
		for (int i = 0; i < groups.size(); i++)
			if (realmGroups.contains(groups.get(i)))
				realm.addUserToGroup((String) groups.get(i), user.getName());
		Vector roles = server.rolesOf(groups);
		// Members of the configured admin group get the admin role even without a role map for it,
		// and it is added only once.
		if (groups.contains(server.getAdminGroup()) && !roles.contains(Realm.ADMIN_ROLE))
			roles.add(Realm.ADMIN_ROLE);
		for (int i = 0; i < roles.size(); i++)
			realm.addSubUserToRole((String) roles.get(i), user.getName());
		return null;
	}

	/** Imports the directory user (if not yet in the realm) into the group, made when missing. */
	public synchronized String autoImportLDAPUser(String ldapUserName, String ldapGroup) {
		try {
			Realm realm = realm();
			Vector users = selected(getLDAPUsers(), new Vector(java.util.Collections.singleton(ldapUserName)));
			// Returning the name itself, rather than null, tells the caller that the directory has
			// no such user.
			if (users.isEmpty())
				return ldapUserName;
			// A user who is already in the realm is not imported again, but is still put into the
			// group below.
			String msg = realm.getAllUsersName().contains(ldapUserName) ? null : importUser(realm, (LDAPUser) users.get(0));
			if (msg == null && ldapGroup != null && ldapGroup.length() > 0) {
				if (!realm.getAllGroupsName().contains(ldapGroup))
					msg = realm.getGroupManager().addNewGroup(ldapGroup, "", 0);
				if (msg == null && !realm.getUsersNameByGroup(ldapGroup).contains(ldapUserName))
					msg = realm.addUserToGroup(ldapGroup, ldapUserName);
			}
			return msg;
		} catch (Exception e) {
			ServiceLogger.logError(e);
			// On an exception the caller gets its text, so any non-null return means failure.
			return e.toString();
		}
	}

	// ---- synchronization

	/**
	 * Imports the directory's groups and users missing from the realm and removes the realm's
	 * directory users (empty password) the directory no longer holds.
	 */
	public synchronized SynchronizationResult synchronize() {
		SynchronizationResult result = new SynchronizationResult();
		try {
			Realm realm = realm();
			// Added groups are found by comparing the realm's group names before and after the
			// import, because importLDAPGroups only reports true or false.
			Vector before = realm.getAllGroupsName();
			importLDAPGroups(false);
			Vector after = realm.getAllGroupsName();
			for (int i = 0; i < after.size(); i++)
				if (!before.contains(after.get(i)))
					result.getAddedGroups().add(after.get(i));
			Vector ldapUsers = getLDAPUsers();
			Vector ldapNames = new Vector();
			// The realm names are read before users are imported, so users added in this run are
			// never checked for removal.
			Vector names = realm.getAllUsersName();
			for (int i = 0; i < ldapUsers.size(); i++) {
				LDAPUser user = (LDAPUser) ldapUsers.get(i);
				ldapNames.add(user.getName());
				if (!names.contains(user.getName()) && importUser(realm, user) == null)
					result.getAddedUsers().add(user.getName());
			}
			for (int i = 0; i < names.size(); i++) {
				String name = (String) names.get(i);
				String password = realm.getPassword(name);
				// Only realm users that are absent from the directory and have a null or empty
				// password are removed, so users with a password of their own are never touched. A
				// removal counts only when removeUser returns null.
				if (!ldapNames.contains(name) && (password == null || password.length() == 0) && realm.removeUser(name, realm.getName()) == null)
					result.getRemovedUsers().add(name);
			}
		} catch (Exception e) {
			// The error is logged and the partly filled result is still returned.
			ServiceLogger.logError(e);
		}
		return result;
	}

	public boolean exportSynResultToXMLFile(String file, SynchronizationResult result) {
		// The try-with-resources closes the writer, and so the file, on both success and failure.
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<synchronization time=\"" + result.getTime().getTime() + "\">\n");
			write(w, "addedUser", result.getAddedUsers());
			write(w, "removedUser", result.getRemovedUsers());
			write(w, "addedGroup", result.getAddedGroups());
			w.write("</synchronization>\n");
			return true;
		} catch (Exception e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	private static void write(Writer w, String tag, Vector names) throws java.io.IOException {
		for (int i = 0; i < names.size(); i++)
			w.write("\t<" + tag + " name=\"" + String.valueOf(names.get(i)).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"/>\n");
	}

	public SynchronizationResult getLastLDAPSynchronizeScheduleResult() {
		return lastScheduleResult;
	}

	public Properties getSynchronizeSchedule() {
		Properties p = new Properties();
		for (Enumeration e = props.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith(SCHEDULE))
				p.setProperty(key.substring(SCHEDULE.length()), props.getProperty(key));
		}
		return p;
	}

	public synchronized boolean submitSynchronizeSchedule(Properties p, String type) {
		for (Enumeration e = p.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			props.setProperty(SCHEDULE + key, p.getProperty(key));
		}
		// The type argument overrides any "type" key in p.
		props.setProperty(SCHEDULE + "type", type);
		set(SCHEDULE + "enable", true);
		schedule();
		return true;
	}

	public boolean isLDAPScheduleEnable() {
		return props.getProperty(SCHEDULE + "enable", false);
	}

	public synchronized boolean enableSynSchedule() {
		// Without a type, schedule() would compute a period of 0 and start no timer, so enabling
		// is refused.
		if (props.getProperty(SCHEDULE + "type") == null)
			return false;
		set(SCHEDULE + "enable", true);
		schedule();
		return true;
	}

	public synchronized boolean disableSynSchedule() {
		set(SCHEDULE + "enable", false);
		schedule();
		return true;
	}

	public synchronized boolean deleteSynSchedule() {
		// Iterates over a copy, so removing keys from props does not disturb the enumeration.
		for (Enumeration e = getSynchronizeSchedule().keys(); e.hasMoreElements();)
			props.remove(SCHEDULE + e.nextElement());
		save();
		schedule();
		return true;
	}

	private void schedule() {
		// The old timer is cancelled first, so at most one schedule runs at a time.
		if (timer != null)
			timer.cancel();
		timer = null;
		String type = props.getProperty(SCHEDULE + "type", "");
		// Unit lengths in milliseconds; an unknown or missing type gives 0, which leaves the
		// schedule off.
		long unit = "minute".equals(type) ? 60000L : "hour".equals(type) ? 3600000L : "day".equals(type) ? 86400000L : "week".equals(type) ? 604800000L : 0;
		// The interval is raised to at least 1. For example, type "hour" with interval 3 gives 3 ×
		// 3600000 = 10800000 ms.
		long period = unit * Math.max(1, props.getProperty(SCHEDULE + "interval", 1));
		if (!isLDAPScheduleEnable() || period <= 0)
			return;
		// A daemon timer does not keep the JVM alive. The first run comes after one full period,
		// not at once.
		timer = new Timer("LDAP synchronization", true);
		timer.schedule(new TimerTask() {
			public void run() {
				lastScheduleResult = synchronize();
			}
		}, period, period);
	}
}
