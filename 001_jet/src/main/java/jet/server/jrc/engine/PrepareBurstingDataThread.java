package jet.server.jrc.engine;

import jet.server.log.ServiceLogger;

/**
 * Runs the queries of a bursting report (the context's bursting executor) beside the report run;
 * a failure is told to the context's task.
 */
public class PrepareBurstingDataThread extends Thread {
	private JREngineContext context;

	public PrepareBurstingDataThread(JREngineContext context) {
		this.context = context;
	}

	public void run() {
		try {
			context.burstingExecutor.init();
		} catch (Exception e) {
			ServiceLogger.logError(e);
			try {
				context.failToPrepareData(e);
			} catch (Exception e2) {
				ServiceLogger.logError(e2);
			}
		}
	}
}
