/*
 * Forwards completed-task queries and removals on a CompletedTaskTable to RMI clients. Lookups by
 * task ID, by report and user, and by user return the delegate's Vectors and records directly. Any
 * RptServerException passes through to the client unchanged. The commit method is a separate
 * remote call that forwards to the delegate's commit.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.CompletedTaskRecord;
import jet.server.api.CompletedTaskTable;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteCompletedTaskTable;

public class JRRemoteCompletedTaskTable extends UnicastRemoteObject implements RemoteCompletedTaskTable {
  /**
   * Set once in the constructor. Removals and commit act on this same table, so every client
   * shares its state.
   */
  private CompletedTaskTable delegate = null;
  
  public JRRemoteCompletedTaskTable ( CompletedTaskTable t)
    throws RemoteException
  {
    super (CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
    delegate = t;
  }
  
  public Vector  getCompletedTaskRecordsByTaskID(String taskId) 
  	throws RemoteException,RptServerException  
  {
	  return delegate.getCompletedTaskRecordsByTaskID(taskId);
  }
  
  /**
   * Both the report name and the user id are forwarded, so the delegate filters by the pair rather
   * than by the report alone.
   */
  public Vector getCompletedTaskRecordsByReport(String reportname,String userId) 
  	throws RemoteException, RptServerException 
  {
	  return delegate.getCompletedTaskRecordsByReport(reportname, userId);
  }
  
  public Vector getCompletedTaskRecordsByUser(String userId) 
  	throws RemoteException, RptServerException 
  {
	  return delegate.getCompletedTaskRecordsByUser(userId);
  }
  
  public Vector getAllCompletedTaskRecords() 
  	throws RemoteException, RptServerException 
  {
	   // The delegate yields an Enumeration, and its elements are copied in order into a new
	   // Vector so this query returns a Vector like the others. An empty enumeration gives an
	   // empty Vector.
	   Vector ws = new Vector();
	   Enumeration e = delegate.getAllCompletedTaskRecords();
	   while(e.hasMoreElements())
		   ws.addElement(e.nextElement());
	   return ws;
  }
  
  public CompletedTaskRecord getCompletedTaskRecord(String taskID) 
  	throws RemoteException,RptServerException 
  {
	  return delegate.getCompletedTaskRecord(taskID);
  }
  
  public boolean removeCompletedTaskRecord(String taskID) 
  	throws RemoteException, RptServerException  
  {
	  // Returns the delegate's boolean as is. This class adds no check of whether the task ID
	  // exists.
	  return delegate.removeCompletedTaskRecord(taskID);
  }
  
  public boolean removeAllCompletedTaskRecord() 
  	throws RemoteException, RptServerException 
  {
	  return delegate.removeAllCompletedTaskRecord();
  }
  
  /**
   * The delegate's commit is forwarded; any exception it raises reaches the remote caller.
   */
  public void commit() throws RemoteException, RptServerException 
  {
	  delegate.commit();
  }

}
