package jet.webreport.service;

import jet.report.JetRptObject;

public class ComponentKit {
	/** The object or its nearest parent whose component type is one of types; null when there is none. */
	public static JetRptObject getMatchedParentComponent(JetRptObject obj, String[] types) {
		for (Object o = obj; o instanceof JetRptObject; o = ((JetRptObject) o).getParent())
			if (java.util.Arrays.asList(types).contains(getComponentType((JetRptObject) o)))
				return (JetRptObject) o;
		return null;
	}

	/** The engine class name of the object without its "JetRpt" prefix, such as "CTCrossTab" or "ChartPlatform". */
	public static String getComponentType(JetRptObject obj) {
		String name = obj.getClass().getSimpleName();
		return name.startsWith("JetRpt") ? name.substring(6) : name;
	}
}
