// Stand-in for the report engine's ChartPropertyValues (engine object).
package chart;

import java.util.Hashtable;

public class ChartPropertyValues {
	public static Hashtable CHART_TYPE_INTEGERS;

}
