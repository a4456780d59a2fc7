// Stand-in for the report engine's DSChartPlatform (page result model).
package jet.datastream;

public class DSChartPlatform extends DSContainer {
	public jet.datastream.ChartDataLoader getDataLoader() {
		return null;
	}

	public int getXGroupIndex() {
		return 0;
	}

	public int getZGroupIndex() {
		return 0;
	}

	public void resetBounds() {
	}
}
