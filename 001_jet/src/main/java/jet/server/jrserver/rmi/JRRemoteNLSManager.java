/*
 * Serves national-language-support functions to RMI clients by forwarding each call to an
 * NLSManager. The calls cover a report's locales and translated contents, server-wide encodings
 * and locales, per-locale font maps, and global NLS property files. Results are returned
 * unchanged, and the delegate's checked UnknownResource, NoPrivilegeException, IOException and
 * ReadFailureException reach the caller as declared. Several operations come in two forms: one
 * that also passes a use mode and a user name, and one that does not.
 */
package jet.server.jrserver.rmi;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import jet.cs.CSUtil;
import jet.jetc.ReadFailureException;
import jet.server.ServerEnv;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;
import jet.server.intf.jrs.RemoteNLSManager;
import jet.server.intf.resource.NLSManager;
import jet.server.jrc.resource.nls.NLSContent;
import jet.server.jrc.resource.nls.NLSFontMap;

public class JRRemoteNLSManager extends UnicastRemoteObject implements
		RemoteNLSManager 
{
	/**
	 * Assigned only in the constructor and shared by every call.
	 */
	private NLSManager delegate;

	public JRRemoteNLSManager(NLSManager manager) throws RemoteException 
	{
		// Uses the same port rule as the other remote wrappers: the parsed fixed port, or an
		// anonymous port when the value is 0.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		delegate = manager;
	}

	public Locale[] getAvailableLocalesOfReport(String reportName)
			throws UnknownResource, RemoteException 
	{
		return delegate.getAvailableLocalesOfReport(reportName);
	}
	
	/**
	 * This form carries usage info and a user name, which is why it may also raise
	 * NoPrivilegeException while the one-argument form declares only UnknownResource.
	 */
	public Locale[] getAvailableLocalesOfReport(String reportName, int inuseinfo, String user) throws UnknownResource, NoPrivilegeException,RemoteException
	{
		return delegate.getAvailableLocalesOfReport (reportName, inuseinfo, user);
	}

	/**
	 * This form adds use info and a user, so it can refuse with NoPrivilegeException. The
	 * two-argument form below has no privilege exception.
	 */
	public NLSContent getAvailableCategoryContents(String reportName,
			int inUseinfo, Locale locale, String user)
			throws UnknownResource, NoPrivilegeException, IOException,
			RemoteException 
	{
		return delegate.getAvailableCategoryContents(reportName, inUseinfo, locale, user);
	}

	public NLSContent getAvailableCategoryContents(String reportName,
			Locale locale) throws UnknownResource, IOException, RemoteException 
	{
		return delegate.getAvailableCategoryContents(reportName, locale);
	}
	
	/**
	 * All six arguments, including the filter flags and category, are forwarded unchanged in the
	 * same order.
	 */
	public Map[] getAvailableContentsFromReport(String reportName, int useMode, String user,
			   int filterFlags, Locale templocale, String category) 
	throws UnknownResource, NoPrivilegeException, ReadFailureException, RemoteException
	{
		return delegate.getAvailableContentsFromReport(reportName, useMode, user , filterFlags, templocale,category);
	}
	
	/**
	 * Takes a file name as well as the report name, and no user, so no privilege exception is
	 * declared.
	 */
	public Map[] getAllAvailableContentsFromReport(String reportName, String fileName, Locale templocale) 
	throws UnknownResource, ReadFailureException,RemoteException
	{
		return delegate.getAllAvailableContentsFromReport(reportName,fileName , templocale);
	}

	public String[] getAvailableEncoding() 
    throws RemoteException
    {
		return delegate.getAvailableEncoding();
	}
    
	public Locale[] getAvailableLocales() 
    throws RemoteException
    {
		return delegate.getAvailableLocales();
    }
	
	/**
	 * The whole NLSContent and the acting user go to the delegate; any privilege or I/O failure
	 * propagates to the caller.
	 */
	public void saveReportNLS (NLSContent nlsContent, String user)
    throws  UnknownResource, NoPrivilegeException, IOException,RemoteException
    {
		delegate.saveReportNLS (nlsContent, user );
	}
	
	public void removeReportNLS(NLSContent nlsContent, String user)
    throws UnknownResource, NoPrivilegeException, IOException,RemoteException
    {
		delegate.removeReportNLS(nlsContent, user);
	}

	public String getEncoding (String reportName, int inuseinfo, Locale locale, String user)
    throws UnknownResource, NoPrivilegeException, IOException, RemoteException
    {
		return delegate.getEncoding (reportName, inuseinfo, locale, user);
	}

	/**
	 * The font map calls take a user name but declare only RemoteException.
	 */
	public void setFontMap(NLSFontMap fontMap, String user)
	throws RemoteException
	{
		delegate.setFontMap ( fontMap, user );
	}
	
	public Locale[] getAvailableLocalesOfFontMaps(String user)
    throws RemoteException
    {
		return delegate.getAvailableLocalesOfFontMaps( user );
	}
	
	public NLSFontMap getFontMap (Locale locale, String user)
    throws RemoteException
    {
		return delegate.getFontMap (locale,user);
	}
	
	public void removeFontMap (Locale locale, String user)
    throws RemoteException
    {
		delegate.removeFontMap ( locale, user );
	}

	public boolean isNationalLanguageSupport (String reportName, int inuseinfo, String user) 
	throws RemoteException, UnknownResource, NoPrivilegeException
	{
		return delegate.isNationalLanguageSupport(reportName,inuseinfo, user);
	}

	  /**
	   * Returns the delegate's array of sub-report paths for the given main report unchanged.
	   */
	  public String[] getAllSubReportsFromMainReportRealPath (String reportName, int inuseinfo, String user)
	  throws UnknownResource, NoPrivilegeException,RemoteException 
	  {
		  return delegate.getAllSubReportsFromMainReportRealPath(reportName, inuseinfo, user);
	  }
	
	  /**
	   * Returns the properties for the specified global NLS configuration file.
	   */
	  public Properties getGlobalNls (int nlsConfFile, Locale locale)
      throws RemoteException
	  {
		  return delegate.getGlobalNls(nlsConfFile,locale);
	  }
	  
	  /**
	   * The counterpart of getGlobalNls: the same config file number and locale select which
	   * global properties the delegate replaces.
	   */
	  public void saveGlobalNls (int nlsConfFile, Locale locale, Properties props)
      throws RemoteException
	  {
		  delegate.saveGlobalNls(nlsConfFile,locale,props);
	  }

	  /**
	   * Returns the delegate's map for the report as is.
	   */
	  public Map getParameterNamesMap(String reportName)throws RemoteException
	  {
		  return delegate.getParameterNamesMap(reportName);
	  }
}
