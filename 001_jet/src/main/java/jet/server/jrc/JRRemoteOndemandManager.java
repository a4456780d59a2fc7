package jet.server.jrc;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.OndemandReportRecord;
import jet.server.api.ReportSheetInfo;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.intf.jrs.RemoteOndemandManager;
import jet.server.jrserver.JROndemandReportRecord;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;

/**
 * Description: ondemand report management implementation
 */

public class JRRemoteOndemandManager extends UnicastRemoteObject implements  RemoteOndemandManager {
  /**
   * reportsByUser and userByReportId must stay in step: registration adds to both and removal
   * takes the id out of both.
   */
  private Hashtable reportsByUser = null; //store ondemand report records for report. key: user id,
  //value: a hashtable of reports(key: ondemand id, value: report record)
  private Hashtable resultsById = new Hashtable(); //store result file names of all ondemand reports, key is ondemand report id
  private Hashtable userByReportId = null; //store user ID for each ondemand report id, key is ondemand report id, value is user id
  private JRTaskManager taskManager = null; //JRTaskManager object
  private int maxRecordsPerUser = 0; //max records per user 
  private Hashtable recentIdsByUser = null; // recent user ondemand ids
  
  public JRRemoteOndemandManager() 
    throws RemoteException {
    // Port 0 lets RMI pick an anonymous port, so this object is exported on a fixed port only when
    // one is configured.
    super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
    reportsByUser = new Hashtable(100);
    userByReportId = new Hashtable(20);
    
    maxRecordsPerUser = ServerEnv.getOndemandUserMaxRecords();
    if(maxRecordsPerUser > 0) {
      recentIdsByUser = new Hashtable(20);
    }
      
  }
  /**
   * setter method
   * @param tskMgr JRTaskManager type object
   */
  public void setTaskManager(JRTaskManager tskMgr) {
    taskManager = tskMgr;
  }
  /**
   * get all ondemand reports of a specified user
   * case non-existent user
   * case an user without any reports
   * @param userId String specified user id
   * @return Vector all ondemand reports of the specified user
   * @throws RemoteException WARNING: All methods of RemoteOndemandManagerImpl should throw
   * the RemoteException
   */
  public Vector getOndemandReports(String userId) 
    throws RemoteException{
    Vector result = new Vector();
    // Always returns a new Vector. It is empty for an unknown user or a user without reports.
    Hashtable ondemandReports = (Hashtable)reportsByUser.get(userId);
    if(ondemandReports != null) {
      for(Enumeration eReports = ondemandReports.elements(); eReports.hasMoreElements(); ) {
        result.addElement(eReports.nextElement());
      }
      return result;
    }
    else
      return result;
  }

  /**
   * get ondemand report record by specified report Id
   * @param ondemandReportId String specified report id
   * @return OndemandReportRecord ondemand report record
   * @throws RemoteException
   */
  public OndemandReportRecord getOndemandReportRecord(String ondemandReportId) 
    throws RemoteException{
    String userId = (String)userByReportId.get(ondemandReportId);
    if(userId != null) {
      Hashtable ondemandReports = (Hashtable)reportsByUser.get(userId);
      if(ondemandReports != null) {
        return (OndemandReportRecord)ondemandReports.get(ondemandReportId);      
      }
    }
    return null;
  }

  /**
   * notifyCompleted
   * @param ondemandReportId String specified report id
   * @return OndemandReportRecord
   * @throws RemoteException
   */
  public OndemandReportRecord notifyCompleted(String ondemandReportId) 
    throws RemoteException{
    
    // Every missing map, id, user or record yields null rather than an exception.
    if(this.reportsByUser == null)
      return null;
    if(this.userByReportId == null) 
      return null;

    if(ondemandReportId == null)
      return null;
    
    String userId = (String)userByReportId.get(ondemandReportId);
    if(userId == null)
      return null;

    Hashtable ondemandReportHash = (Hashtable)this.reportsByUser.get(userId);
    if(ondemandReportHash == null)
      return null;
    
    JROndemandReportRecord record = (JROndemandReportRecord)ondemandReportHash.get(ondemandReportId);
    if(record == null) {
      return null;
    }
    else  {
      record.setCompleted();
      if(resultsById != null)
        resultsById.put(ondemandReportId, record.getResult());
      return record;
    }    
  }

