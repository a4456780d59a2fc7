/*
 * Base for memory caches. initialize stores the attributes and the name and replaces the map with
 * a new synchronized HashMap, so it must run before the map is used.
 */
package jet.server.cache.core.memory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jet.server.cache.core.intf.CacheAttributes;
import jet.server.cache.core.memory.intf.MemoryCache;

public abstract class AbstractMemoryCache implements MemoryCache {
	protected Map map;
	protected String cacheName;
	protected CacheAttributes cacheAttributes;

	public void initialize(CacheAttributes attrs) {
		this.cacheAttributes = attrs;
		this.cacheName = attrs.getCacheName();
		this.map = Collections.synchronizedMap(new HashMap());
	}
}
