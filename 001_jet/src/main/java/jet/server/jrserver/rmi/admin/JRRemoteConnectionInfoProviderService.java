package jet.server.jrserver.rmi.admin;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.ConnectionInfoProviderService;
import jet.server.api.rmi.admin.RemoteConnectionInfoProviderService;

/**
 * RMI implementation of the RemoteConnectionInfoProviderService interface.
 *
 * @see jet.server.api.rmi.admin.RemoteConnectionInfoProviderService
 */
public class JRRemoteConnectionInfoProviderService
  extends      UnicastRemoteObject
  implements   RemoteConnectionInfoProviderService
{

  private static final long serialVersionUID = -1809621183023010380L;
  /**
   * The underlying ConnectionInfoProviderService implementation.
   */
  private ConnectionInfoProviderService delegate;

  /**
   * Constructor, sets the underlying ConnectionInfoProviderService.
   *
   * @param  service  a ConnectionInfoProviderService
   *
   * @throws java.rmi.RemoteException
   */
  public JRRemoteConnectionInfoProviderService( ConnectionInfoProviderService  service )
    throws RemoteException
  {
    // Exports on the configured fixed RMI port; 0 lets RMI choose one.
    super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
    // There is no null check: a null service is stored as is and makes reloadFile throw
    // NullPointerException.
    delegate = service;
  }

  /**
   * Asks the delegate on every call and returns its result unchanged; nothing is cached here.
   */
  public boolean reloadFile()
  {
    return this.delegate.reloadFile();
  }

}
