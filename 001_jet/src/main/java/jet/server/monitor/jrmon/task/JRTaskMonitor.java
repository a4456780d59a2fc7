/*
 * Reads one server's report counts and times through its remote MemberMonitor. Nothing is cached,
 * so each getter makes fresh remote calls and may throw RemoteException. The page-total and
 * per-user methods scan the whole finished-report table on every call.
 */
package jet.server.monitor.jrmon.task;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import jet.server.api.monitor.FinishedReportTable;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.jrserver.monitor.JRFinishedReport;

/**
 * The report counts and times of one server, read from its member monitor on each call.
 */
public class JRTaskMonitor {
	private MemberMonitor member;

	public JRTaskMonitor(MemberMonitor member) {
		this.member = member;
	}

	public int getWaitingRptNums() throws RemoteException {
		return member.getActiveAndWaiting()[1];
	}

	public int getRunningRptNums() throws RemoteException {
		return member.getRunningReportTable().getRunningReports().size();
	}

	public int getFinishedRptNums() throws RemoteException {
		return member.getFinishedReportTable().getFinishedReports().size();
	}

	public int getFinishedRptPages() throws RemoteException {
		Vector finished = member.getFinishedReportTable().getFinishedReports();
		int pages = 0;
		for (int i = 0; i < finished.size(); i++)
			pages += Math.max(0, ((JRFinishedReport) finished.elementAt(i)).getTotalPageNumber());
		return pages;
	}

	public int getAvgProcessTimeByRpt() throws RemoteException {
		return member.getCurrentMonitorStatistics().getAverageRunTimeEveryReport();
	}

	public int getAvgWaitTimeByRpt() throws RemoteException {
		return member.getCurrentMonitorStatistics().getAverageWaitTimeToRun();
	}

	/**
	 * Finished reports per user who submitted any.
	 */
	public int getAvgSubmitRptNumsByUser() throws RemoteException {
		FinishedReportTable table = member.getFinishedReportTable();
		Vector finished = table.getFinishedReports();
		Set users = new HashSet();
		for (int i = 0; i < finished.size(); i++)
			users.add(((JRFinishedReport) finished.elementAt(i)).getUserID());
		// Integer division truncates: 7 finished reports from 2 distinct users give 3. An empty
		// table gives 0 instead of dividing by zero.
		return users.isEmpty() ? 0 : finished.size() / users.size();
	}
}
