/*
 * Serves live server counters to RMI clients, reading each value from the task, user or database
 * monitor held by the wrapped MonitorService. Every getter fetches its monitor from the service on
 * each call and casts it to the concrete JR class, so the service must supply those classes or the
 * call fails with a ClassCastException. Report counts and averages come from the task monitor, the
 * session count from the user monitor and the connection count from the database monitor.
 */
package jet.server.monitor.jrmon;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.monitor.api.MonitorCounter;
import jet.server.monitor.api.MonitorService;
import jet.server.monitor.jrmon.database.JRDatabaseMonitor;
import jet.server.monitor.jrmon.task.JRTaskMonitor;
import jet.server.monitor.jrmon.user.JRUserMonitor;

public class JRMonitorCounter extends UnicastRemoteObject implements MonitorCounter 
{
	private MonitorService monitorService = null;
	
	/**
	 * Pins the serialized class version so that instances stay compatible across builds that keep
	 * this same value.
	 */
	private static final long serialVersionUID = -5312034633634157871L;

	public JRMonitorCounter(MonitorService monitorService) throws RemoteException
	{
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.monitorService = monitorService;
	}
	
	public int getWaitingRptNums() throws RemoteException	
	{
		int num = ((JRTaskMonitor)monitorService.getTaskMonitor()).getWaitingRptNums();
		return num;
	}	

	public int getRunningRptNums() throws RemoteException
	{
		int num = ((JRTaskMonitor)monitorService.getTaskMonitor()).getRunningRptNums();
		return num;
	}	

	public int getFinishedRptNums() throws RemoteException
	{
		int num = ((JRTaskMonitor)monitorService.getTaskMonitor()).getFinishedRptNums();
		return num;
	}	

	public int getFinishedRptPages() throws RemoteException
	{
		int num = ((JRTaskMonitor)monitorService.getTaskMonitor()).getFinishedRptPages();
		return num;
	}	

	public int getAvgProcessTimeByRpt() throws RemoteException
	{
		int num = ((JRTaskMonitor)monitorService.getTaskMonitor()).getAvgProcessTimeByRpt();
		return num;
		 
	}	

	public int getAvgWaitTimeByRpt() throws RemoteException
	{
		int num = ((JRTaskMonitor)monitorService.getTaskMonitor()).getAvgWaitTimeByRpt();
		return num;		 
	}	

	public int getValidUserSessionNums() throws RemoteException
	{
		int num = ((JRUserMonitor)monitorService.getUserMonitor()).getValidUserSessionNums();
		return num;		  
	}	

	public int getAvgRptNumsSubmittedByUser() throws RemoteException
	{
		// The remote method name differs from the task monitor method it maps to,
		// getAvgSubmitRptNumsByUser.
		int num = ((JRTaskMonitor)monitorService.getTaskMonitor()).getAvgSubmitRptNumsByUser();
		return num;		 
	}	

	public int getCurrentConnectionNums() throws RemoteException
	{
		int num = ((JRDatabaseMonitor)monitorService.getDatabaseMonitor()).getCurrentConnectionNums();
		return num;		  
	}	
}
