/*
 * Acts as both the element and its own attributes, so getElementAttributes returns this same
 * object. The creation time is fixed at construction, and the last access time starts equal to it.
 * Only setLastAccessTimeNow moves the last access time, and because the field is volatile, other
 * threads see the new value.
 */
package jet.server.cache.core;

import jet.server.cache.core.intf.CacheElement;
import jet.server.cache.core.intf.ElementAttributes;

/** A cached value with its own life and idle limits in seconds (-1: none). */
public class CacheElementImpl implements CacheElement, ElementAttributes {
	private final Object key;
	private final Object value;
	private final long maxLifeSeconds;
	private final long maxIdleSeconds;
	private final long createTime = System.currentTimeMillis();
	private volatile long lastAccessTime = createTime;

	public CacheElementImpl(Object key, Object value, long maxLifeSeconds, long maxIdleSeconds) {
		this.key = key;
		this.value = value;
		this.maxLifeSeconds = maxLifeSeconds;
		this.maxIdleSeconds = maxIdleSeconds;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	public ElementAttributes getElementAttributes() {
		return this;
	}

	public void setLastAccessTimeNow() {
		lastAccessTime = System.currentTimeMillis();
	}

	public boolean getIsEternal() {
		// An element is eternal only when both limits are -1; for example, life -1 with idle 300
		// is not eternal.
		return maxLifeSeconds == -1L && maxIdleSeconds == -1L;
	}

	public long getMaxLifeSeconds() {
		return maxLifeSeconds;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getMaxIdleSeconds() {
		return maxIdleSeconds;
	}

	public long getLastAccessTime() {
		return lastAccessTime;
	}
}
