/*
 * Keeps the LDAP connection and schema settings in a working copy, answers the getters with
 * built-in defaults for empty values, and runs the directory searches that JRConfigurationLDAP
 * uses. The constructor fills the copy from the server properties, except the bind credential,
 * which comes from ServerEnv's LDAP configuration; saveProperties() likewise keeps the credential
 * out of props. Every search binds with the principal and credential of the working copy, so
 * unsaved edits already affect look-ups. Failures are logged, not thrown, and the searches return
 * Vectors of SearchResult entries or of names.
 */
package jet.server.jrserver.cfg;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import jet.cs.CSUtil;
import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationLDAPServer;
import jet.server.jrc.security.ldap.LDAPData;
import jet.server.jrc.security.ldap.NoSuchRoleMapException;
import jet.server.jrc.security.ldap.RoleMapExistException;
import jet.server.log.ServiceLogger;

/**
 * The LDAP directory settings (the ldaprealm.* keys of server.properties). Setters change a working
 * copy; saveProperties() writes it through ServerEnv.saveLdapConfiguration and hands the saved
 * settings to the LDAP login. Role maps (ldaprealm.rolemap.<role> = LDAP groups, comma separated)
 * give the roles that members of those groups get on import.
 */
public class JRConfigurationLDAPServer extends JRServerPropsSection implements ConfigurationLDAPServer {
	/**
	 * Prefix of the role-map keys; the role name follows it, and the value lists LDAP groups
	 * separated by commas.
	 */
	static final String ROLEMAP = "ldaprealm.rolemap.";
	/**
	 * Pairs of key and default value. get() falls back to these when a key is missing or empty.
	 */
	private static final String[][] DEFAULTS = { { "ldaprealm.port", "389" }, { "ldaprealm.version", "3" },
		{ "ldaprealm.scheme.user.user_id", "uid" }, { "ldaprealm.scheme.user.common_name", "cn" },
		{ "ldaprealm.scheme.user.password", "userPassword" }, { "ldaprealm.scheme.user.search_filter", "(objectClass=person)" },
		{ "ldaprealm.scheme.group.common_name", "cn" }, { "ldaprealm.scheme.group.search_filter", "(objectClass=groupOfNames)" },
		{ "ldaprealm.scheme.group.member_type", "member" } };
	/**
	 * The working copy that the setters change; props gets it only in saveProperties().
	 */
	private ExProperties settings = new ExProperties();

	public JRConfigurationLDAPServer() {
		loadProperties();
		for (Enumeration e = props.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			// The credential is not read from props; it is taken from ServerEnv's LDAP
			// configuration below.
			if (key.startsWith("ldaprealm.") && !key.equals("ldaprealm.credential"))
				settings.setProperty(key, props.getProperty(key));
		}
		String credential = ServerEnv.getLdapConfig().getProperty("ldaprealm.credential");
		if (credential != null)
			settings.setProperty("ldaprealm.credential", credential);
	}

	Properties settings() {
		return settings;
	}

	String get(String key) {
		String value = settings.getProperty(key);
		// A missing or empty value returns the default for the key, e.g. an empty ldaprealm.port
		// gives "389". Keys without a default give "".
		if (value == null || value.length() == 0)
			for (int i = 0; i < DEFAULTS.length; i++)
				if (DEFAULTS[i][0].equals(key))
					return DEFAULTS[i][1];
		return value == null ? "" : value;
	}

	private void put(String key, String value) {
		// Null is stored as "", which get() treats the same as a missing key.
		settings.setProperty(key, value == null ? "" : value);
	}

	public synchronized void saveProperties() {
		for (Enumeration e = settings.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			// The credential is never copied into props; it goes only to saveLdapConfiguration.
			if (!key.equals("ldaprealm.credential"))
				props.setProperty(key, settings.getProperty(key));
		}
		ServerEnv.saveLdapConfiguration(settings);
		// The login side gets the configuration as ServerEnv holds it after the save.
		LDAPData.replaceProperties(ServerEnv.getLdapConfig());
	}

	/** Puts the setting back to its default. */
	public void getDefauleSettingValue(String setting) {
		// Storing "" makes get() return the built-in default; keys without one read back as "".
		put(setting, "");
	}

