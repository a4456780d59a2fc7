/*
 * Answers questions about a report before it runs; every method may throw RptServerException. Most
 * queries come in two forms, one without and one with an int sheetIndex, for reports with several
 * sheets. Parameter lookups by param or by value take an engineID string. getParamEngineId hands
 * out such an id and removeParamEngineById takes one, so these calls work together around one
 * engine id.
 */
package jet.server.api;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * What a report asks for before it runs: sheets, parameters, styles, languages.
 */
public interface ReportInfo {
	Vector getReportSheetInfos() throws RptServerException;
	Vector getReportSheetInfos(int sheetIndex) throws RptServerException;
	Vector getParamInfos() throws RptServerException;
	Vector getParamInfos(int sheetIndex) throws RptServerException;
	Vector getStyleGroupInfos() throws RptServerException;
	Vector getStyleGroupInfos(int sheetIndex) throws RptServerException;
	/**
	 * Group fields and boolean columns have only a report-wide form, with no sheetIndex overload.
	 */
	Vector getAvailableGroupFields() throws RptServerException;
	Vector getOrderOfParams() throws RptServerException;
	Vector getOrderOfParams(int sheetIndex) throws RptServerException;
	Vector getBooleanColumns() throws RptServerException;
	Vector getAvailableLanguages() throws RptServerException;
	Vector getAvailableLanguages(int sheetIndex) throws RptServerException;
	/**
	 * paramName and paramValue give the value already chosen, and engineID names the engine that
	 * getParamEngineId returns.
	 */
	Vector getParamInfosByParam(String paramName, String paramValue, String engineID) throws RptServerException;
	Vector getParamInfosByParam(String paramName, String paramValue, String engineID, int sheetIndex) throws RptServerException;
	Vector getParamInfosByValue(String groupName, String value, String engineID) throws RptServerException;
	Vector getParamInfosByValue(String groupName, String value, String engineID, int sheetIndex) throws RptServerException;
	/**
	 * Takes several values of one group at once, and this form exists only with a sheetIndex.
	 */
	Vector getParamInfosByValue(String groupName, String[] values, String engineID, int sheetIndex) throws RptServerException;
	boolean hasReportParam() throws RptServerException;
	boolean hasReportParam(int sheetIndex) throws RptServerException;
	void removeParamEngineById(String engineID) throws RptServerException;
	ReportSheetInfo getCurrentReportSheet() throws RptServerException;
	ReportSheetInfo getCurrentReportSheet(int sheetIndex) throws RptServerException;
	String getParamEngineId() throws RptServerException;
	String getParamEngineId(int sheetIndex) throws RptServerException;
	boolean hasPageSecurity() throws RptServerException;
	boolean hasPageSecurity(int sheetIndex) throws RptServerException;
	boolean canExportDHTMLResult() throws RptServerException;
	boolean canExportDHTMLResult(int sheetIndex) throws RptServerException;
	String getDefaultStyleGroupName() throws RptServerException;
	String getDefaultStyleGroupName(int sheetIndex) throws RptServerException;
	/**
	 * Images, fonts and subreports are asked for only report-wide, with no sheetIndex overload.
	 */
	Vector getReportImageFiles() throws RptServerException;
	Vector getReportFontFiles() throws RptServerException;
	Vector getReportSubreports() throws RptServerException;
	String[] getAllDataSource() throws RptServerException;
	String[] getAllDataSource(int sheetIndex) throws RptServerException;
	/**
	 * Only a sheetIndex form exists; it returns a raw Map whose key and value types this interface
	 * does not state.
	 */
	Map getSheetParamNames(int sheetIndex) throws RptServerException;
	boolean isPortletPreferred() throws RptServerException;
	/**
	 * Takes the sheet index first and the candidate values as Properties, and returns a String
	 * rather than a boolean.
	 */
	String validateParameter(int sheetIndex, Properties data) throws RptServerException;
}
