// Stand-in for the engine's timestamp column value.
package jet.connect;

public class DbTimestamp extends DbDateTime {
	public DbTimestamp(Long millis) {
		super(millis);
	}
}
