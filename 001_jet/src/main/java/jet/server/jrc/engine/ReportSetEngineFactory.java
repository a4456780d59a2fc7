/*
 * Hands out the JREngine's report-set engine after initializing it for either grouped report sets
 * or bursting. Each public path first runs its flag arrays through defaultFlags, then throws
 * JSException 600033 carrying the engine when the engine returns no report-set engine. The
 * three-array overload supplies null group and page flags, which become all-false, a null
 * page-break rule and false for the old-match option.
 */
package jet.server.jrc.engine;

import jet.JSException;
import jet.bean.JREngine;
import jet.bean.ReportSetEngineAPI;
import jet.dataengine.api.DataBlock;

public class ReportSetEngineFactory
{
	public static ReportSetEngineAPI getReportSetEngine(JREngine engine, String[] resultIds, String[] groupField, String[] asPageField) throws Exception
	{
		return getReportSetEngine(engine, resultIds, groupField, null, asPageField, null, null, false);
	}

	/**	returns the given flags, or an all-false array when they are missing or do not match the names in length.
	 */
	private static boolean[] defaultFlags(String[] resultIds, boolean[] groupFlag)
	{
		// With no names the flags are returned exactly as given, which may be null.
		if (resultIds != null)
		{
			if (groupFlag == null || groupFlag.length != resultIds.length)
			{
				groupFlag = new boolean[resultIds.length];
				for (int i = 0; i < resultIds.length; i++)
				{
					groupFlag[i] = false;
				}
			}
		}
		return groupFlag;
	}
	
	public static ReportSetEngineAPI getReportSetEngine(JREngine engine, String[] resultIds, String[] groupField,
			 boolean[] groupFlag, String[] asPageField, boolean[] asPageFlag, String pageBreakRule, boolean isOldMatch)
			throws Exception
	{
		// Flags are sized against the field names, not the result ids: three group fields with a
		// two-element groupFlag yield three false flags.
		groupFlag = defaultFlags(groupField, groupFlag);
		asPageFlag = defaultFlags(asPageField, asPageFlag);
		ReportSetEngineAPI reportSetEngineAPI = engine.getReportSetEngineAPI();
		if (reportSetEngineAPI != null) {
			reportSetEngineAPI.initReportSetEngine(resultIds, groupField, groupFlag, asPageField, asPageFlag, pageBreakRule, isOldMatch);
			return reportSetEngineAPI;
		} else {
			throw new JSException(600033, new Object[] { engine }, null);
		}
	}

	public static ReportSetEngineAPI getBurstingReportSetEngine(JREngine engine, String jsaResultID, String[] burstOptions, boolean[] burstOptionFlag, String[] resultOptions, boolean[] resultOptionFlag, String[] allResultOptions, DataBlock[] dataBlocks, boolean generateRSA)
		throws Exception {
		
		burstOptionFlag = defaultFlags(burstOptions, burstOptionFlag);
		resultOptionFlag = defaultFlags(resultOptions, resultOptionFlag);
		ReportSetEngineAPI reportSetEngineAPI = engine.getReportSetEngineAPI();
		if (reportSetEngineAPI != null) {
			// The engine receives the negation of generateRSA as its last argument.
			reportSetEngineAPI.initBurstingReportSetEngine(jsaResultID,  burstOptions, burstOptionFlag, resultOptions, resultOptionFlag, allResultOptions, dataBlocks, !generateRSA);
			return reportSetEngineAPI;
		} else {
			throw new JSException(600033, new Object[] { engine }, null);
		}
	}

}
