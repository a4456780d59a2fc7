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

	/** The object of this instance name in the report, null when it holds none. */
	public Object nameToObject(String instName) {
		return find(getChildren(), instName);
	}

	private static Object find(java.util.Vector children, String instName) {
		for (int i = 0; children != null && i < children.size(); i++) {
			Object child = children.get(i);
			Object found = child instanceof jet.report.JRObjectTemplate && instName.equals(((jet.report.JRObjectTemplate) child).getInstName()) ? child
					: child instanceof jet.controls.JetSet ? find(((jet.controls.JetSet) child).getChildren(), instName) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	public BurstingSchema[] getBurstingSchemas() {
		return schemas;
	}
}
