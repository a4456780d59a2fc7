// Stand-in for the report engine's ChartTypeInfo (engine object).
package chart.data;

public class ChartTypeInfo {
	public String[] getChartTypeNames() {
		return null;
	}

	public static int getPrimType(int p0) {
		return 0;
	}

	public static int getSubType(int p0) {
		return 0;
	}
}
