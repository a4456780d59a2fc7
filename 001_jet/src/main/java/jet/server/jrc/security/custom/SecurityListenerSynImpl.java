/*
 * Keeps the realm cache current by rebuilding it completely after every principal or relation
 * change it is told about.
 */
package jet.server.jrc.security.custom;

import jet.server.api.custom.security.SecurityListener;
import jet.server.jrc.security.cache.CachedSecurityDataImpl;

/**
 * Keeps a realm's cache in step with its store: every accepted change reloads the cache.
 */
public class SecurityListenerSynImpl implements SecurityListener
{
	private CachedSecurityDataImpl cache;

	public SecurityListenerSynImpl(CachedSecurityDataImpl cache)
	{
		this.cache = cache;
	}

	/**
	 * None of the arguments is read: even a single added user triggers a full reload of all
	 * tables, so the cost grows with the size of the realm.
	 */
	public void addPrincipal(String realm, String name, int type)
	{
		cache.reload();
	}

	public void removePrincipal(String realm, String name, int type)
	{
		cache.reload();
	}

	public void addRelation(String realm, String name1, int type1, String name2, int type2)
	{
		cache.reload();
	}

	public void removeRelation(String realm, String name1, int type1, String name2, int type2)
	{
		cache.reload();
	}
}
