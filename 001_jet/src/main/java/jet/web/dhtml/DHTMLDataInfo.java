package jet.web.dhtml;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

public interface DHTMLDataInfo {
	public String[][] getColNamesForConditionFormat(String rptSetId, String rptId, String subReportKey, String compName) throws jet.rptservice.api.exception.JRScheduleException;
	public List getComponentDisplayAndRealValues(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, int start, int count, String displayPattern, Locale locale, boolean filterNeeded);
	public Vector getDisplayAndRealValueByInpput(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, String displayPattern, String inputPattern, String input, Locale locale, boolean fromShowFilter, boolean sync) throws java.text.ParseException, jet.rptservice.api.exception.JRScheduleException;
	public String getDisplayPattern(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, boolean associateDataset, Locale locale) throws jet.rptservice.api.exception.JRScheduleException;
	public String getDisplayValueByReal(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, String displayPattern, String real, Locale locale, boolean fromShowFilter) throws java.text.ParseException, jet.rptservice.api.exception.JRScheduleException;
	public String[][] getFilterColumns(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, boolean filterNeeded) throws jet.rptservice.api.exception.JRScheduleException;
	public String[] getFilterComponents(String rptSetId, String rptId, String subReportKey) throws jet.rptservice.api.exception.JRScheduleException;
	public String getInputPattern(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, boolean associateDataset, Locale locale) throws jet.rptservice.api.exception.JRScheduleException;
	public String[] getSortComponents(String rptSetId, String rptId, String subReportKey) throws jet.rptservice.api.exception.JRScheduleException;
	public String getTopNCompName(String rstObjId, String sessionId, String rptSetId, String rptId);
}
