// Stand-in for the report engine's interface to a report set being run: its reports, and saving
// the set's result.
package jet.bean;

import jet.dataengine.api.DataBlock;
import jet.rptservice.api.exception.JRScheduleException;

public interface ReportSetEngineAPI {
	public ReportEngineAPI getReportEngineAPI(String rptName) throws JRScheduleException;

	public ReportEngineAPI getBurstingReportEngineAPI() throws JRScheduleException;

	public void free();

	public boolean saveRST();

	public boolean saveRSD();

	public boolean savePLSReportsetResult();

	public void initReportSetEngine(String[] resultIds, String[] groupField, boolean[] groupFlag, String[] asPageField,
			boolean[] asPageFlag, String pageBreakRule, boolean isOldMatch);

	public void initBurstingReportSetEngine(String jsaResultID, String[] burstOptions, boolean[] burstOptionFlag,
			String[] resultOptions, boolean[] resultOptionFlag, String[] allResultOptions, DataBlock[] dataBlocks,
			boolean noRSA);
}
