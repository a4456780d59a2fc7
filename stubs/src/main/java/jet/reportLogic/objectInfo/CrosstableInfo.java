// Stand-in for the report engine's field layout of a crosstab: its row, column and summary fields.
package jet.reportLogic.objectInfo;

import java.util.Vector;
import jet.report.JetRptCTCrossTab;

public class CrosstableInfo {
	/** A field of the crosstab, bound to a business-view column. */
	public static class FldInfo {
		private final String blColumnName;

		public FldInfo(String blColumnName) {
			this.blColumnName = blColumnName;
		}

		public String get_blColumnName() {
			return blColumnName;
		}
	}

	private final JetRptCTCrossTab crossTab;

	private CrosstableInfo(JetRptCTCrossTab crossTab) {
		this.crossTab = crossTab;
	}

	public static CrosstableInfo getCrosstableInfo(JetRptCTCrossTab crossTab) {
		return new CrosstableInfo(crossTab);
	}

	public Vector getRowFldInfos() {
		return crossTab.rowFields;
	}

	public FldInfo getRowFldInfo(int i) {
		return (FldInfo) crossTab.rowFields.get(i);
	}

	public Vector getColumnFldInfos() {
		return crossTab.columnFields;
	}

	public FldInfo getColumnFldInfo(int i) {
		return (FldInfo) crossTab.columnFields.get(i);
	}

	public Vector getSummaryFldInfos() {
		return crossTab.summaryFields;
	}

	public FldInfo getSummaryFldInfo(int i) {
		return (FldInfo) crossTab.summaryFields.get(i);
	}
}
