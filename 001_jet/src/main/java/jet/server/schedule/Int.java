package jet.server.schedule;

/**
 * A mutable int counter.
 */
public class Int {
	public int value;

	public Int(int i) {
		value = i;
	}
}
