package jet.webreport;

/**
 * The chart types a web-edited chart can take, with their subtypes and combinations.
 */
public interface ChartTypeInfo {
	/** The chart type names of the chart engine. */
	String[] TYPES = new chart.data.ChartTypeInfo().getChartTypeNames();

	String[] getChartTypeNames();

	String[] getSubTypeNames(String chartType);

	String[][][][] getAvailableCombTypes();
}
