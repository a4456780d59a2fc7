// Stand-in for the report engine's JetRptTableCell (engine object).
package jet.report.table;

public class JetRptTableCell extends jet.report.JetRptObject {
	public int getColNum() {
		return 0;
	}

	public int getXIndex() {
		return 0;
	}

	public int getYIndex() {
		return 0;
	}
}
