package jet.server.jrc.engine;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.bean.ReportEngineAPI;
import jet.cs.CSUtil;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.ServerEnv;
import jet.server.intf.engine.ReportEngine;
import jet.server.schedule.jrtasks.TaskCanceledException;

/**
 * The engine of one report sheet of an engine context: the sheet's report engine of the context's
 * report-set engine, taken when its queue element gets an engine.
 */
public class JRReportEngine extends UnicastRemoteObject implements ReportEngine {
	private JREngineContext context;
	private JRReportSetEngine reportSetEngine;
	private String sheetName;
	private ReportEngineAPI engineAPI;

	public JRReportEngine(JREngineContext context, JRReportSetEngine reportSetEngine, String sheetName)
			throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.context = context;
		this.reportSetEngine = reportSetEngine;
		this.sheetName = sheetName;
	}

	/**
	 * Takes the sheet's report engine for element and counts it as held by this engine (the
	 * context gives it back with this engine as the holder).
	 */
	public void createEngine(EngineQueueElement element) throws TaskCanceledException, JRScheduleException,
			RemoteException {
		engineAPI = reportSetEngine == null ? null : reportSetEngine.getReportEngineAPI(sheetName);
		if (element != null)
			element.startReady();
		context.localManager.incRptEngineRef(this);
	}

	public ReportEngineAPI getReportEngineAPI() {
		return engineAPI;
	}
}
