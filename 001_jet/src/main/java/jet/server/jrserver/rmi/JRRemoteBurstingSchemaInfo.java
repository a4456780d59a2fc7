/*
 * Wraps a BurstingSchemaInfo for RMI clients. The name and recipient info come straight from the
 * delegate. Both parameter-list methods rebuild the delegate's Vector so that each ParamInfo
 * becomes a newly exported JRRemoteParamInfo, which clients then reach as a remote object rather
 * than as a plain value.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.BurstingRecipientInfo;
import jet.server.api.BurstingSchemaInfo;
import jet.server.api.ParamInfo;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteBurstingSchemaInfo;

public class JRRemoteBurstingSchemaInfo extends UnicastRemoteObject implements RemoteBurstingSchemaInfo
{
  /**
   * Package-private and set only by the constructor.
   */
  BurstingSchemaInfo delegate = null;
  
  public JRRemoteBurstingSchemaInfo ( BurstingSchemaInfo info ) throws RemoteException 
  {
    super (CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
    delegate = info;
  }
  
  public String getName ()
    throws RemoteException 
  {
    return delegate.getName ();
  }

  public Vector getParamInfosByValueForRecipient ( String reportName, String dependon, String dependonValue)
    throws RptServerException, RemoteException
  {
    // A null list from the delegate stays null, and an empty list gives an empty Vector. Every
    // call exports fresh wrappers: three ParamInfos give three new JRRemoteParamInfo objects on
    // each call, in the delegate's order.
    Vector paramInfos = delegate.getParamInfosByValueForRecipient( reportName, dependon, dependonValue);
    if ( paramInfos == null ) return null;
    // The capacity is presized to the source size, since exactly one wrapper is added per element.
    Vector remoteParamInfos = new Vector (paramInfos.size());
    for (int i=0; i<paramInfos.size(); i++)
      remoteParamInfos.add (new JRRemoteParamInfo((ParamInfo) paramInfos.get(i)));
    return remoteParamInfos;
  }

  public Vector getParamInfosForRecipient ()
  throws RemoteException
  {
    // Same wrapping as above, with no report, dependency or value filter passed to the delegate.
    Vector paramInfos = delegate.getParamInfosForRecipient ();
    if ( paramInfos == null ) return null;
    Vector remoteParamInfos = new Vector (paramInfos.size());
    for (int i=0; i<paramInfos.size(); i++)
      remoteParamInfos.add (new JRRemoteParamInfo((ParamInfo) paramInfos.get(i)));
    return remoteParamInfos;
  }
  
  public BurstingRecipientInfo getRecipientInfo ()
    throws RemoteException
  {
    return delegate.getRecipientInfo();
  }
}
