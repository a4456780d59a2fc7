// Stand-in for the report engine's chart data loader of a chart result.
package jet.datastream;

import chart.ChartDefinition;

public class ChartDataLoader {
	public ChartDefinition getChartDefinition() {
		return null;
	}
}
