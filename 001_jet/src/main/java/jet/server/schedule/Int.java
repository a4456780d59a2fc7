package jet.server.schedule;

/**
 * A mutable int counter.
 */
public class Int {
	public int I;

	public Int(int i) {
		I = i;
	}
}
