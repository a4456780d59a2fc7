/*
 * Remote view of a report's metadata: sheets, parameters and their ordering, style groups,
 * languages, data sources, embedded images, fonts and subreports. Most queries come in two forms,
 * one for the current sheet and one taking a sheetIndex. The dependent-parameter lookups narrow
 * the parameter infos by another parameter's value. validateParameter checks a set of values
 * against a style.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import jet.server.api.RptServerException;

public interface RemoteReportInfo extends Remote {
	Vector getReportSheetInfos() throws RemoteException;
	Vector getReportSheetInfos(int sheetIndex) throws RemoteException;
	Vector getParamInfos() throws RemoteException;
	Vector getParamInfos(int sheetIndex) throws RemoteException;
	/**
	 * The ByParam and ByValue families take the same arguments. Each has a form with and without a
	 * sheet index, and ByValue also has a form with several attributes.
	 */
	Vector getParamInfosByParam(String paramName, String attr, String paramValue) throws RemoteException;
	Vector getParamInfosByParam(String paramName, String attr, String paramValue, int sheetIndex) throws RemoteException;
	Vector getParamInfosByValue(String paramName, String attr, String paramValue) throws RemoteException;
	Vector getParamInfosByValue(String paramName, String attr, String paramValue, int sheetIndex) throws RemoteException;
	/**
	 * Only this form accepts several attributes at once, and it always needs an explicit sheet
	 * index.
	 */
	Vector getParamInfosByValue(String paramName, String[] attrs, String paramValue, int sheetIndex) throws RemoteException;
	boolean hasReportParam() throws RemoteException;
	/**
	 * Returns another remote object, so each call on the sheet is itself a remote call.
	 */
	RemoteReportSheetInfo getCurrentReportSheet() throws RemoteException;
	RemoteReportSheetInfo getCurrentReportSheet(int sheetIndex) throws RemoteException;
	String getParamEngineId() throws RemoteException;
	String getParamEngineId(int sheetIndex) throws RemoteException;
	/**
	 * Takes an ID as returned by getParamEngineId.
	 */
	void removeParamEngineById(String id) throws RemoteException;
	Vector getStyleGroupInfos() throws RemoteException;
	Vector getStyleGroupInfos(int sheetIndex) throws RemoteException;
	Vector getAvailableGroupFields() throws RemoteException;
	Vector getOrderOfParams() throws RemoteException;
	Vector getOrderOfParams(int sheetIndex) throws RemoteException;
	Vector getBooleanColumns() throws RemoteException;
	Vector getAvailableLanguages() throws RemoteException;
	Vector getAvailableLanguages(int sheetIndex) throws RemoteException;
	boolean hasPageSecurity() throws RemoteException;
	boolean hasPageSecurity(int sheetIndex) throws RemoteException;
	boolean canExportDHTMLResult() throws RemoteException;
	boolean canExportDHTMLResult(int sheetIndex) throws RemoteException;
	String getDefaultStyleGroupName() throws RemoteException;
	String getDefaultStyleGroupName(int sheetIndex) throws RemoteException;
	Vector getReportImageFiles() throws RemoteException;
	Vector getReportFontFiles() throws RemoteException;
	Vector getReportSubreports() throws RemoteException;
	String[] getAllDataSource() throws RemoteException;
	String[] getAllDataSource(int sheetIndex) throws RemoteException;
	boolean hasReportParam(int sheetIndex) throws RemoteException;
	/**
	 * Unlike the other sheet queries, this one exists only with an explicit sheet index and
	 * returns a map.
	 */
	Map getSheetParamNames(int sheetIndex) throws RemoteException;
	/**
	 * The only method here that also declares RptServerException.
	 */
	boolean isPortletPreferred() throws RemoteException, RptServerException;
	/**
	 * Returns its verdict as a string and throws only RemoteException.
	 */
	String validateParameter(int style, Properties parameterValues) throws RemoteException;
}
