// Stand-in for a report of a report set: its name and bursting schemas.
package jet.reportset;

import jet.reportLogic.objectInfo.bursting.BurstingSchema;

public class JetRptReport extends jet.report.JetRptObject {
	private final String name;
	private final BurstingSchema[] schemas;

	public JetRptReport(String name, BurstingSchema[] schemas) {
		this.name = name;
		this.schemas = schemas;
	}

	public String getName() {
		return name;
	}

	public BurstingSchema[] getBurstingSchemas() {
		return schemas;
	}
}
