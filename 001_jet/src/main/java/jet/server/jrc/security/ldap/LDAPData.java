/*
 * Holds the ldaprealm.* settings and checks logins against an LDAP directory through JNDI.
 * replaceProperties swaps in a filtered copy of the settings. getUserDN binds as the configured
 * service principal and searches the subtree for the user's entry. isValidUser then binds as that
 * entry with the given password, and a successful bind counts as a valid login. Each context
 * opened is closed in a finally block.
 */
package jet.server.jrc.security.ldap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import jet.cs.CSUtil;
import jet.server.log.ServiceLogger;

/**
 * The LDAP realm settings (the ldaprealm.* keys) and the login against the directory: the user is
 * searched under the root by its id attribute, then its entry is bound with the given password.
 */
public class LDAPData
{
	/**
	 * Replaced whole by replaceProperties and never edited, so a reader sees one complete set of
	 * settings.
	 */
	private static Properties props = new Properties();

	public static synchronized void replaceProperties(Hashtable properties)
	{
		Properties p = new Properties();
		for (Enumeration e = properties.keys(); e.hasMoreElements();)
		{
			Object key = e.nextElement();
			// Keeps only String keys with the ldaprealm. prefix and stores each value's toString.
			if (key instanceof String && ((String) key).startsWith("ldaprealm.") && properties.get(key) != null)
				p.setProperty((String) key, properties.get(key).toString());
		}
		props = p;
	}

	public static boolean isEnabled()
	{
		// false when the key is absent.
		return CSUtil.getBoolean(props.getProperty("ldaprealm.enable_ldap_support"), false);
	}

	private static DirContext bind(String principal, String credential) throws NamingException
	{
		return bind(props, principal, credential);
	}

	/** Binds to the directory the ldaprealm.* settings name, as the principal (anonymously when empty). */
	public static DirContext bind(Properties props, String principal, String credential) throws NamingException
	{
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		String url = props.getProperty("ldaprealm.url", "");
		if (!url.startsWith("ldap"))
			url = (CSUtil.getBoolean(props.getProperty("ldaprealm.ssl"), false) ? "ldaps://" : "ldap://") + url;
		String port = props.getProperty("ldaprealm.port", "");
		if (port.length() > 0 && url.indexOf(':', url.indexOf("//") + 2) < 0)
			url = url + ":" + port;
		env.put(Context.PROVIDER_URL, url);
		// Without a principal no authentication keys are set, so the bind is anonymous.
		if (principal != null && principal.length() > 0)
		{
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, principal);
			env.put(Context.SECURITY_CREDENTIALS, credential == null ? "" : credential);
		}
		return new InitialDirContext(env);
	}

	/** The entry name (DN) of the user in the directory, or null. */
	public static String getUserDN(String userName)
	{
		DirContext ctx = null;
		try
		{
			ctx = bind(props.getProperty("ldaprealm.principal"), props.getProperty("ldaprealm.credential"));
			String idAttr = props.getProperty("ldaprealm.scheme.user.user_id", "uid");
			String filter = props.getProperty("ldaprealm.scheme.user.search_filter", "");
			String query = "(" + idAttr + "={0})";
			if (filter.length() > 0)
				query = "(&" + (filter.startsWith("(") ? filter : "(" + filter + ")") + query + ")";
			SearchControls sc = new SearchControls();
			sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
			NamingEnumeration en = ctx.search(props.getProperty("ldaprealm.root", ""), query, new Object[] { userName }, sc);
			// Only the first match is used, even if the search finds several entries.
			return en.hasMore() ? ((SearchResult) en.next()).getNameInNamespace() : null;
		}
		catch (NamingException e)
		{
			ServiceLogger.logError(e, 3);
			return null;
		}
		finally
		{
			close(ctx);
		}
	}

	/** True when the directory holds the user and accepts the password. */
	public static boolean isValidUser(String userName, String password)
	{
		// A null or empty password is refused before any directory call.
		if (password == null || password.length() == 0)
			return false;
		String dn = getUserDN(userName);
		if (dn == null)
			return false;
		DirContext ctx = null;
		try
		{
			// The bind itself is the check; any NamingException, whether a wrong password or an
			// unreachable server, gives false.
			ctx = bind(dn, password);
			return true;
		}
		catch (NamingException e)
		{
			return false;
		}
		finally
		{
			close(ctx);
		}
	}

	/**
	 * Errors while closing are ignored, so cleanup in finally never replaces the method's result.
	 */
	private static void close(DirContext ctx)
	{
		try
		{
			if (ctx != null)
				ctx.close();
		}
		catch (NamingException e)
		{
		}
	}
}
