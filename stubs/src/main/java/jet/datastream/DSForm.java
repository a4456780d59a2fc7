// Stand-in for the report engine's DSForm (page result model).
package jet.datastream;

public class DSForm extends DSContainer {
	public int getIndex() {
		return 0;
	}
}
