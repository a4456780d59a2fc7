/*
 * Declares the RMI form of the national-language operations: report locales and categorized texts,
 * encodings, font maps, global NLS properties and a report's parameter names. Its method names
 * match NLSManager's, but reports are addressed by report name instead of file path and encoding,
 * and most methods take a user. Every method declares RemoteException.
 */
package jet.server.intf.jrs;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import jet.jetc.ReadFailureException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;
import jet.server.jrc.resource.nls.NLSContent;
import jet.server.jrc.resource.nls.NLSFontMap;

public interface RemoteNLSManager extends Remote {
	/**
	 * Paired with the next overload, and only the overload that also takes inuseinfo and a user
	 * declares NoPrivilegeException.
	 */
	Locale[] getAvailableLocalesOfReport(String reportName) throws UnknownResource, RemoteException;

	Locale[] getAvailableLocalesOfReport(String reportName, int inuseinfo, String user) throws UnknownResource, NoPrivilegeException, RemoteException;

	NLSContent getAvailableCategoryContents(String reportName, int inUseinfo, Locale locale, String user) throws UnknownResource, NoPrivilegeException, IOException, RemoteException;

	NLSContent getAvailableCategoryContents(String reportName, Locale locale) throws UnknownResource, IOException, RemoteException;

	/**
	 * Takes the report with a use mode, user, filter flags, locale and category, and declares
	 * ReadFailureException besides the resource and privilege errors.
	 */
	Map[] getAvailableContentsFromReport(String reportName, int useMode, String user, int filterFlags, Locale templocale, String category) throws UnknownResource, NoPrivilegeException, ReadFailureException, RemoteException;

	Map[] getAllAvailableContentsFromReport(String reportName, String fileName, Locale templocale) throws UnknownResource, ReadFailureException, RemoteException;

	String[] getAvailableEncoding() throws RemoteException;

	Locale[] getAvailableLocales() throws RemoteException;

	void saveReportNLS(NLSContent nlsContent, String user) throws UnknownResource, NoPrivilegeException, IOException, RemoteException;

	void removeReportNLS(NLSContent nlsContent, String user) throws UnknownResource, NoPrivilegeException, IOException, RemoteException;

	String getEncoding(String reportName, int inuseinfo, Locale locale, String user) throws UnknownResource, NoPrivilegeException, IOException, RemoteException;

	/**
	 * The font map methods take a user but declare only RemoteException, unlike the report methods
	 * above.
	 */
	void setFontMap(NLSFontMap fontMap, String user) throws RemoteException;

	Locale[] getAvailableLocalesOfFontMaps(String user) throws RemoteException;

	NLSFontMap getFontMap(Locale locale, String user) throws RemoteException;

	void removeFontMap(Locale locale, String user) throws RemoteException;

	boolean isNationalLanguageSupport(String reportName, int inuseinfo, String user) throws RemoteException, UnknownResource, NoPrivilegeException;

	String[] getAllSubReportsFromMainReportRealPath(String reportName, int inuseinfo, String user) throws UnknownResource, NoPrivilegeException, RemoteException;

	/**
	 * Takes an int nlsConfFile and a locale, the same pair saveGlobalNls takes along with the
	 * Properties to store.
	 */
	Properties getGlobalNls(int nlsConfFile, Locale locale) throws RemoteException;

	void saveGlobalNls(int nlsConfFile, Locale locale, Properties props) throws RemoteException;

	Map getParameterNamesMap(String reportName)throws RemoteException;
}
