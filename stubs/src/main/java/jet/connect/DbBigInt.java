// Stand-in for the engine's BIGINT column value.
package jet.connect;

public class DbBigInt extends DbValue {
	private Long value;

	public DbBigInt(Long value) {
		this.value = value;
	}

	public boolean isNull() {
		return value == null;
	}

	public long get() {
		return value == null ? 0 : value.longValue();
	}

	public String toString() {
		return value == null ? "" : value.toString();
	}
}
