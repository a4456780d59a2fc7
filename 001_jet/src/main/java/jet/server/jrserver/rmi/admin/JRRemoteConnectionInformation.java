/*
 * Wraps one ConnectionInformation as an exported RMI object. Each getter reads straight from the
 * current delegate, and setService swaps that delegate, so later reads come from the new one.
 */
package jet.server.jrserver.rmi.admin;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.ConnectionInformation;
import jet.server.api.rmi.admin.RemoteConnectionInformation;

/**
 * RMI implementation of the RemoteConnectionInformation interface.
 *
 * @see jet.server.api.rmi.admin.RemoteConnectionInformation
 */
public class JRRemoteConnectionInformation
  extends      UnicastRemoteObject
  implements   RemoteConnectionInformation
{

  private static final long serialVersionUID = -6392760638988294670L;
  /**
   * The underlying ConnectionInformation implementation.
   */
  private ConnectionInformation delegate;

  /**
   * Constructor, sets the underlying ConnectionInformation.
   *
   * @param  information  a ConnectionInformation
   *
   * @throws java.rmi.RemoteException
   */
  public JRRemoteConnectionInformation( ConnectionInformation  information )
    throws RemoteException
  {
    // Exports on the configured fixed RMI port; 0 lets RMI choose one.
    super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
    // Only the reference is stored; values are read from the delegate on each call, so they follow
    // its changes.
    delegate = information;
  }

  public int getAttempt()
  {
    // Each int getter returns the delegate's value unchanged, with no unit conversion or range
    // check here.
    return delegate.getAttempt();
  }

  public int getExpire()
  {
    return delegate.getExpire();
  }

  public int getIdleExpire()
  {
    return delegate.getIdleExpire();
  }

  public int getIdleTime()
  {
    return delegate.getIdleTime();
  }

  public int getInterval()
  {
    return delegate.getInterval();
  }

  public int getLockNumber()
  {
    return delegate.getLockNumber();
  }

  public int getMaxCount()
  {
    return delegate.getMaxCount();
  }

  public int getShare()
  {
    return delegate.getShare();
  }

  public int getStartTime()
  {
    return delegate.getStartTime();
  }

  public String getUrl()
  {
    return delegate.getUrl();
  }

  public String getUser()
  {
    return delegate.getUser();
  }

  /**
   * JRRemoteConnectionPoolManager.disconnect calls this to pass the underlying object, not the
   * wrapper, back to its ConnectionPoolManager.
   */
  public ConnectionInformation getService()
  {
    return this.delegate;
  }

  /**
   * Replaces the delegate for all getters; a null argument is stored and makes each later getter
   * throw NullPointerException.
   */
  public void setService( ConnectionInformation  information )
  {
    this.delegate = information;
  }

}
