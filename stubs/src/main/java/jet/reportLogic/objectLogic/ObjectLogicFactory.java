// Stand-in for the factory of the report object logics.
package jet.reportLogic.objectLogic;

import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportset.JetRptReport;

public class ObjectLogicFactory {
	public static ReportLogic getReportLogic() {
		return new ReportLogic() {
			public BurstingSchema getBurstingSchema(JetRptReport report, String name) {
				BurstingSchema[] s = report.getBurstingSchemas();
				for (int i = 0; i < s.length; i++)
					if (s[i].getName().equals(name))
						return s[i];
				return null;
			}
		};
	}

	public static CrosstabLogic getCrosstabLogic() {
		return new CrosstabLogic();
	}

	public static MapLogic getMapLogic() {
		return new MapLogic();
	}
}
