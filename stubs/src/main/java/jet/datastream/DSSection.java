// Stand-in for the report engine's DSSection (page result model).
package jet.datastream;

public class DSSection extends DSContainer {
	public int groupLevel;

	public int getGroupTreeIDX() {
		return 0;
	}
}