  public OndemandReportRecord changeStatus(String ondemandReportId, String status) throws RemoteException {
    String userId = (String)userByReportId.get(ondemandReportId);
    if(userId != null) {
      Hashtable ondemandReports = (Hashtable)reportsByUser.get(userId);
      if(ondemandReports != null) {
        JROndemandReportRecord record = (JROndemandReportRecord)ondemandReports.get(ondemandReportId);
        record.setStatus(status);
        resultsById.put(ondemandReportId, record.getResult());
        return record;      
      }
    }
    return null;
  }


  /**
   * remove ondemand report with specified ondemandReportId
   * @param ondemandReportId String specified report id
   * @param bDeleteFile boolean delete ondemand result file ?
   * @throws RemoteException
   */
  public void removeOndemandReport(String ondemandReportId, boolean bDeleteFile) 
    throws RemoteException{
    String userId = (String)userByReportId.remove(ondemandReportId);
    resultsById.remove(ondemandReportId);
  
    if(userId != null) {
      Hashtable ondemandReports = (Hashtable)reportsByUser.get(userId);
      if(ondemandReports != null) {
        JROndemandReportRecord record = (JROndemandReportRecord)ondemandReports.remove(ondemandReportId);
        // Records with format 8 are dropped from both maps but return here before any result or
        // pipeline file cleanup.
        if(record.getFormat() == 8) {
          return;
        }        
        // A completed record only has its pipeline files removed, even when bDeleteFile is true.
        // The result file is deleted only for records that are not yet completed.
        if(record.isCompleted()) {
          //HTML5 Pipeline: remove the associated pipeline files
          if(ServerEnv.isPipeline() && record.getResult().endsWith(".html")) {
            String tmpFilename = record.getResult();
            // Strips the five-character ".html" suffix and cuts at the first "_" to get the base
            // pipeline name. For example, "abc_2.html" becomes "abc_2" and then "abc".
            String filename = tmpFilename.substring(0, tmpFilename.length() - 5);
            int found = filename.indexOf("_"); //only for HTML5 Pipeline
            if(found != -1) {
              filename = filename.substring(0, found);
            }
            if(record.isLocal()) {
              taskManager.removePipelineFilenames(filename);
            } else {  //remotely
              try {
                String remoteURL = record.getRemoteAddress() + "/" + "MemberMonitor";
                // The remote address is split at its first colon into host and the rest. An
                // address with no colon makes substring throw, and that exception is caught and
                // logged below.
                int delimeterPos = remoteURL.indexOf(":");
                String ip = remoteURL.substring(0, delimeterPos);
                String port = remoteURL.substring(delimeterPos + 1, remoteURL.lastIndexOf("/"));
                MemberMonitor mbMonitor = (MemberMonitor)RemoteObjectFactory.getRemoteObject(ip,
                  CSUtil.parseInt(port), "MemberMonitor");
                mbMonitor.removePipelineFilenames(filename);
              } catch(Exception ex) {
                ServiceLogger.logError(ex, 5);
              }
            }
          }
        } else if(bDeleteFile) {
          if(record.isLocal())
            taskManager.deleteOndemandReport(ondemandReportId);
          else {
            try {
              String remoteURL = record.getRemoteAddress() + "/" + "MemberMonitor";
              int delimeterPos = remoteURL.indexOf(":");
              String ip = remoteURL.substring(0, delimeterPos);
              String port = remoteURL.substring(delimeterPos + 1, remoteURL.lastIndexOf("/"));
              MemberMonitor mbMonitor = (MemberMonitor)RemoteObjectFactory.getRemoteObject(ip,
                CSUtil.parseInt(port), "MemberMonitor");
              mbMonitor.deleteOndemandReport(ondemandReportId);
            } catch(Exception ex) {
              ServiceLogger.logError(ex, 5);
            }
          }
        }
      }
    }
  }
 
   
  public void removeOndemandReport(String ondemandReport) 
    throws RemoteException {
    String name = ondemandReport;
    if(name.indexOf(File.separator) != -1)
      name = name.substring(name.lastIndexOf(File.separator)+1);
    // Stored result names are compared with the name, both with their directory part stripped.
    // Only the first match is removed, and its file is deleted.
    if(resultsById != null) {
      String ondemandId, result;
      for(Enumeration iter = resultsById.keys(); iter.hasMoreElements(); ) {
        ondemandId = (String)iter.nextElement();
        result = (String)resultsById.get(ondemandId);
        if((result != null) && name.equals(result.substring(result.lastIndexOf(File.separator)+1))) {
          removeOndemandReport(ondemandId, true);
          return;
        }
      }
    }
  }
  /**
   * remove all ondemand reports of a specified user
   * @param userId String specified user id
   * @throws RemoteException
   */
  public void removeAllOndemandReport(String userId)
    throws RemoteException{
    Hashtable ondemandReportHash = (Hashtable)reportsByUser.get(userId);
    if(ondemandReportHash != null) {
      String ondemand = null;
      for(Enumeration iter = ondemandReportHash.keys(); iter.hasMoreElements(); ) {
        ondemand = (String)iter.nextElement();
        removeOndemandReport(ondemand, true);
      }
    }
  }

