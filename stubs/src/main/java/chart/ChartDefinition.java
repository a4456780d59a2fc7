// Stand-in for the report engine's ChartDefinition (engine object).
package chart;

import chart.data.ChartDataSetInfo;
import java.util.Hashtable;
import java.util.List;

public class ChartDefinition {
	/** The category and series fields and the fields shown as values: none, as no chart is drawn here. */
	public String getCategory() {
		return null;
	}

	public String getSeries() {
		return null;
	}

	public String[] getIndexedFieldNames() {
		return new String[0];
	}

	public void changeType(String p0, String p1, boolean p2) {
	}

	public ChartDataSetInfo[] getChartDataSetInfos() {
		return null;
	}

	public List getChartDatasetSequence() {
		return null;
	}

	public ChartDefinition getCopyInstance() {
		return null;
	}

	public Hashtable getY1Datasets() {
		return null;
	}

	public Hashtable getY2Datasets() {
		return null;
	}

	public boolean is3DEffect() {
		return false;
	}
}
