// Stand-in for the report engine's report-set engine: runs the loaded report of a JREngine into the
// result files named when it is initialised; a bursting one with one recipient's data blocks in
// place of the data sets of the same names.
package jet.bean;

import jet.dataengine.api.DataBlock;
import jet.rptservice.api.exception.JRScheduleException;

class JRReportSetEngineAPI implements ReportSetEngineAPI {
	private final JREngine engine;
	private String[] results;
	private DataBlock[] blocks;
	private boolean bursting;

	JRReportSetEngineAPI(JREngine engine) {
		this.engine = engine;
	}

	/** The report of the set (null: its only one): the engine's one report. */
	public ReportEngineAPI getReportEngineAPI(String rptName) throws JRScheduleException {
		if (rptName != null && !engine.rptName().equals(rptName))
			throw new JRScheduleException("no report " + rptName);
		return new ReportEngineAPI() {
		};
	}

	public ReportEngineAPI getBurstingReportEngineAPI() throws JRScheduleException {
		if (!bursting)
			throw new JRScheduleException("not a bursting report set");
		return getReportEngineAPI(engine.rptName());
	}

	public void free() {
		results = null;
		blocks = null;
	}

	/**
	 * Writes the result to each result file (see JREngine.exportToHtml); false when none is named or
	 * one fails. The report-set engines of one engine write one after another.
	 */
	public boolean saveRST() {
		if (results == null || results.length == 0)
			return false;
		synchronized (engine) {
			engine.setDataBlocks(blocks);
			try {
				for (int i = 0; i < results.length; i++)
					if (!engine.exportToHtml(results[i]))
						return false;
				return true;
			} finally {
				engine.setDataBlocks(null);
			}
		}
	}

	/** This engine writes one result format: as saveRST. */
	public boolean saveRSD() {
		return saveRST();
	}

	public boolean savePLSReportsetResult() {
		return saveRST();
	}

	/** The result files are resultIds; the other settings shape pages this engine does not make. */
	public void initReportSetEngine(String[] resultIds, String[] groupField, boolean[] groupFlag, String[] asPageField,
			boolean[] asPageFlag, String pageBreakRule, boolean isOldMatch) {
		results = resultIds;
		blocks = null;
		bursting = false;
	}

	/** The result files are burstOptions, with the recipient's dataBlocks. */
	public void initBurstingReportSetEngine(String jsaResultID, String[] burstOptions, boolean[] burstOptionFlag,
			String[] resultOptions, boolean[] resultOptionFlag, String[] allResultOptions, DataBlock[] dataBlocks,
			boolean noRSA) {
		results = burstOptions;
		blocks = dataBlocks;
		bursting = true;
	}
}