  /**
   * register ondemand report record
   * @param record OndemandReportRecord
   */
  public void registerOndemandReport(JROndemandReportRecord record) {
    Hashtable ondemandReportHash = null;
    synchronized(reportsByUser) {
    if(reportsByUser.containsKey(record.getUserID())) {
      ondemandReportHash = (Hashtable)reportsByUser.get(record.getUserID());
    }
    else {
      ondemandReportHash = new Hashtable();
      reportsByUser.put(record.getUserID(), ondemandReportHash);

      // recentIdsByUser exists only when maxRecordsPerUser is positive. The per-user list is
      // created once, on the user's first registration.
      if(maxRecordsPerUser > 0) {
        LinkedList aList = new LinkedList();
        recentIdsByUser.put(record.getUserID(), aList);
      }
    }
    }

    ondemandReportHash.put(record.getOndemandID(), record);
    userByReportId.put(record.getOndemandID(), record.getUserID());

    if(maxRecordsPerUser > 0)
      trimUserReports(record);    
  }
  
  public String registerOndemandReport(
          String ondemandID, 
          String rptName,
          String userID,
          int format,
          String filename,
          ReportSheetInfo sheetInfo,
          int  priority, 
          Properties parms,
          String callbackCls,
          boolean bSynchronousCall,
          String htmlScalabilityKey,
          String svgChartType,
          int unitOutputBatchSize)
          throws RemoteException {
    JROndemandReportRecord record = new JROndemandReportRecord(ondemandID, rptName, 
            userID, format, filename, sheetInfo, priority, parms, callbackCls, bSynchronousCall, htmlScalabilityKey, svgChartType, unitOutputBatchSize);
    registerOndemandReport(record);
    return ondemandID;
  }
  /**
   * set the report generation error message 
   * @param taskID
   * @param errMsg 
   * @throws RemoteException
   */
  public void setErrorMessage(String taskID, String errMsg) throws RemoteException {
    // Unknown task ids are ignored.
    JROndemandReportRecord record = (JROndemandReportRecord)getOndemandReportRecord(taskID);
    if(record != null)
      record.setErrorMessage(errMsg);
  }
  
