/*
 * Starts itself on construction. Until stopRun is called, it asks the JRTaskManager to check
 * on-demand and active task durations, then sleeps for the configured check cycle scaled to
 * milliseconds.
 */
package jet.server.jrc;

import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;

/*
 * Desp: ondemand runtime check thread.
 */
class DurationCheckingThread extends Thread {
	long checkCycle = ServerEnv.getTimeoutsCheckCycle() * 1000L;
	private volatile boolean stopped = false;	
	private JRTaskManager taskManager = null;
	

	public DurationCheckingThread( JRTaskManager taskManager ){		
		this.taskManager = taskManager;
		start();
	}

	public void run(){
		this.checkDuration();
	}

	public void checkDuration(){
		while( !this.stopped ){
			this.taskManager.checkOndemandDuration();
			this.taskManager.checkActiveTaskDuration();			
			try{				
				Thread.sleep( this.checkCycle );
			}catch ( Exception ex ){
				ServiceLogger.logError(ex);
			}
		}
	}

	public void stopRun(){
		// The flag is read at the top of each loop, so the thread exits only after its current
		// sleep.
		this.stopped = true;
	}

}
