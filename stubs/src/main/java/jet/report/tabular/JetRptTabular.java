// Stand-in for the report engine's JetRptTabular (engine object).
package jet.report.tabular;

public class JetRptTabular extends jet.report.JetRptObject {
}