    public String registerOndemandReport(
          String ondemandID, 
          String rptName,
          String userID,
          int format,
          String filename,
          ReportSheetInfo sheetInfo,
          int  priority, 
          Properties parms,
          String callbackCls,
          boolean bSynchronousCall,
          String htmlScalabilityKey,
          String svgChartType,
          String nodeName,
          String clusterInstId,
          int unitOutputBatchSize)
      throws RemoteException {
    JROndemandReportRecord record = new JROndemandReportRecord(ondemandID, rptName, 
            userID, format, filename, sheetInfo, priority, parms, callbackCls, bSynchronousCall,
            htmlScalabilityKey, svgChartType, unitOutputBatchSize);
    // Same as the other overload, except the record is tagged with the cluster node and instance
    // before registration.
    record.setClusteredServer(nodeName, clusterInstId);
    registerOndemandReport(record);
    return ondemandID;
  }

  // keep only the most recent records of the user, removing the oldest one
  private void trimUserReports(JROndemandReportRecord newRecord) {
    LinkedList aList = (LinkedList)recentIdsByUser.get(newRecord.getUserID());
    
    if(aList == null)
      return;

    String oldId = null;
    
    // Only the list update is locked. The eviction runs outside the lock so removeOndemandReport
    // does not run while the list is held.
    synchronized(aList) {
      aList.addLast(newRecord.getOndemandID());
      if(aList.size() > maxRecordsPerUser) {
        oldId = (String)aList.removeFirst();
      }
    }

    if(oldId != null) {
      try {
        // Evicted records are dropped from the maps with bDeleteFile false, so their result files
        // are kept.
        removeOndemandReport(oldId, false);
      }
      catch(Exception ex) {
        ServiceLogger.logError(ex,5);    
      }
    }
  }
  
  public void clearUserOndemandList(String user, boolean bDeleteFile) throws RemoteException {
    // A null user is ignored. Users are matched by exact string comparison.
    if(user == null)
      return;
    
    String ondemandID = "";
    String userId = "";
    Enumeration iter = userByReportId.keys();
    HttpRptServer aServer = HttpUtil.getHttpRptServer();
    
    while(iter.hasMoreElements()) {
      ondemandID = (String)iter.nextElement();
      userId = (String)userByReportId.get(ondemandID);
      if(userId == null)
        continue;
      if(userId.compareTo(user) == 0) {
        // A background DHTML report with the same id is closed before its record is removed.
        if(aServer.getDHTMLClientService().getBackgroundReportInfo(ondemandID) != null) {
          aServer.getDHTMLClientService().closeBackgroundReport(null, ondemandID);
        }
        removeOndemandReport(ondemandID, bDeleteFile);
      }
    }
  }
  
  /**
   * get ondemand report id for specified ondemand report file
   * @param  userID, String specified user id
   * @param  fileName, String specified ondemand report file name
   * @return String ondemand report id
   * @throws RemoteException
   */
  public String getOndemandID(String userID, String fileName) throws RemoteException {
    if(userID == null || fileName == null)
      return "";
    
    Hashtable reports = (Hashtable)reportsByUser.get(userID);
    
    if(reports == null)
      return "";

    Enumeration objs = reports.keys();
    String ondemandID = "";
    String fName = "";
    JROndemandReportRecord record = null;
    
    while(objs.hasMoreElements()) {
      ondemandID = (String)objs.nextElement();
      record = (JROndemandReportRecord)reports.get(ondemandID);
      if(record == null)
        continue;
      fName = record.getResult();
      if(fName != null && fName.compareTo(fileName) == 0)
        break;
      // Resets the id so that finishing the loop without a match returns "".
      ondemandID = "";
    }
    return ondemandID;
  }
  
  public void removeOndemandReport(String userId, String fileName, boolean bDeleteFile) throws RemoteException
  {
    String ondemandId = getOndemandID(userId, fileName);

    // An empty id means no report matched, so nothing is removed.
    if((ondemandId != null) && (ondemandId.length() > 0))
      removeOndemandReport(ondemandId, bDeleteFile);
  }
  

}