	public Hashtable getProperties() {
		// Starts from the raw settings, then overlays the effective value of every defaulted key,
		// so those keys are always present.
		Hashtable result = new Hashtable(settings);
		for (int i = 0; i < DEFAULTS.length; i++)
			result.put(DEFAULTS[i][0], get(DEFAULTS[i][0]));
		return result;
	}

	public String getAdminGroup() { return get("ldaprealm.scheme.group.admin_group"); }
	public void setAdminGroup(String adminGroup) { put("ldaprealm.scheme.group.admin_group", adminGroup); }
	public String getDirectoryManagerDN() { return get("ldaprealm.principal"); }
	public void setDirectoryManagerDN(String dn) { put("ldaprealm.principal", dn); }
	public String getPassword() { return get("ldaprealm.credential"); }
	public void setPassword(String password) { put("ldaprealm.credential", password); }
	public String getGroupCommonName() { return get("ldaprealm.scheme.group.common_name"); }
	public void setGroupCommonName(String commonName) { put("ldaprealm.scheme.group.common_name", commonName); }
	public String getGroupDistinguishName() { return get("ldaprealm.scheme.group.distinguish_name"); }
	public void setGroupDistinguishName(String distinguishName) { put("ldaprealm.scheme.group.distinguish_name", distinguishName); }
	public String getGroupFilter() { return get("ldaprealm.scheme.group.search_filter"); }
	public void setGroupFilter(String filter) { put("ldaprealm.scheme.group.search_filter", filter); }
	public String getGroupMemberType() { return get("ldaprealm.scheme.group.member_type"); }
	public void setGroupMemberType(String memberType) { put("ldaprealm.scheme.group.member_type", memberType); }
	public String getImportGroupType() { return get("ldaprealm.import_group_type"); }
	public void setImportGroupType(String groupType) { put("ldaprealm.import_group_type", groupType); }
	public String getLDAPVersion() { return get("ldaprealm.version"); }
	public void setLDAPVersion(String ldapVersion) { put("ldaprealm.version", ldapVersion); }
	/**
	 * 389 is passed to CSUtil.parseInt as the fallback value.
	 */
	public int getLADPServerPort() { return CSUtil.parseInt(get("ldaprealm.port"), 389); }
	public void setLADPServerPort(int port) { put("ldaprealm.port", String.valueOf(port)); }
	public String getLDAPURL() { return get("ldaprealm.url"); }
	public void setLDAPURL(String url) { put("ldaprealm.url", url); }
	public String getRoot() { return get("ldaprealm.root"); }
	public void setRoot(String root) { put("ldaprealm.root", root); }
	public String getUserAttributeName() { return get("ldaprealm.scheme.user.user_id"); }
	public void setUserAttributeName(String attributeName) { put("ldaprealm.scheme.user.user_id", attributeName); }
	public String getUserCommonName() { return get("ldaprealm.scheme.user.common_name"); }
	public void setUserCommonName(String commonName) { put("ldaprealm.scheme.user.common_name", commonName); }
	public String getUserDistinguishName() { return get("ldaprealm.scheme.user.distinguish_name"); }
	public void setUserDistinguishName(String distinguishName) { put("ldaprealm.scheme.user.distinguish_name", distinguishName); }
	public String getUserFilter() { return get("ldaprealm.scheme.user.search_filter"); }
	public void setUserFilter(String filter) { put("ldaprealm.scheme.user.search_filter", filter); }
	public String getUserPassword() { return get("ldaprealm.scheme.user.password"); }
	public void setUserPassword(String password) { put("ldaprealm.scheme.user.password", password); }
	public boolean isEncryptionInLayer() { return CSUtil.getBoolean(get("ldaprealm.ssl"), false); }
	public void setEncryptionInLayer(boolean encryption) { put("ldaprealm.ssl", String.valueOf(encryption)); }
	public boolean isLdapEnable() { return CSUtil.getBoolean(get("ldaprealm.enable_ldap_support"), false); }
	public void setLdapEnable(boolean enable) { put("ldaprealm.enable_ldap_support", String.valueOf(enable)); }
	public boolean isImportUserUponAuthentication() { return CSUtil.getBoolean(get("ldaprealm.import_user_upon_authentication"), false); }
	public void setImportUserUponAuthentication(boolean importUser) { put("ldaprealm.import_user_upon_authentication", String.valueOf(importUser)); }

