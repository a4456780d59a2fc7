/*
 * Lets RMI clients read and edit the parameter values recorded per user by a ParameterRecorder.
 * Records travel as DOM Documents: one is fetched per user, and the append, modify and remove
 * calls each hand a Document for a user to the delegate. Size trimming and deletion by user or by
 * filter name are also forwarded unchanged.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.ParameterRecorder;
import jet.server.api.rmi.RemoteParameterRecorder;

import org.w3c.dom.Document;

public class JRRemoteParameterRecorder extends UnicastRemoteObject implements RemoteParameterRecorder 
{  
  /**
   * Set only in the constructor; all seven methods act on this one recorder.
   */
  private ParameterRecorder delegate = null;
  
  public JRRemoteParameterRecorder ( ParameterRecorder recorder)
    throws RemoteException
  {
    // The export port follows the same rule as the other wrappers, with 0 giving an anonymous
    // port.
    super (CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
    delegate = recorder;
  }
  
  public Document getUserParameterRecords(String userId) 
  {
	  return delegate.getUserParameterRecords(userId);
  }
  
  /**
   * The leftsize value is forwarded unchanged; how many records remain is decided by the delegate.
   */
  public void decreaseUserParameterRecordSize( String userId, int leftsize) 
  {
	  delegate.decreaseUserParameterRecordSize(userId, leftsize);
  }
  
  public void appendUsedParameter(String userId,Document doc) 
  {
	  delegate.appendUsedParameter(userId, doc);
  }
  
  public void modifyUsedParameter(String userId,Document doc) 
  {
	  delegate.modifyUsedParameter(userId, doc);
  }
  
  public void removeUsedParameter(String userId,Document doc) 
  {
	  delegate.removeUsedParameter(userId, doc);
  }
  
  /**
   * Deletes records by a filter name rather than by user id.
   */
  public void deleteRptParameterRecords(String defaultFilterName) 
  {
	  delegate.deleteRptParameterRecords(defaultFilterName);
  }
  
  public void deleteUserParameterRecord(String userId) 
  {
	  delegate.deleteUserParameterRecord(userId);
  }
}
