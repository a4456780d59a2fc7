/*
 * Forwards resource-tree node edits from RMI clients to a ResourceAdminService. Each of the three
 * methods passes its arguments unchanged to the delegate method of the same name and lets the
 * delegate's checked exceptions propagate to the caller.
 */
package jet.server.jrserver.rmi.admin;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.ResourceAdminService;
import jet.server.api.exception.NoSuchRealmException;
import jet.server.api.exception.ResourceAdminServiceException;
import jet.server.api.exception.ResourceInfoException;
import jet.server.api.exception.UnknownMIMEType;
import jet.server.api.exception.UnknownResource;
import jet.server.api.rmi.admin.RemoteResourceAdminService;

/**
 * RMI implementation of the RemoteResourceAdminService interface.
 *
 * @see jet.server.api.rmi.admin.RemoteResourceAdminService
 */
public class JRRemoteResourceAdminService
  extends      UnicastRemoteObject
  implements   RemoteResourceAdminService
{

  /**
   * Fixed serial version for this remote object's serialized form.
   */
  private static final long serialVersionUID = 44663750691451897L;
  /**
   * The underlying ResourceAdminService implementation.
   */
  private ResourceAdminService delegate;

  /**
   * Constructor, sets the underlying ResourceAdminService.
   *
   * @param  service  a ResourceAdminService
   *
   * @throws java.rmi.RemoteException
   */
  public JRRemoteResourceAdminService( ResourceAdminService  service )
    throws RemoteException
  {
    // Exports on the configured fixed RMI port; 0 lets RMI choose one.
    super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
    // Set once; the class has no setter, so every call goes to this same service.
    delegate = service;
  }

  /**
   * Returns whatever string the delegate's addNode returns; pType is passed through as a byte
   * without being checked here.
   */
  public String addNode( String     realm,
                         String     resourcePath,
                         byte       pType,
                         Hashtable  resourceInfo )
    throws NoSuchRealmException,
           UnknownMIMEType,
           UnknownResource,
           ResourceAdminServiceException,
           ResourceInfoException
  {
    return delegate.addNode( realm, resourcePath, pType, resourceInfo );
  }

  /**
   * Declares the same exceptions as addNode, all of them coming from the delegate.
   */
  public void deleteNode( String     realm,
                          String     resourcePath )
    throws NoSuchRealmException,
           UnknownMIMEType,
           UnknownResource,
           ResourceAdminServiceException,
           ResourceInfoException
  {
    delegate.deleteNode( realm, resourcePath );
  }

  /**
   * Unlike addNode and deleteNode, this also declares IOException, so one thrown by the delegate's
   * editNode can propagate; the resourceInfo table is handed over as the same reference.
   */
  public void editNode( String     realm,
                        String     resourcePath,
                        Hashtable  resourceInfo )
    throws NoSuchRealmException,
           IOException,
           UnknownResource,
           UnknownMIMEType,
           ResourceAdminServiceException,
           ResourceInfoException
  {
    delegate.editNode( realm, resourcePath, resourceInfo );
  }

}
