/*
 * Keeps the latest error list reported for each engine id for about one minute. putErrors replaces
 * any earlier entry with the same id while holding the table's lock, and getErrors finds an entry
 * by id. The thread started in the constructor wakes every ten seconds and drops entries at least
 * a minute old.
 */
package jet.server.jrc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

class EngineErrorsMgrThread extends Thread {
	/**
	 * 存放错误信息的数据对象
	 */
	private static class EngineErrorsKey {
		/**
		 * The creation time is stamped when the key is built, and run uses it as the entry's age.
		 */
		private long created = System.currentTimeMillis();
		private String name;

		EngineErrorsKey(String name) {
			this.name = name;
		}
		
		long getCreated() {
			return created;
		}
		
		String getName() {
			return name;
		}
	}

	private Hashtable engineErrors = new Hashtable();

	private volatile boolean stopped = false;

    /**
     * 错误消息保留一分钟
     */
    private final long retentionMillis = 60000;

	/**
	 * A null id, a null list or an empty list is ignored, so any earlier errors for that id stay
	 * in place.
	 */
	void putErrors(String engineId, List errors) {
		if (engineId == null || errors == null || errors.size() <= 0 )
			return;
		EngineErrorsKey key = new EngineErrorsKey(engineId);
		synchronized(engineErrors) {
			Enumeration enumeration = engineErrors.keys();
			while (enumeration.hasMoreElements()) {
				EngineErrorsKey old = (EngineErrorsKey) enumeration.nextElement();
				if (old.getName().equals(engineId))
					engineErrors.remove(old);
			}
			engineErrors.put(key, errors);
		}
	}

	/**
	 * 根据报表名获得某一报表的错误信息
	 */
	List getErrors(String engineId) {
		// Reads without taking the lock, and returns null when no entry matches, including after
		// the entry has expired.
		Enumeration enumeration = engineErrors.keys();
		List errors = null;
		while (enumeration.hasMoreElements()) {
			EngineErrorsKey key = (EngineErrorsKey) enumeration.nextElement();
			if (key.getName().equals(engineId)) {
				errors = (List) engineErrors.get(key);
				break;
			}
		}
		return errors;
	}

	EngineErrorsMgrThread() {
		super();
		start();
	}

	void stopRun() {
		this.stopped = true;
	}

	public void run() {
		while (!stopped) {
			try {
				// Sleeps 60000 / 6 = 10000 ms, so an entry lives between one minute and about
				// seventy seconds.
				Thread.sleep(retentionMillis / 6);
			} catch (InterruptedException e) {
				// An interrupt skips this sweep and returns to the stop check.
				continue;
			}
			long current = System.currentTimeMillis();
			synchronized(engineErrors) {
				Enumeration enumeration = engineErrors.keys();
				while (enumeration.hasMoreElements()) {
					EngineErrorsKey key = (EngineErrorsKey) enumeration.nextElement();
					if (current - key.getCreated() >= retentionMillis) {
						engineErrors.remove(key);
					}
				}
			}
		}
	}
}
