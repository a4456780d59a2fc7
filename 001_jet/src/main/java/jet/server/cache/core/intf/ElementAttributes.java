package jet.server.cache.core.intf;

/** Life and idle limits of one cached element, in seconds (-1: none); times in milliseconds. */
public interface ElementAttributes {
	void setLastAccessTimeNow();

	boolean getIsEternal();

	long getMaxLifeSeconds();

	long getCreateTime();

	long getMaxIdleSeconds();

	long getLastAccessTime();
}
