// Stand-in for the report engine's base object of a report.
package jet.report;

import jet.controls.JetObject;

public class JetRptObject extends JetObject
{
}
