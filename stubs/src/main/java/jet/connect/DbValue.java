// Stand-in for the engine's typed column value (one cell of a query or system-table row).
package jet.connect;

public abstract class DbValue implements Cloneable {
	public abstract boolean isNull();

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public jet.connect.ColDesc getColDesc() {
		return null;
	}

	public int getSqlType() {
		return 0;
	}
}
