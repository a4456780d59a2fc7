package jet.server.jrserver.rmi.admin;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.DataManager;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.rmi.admin.RemoteDataManager;

/**
 * RMI implementation of the RemoteDataManager interface.
 *
 * @see jet.server.api.rmi.admin.RemoteDataManager
 */
public class JRRemoteDataManager
  extends      UnicastRemoteObject
  implements   RemoteDataManager
{

  private static final long serialVersionUID = 8271165541897395594L;
  /**
   * The underlying DataManager implementation.
   */
  private DataManager delegate;

  /**
   * Constructor, sets the underlying DataManager.
   *
   * @param  manager  a DataManager
   *
   * @throws java.rmi.RemoteException
   */
  public JRRemoteDataManager( DataManager  manager )
    throws RemoteException
  {
    // Exports on the configured fixed RMI port; 0 lets RMI choose one.
    super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
    // The manager is stored without a null check; a null one fails only at the first forwarded
    // call.
    delegate = manager;
  }

  /**
   * This wrapper checks nothing itself; a NoPrivilegeException from the delegate reaches the
   * caller unchanged.
   */
  public void deleteInvalidDynamicNodes( String  realm,
                                         Vector  nodePaths,
                                         String  dynamicRealm )
    throws NoPrivilegeException
  {
    delegate.deleteInvalidDynamicNodes( realm, nodePaths, dynamicRealm );
  }

  /**
   * Returns the delegate's Vector as is. An RMI caller receives a serialized copy, so its changes
   * never reach the delegate's Vector.
   */
  public Vector getAllInvalidDynamicNodes( String  realm,
                                           String  dynamicRealm )
    throws NoPrivilegeException
  {
    return delegate.getAllInvalidDynamicNodes( realm, dynamicRealm );
  }

}
