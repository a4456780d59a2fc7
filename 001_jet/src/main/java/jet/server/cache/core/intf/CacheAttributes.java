package jet.server.cache.core.intf;

/** Settings of one memory cache; -1 means no limit for the idle time. */
public interface CacheAttributes {
	String getCacheName();

	int getMaxObjects();

	long getMaxMemoryObjectIdleSeconds();

	/** How often the shrinker runs; 0 or less runs none. */
	long getShrinkerIntervalSeconds();
}
