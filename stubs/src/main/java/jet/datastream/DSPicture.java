// Stand-in for the report engine's DSPicture (page result model).
package jet.datastream;

public class DSPicture extends JRVisiableResult {
	public int getLinkCondition() {
		return 0;
	}
}
