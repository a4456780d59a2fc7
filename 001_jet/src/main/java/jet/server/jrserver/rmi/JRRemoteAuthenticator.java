/*
 * Exposes an Authenticator to RMI clients. The constructor exports this object, and each remote
 * call is forwarded with its arguments unchanged to the wrapped authenticator, whose answer is
 * returned as is. The only state kept is that delegate, so every answer reflects whatever rules
 * the delegate applies at the time of the call.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.Authenticator;
import jet.server.api.rmi.RemoteAuthenticator;

public class JRRemoteAuthenticator extends UnicastRemoteObject implements RemoteAuthenticator {
  /**
   * Set once by the constructor and shared by all calls. Each method dereferences it, so
   * constructing with a null authenticator makes every later call fail with a
   * NullPointerException.
   */
  private Authenticator delegate = null;
  
  public JRRemoteAuthenticator ( Authenticator authenticator)
    throws RemoteException
  {
    // The export port comes from CSUtil.parseInt applied to the configured fixed RMI port, with 0
    // as the second argument. Passing 0 to the UnicastRemoteObject constructor lets RMI pick an
    // anonymous port.
    super (CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
    delegate = authenticator;
  }
  
  public boolean isValidUser ( String userName, String passwd, String info)
    throws RemoteException
  {
    return delegate.isValidUser ( userName, passwd, info);
  }
  
  public boolean  isValidAdminUser ( String userName, String passwd, String info)
    throws RemoteException
  {
    return delegate.isValidAdminUser ( userName, passwd, info);
  }
  
  public boolean  isPermissionOk (String userName, String password, String info, String privStr)
    throws RemoteException
  {
    return delegate.isPermissionOk ( userName, password, info, privStr);
  }
  
  public String changePassword (String userId, String oldPassword, String newPassword, String userInfo, String confInfo) throws RemoteException
  {
    return delegate.changePassword(userId , oldPassword, newPassword , userInfo, confInfo);
  }

  /**
   * This overload also forwards a privilege category index along with the privilege string, so the
   * delegate can check the privilege within that category.
   */
  public boolean isPermissionOk ( String userName, String password, String info, int privCategoryIndex, String privStr)
    throws RemoteException
  {
    return delegate.isPermissionOk ( userName, password, info, privCategoryIndex, privStr);
  }

  public boolean checkPrivilege ( String userName, String commands, String parameters)
    throws RemoteException
  {
    return delegate.checkPrivilege( userName, commands, parameters );
  }
}
