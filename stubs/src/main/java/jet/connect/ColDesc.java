// Stand-in for the report engine's the column description of a query result.
package jet.connect;

public class ColDesc {
	public String getColName() {
		return null;
	}

	public int getSqlType() {
		return 0;
	}
}
