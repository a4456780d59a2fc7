package jet.webreport.service;

import jet.report.JetRptObject;

public class ComponentKit {
	/** The object or its nearest parent whose component type is one of types; null when there is none. */
	public static JetRptObject getMatchedParentComponent(JetRptObject obj, String[] types) {
		return jet.web.dhtml.RptToolkit.getCrosstabLevelComponentBySubObject(obj, types);
	}

	/** The engine class name of the object without its "JetRpt" prefix, such as "CTCrossTab" or "ChartPlatform". */
	public static String getComponentType(JetRptObject obj) {
		return jet.web.dhtml.RptToolkit.getComponentTypeString(obj);
	}
}
