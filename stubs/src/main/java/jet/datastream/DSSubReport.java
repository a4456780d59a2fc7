// Stand-in for the report engine's DSSubReport (page result model).
package jet.datastream;

public class DSSubReport extends DSContainer {
	public String getBlockedInstName() {
		return null;
	}

	public int getTotalBlockNum() {
		return 0;
	}
}
