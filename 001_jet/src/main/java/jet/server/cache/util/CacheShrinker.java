/*
 * Removes stale elements from a memory cache, one pass each time it is run. The constructor turns
 * the cache-wide memory idle limit from seconds into milliseconds once, so 300 becomes 300000, and
 * keeps -1 as "no limit". Each pass walks the cache keys and reads each element quietly. It
 * removes an element if its own life or idle limit has passed. Failing that, it removes the
 * element if it has been idle longer than the cache-wide limit.
 */
package jet.server.cache.util;

import jet.server.cache.core.intf.CacheElement;
import jet.server.cache.core.intf.ElementAttributes;
import jet.server.cache.core.memory.intf.MemoryCache;

public class CacheShrinker implements Runnable {
  private final MemoryCache cache;
  private final long maxIdleMillis;

  public CacheShrinker(MemoryCache cache) {
    this.cache = cache;
    long maxMemoryObjectIdleSeconds =
        cache.getCacheAttributes().getMaxMemoryObjectIdleSeconds();
    if (maxMemoryObjectIdleSeconds == -1) {
      this.maxIdleMillis = -1L;
    } else {
      this.maxIdleMillis = maxMemoryObjectIdleSeconds * 1000;
    }
  }

  public void run() {
    shrink();
  }

  protected void shrink() {
    try {
      for (Object key : cache.getKeys()) {
        // A key whose element has gone since the keys were read yields null and is skipped.
        CacheElement element = cache.getQuiet(key);
        if (element != null) {
          ElementAttributes attributes = element.getElementAttributes();
          boolean expired = false;
          long now = System.currentTimeMillis();
          // Eternal elements skip their own limits but can still be removed by the cache-wide idle
          // check below.
          if (!element.getElementAttributes().getIsEternal()) {
            expired = isExpired(element, now);
            if (expired) {
              cache.remove(element.getKey());
            }
          }
          // The expired flag keeps an element that was already removed above from being removed a
          // second time.
          if (!expired && maxIdleMillis != -1L
              && attributes.getLastAccessTime() + maxIdleMillis < now) {
            cache.remove(element.getKey());
          }
        }
      }
    } catch (Throwable e) {
      // any failure silently ends this pass
    }
  }

  private boolean isExpired(CacheElement element, long now) {
    ElementAttributes attributes = element.getElementAttributes();
    long maxLife = attributes.getMaxLifeSeconds();
    long createTime = attributes.getCreateTime();
    // A limit of -1 means unlimited. For example, maxLife 60 expires an element created more than
    // 60000 ms before now.
    if (maxLife != -1L && now - createTime > maxLife * 1000) {
      return true;
    }
    long maxIdle = attributes.getMaxIdleSeconds();
    long lastAccess = attributes.getLastAccessTime();
    if (maxIdle != -1L && now - lastAccess > maxIdle * 1000) {
      return true;
    }
    return false;
  }
}