	/** The login takes directory users that are not imported while LDAP support is on. */
	public boolean isEnableNoneImportedLDAPSupport() { return isLdapEnable(); }
	public void setEnableLDAPProviders(boolean enable) { setLdapEnable(enable); }

	/** The port of an encrypted connection: taken only while the connection is encrypted. */
	public void setEncryptedPort(String port) {
		// While the connection is not encrypted, the call does nothing.
		if (isEncryptionInLayer())
			put("ldaprealm.port", port);
	}

	/** The directory servers named in the URL (JNDI takes a space separated list). */
	public String[] getUseServerList() {
		// The URL is split on whitespace; an empty URL yields an empty array.
		StringTokenizer st = new StringTokenizer(getLDAPURL());
		String[] servers = new String[st.countTokens()];
		for (int i = 0; i < servers.length; i++)
			servers[i] = st.nextToken();
		return servers;
	}

	public boolean isConnection() {
		return isConnection(settings);
	}

	public boolean isConnection(Hashtable properties) {
		Properties p = new Properties();
		// The entries are copied into a Properties so that getProperty can read them. The test
		// binds, then reads the root's attributes, or those of "" when no root is set.
		p.putAll(properties);
		DirContext ctx = null;
		try {
			ctx = LDAPData.bind(p, p.getProperty("ldaprealm.principal"), p.getProperty("ldaprealm.credential"));
			ctx.getAttributes(p.getProperty("ldaprealm.root", ""));
			return true;
		} catch (NamingException e) {
			return false;
		} finally {
			close(ctx);
		}
	}

	// ---- directory look-ups

	/** The entries under the root that the filter (and the conditions, attribute = value) selects. */
	synchronized Vector search(int scope, String filter, Hashtable conditions) {
		Vector result = new Vector();
		// Builds (&(filter)(key={0})…); a filter without parentheses is wrapped. For example,
		// "(objectClass=person)" with uid=bob gives (&(objectClass=person)(uid={0})), with "bob"
		// passed as an argument.
		StringBuffer query = new StringBuffer("(&").append(filter.startsWith("(") ? filter : "(" + filter + ")");
		Vector values = new Vector();
		if (conditions != null)
			for (Enumeration e = conditions.keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				query.append('(').append(key).append("={").append(values.size()).append("})");
				// Condition values go to JNDI as filter arguments, which escapes them, so they are
				// never pasted into the filter text.
				values.add(conditions.get(key));
			}
		DirContext ctx = null;
		try {
			ctx = LDAPData.bind(settings, settings.getProperty("ldaprealm.principal"), settings.getProperty("ldaprealm.credential"));
			SearchControls sc = new SearchControls();
			sc.setSearchScope(scope);
			NamingEnumeration en = ctx.search(getRoot(), query.append(')').toString(), values.toArray(), sc);
			while (en.hasMore())
				result.add(en.next());
		} catch (NamingException e) {
			// The error is logged, and any entries collected before it are still returned.
			ServiceLogger.logError(e, 3);
		} finally {
			close(ctx);
		}
		return result;
	}

	/** The first value of the attribute of a search result, or "". */
	static String value(SearchResult entry, String attr) {
		try {
			Attribute a = entry.getAttributes().get(attr);
			// Only the first value of a multi-valued attribute is kept; a missing or empty
			// attribute gives "".
			return a == null || a.size() == 0 ? "" : String.valueOf(a.get());
		} catch (NamingException e) {
			return "";
		}
	}

	/** All values of the attribute of a search result. */
	static Vector values(SearchResult entry, String attr) {
		Vector v = new Vector();
		try {
			Attribute a = entry.getAttributes().get(attr);
			// A NamingException partway through leaves the values read so far.
			for (int i = 0; a != null && i < a.size(); i++)
				v.add(String.valueOf(a.get(i)));
		} catch (NamingException e) {
		}
		return v;
	}

	private Vector names(Vector entries, String attr) {
		Vector v = new Vector();
		for (int i = 0; i < entries.size(); i++)
			v.add(value((SearchResult) entries.get(i), attr));
		return v;
	}

