// Stand-in for the report engine's DSMap (page result model).
package jet.datastream;

public class DSMap extends DSContainer {
	public String getName() {
		return null;
	}
}
