// Stand-in for the report engine's JetRptChartLegend (engine object).
package jet.report.chart;

public class JetRptChartLegend extends jet.report.JetRptObject {
}
