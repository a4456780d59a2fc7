// Stand-in for the data engine's source of data block set ids: 1, 2, ... ; getCurrentID() is the next one.
package jet.dataengine.api;

public class DataBlockSetIDGenerator {
	private int next = 1;

	public synchronized int getCurrentID() {
		return next;
	}

	public synchronized int nextID() {
		return next++;
	}
}
