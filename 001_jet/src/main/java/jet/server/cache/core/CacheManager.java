package jet.server.cache.core;

import java.util.Hashtable;

import jet.server.cache.core.intf.CacheAttributes;
import jet.server.cache.core.memory.DefaultMemoryCacheImpl;
import jet.server.cache.core.memory.intf.MemoryCache;
import jet.server.cache.util.CacheShrinker;
import jet.server.cache.util.TaskTimer;

/**
 * Builds the named memory caches from their attributes and runs a CacheShrinker on each at its
 * shrinker interval.
 */
public final class CacheManager {
	private static CacheManager instance = null;

	private final Hashtable caches = new Hashtable();
	private TaskTimer timer = null;

	public static synchronized CacheManager getInstance() {
		if (instance == null)
			instance = new CacheManager();
		return instance;
	}

	/** The cache of that name, built from attrs when it does not exist yet. */
	public synchronized MemoryCache getCache(CacheAttributes attrs) {
		String name = attrs.getCacheName();
		MemoryCache cache = (MemoryCache) caches.get(name);
		if (cache == null) {
			cache = new DefaultMemoryCacheImpl(attrs);
			caches.put(name, cache);
			long interval = attrs.getShrinkerIntervalSeconds() * 1000;
			if (interval > 0) {
				if (timer == null)
					timer = new TaskTimer("CacheShrinker");
				timer.schedule(new CacheShrinker(cache), interval, interval);
			}
		}
		return cache;
	}

	/** Drops every cache and stops the shrinker timer. */
	public static synchronized void shutdown() {
		if (instance != null && instance.timer != null)
			instance.timer.stop();
		instance = null;
	}
}
