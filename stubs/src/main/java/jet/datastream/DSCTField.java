// Stand-in for the report engine's DSCTField (page result model).
package jet.datastream;

public class DSCTField extends DSField {
	public CTGridInfo getParentGridInfo() {
		return null;
	}
}
