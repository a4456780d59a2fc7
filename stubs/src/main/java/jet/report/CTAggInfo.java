// Stand-in for the report engine's the aggregate description of a crosstab aggregate field.
package jet.report;

public class CTAggInfo extends jet.controls.JetSet {
	public jet.controls.JetString blColumnName = new jet.controls.JetString(this, "blColumnName");
	public jet.controls.JetString field = new jet.controls.JetString(this, "field");

	public Object getRelativeField(Object p0) {
		return null;
	}
}
