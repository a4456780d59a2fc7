/*
 * Lets RMI clients run LDAP administration on the server through a delegate. This includes testing
 * users and filters, listing and importing LDAP users and groups, managing the synchronization
 * schedule, running a synchronization and exporting its result. Every method forwards unchanged
 * except getUserNames, which copies the delegate's Enumeration into a Vector before returning it.
 * The delegate is the only state and is set once in the constructor.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationLDAP;
import jet.server.api.admin.cfg.SynchronizationResult;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationLDAP;

public class JRRemoteConfigurationLDAP extends UnicastRemoteObject implements RemoteConfigurationLDAP 
{ 
	/**
	 * A fixed serialVersionUID keeps the serialized form stable.
	 */
	private static final long serialVersionUID = -3779316712173027880L;
	
	/**
	 * Configuration of ldap 
	 */

	private ConfigurationLDAP delegate;

	public JRRemoteConfigurationLDAP(ConfigurationLDAP delegate) throws RemoteException 
	{
		// A parsed port of 0 lets the RMI runtime choose an anonymous export port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		this.delegate = delegate;
	}

	public String autoImportLDAPUser(String ldapUserName, String ldapGroup)
	{ 
		return delegate.autoImportLDAPUser(ldapUserName, ldapGroup);
	}

	public boolean confirmFilter(String path, String filter) 
	{ 
		return delegate.confirmFilter(path, filter);
	}

	public boolean deleteSynSchedule() 
	{ 
		return delegate.deleteSynSchedule();
	}

	public boolean disableSynSchedule() 
	{
		return delegate.disableSynSchedule();
	}


	public boolean enableSynSchedule()
	{
		return delegate.enableSynSchedule();
	}

	public boolean exportSynResultToXMLFile(String file, SynchronizationResult result) 
	{
		return delegate.exportSynResultToXMLFile(file, result);
	}

	public SynchronizationResult getLastLDAPSynchronizeScheduleResult() 
	{
		return delegate.getLastLDAPSynchronizeScheduleResult(); 
	}

	public Vector getLDAPGroups() 
	{
		return delegate.getLDAPGroups();
	}

	public Vector getLDAPUsers() 
	{
		return delegate.getLDAPUsers();
	}

	public Properties getSynchronizeSchedule() 
	{
		return delegate.getSynchronizeSchedule();
	}

	/**
	 * A result crossing RMI must be serializable; Vector is, while an Enumeration in general is
	 * not, which is why the names are copied.
	 */
	public Vector getUserNames() 
	{ 
		 // The delegate must return a non-null Enumeration; a null would throw
		 // NullPointerException at hasMoreElements.
		 Enumeration uf = delegate.getUserNames() ;
		 Vector uhv=new Vector();
		 
		 // Elements are copied in enumeration order: names "a" then "b" give a Vector of size 2
		 // with "a" at index 0, and an empty enumeration gives an empty Vector, never null.
		 while(uf.hasMoreElements())
		 {
			 uhv.add(uf.nextElement());
		 }
		 return uhv; 
	}

	public boolean importAllLDAPUsersAndGroups(boolean deleteHistoryBeforeImport) 
	{
		return delegate.importAllLDAPUsersAndGroups(deleteHistoryBeforeImport);
	}

	public boolean importLDAPGroups(boolean deleteHistoryBeforeImport) 
	{
		return delegate.importLDAPGroups(deleteHistoryBeforeImport);
	}

	public boolean importLDAPUsers(boolean deleteHistoryBeforeImport) 
	{
		return delegate.importLDAPUsers(deleteHistoryBeforeImport);
	}

	public boolean importSpecifyLDAPGroups(Vector vGroups, boolean deleteHistoryBeforeImport) 
	{
		return delegate.importSpecifyLDAPGroups(vGroups, deleteHistoryBeforeImport);
	}

	public boolean importSpecifyLDAPUsers(Vector vUsers, boolean deleteHistoryBeforeImport) 
	{
		return delegate.importSpecifyLDAPUsers(vUsers, deleteHistoryBeforeImport);
	}

	public boolean isLDAPScheduleEnable() 
	{ 
		return delegate.isLDAPScheduleEnable();
	}

	public boolean isValidLDAPUser(String name, String password) 
	{
		return delegate.isValidLDAPUser( name,  password);
	}

	public boolean isValidLDAPUserByDN(String dn, String password, String domain) 
	{
		return delegate.isValidLDAPUserByDN(dn, password, domain);
	}

	public Vector listExistedGroups() 
	{
		return delegate.listExistedGroups();
	}

	public Vector listExistedUsers() 
	{ 
		return delegate.listExistedUsers();
	}

	public boolean submitSynchronizeSchedule(Properties p, String type) 
	{
		return delegate.submitSynchronizeSchedule(p, type);
	}

	public SynchronizationResult synchronize() 
	{
		return delegate.synchronize() ;
	}

	public String testRoleMap(String value, String ldapItemName) 
	{
		return delegate.testRoleMap(value,ldapItemName);
	}

}
