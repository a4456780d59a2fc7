// Stand-in for the report engine's BrowseInfo (engine object).
package jet.rptservice.api.design;

public class BrowseInfo {
	public int getBranchIndex() {
		return 0;
	}

	public int getGroupIndex() {
		return 0;
	}

	public String getGroupName() {
		return null;
	}

	public int getGroupNo() {
		return 0;
	}

	public int[][] getGroupNodeIndex() {
		return null;
	}

	public jet.connect.DbValue getValue() {
		return null;
	}
}
