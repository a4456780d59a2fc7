/*
 * Publishes the server's advanced settings over RMI as a thin pass-through: each getter and setter
 * calls the same-named method on the delegate supplied at construction and adds no caching or
 * checks of its own. The delegate is the only state and is set once in the constructor, so a null
 * delegate shows up as a NullPointerException on the first forwarded call rather than at
 * construction. loadProperties is forwarded too, so reloading from storage is entirely the
 * delegate's job.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationAdvanced;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationAdvanced;

public class JRRemoteConfigurationAdvanced extends UnicastRemoteObject implements RemoteConfigurationAdvanced
{
	/**
	 * A fixed serialVersionUID keeps the serialized form stable across rebuilds, because
	 * UnicastRemoteObject is Serializable.
	 */
	private static final long serialVersionUID = 6670744278870392742L;
	
	/*
	 * Configuration of server.conf
	 */

	private ConfigurationAdvanced delegate;

	public JRRemoteConfigurationAdvanced(ConfigurationAdvanced delegate) throws RemoteException 
	{
		// Same export rule as the other configuration wrappers: a parsed port of 0 lets the RMI
		// runtime choose an anonymous port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		this.delegate = delegate;
	}

	/**
	 * Remote calls may arrive on different RMI threads at the same time, and no method here
	 * synchronizes, so any thread-safety comes from the delegate.
	 */
	public int getAdminPort()
	{
		return delegate.getAdminPort();
	}

	public boolean getConnectionKeepAlive()
	{
		return delegate.getConnectionKeepAlive();
	}

	public boolean getEnablePublishTempToVersion()
	{
		return delegate.getEnablePublishTempToVersion();
	}
	
	public boolean getEnableSecurityCheck()
	{
		return delegate.getEnableSecurityCheck();
	}

	public String getEngineDefaultLanguage()
	{
		return delegate.getEngineDefaultLanguage();
	}

	public int getEnginePriority()
	{
		return delegate.getEnginePriority();
	}

	public int getMaxCompletedRecordCount()
	{
		return delegate.getMaxCompletedRecordCount();
	}

	public int getPermissionAlgorithmType()
	{
		return delegate.getPermissionAlgorithmType();
	}

	public long getReportResultLife()
	{
		return delegate.getReportResultLife();
	}

	public boolean getScheduleShouldRun()
	{
		return delegate.getScheduleShouldRun();
	}

	public int getTaskDurationCheckPeriod()
	{
		return delegate.getTaskDurationCheckPeriod();
	}

	public int getUserSessionTimeout()
	{
		return delegate.getUserSessionTimeout();
	}

	public int getViewReportTimeout()
	{
		return delegate.getViewReportTimeout();
	}

	/**
	 * These getters use the spelling Dispaly while the matching setters further down use Display,
	 * so search for both spellings when tracing one setting.
	 */
	public boolean isEnableDispalyGroupPermissionUI()
	{
		return delegate.isEnableDispalyGroupPermissionUI();
	}

	public boolean isEnableDispalyRolePermissionUI()
	{
		return delegate.isEnableDispalyRolePermissionUI();
	}

	public boolean isEnableDispalyUserPermissionUI()
	{
		return delegate.isEnableDispalyUserPermissionUI();
	}

	public boolean isEnableDynamicResource()
	{
		return delegate.isEnableDynamicResource();
	}

	public boolean isEnableMultipleLogin()
	{
		return delegate.isEnableMultipleLogin();
	}

	public boolean isEnableRoleBasedAuthorization()
	{
		return delegate.isEnableRoleBasedAuthorization();
	}

	public boolean isEnableTaskDuration()
	{
		return delegate.isEnableTaskDuration();
	}
	
	/**
	 * Nothing is cached in this wrapper, so values read after this call reflect whatever the
	 * delegate reloaded.
	 */
	public void loadProperties()
	{
		delegate.loadProperties();
	}

	public void setAdminPort(int adminPort)
	{
		delegate.setAdminPort(adminPort);
	}

	public void setConnectionKeepAlive(boolean connectionKeepAlive)
	{
		delegate.setConnectionKeepAlive(connectionKeepAlive);
	}

	public void setEnableDisplayGroupPermissionUI(boolean value)
	{
		 delegate.setEnableDisplayGroupPermissionUI(value);
	}

	public void setEnableDisplayRolePermissionUI(boolean value)
	{
		delegate.setEnableDisplayRolePermissionUI(value);
	}

	public void setEnableDisplayUserPermissionUI(boolean value)
	{
		delegate.setEnableDisplayUserPermissionUI(value);
	}

	public void setEnableDynamicResource(boolean value)
	{
		delegate.setEnableDynamicResource(value);
	}

	/**
	 * The parameter named replace is passed on unchanged as the new multiple-login flag.
	 */
	public void setEnableMultipleLogin(boolean replace)
	{
		delegate.setEnableMultipleLogin(replace);
	}

	public void setEnablePublishTempToVersion(boolean value)
	{
		delegate.setEnablePublishTempToVersion(value);
	}
	public void setEnableRoleBasedAuthorization(boolean value)
	{
		delegate.setEnableRoleBasedAuthorization(value);
	}
	
	public void setEnableSecurityCheck(boolean value)
	{
		delegate.setEnableSecurityCheck(value);
	}
	
	public void setEnableTaskDuration(boolean value)
	{
		delegate.setEnableTaskDuration(value);
	}

	public void setEngineDefaultLanguage(String value)
	{
		delegate.setEngineDefaultLanguage(value);
	}

	public void setEnginePriority(int value)
	{
		delegate.setEnginePriority(value);
	}

	public void setMaxCompletedRecordCount(int value)
	{
		delegate.setMaxCompletedRecordCount(value);
	}

	public void setPermissionAlgorithmType(int type)
	{ 
		 delegate.setPermissionAlgorithmType(type);
	}

	public void setReportResultLife(long value)
	{ 
		delegate.setReportResultLife(value);
	}

	public void setScheduleShouldRun(boolean value)
	{
		delegate.setScheduleShouldRun(value);
	}

	public void setTaskDurationCheckPeriod(int period)
	{
		delegate.setTaskDurationCheckPeriod(period);
	}

	public void setUserSessionTimeout(int value)
	{
		delegate.setUserSessionTimeout(value);
	}

	public void setViewReportTimeout(int viewReportTimeout)
	{ 
		delegate.setViewReportTimeout(viewReportTimeout);
	}

	/**
	 * The methods from here on declare RemoteException and the earlier ones do not; both forms are
	 * valid, because an implementation of a remote interface may throw fewer checked exceptions.
	 */
	public boolean isEnableLinkedCatalog() throws RemoteException 
	{
		return delegate.isEnableLinkedCatalog();
	}

	public void setEnableLinkedCatalog(boolean enable) throws RemoteException 
	{
		delegate.setEnableLinkedCatalog(enable);
	}

	public String getLinkedCatalog() throws RemoteException 
	{
		return delegate.getLinkedCatalog();
	}

	public void setLinkedCatalog(String catalog) throws RemoteException 
	{
		delegate.setLinkedCatalog(catalog);
	}

	/**
	 * The task-queue and action-queue prompt flags are separate settings; setting one here leaves
	 * the other untouched.
	 */
	public boolean isPromptTaskQueueFull() throws RemoteException 
	{
		return delegate.isPromptTaskQueueFull();
	}

	public boolean isPromptActionQueueFull() throws RemoteException
	{
		return delegate.isPromptActionQueueFull();
	}

	public void setPromptTaskQueueFull(boolean value) throws RemoteException
	{
		delegate.setPromptTaskQueueFull(value);
	}

	public void setPromptActionQueueFull(boolean value) throws RemoteException 
	{
		delegate.setPromptActionQueueFull(value);
	}	
}
