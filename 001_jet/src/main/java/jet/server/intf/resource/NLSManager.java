/*
 * Declares the local national-language operations, without RMI: report locales and texts,
 * encodings, saving and removing a report's texts, font maps, global NLS properties and parameter
 * names. Reports are addressed by file path or URL with a report type and sometimes an encoding,
 * and RemoteNLSManager has the same method names over RMI.
 */
package jet.server.intf.resource;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import jet.jetc.ReadFailureException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;
import jet.server.jrc.resource.nls.NLSContent;
import jet.server.jrc.resource.nls.NLSFontMap;

/** National-language texts of reports and the server. */
public interface NLSManager {
	/**
	 * The overload taking a file path, report file type and encoding declares
	 * NoPrivilegeException, while the URL-only one below does not.
	 */
	Locale[] getAvailableLocalesOfReport(String filePath, int reportFileType, String encoding) throws UnknownResource, NoPrivilegeException;

	Locale[] getAvailableLocalesOfReport(String strURL) throws UnknownResource;

	NLSContent getAvailableCategoryContents(String filePath, int reportFileType, Locale locale, String encoding) throws UnknownResource, NoPrivilegeException, IOException;

	NLSContent getAvailableCategoryContents(String strURL, Locale locale) throws UnknownResource, IOException;

	Map[] getAvailableContentsFromReport(String filePath, int reportFileType, String category, int type, Locale locale, String encoding) throws UnknownResource, NoPrivilegeException, ReadFailureException;

	Map[] getAllAvailableContentsFromReport(String reportURL, String category, Locale locale) throws UnknownResource, ReadFailureException;

	String[] getAvailableEncoding();

	Locale[] getAvailableLocales();

	void saveReportNLS(NLSContent content, String filePath) throws UnknownResource, NoPrivilegeException, IOException;

	void removeReportNLS(NLSContent content, String reportPath) throws UnknownResource, NoPrivilegeException, IOException;

	String getEncoding(String reportURL, int reportType, Locale local, String userName) throws UnknownResource, NoPrivilegeException, IOException;

	/**
	 * The font map methods name the map by a file name string and declare no checked exceptions.
	 */
	void setFontMap(NLSFontMap map, String clientFileName);

	Locale[] getAvailableLocalesOfFontMaps(String fileName);

	NLSFontMap getFontMap(Locale locale, String fileName);

	void removeFontMap(Locale locale, String fileName);

	boolean isNationalLanguageSupport(String reportURL, int reportType, String fileName) throws UnknownResource, NoPrivilegeException;

	String[] getAllSubReportsFromMainReportRealPath(String reportURL, int reportType, String fileName) throws UnknownResource, NoPrivilegeException;

	/**
	 * An int scope and a locale select the global texts, and saveGlobalNls takes the same pair.
	 */
	Properties getGlobalNls(int scope, Locale locale);

	void saveGlobalNls(int scope, Locale locale, Properties nls);

	Map getParameterNamesMap(String reportFile);
}
