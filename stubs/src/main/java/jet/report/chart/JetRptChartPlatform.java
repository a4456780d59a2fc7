// Stand-in for the report engine's JetRptChartPlatform (engine object).
package jet.report.chart;

import chart.ChartDefinition;

public class JetRptChartPlatform extends jet.report.JetRptObject {
	public ChartDefinition getChartDefinition() {
		return null;
	}

	public ChartDefinition getDefinition() {
		return getChartDefinition();
	}
}
