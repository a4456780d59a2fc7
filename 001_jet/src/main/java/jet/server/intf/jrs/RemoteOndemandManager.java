/*
 * Declares the RMI calls for on-demand report runs: listing a user's runs, looking up, completing
 * and re-statusing a record by ID, removing runs, registering new runs and setting error messages.
 */
package jet.server.intf.jrs;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

import jet.server.api.OndemandReportRecord;
import jet.server.api.ReportSheetInfo;

/**
 * The on-demand report runs of the users of a server, kept per user.
 */
public interface RemoteOndemandManager extends Remote {
	public Vector getOndemandReports(String userId) throws RemoteException;

	public OndemandReportRecord getOndemandReportRecord(String ondemandReportId) throws RemoteException;

	/**
	 * Both notifyCompleted and changeStatus return the OndemandReportRecord for the given ID.
	 */
	public OndemandReportRecord notifyCompleted(String ondemandReportId) throws RemoteException;

	public OndemandReportRecord changeStatus(String ondemandReportId, String status) throws RemoteException;

	/**
	 * There are three removal overloads: by ID with a bDeleteFile flag, by one String alone, and
	 * by user ID and file name with the flag.
	 */
	public void removeOndemandReport(String ondemandReportId, boolean bDeleteFile) throws RemoteException;

	public void removeOndemandReport(String ondemandReport) throws RemoteException;

	public void removeOndemandReport(String userId, String fileName, boolean bDeleteFile) throws RemoteException;

	public void removeAllOndemandReport(String userId) throws RemoteException;

	public String registerOndemandReport(String ondemandID, String rptName, String userID, int format, String filename,
			ReportSheetInfo sheetInfo, int priority, Properties parms, String callbackCls, boolean bSynchronousCall,
			String htmlScalabilityKey, String svgChartType, int unitOutputBatchSize) throws RemoteException;

	/**
	 * The same as the first registerOndemandReport, but it adds nodeName and clusterInstId before
	 * the batch size.
	 */
	public String registerOndemandReport(String ondemandID, String rptName, String userID, int format, String filename,
			ReportSheetInfo sheetInfo, int priority, Properties parms, String callbackCls, boolean bSynchronousCall,
			String htmlScalabilityKey, String svgChartType, String nodeName, String clusterInstId,
			int unitOutputBatchSize) throws RemoteException;

	public void setErrorMessage(String taskID, String errMsg) throws RemoteException;

	public void clearUserOndemandList(String user, boolean bDeleteFile) throws RemoteException;

	/**
	 * Takes the same user ID and file name pair as the third removeOndemandReport overload.
	 */
	public String getOndemandID(String userID, String fileName) throws RemoteException;
}
