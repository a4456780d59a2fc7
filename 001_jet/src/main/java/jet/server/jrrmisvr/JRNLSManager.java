/*
 * Gives local callers the NLSManager interface by forwarding every call, with its arguments
 * unchanged, to a RemoteNLSManager over RMI. Only RemoteException is caught. It is logged through
 * ServiceLogger, and the method then returns null, or false in the case of
 * isNationalLanguageSupport. Void methods such as the save and remove calls return normally, so a
 * failed write shows only in the log. Other exceptions thrown by the remote call, such as
 * UnknownResource or NoPrivilegeException, are not caught and reach the caller. No state is kept
 * apart from the remote reference, so calls may come in any order.
 */
package jet.server.jrrmisvr;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import jet.jetc.ReadFailureException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;
import jet.server.intf.jrs.RemoteNLSManager;
import jet.server.intf.resource.NLSManager;
import jet.server.jrc.resource.nls.NLSContent;
import jet.server.jrc.resource.nls.NLSFontMap;

/**
 * Transfer special report's NLS info here.
 */
public class JRNLSManager implements NLSManager {

	/**
	 * The only state; every method forwards to this reference.
	 */
	private RemoteNLSManager remoteManager;

	public JRNLSManager(RemoteNLSManager manager) {
		this.remoteManager = manager;
	}

