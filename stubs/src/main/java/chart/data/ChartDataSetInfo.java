// Stand-in for the report engine's ChartDataSetInfo (engine object).
package chart.data;

public class ChartDataSetInfo {
	public int getAxisInfo() {
		return 0;
	}

	public int getChartType() {
		return 0;
	}
}
