/*
 * Keyed cache elements held in memory, with lookup, removal, update, key listing, and settings
 * that can be read or replaced.
 */
package jet.server.cache.core.memory.intf;

import jet.server.cache.core.intf.CacheAttributes;
import jet.server.cache.core.intf.CacheElement;

public interface MemoryCache {
	Object[] getKeys();

	CacheElement getQuiet(Object key);

	CacheElement get(Object key);

	boolean remove(Object key);

	void update(CacheElement ce);

	CacheAttributes getCacheAttributes();

	void setCacheAttributes(CacheAttributes attrs);
}
