/*
 * Loads the report set at INDEX from the PRSDLoadControler stored in the parameter map. Unlike the
 * other loaders, clone returns a deep copy that keeps names, and rebuilds that copy's naming
 * system before returning it.
 */
package jet.objectman;

import java.util.Map;

import jet.JException;
import jet.ie.PRSDLoadControler;
import jet.reportset.JetRptReportSet;

public class ReportSetLoader implements Loader {
	public Object clone(Object obj) {
		JetRptReportSet rset = (JetRptReportSet) ((JetRptReportSet) obj).deepDupWithName();
		rset.createNamingSystem();
		return rset;
	}

	public Object load(String file, Map paraSet) throws JException {
		PRSDLoadControler controler = (PRSDLoadControler) paraSet.get(LoadParameters.PRSDLOADER);
		return controler.getReportSet((Integer) paraSet.get(LoadParameters.INDEX));
	}
}
