/*
 * Forwards alias administration calls for groups, roles and users from RMI clients to a
 * ResourceAliasManager. Every method passes its arguments in the same order to the delegate method
 * of the same name and returns its result unchanged, so any rule about aliases, realms or
 * resources lives in the delegate. The methods come in group, role and user triples of the same
 * shape, and none keeps any state besides the delegate reference.
 */
package jet.server.jrserver.rmi.admin;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.ResourceAliasManager;
import jet.server.api.rmi.admin.RemoteResourceAliasManager;

/**
 * RMI implementation of the RemoteResourceAliasManager interface.
 *
 * @see jet.server.api.rmi.admin.RemoteResourceAliasManager
 */
public class JRRemoteResourceAliasManager
  extends      UnicastRemoteObject
  implements   RemoteResourceAliasManager
{

  private static final long serialVersionUID = 5306077060109291655L;
  /**
   * The underlying ResourceAliasManager implementation.
   */
  private ResourceAliasManager delegate;

  /**
   * Constructor, sets the underlying ResourceAliasManager.
   *
   * @param  manager  a ResourceAliasManager
   *
   * @throws java.rmi.RemoteException
   */
  public JRRemoteResourceAliasManager( ResourceAliasManager  manager )
    throws RemoteException
  {
    // Exports on the configured fixed RMI port; 0 lets RMI choose one.
    super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
    // Set once with no setter; a null manager makes every later call throw NullPointerException.
    delegate = manager;
  }

  /**
   * The allAssigned methods take (resource, alias), while the delete methods take alias first and
   * resource last. Arguments are never reordered, so arguments swapped by the caller reach the
   * delegate swapped.
   */
  public Vector allAssignedGroups( String  resource,
                                   String  alias )
  {
    return delegate.allAssignedGroups( resource, alias );
  }

  public Vector allAssignedRoles( String  resource,
                                  String  alias )
  {
    return delegate.allAssignedRoles( resource, alias );
  }

  public Vector allAssignedUsers( String  resource,
                                  String  alias )
  {
    return delegate.allAssignedUsers( resource, alias );
  }

  /**
   * Takes alias, member key, realm, then resource; it returns nothing, so a caller learns of a
   * failure only through an exception from the delegate.
   */
  public void deleteAliasOfGroup( String  alias,
                                  String  groupDN,
                                  String  realm,
                                  String  resource )
  {
    delegate.deleteAliasOfGroup( alias, groupDN, realm, resource );
  }

  /**
   * Same shape as deleteAliasOfGroup, with the role name in the second position.
   */
  public void deleteAliasOfRole( String  alias,
                                 String  role,
                                 String  realm,
                                 String  resource )
  {
    delegate.deleteAliasOfRole( alias, role, realm, resource );
  }

  public void deleteAliasOfUser( String  alias,
                                 String  userDN,
                                 String  realm,
                                 String  resource )
  {
    delegate.deleteAliasOfUser( alias, userDN, realm, resource );
  }

  /**
   * The third argument is the group's realm; the role and user forms name it roleRealm and
   * userRealm but pass it in the same position.
   */
  public Vector getAliasesOfGroup( String  alias,
                                   String  groupDN,
                                   String  grouprealm )
  {
    return delegate.getAliasesOfGroup( alias, groupDN, grouprealm );
  }

  public Vector getAliasesOfRole( String  alias,
                                  String  role,
                                  String  roleRealm )
  {
    return delegate.getAliasesOfRole( alias, role, roleRealm );
  }

  public Vector getAliasesOfUser( String  alias,
                                  String  userDN,
                                  String  userRealm )
  {
    return delegate.getAliasesOfUser( alias, userDN, userRealm );
  }

  /**
   * Both arguments go to the delegate as given, and its string result is returned unchanged.
   */
  public String getAllResource( String  alias,
                                String  allResource )
  {
    return delegate.getAllResource( alias, allResource );
  }

  /**
   * The group and user checks call their second argument key, and the role check calls it role;
   * each passes it second to the delegate.
   */
  public boolean hasAliasOfGroup( String  alias,
                                  String  key,
                                  String  realm )
  {
    return delegate.hasAliasOfGroup( alias, key, realm );
  }

  public boolean hasAliasOfRole( String  alias,
                                 String  role,
                                 String  realm )
  {
    return delegate.hasAliasOfRole( alias, role, realm );
  }

  public boolean hasAliasOfUser( String  alias,
                                 String  key,
                                 String  realm )
  {
    return delegate.hasAliasOfUser( alias, key, realm );
  }

  /**
   * Adds a resource argument after the alias, key and realm used by the has-alias checks, in that
   * order.
   */
  public boolean hiddenSubaliasGroup( String  alias,
                                      String  key,
                                      String  realm,
                                      String  resource )
  {
    return delegate.hiddenSubaliasGroup( alias, key, realm, resource );
  }

  public boolean hiddenSubaliasRole( String  alias,
                                     String  key,
                                     String  realm,
                                     String  resource )
  {
    return delegate.hiddenSubaliasRole( alias, key, realm, resource );
  }

  public boolean hiddenSubaliasUser( String  alias,
                                     String  key,
                                     String  realm,
                                     String  resource )
  {
    return delegate.hiddenSubaliasUser( alias, key, realm, resource );
  }

  /**
   * Takes resource first, then alias and key, following the allAssigned order rather than the set
   * and delete order.
   */
  public String refreshAliasOfGroup( String  resource,
                                     String  alias,
                                     String  key )
  {
    return delegate.refreshAliasOfGroup( resource, alias, key );
  }

  public String refreshAliasOfRole( String  resource,
                                    String  alias,
                                    String  key )
  {
    return delegate.refreshAliasOfRole( resource, alias, key );
  }

  /**
   * User form of the refresh triple; the key passed here goes unchanged to the delegate's
   * refreshAliasOfUser.
   */
  public String refreshAliasOfUser( String  resource,
                                    String  alias,
                                    String  key )
  {
    return delegate.refreshAliasOfUser( resource, alias, key );
  }

  /**
   * Passes six arguments in order, with the boolean flag last; the returned string comes from the
   * delegate.
   */
  public String setAliasForGroup( String   alias,
                                  String   groupDN,
                                  String   realm,
                                  String   name,
                                  String   resource,
                                  boolean  flag )
  {
    return delegate.setAliasForGroup( alias, groupDN, realm, name, resource, flag );
  }

  /**
   * The role form takes the role name where the group form takes groupDN and the user form takes
   * userDN.
   */
  public String setAliasForRole( String   alias,
                                 String   role,
                                 String   realm,
                                 String   name,
                                 String   resource,
                                 boolean  flag )
  {
    return delegate.setAliasForRole( alias, role, realm, name, resource, flag );
  }

  public String setAliasForUser( String   alias,
                                 String   userDN,
                                 String   realm,
                                 String   name,
                                 String   resource,
                                 boolean  flag )
  {
    return delegate.setAliasForUser( alias, userDN, realm, name, resource, flag );
  }

}
