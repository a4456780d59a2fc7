// Stand-in for the report engine's JetRptChartPaper (engine object).
package jet.report.chart;

public class JetRptChartPaper extends jet.report.JetRptObject {
}