	Vector userEntries(int scope, Hashtable conditions) {
		return search(scope, getUserFilter(), conditions);
	}

	Vector groupEntries(Hashtable conditions) {
		return search(SearchControls.SUBTREE_SCOPE, getGroupFilter(), conditions);
	}

	private static Hashtable condition(String attr, String value) {
		Hashtable h = new Hashtable();
		h.put(attr, value);
		return h;
	}

	public Vector getUserNames() {
		return names(userEntries(SearchControls.SUBTREE_SCOPE, null), getUserAttributeName());
	}

	/** The users whose entries lie right under the root. */
	public Vector getRootUsers() {
		// One-level scope finds only entries directly below the root, unlike the subtree searches
		// elsewhere.
		return names(userEntries(SearchControls.ONELEVEL_SCOPE, null), getUserAttributeName());
	}

	public Vector queryUsers(Hashtable conditions) {
		return names(userEntries(SearchControls.SUBTREE_SCOPE, conditions), getUserAttributeName());
	}

	public Vector getGroupNames() {
		return names(groupEntries(null), getGroupCommonName());
	}

	public Vector queryGroups(Hashtable conditions) {
		return names(groupEntries(conditions), getGroupCommonName());
	}

	public String getUserFullNames(String userName) {
		Vector v = userEntries(SearchControls.SUBTREE_SCOPE, condition(getUserAttributeName(), userName));
		// When several entries match, the first one decides.
		return v.isEmpty() ? "" : value((SearchResult) v.get(0), getUserCommonName());
	}

	public String getGroupDescriptions(String groupName) {
		Vector v = groupEntries(condition(getGroupCommonName(), groupName));
		return v.isEmpty() ? "" : value((SearchResult) v.get(0), "description");
	}

	// ---- role maps

	public synchronized Vector getAllRoleMaps() {
		Vector v = new Vector();
		for (Enumeration e = settings.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			// Maps with an empty value are skipped, because removeRoleMap stores "" rather than
			// deleting the key. Each element is {role, groups}.
			if (key.startsWith(ROLEMAP) && settings.getProperty(key).length() > 0)
				v.add(new String[] { key.substring(ROLEMAP.length()), settings.getProperty(key) });
		}
		return v;
	}

	public synchronized String createRoleMap(String jetRole, String ldapGroups) throws RoleMapExistException {
		// get() returns "" for a missing key, so a map that was removed earlier can be created
		// again.
		if (get(ROLEMAP + jetRole).length() > 0)
			throw new RoleMapExistException(jetRole);
		put(ROLEMAP + jetRole, ldapGroups);
		return null;
	}

	public synchronized boolean editRoleMap(String preJetRole, String preLDAPGroups, String newGroups) throws NoSuchRoleMapException {
		// The stored group list must equal preLDAPGroups exactly, spacing and order included,
		// before it is replaced.
		if (!get(ROLEMAP + preJetRole).equals(preLDAPGroups))
			throw new NoSuchRoleMapException(preJetRole);
		put(ROLEMAP + preJetRole, newGroups);
		return true;
	}

	public synchronized boolean removeRoleMap(String jetRole) throws NoSuchRoleMapException {
		if (get(ROLEMAP + jetRole).length() == 0)
			throw new NoSuchRoleMapException(jetRole);
		put(ROLEMAP + jetRole, "");
		return true;
	}

	/** The roles mapped to any of the LDAP groups. */
	Vector rolesOf(Vector ldapGroups) {
		Vector roles = new Vector();
		Vector maps = getAllRoleMaps();
		for (int i = 0; i < maps.size(); i++) {
			String[] map = (String[]) maps.get(i);
			// Each group name is trimmed. For example, the map admin = "Ops, Dev" with groups
			// [Dev] yields [admin], and each role appears once.
			StringTokenizer st = new StringTokenizer(map[1], ",");
			while (st.hasMoreTokens())
				if (ldapGroups.contains(st.nextToken().trim()) && !roles.contains(map[0]))
					roles.add(map[0]);
		}
		return roles;
	}

	static void close(DirContext ctx) {
		try {
			if (ctx != null)
				ctx.close();
		} catch (NamingException e) {
		}
	}
}
