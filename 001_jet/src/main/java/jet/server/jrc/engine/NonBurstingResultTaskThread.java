/*
 * Runs as a thread that waits for a start signal, then runs one publish sub-task that splits a
 * non-bursting result. Whether it runs the task or not, it then reports an error message, or null
 * on success, through the context's task listener. startNonBurstingResultTask signals the start.
 * checkStarted interrupts the thread while the task is not yet started, so run reports a failure
 * and never runs the task. The started flag, guarded by lock, ensures the sub-task runs at most
 * once.
 */
package jet.server.jrc.engine;

import java.rmi.RemoteException;
import java.util.Properties;

import jet.JSvrResource;
import jet.server.log.ServiceLogger;
import jet.server.schedule.SchdTools;
import jet.server.schedule.bursting.BurstingTaskUtil;
import jet.server.schedule.bursting.NonBurstingResultListener;
import jet.server.schedule.jrtasks.PublishRptTask;

/**
 * 
 * 用于分裂非分裂结果报表。这里可能包括RSD或者报表直接分离
 *
 */
class NonBurstingResultTaskThread extends Thread implements
		NonBurstingResultListener {
	private Properties properties;
	private JREngineContext engineContext;
	private String[] schemas;
	/**
	 * Guards started and notified, and is the monitor run waits on.
	 */
	private Object lock = new Object();
	private boolean started;
	private boolean notified;

	NonBurstingResultTaskThread(Properties properties, String[] schemas,
			JREngineContext engineContext) {
		this.properties = properties;
		this.engineContext = engineContext;
		this.schemas = schemas;
	}

	public void run() {
		boolean interrupted = false;
		boolean startTask = false;
		String errorMsg = null;
		synchronized (lock) {
			try {
				// Checking notified first handles a signal sent before run reaches wait; without
				// it that notify would be lost and the thread would wait forever.
				if (!notified)
					lock.wait();
			} catch (InterruptedException e) {
				interrupted = true;
				errorMsg = JSvrResource.getMessage("NONBURSTING_RESULT_FAILED",
						e);
			}
			if (!interrupted && !started) {
				started = true;
				startTask = true;
			}
		}
		if (startTask) {
			errorMsg = runSubTask();
		}
		// The outcome is always reported, even on failure; a RemoteException here is only logged.
		try {
			engineContext.getTaskListener().nonBurstingResultFinished(errorMsg);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public void startNonBurstingResultTask() {
		synchronized (lock) {
			notified = true;
			lock.notify();
		}
	}

	/**
	 * Holding lock means started cannot change between the check and the interrupt. If the
	 * interrupt comes before run reaches wait, Java's wait throws InterruptedException at once, so
	 * the interrupt still takes effect.
	 */
	void checkStarted() {
		synchronized (lock) {
			if (started)
				return;
			interrupt();
		}
	}

	private String runSubTask() {
		PublishRptTask task = null;
		String errorMsg = null;
		try {
			// The sub-task is built from the context's local task manager and its local flag.
			task = BurstingTaskUtil.createSubTask(properties, engineContext
					.getJREngineManager().getTaskManager(), engineContext,
					engineContext.isLocal(), true);
			task.setBurstingExecutor(engineContext.burstingExecutor);
			task.setSelectedSchemas(schemas);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			errorMsg = SchdTools.getStackTraceString(e);
		}
		// The sub-task runs synchronously on this thread; afterwards its context goes to the task
		// manager, and its own error message replaces any earlier one.
		if (task != null) {
			task.run();
			task.getJRTaskManager().sendTaskContext(task);
			errorMsg = task.getErrorMsg();
		}
		// A null message means success; any other message, including a creation stack trace, is
		// wrapped in the NONBURSTING_RESULT_FAILED resource text.
		if (errorMsg != null) {
			errorMsg = JSvrResource
					.getMessage("NONBURSTING_RESULT_FAILED", (Object) errorMsg);
		}
		return errorMsg;
	}
}
