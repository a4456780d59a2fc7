// Stand-in for the report engine's JetRptParaTextSegment (engine object).
package jet.report.paragraph.build;

public class JetRptParaTextSegment {
	public Object getStyles(boolean p0) {
		return null;
	}
}
