/*
 * Exercises memory caches taken from the CacheManager singleton: least-recently-used eviction once
 * the object limit is passed, and a timed shrinker that removes idle entries. tearDown shuts the
 * manager down after each test so that caches and timers do not carry over.
 */
package jet.server.cache.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import jet.server.cache.core.memory.intf.MemoryCache;

import org.junit.After;
import org.junit.Test;

public class CacheManagerTest {
	@After
	public void tearDown() {
		CacheManager.shutdown();
	}

	@Test
	public void evictsLeastRecentlyUsedPastMaxObjects() {
		MemoryCache cache = CacheManager.getInstance().getCache(new CacheAttributesImpl("lru", 2, -1, 0));
		cache.update(new CacheElementImpl("a", "A", -1, -1));
		cache.update(new CacheElementImpl("b", "B", -1, -1));
		// Reading a makes b the least recently used entry, so adding c with a limit of 2 evicts b.
		cache.get("a");
		cache.update(new CacheElementImpl("c", "C", -1, -1));
		assertNull(cache.get("b"));
		assertEquals("A", cache.get("a").getValue());
		assertEquals("C", cache.get("c").getValue());
	}

	@Test
	public void shrinkerOnTimerDropsIdleEntriesKeepsEternal() throws Exception {
		MemoryCache cache = CacheManager.getInstance().getCache(new CacheAttributesImpl("idle", 10, -1, 1));
		cache.update(new CacheElementImpl("idle", "I", -1, 0));
		cache.update(new CacheElementImpl("eternal", "E", -1, -1));
		long end = System.currentTimeMillis() + 5000;
		// Polling stops once the idle entry is gone or five seconds have passed, so the test fails
		// only if the shrinker never removed it in that time.
		while (cache.getQuiet("idle") != null && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertNull(cache.getQuiet("idle"));
		assertNotNull(cache.getQuiet("eternal"));
	}
}