	/*
	 * Get report's all available locales.
	 */
	public Locale[] getAvailableLocalesOfReport(String filePath, int reportFileType, String encoding)
		throws UnknownResource, NoPrivilegeException {
		// Stays null if the remote call throws RemoteException, and that null is what the caller
		// receives.
		Locale[] locales = null;
		try {
			locales =
				remoteManager.getAvailableLocalesOfReport(filePath, reportFileType, encoding);
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
		return locales;
	}

	/**
	 * URL-based form of the lookup above, with the same null result on RemoteException.
	 */
	public Locale[] getAvailableLocalesOfReport(String strURL) throws UnknownResource {
		Locale[] l = null;
		try {
			l = remoteManager.getAvailableLocalesOfReport(strURL);
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
		return l;
	}

	/*
	 * Get all contents under specific category and locale.
	 */
	public NLSContent getAvailableCategoryContents(String filePath, int reportFileType, Locale locale, String encoding)
		throws UnknownResource, NoPrivilegeException, IOException {
		NLSContent nls = null;
		try {
			nls =
				remoteManager.getAvailableCategoryContents(filePath, reportFileType, locale, encoding);
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
		return nls;
	}

	/**
	 * URL-based form of the category lookup; locale is passed through unchanged.
	 */
	public NLSContent getAvailableCategoryContents(String strURL, Locale locale)
		throws UnknownResource, IOException {
		NLSContent c = null;
		try {
			c = remoteManager.getAvailableCategoryContents(strURL, locale);
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
		return c;
	}

	/*
	 * Get all available contents with combined category name.
	 */
	public Map[] getAvailableContentsFromReport(String filePath, int reportFileType, 
												String category, int type, Locale locale, String encoding)
		throws UnknownResource, NoPrivilegeException, ReadFailureException {
		// Category, type, locale and encoding pass through unchanged; the array is whatever the
		// remote side returns, or null after a logged RemoteException.
		Map[] maps = null;
		try {
			maps =
				remoteManager.getAvailableContentsFromReport(
					filePath,
					reportFileType,
					category,
					type,
					locale,
					encoding);
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
		return maps;
	}

	public Map[] getAllAvailableContentsFromReport(String reportURL, String category, Locale locale)
		throws UnknownResource, ReadFailureException {
		Map[] r = null;
		try {
			r = remoteManager.getAllAvailableContentsFromReport(reportURL, category, locale);
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
		return r;
	}

	public String[] getAvailableEncoding() {
		String[] encodings = null;
		try {
			encodings = remoteManager.getAvailableEncoding();
		} catch (RemoteException rex) {
			ServiceLogger.logError(rex);
		}
		return encodings;
	}

	public Locale[] getAvailableLocales() {
		Locale locales[] = null;
		try {
			locales = remoteManager.getAvailableLocales();
		} catch (RemoteException rex) {
			ServiceLogger.logError(rex);
		}
		return locales;
	}

	/**
	 * A RemoteException here is logged and not rethrown, so the method returns normally even when
	 * the content was not saved.
	 */
	public void saveReportNLS(NLSContent content, String filePath)
		throws UnknownResource, NoPrivilegeException, IOException {
		try {
			remoteManager.saveReportNLS(content, filePath);
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
	}

	/**
	 * As with saveReportNLS, a failed removal is visible only in the log.
	 */
	public void removeReportNLS(NLSContent content, String reportPath)
		throws UnknownResource, NoPrivilegeException, IOException {
		try {
			remoteManager.removeReportNLS(content, reportPath);
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
	}

	/**
	 * Returns the remote result directly; the trailing return null is reached only after a logged
	 * RemoteException.
	 */
	public String getEncoding(String reportURL, int reportType, Locale local, String userName)
		throws UnknownResource, NoPrivilegeException, IOException {
		try {
			return remoteManager
					.getEncoding(reportURL, reportType, local, userName);
		} catch(RemoteException re) {
			ServiceLogger.logError(re);
		}
		return null;
	}

	/**
	 * The font map is sent as given; a failed transfer is logged and not reported to the caller.
	 */
	public void setFontMap(NLSFontMap map, String clientFileName) {
		try {
			remoteManager.setFontMap(map, clientFileName);
		} catch(RemoteException ex) {
			ServiceLogger.logError(ex);
		}
	}
	public Locale[] getAvailableLocalesOfFontMaps(String fileName) {
		try {
			return remoteManager.getAvailableLocalesOfFontMaps(fileName);
		} catch(RemoteException ex) {
			ServiceLogger.logError(ex);
		}
		return null;
	}
	public NLSFontMap getFontMap(Locale locale, String fileName) {
		try {
			return remoteManager.getFontMap(locale, fileName);
		} catch(RemoteException ex) {
			ServiceLogger.logError(ex);
		}
		return null;
	}
	public void removeFontMap(Locale locale, String fileName) {
		try {
			remoteManager.removeFontMap(locale, fileName);
		} catch(RemoteException ex) {
			ServiceLogger.logError(ex);
		}
	}
	
	/**
	 * False comes back both when the remote side reports no NLS support and when the call fails
	 * with RemoteException.
	 */
	public boolean isNationalLanguageSupport(String reportURL, int reportType, String fileName) throws UnknownResource, NoPrivilegeException {
		try {
			return remoteManager.isNationalLanguageSupport(reportURL, reportType, fileName);
		} catch(RemoteException ex) {
			ServiceLogger.logError(ex);
		}
		return false;
	}

	public String[] getAllSubReportsFromMainReportRealPath(String reportURL, int reportType, String fileName) throws UnknownResource, NoPrivilegeException {
		try {
			return remoteManager.getAllSubReportsFromMainReportRealPath(reportURL, reportType, fileName);
		} catch(RemoteException ex) {
			ServiceLogger.logError(ex);
		}
		return null;
	}

	/**
	 * Null also comes back when the remote call fails, after the failure is logged.
	 */
	public Properties getGlobalNls(int scope, Locale locale) {
		try {
			return remoteManager.getGlobalNls(scope, locale);
		} catch(RemoteException ex) {
			ServiceLogger.logError(ex);
		}
		return null;
	}

	/**
	 * A RemoteException is logged and not rethrown, so the caller sees the save as finished either
	 * way.
	 */
	public void saveGlobalNls(
		int scope,
		Locale locale,
		Properties nls) {
		try {
			remoteManager.saveGlobalNls(scope, locale, nls);
		} catch(RemoteException ex) {
			ServiceLogger.logError(ex);
		}
	}
	
	public Map getParameterNamesMap(String reportFile) {
		try {
			return remoteManager.getParameterNamesMap(reportFile);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
		return null;
	}

}
