package jet.server.monitor.jrmon.cluster;

import jet.server.monitor.jrmon.intf.ClusterMonitor;

/**
 * This is a polling thread to monitor status of machine in cluster.
 * 
 */
class ClusterMonitorThread extends Thread
{
	/**
	 * The ClusterMonitor to update the cluster status when 
	 * the thread is up.
	 */
	ClusterMonitor monitor = null;
	
	/**
	 * Interval for the thread wake-up.
	 */
	int interval = 1000 * 10;
	
	/**
	 * A flag to stop the while loop.
	 */
	volatile boolean stopped = false;
	
	ClusterMonitorThread(ClusterMonitor monitor)
	{
		this.monitor = monitor;
		// The interval is copied once here, so calling setInterval after the thread is created
		// does not change a running thread.
		this.interval = monitor.getInterval();
	}
	
	/**
	 * Start the thread, and invoke <code>monitor.update()</code> at every
	 * interval to update cluster status.
	 */
	public void run()
	{
		// The thread sleeps before updating, so the first poll comes one interval after start. An
		// interrupt only cuts the sleep short, and stopRun takes effect after the current update.
		while (!stopped)
		{
			try {
				sleep(interval);
			} catch (InterruptedException e) {}
			
			monitor.update();
		}
	}
	
	/**
	 * Stop the thread.
	 */
	public void stopRun()
	{
		stopped = true;
	}
}
