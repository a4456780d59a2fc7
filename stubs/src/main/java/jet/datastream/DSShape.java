// Stand-in for the report engine's DSShape (page result model).
package jet.datastream;

public class DSShape extends JRVisiableResult {
	public int getBottomAttachIndex() {
		return 0;
	}

	public int getTopAttachIndex() {
		return 0;
	}
}
