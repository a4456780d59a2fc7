// Stand-in for the report engine's DbValueFormat (engine object).
package jet.util;

public class DbValueFormat {
	public String format(jet.connect.DbValue p0) {
		return p0 == null ? "" : String.valueOf(p0);
	}
}
