// Stand-in for the report engine's JetRptChartLabel (engine object).
package jet.report.chart;

public class JetRptChartLabel extends jet.report.JetRptObject {
}
