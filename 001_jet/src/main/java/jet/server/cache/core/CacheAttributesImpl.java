/*
 * Holds the fixed settings of one memory cache, all set once in the constructor: the name, the
 * most objects, and the idle limit and shrinker interval in seconds. CacheManager uses the name to
 * find or build the cache and the interval to schedule its shrinker. toString leaves the interval
 * out.
 */
package jet.server.cache.core;

import jet.server.cache.core.intf.CacheAttributes;

public class CacheAttributesImpl implements CacheAttributes {
	private final String cacheName;
	private final int maxObjects;
	private final long maxIdleSeconds;
	private final long shrinkerIntervalSeconds;

	public CacheAttributesImpl(String cacheName, int maxObjects, long maxIdleSeconds,
			long shrinkerIntervalSeconds) {
		this.cacheName = cacheName;
		this.maxObjects = maxObjects;
		this.maxIdleSeconds = maxIdleSeconds;
		this.shrinkerIntervalSeconds = shrinkerIntervalSeconds;
	}

	public String getCacheName() {
		return cacheName;
	}

	public int getMaxObjects() {
		return maxObjects;
	}

	public long getMaxMemoryObjectIdleSeconds() {
		return maxIdleSeconds;
	}

	public long getShrinkerIntervalSeconds() {
		return shrinkerIntervalSeconds;
	}

	public String toString() {
		return cacheName + ": max " + maxObjects + ", idle " + maxIdleSeconds + "s";
	}
}
