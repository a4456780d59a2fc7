/*
 * Lets code written against DHTMLClientService drive a DHTML service in another JVM through one
 * RemoteDHTMLClientService stub, fixed at construction. That stub is the only state kept here, so
 * calls may come in any order the remote side accepts, and sessions, report sets and reports are
 * named only by the string IDs passed through. Wrapped results are built anew on every call, and
 * every other result is returned exactly as the remote call gave it. Failures go to the
 * ServiceLogger imported from jet.server.log, not to the one in jet.server.jrrmisvr.
 */
package jet.server.jrrmisvr.dhtml;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.api.DesignerErrorException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.api.RptServerException;
import jet.server.intf.dhtml.RemoteDHTMLClientService;
import jet.server.log.ServiceLogger;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.DHTMLConfig;
import jet.web.dhtml.DHTMLDataInfo;
import jet.web.dhtml.DHTMLRunTimeReportInfo;
import jet.web.dhtml.DHTMLToolkit;
import jet.web.dhtml.DHTMLWebAction;
import jet.web.dhtml.DHTMLWriter;
import jet.web.dhtml.PropertyInfo;
import jet.web.dhtml.SearchInfo;
import jet.webreport.CatalogInfo;
import jet.webreport.ChartTypeInfo;
import jet.webreport.ParametersInfo;
import jet.webreport.PropertiesInfo;
import jet.webreport.beans.DHTMLFlyResourceScope;
import jet.webreport.beans.FlyFormula;
import jet.webreport.beans.FlyMeasure;
import jet.webreport.util.JNode;

/**
 * Java RMI proxy of the DHTML client service of a remote server. Each method forwards to the
 * remote method with the same name and arguments; the writer, toolkit, data-info and property-info
 * results come back in this package's wrappers. A RemoteException is logged and null / false / 0
 * is returned; the exceptions the method declares pass through. The web action and the viewer
 * settings have no remote members, so they are refused.
 */
public class JRDHTMLClientService implements DHTMLClientService {
	/**
	 * Must be non-null: every forwarding method dereferences it without a check. The null
	 * initializer is always replaced by the constructor.
	 */
	private RemoteDHTMLClientService remote = null;

	public JRDHTMLClientService(RemoteDHTMLClientService remote) {
		this.remote = remote;
	}

	/**
	 * A failed call is logged and dropped, so the caller cannot tell whether the new size reached
	 * the remote side.
	 */
	public void notify_change_engine_dosort_buffer_size(int size) {
		try {
			remote.notify_change_engine_dosort_buffer_size(size);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Each successful call builds a fresh JRDHTMLDataInfo around the remote result, so two calls
	 * never return the same object and identity comparisons between results fail.
	 */
	public DHTMLDataInfo getDHTMLDataInfo() {
		try {
			return new JRDHTMLDataInfo(remote.getDHTMLDataInfo());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The only method here that also catches JRScheduleException and turns it into null. Callers
	 * get null both for a lost connection and for a scheduling error, and both are logged.
	 */
	public Vector getDlgStatus(String sessionId, String rptSetId, String rptId, String dlgName) {
		try {
			return remote.getDlgStatus(sessionId, rptSetId, rptId, dlgName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		} catch (JRScheduleException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * null on failure, so an empty array from the remote side stays distinguishable from a failed
	 * call.
	 */
	public String[] getSubReportKeys(String rptSetId, String rptId) {
		try {
			return remote.getSubReportKeys(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Only RemoteException is mapped to null. RptServerException, IOException and JDException from
	 * the remote openReport are not caught here, so callers need both a null check and exception
	 * handling.
	 */
	public Hashtable openReport(Hashtable options) throws RptServerException, IOException, JDException {
		try {
			return remote.openReport(options);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * A new JRDHTMLWriter wraps the remote writer for this session and report set on every call;
	 * on failure no wrapper is built and null is returned.
	 */
	public DHTMLWriter getDHTMLWriter(String sessionId, String rptSetId) {
		try {
			return new JRDHTMLWriter(remote.getDHTMLWriter(sessionId, rptSetId));
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Thrown at once, before any remote call. Because it is unchecked, callers get no null to
	 * test, and the message names the method so a stack trace shows which member it was.
	 */
	public DHTMLWebAction getDHTMLAction() {
		throw new UnsupportedOperationException("getDHTMLAction");
	}

	/**
	 * null also results when the remote call fails, so callers must check before reading the
	 * array.
	 */
	public Throwable[] getDHTMLExceptions(String rptSetId, String rptId) {
		try {
			return remote.getDHTMLExceptions(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The Throwable travels as an argument of the remote call. If that call fails, the failure is
	 * only logged and the caller is not told that nothing was recorded.
	 */
	public void addDHTMLException(String rptSetId, String rptId, Throwable t) {
		try {
			remote.addDHTMLException(rptSetId, rptId, t);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public String buildPropertyElement(String sessionId, String rptSetId, String rptId, String key, String name) {
		try {
			return remote.buildPropertyElement(sessionId, rptSetId, rptId, key, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Same as the overload above, plus componentTag, and it is forwarded to the matching remote
	 * overload. The Java compiler picks between the two by the number of arguments.
	 */
	public String buildPropertyElement(String sessionId, String rptSetId, String rptId, String key, String name, String componentTag) {
		try {
			return remote.buildPropertyElement(sessionId, rptSetId, rptId, key, name, componentTag);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * index is forwarded as is. No range check is made here, so any bounds rule is left to the
	 * remote side.
	 */
	public String buildRenderPropertyElement(String sessionId, String rptSetId, String rptId, String key, int index, String name) {
		try {
			return remote.buildRenderPropertyElement(sessionId, rptSetId, rptId, key, index, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String buildReportPropertyElement(String sessionId, String rptSetId, String rptId, String name) {
		try {
			return remote.buildReportPropertyElement(sessionId, rptSetId, rptId, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String buildPagePropertyElement(String sessionId, String rptSetId, String rptId, String name, String path, String componentTag) {
		try {
			return remote.buildPagePropertyElement(sessionId, rptSetId, rptId, name, path, componentTag);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * A failure to clear is only logged, so exceptions held remotely may still be returned by a
	 * later getDHTMLExceptions call.
	 */
	public void clearDHTMLExceptions(String rptSetId, String rptId) {
		try {
			remote.clearDHTMLExceptions(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Returns the remote int; 0 on failure, which callers cannot tell from a remote result of 0.
	 */
	public int closeReportSet(String sessionId, String rptSetId) {
		try {
			return remote.closeReportSet(sessionId, rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}

	/**
	 * A failed close is only logged; the caller cannot tell whether the sheet was closed.
	 */
	public void closeRptSheet(String sessionId, String rptSetId, String rptId) {
		try {
			remote.closeRptSheet(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * The version and license getters from here to getConcurrentReports return null for String
	 * results and 0 for int results on failure, so a missing value may mean only that the server
	 * was unreachable.
	 */
	public String getVersion() {
		try {
			return remote.getVersion();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * A build number of 0 should be read as unknown, since 0 is also the failure value.
	 */
	public int getBuildNumber() {
		try {
			return remote.getBuildNumber();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}

	public int getBuildUpdate() {
		try {
			return remote.getBuildUpdate();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}

	public String getLicenseUser() {
		try {
			return remote.getLicenseUser();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getExpire() {
		try {
			return remote.getExpire();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getLicenseType() {
		try {
			return remote.getLicenseType();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getRestrictID() {
		try {
			return remote.getRestrictID();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Returned as the String the remote side gives, not parsed into a number here.
	 */
	public String getConcurrentUsers() {
		try {
			return remote.getConcurrentUsers();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getConcurrentReports() {
		try {
			return remote.getConcurrentReports();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * DesignerErrorException passes through uncaught, and only RemoteException becomes null. The
	 * three-level array is returned as received, with no check of its shape.
	 */
	public String[][][] getNewReportInfo(String userName, String catalogName) throws DesignerErrorException {
		try {
			return remote.getNewReportInfo(userName, catalogName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The Vector is returned as received; null on failure, so callers must check before iterating.
	 */
	public Vector getRuntimeDHTMLReportsStatus(String userName) {
		try {
			return remote.getRuntimeDHTMLReportsStatus(userName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Returned as received, not wrapped, unlike the writer and toolkit results.
	 */
	public DHTMLRunTimeReportInfo getBackgroundReportInfo(String ondemandId) {
		try {
			return remote.getBackgroundReportInfo(ondemandId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * A failed close is logged only, so the background report may still be open remotely.
	 */
	public void closeBackgroundReport(String rptSetId, String ondemandId) {
		try {
			remote.closeBackgroundReport(rptSetId, ondemandId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * false covers both a remote refusal to stop and a failed call.
	 */
	public boolean stopProcessingBackgroundReport(String rptSetId, String ondemandId) {
		try {
			return remote.stopProcessingBackgroundReport(rptSetId, ondemandId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * A failed restart is logged only; the caller gets no sign that the report did not restart.
	 */
	public void reStartRunBackgroundReport(String ondemandId) {
		try {
			remote.reStartRunBackgroundReport(ondemandId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Declares Exception but catches only RemoteException, so any other exception from the remote
	 * call, checked or not, reaches the caller.
	 */
	public String openBackgroundReportURI(String rptSetId, String ondemandId) throws Exception {
		try {
			return remote.openBackgroundReportURI(rptSetId, ondemandId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * includeTRUE and treeName are forwarded unchanged. DesignerErrorException passes through,
	 * while RemoteException yields null.
	 */
	public String getBVTree(String sessionId, String rptSetId, String rptId, String key, boolean includeTRUE, String treeName) throws DesignerErrorException {
		try {
			return remote.getBVTree(sessionId, rptSetId, rptId, key, includeTRUE, treeName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String[] getChartPrimTypeName() {
		try {
			return remote.getChartPrimTypeName();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * primType is passed as is; nothing here checks it against the names from
	 * getChartPrimTypeName.
	 */
	public String[] getChartSubTypeName(int primType) {
		try {
			return remote.getChartSubTypeName(primType);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The four-level array is returned as received; null on failure.
	 */
	public String[][][][] getChartAvailableComboType() {
		try {
			return remote.getChartAvailableComboType();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * false on failure, so a lost connection makes a report set look as if it were not opened for
	 * the first time.
	 */
	public boolean isReportSetFirstOpen(String sessionId, String rptSetId) {
		try {
			return remote.isReportSetFirstOpen(sessionId, rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public String getSubReportKey(String sessionId, String rptSetId, String rptId, String rstObjId) {
		try {
			return remote.getSubReportKey(sessionId, rptSetId, rptId, rstObjId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * null on failure, so callers must check before iterating, unlike the empty enumerations
	 * returned by the session proxy.
	 */
	public List getTempFileDirectories() {
		try {
			return remote.getTempFileDirectories();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String[] getAllRptNames(String rptSetId) {
		try {
			return remote.getAllRptNames(rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String[] getOpenedRptNames(String rptSetId) {
		try {
			return remote.getOpenedRptNames(rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The two-level array is returned as received, with no check that its rows line up with
	 * getOpenedRptNames.
	 */
	public String[][] getOpenedRptsNames(String rptSetId) {
		try {
			return remote.getOpenedRptsNames(rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String[] getOpenedRptDisplayNames(String rptSetId) {
		try {
			return remote.getOpenedRptDisplayNames(rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * false means either that the report is not open or that the remote call failed.
	 */
	public boolean isOpened(String rptSetId, String rptId) {
		try {
			return remote.isOpened(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public String getCurReportId(String rptSetId) {
		try {
			return remote.getCurReportId(rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getRptSetDisplayName(String rptSetId) {
		try {
			return remote.getRptSetDisplayName(rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * index is passed unchecked; any bounds rule is left to the remote side.
	 */
	public String getReportName(String rptSetId, int index) {
		try {
			return remote.getReportName(rptSetId, index);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getCatalogName(String rptSetId) {
		try {
			return remote.getCatalogName(rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Overload with a report ID, forwarded to the matching remote overload; the one-argument form
	 * above asks only by report set.
	 */
	public String getCatalogName(String rptSetId, String rptId) {
		try {
			return remote.getCatalogName(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getUserName(String sessionId) {
		try {
			return remote.getUserName(sessionId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getUsableReportName(String rptSetId) {
		try {
			return remote.getUsableReportName(rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * 0 on failure. With a lost connection, both this and getTotalPageNumnber read 0.
	 */
	public int getCurrentPageNumber(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.getCurrentPageNumber(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}

	public int getTotalPageNumnber(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.getTotalPageNumnber(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}

	/**
	 * The int result is returned as is; 0 on failure cannot be told apart from a remote 0.
	 */
	public int createDHTMLSession(String sessionId, String userName) {
		try {
			return remote.createDHTMLSession(sessionId, userName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}

	/**
	 * IDs come only from the remote side and nothing is generated locally, so no report set ID can
	 * be had without the connection.
	 */
	public String createReportSetId() {
		try {
			return remote.createReportSetId();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * This five-argument overload wraps the result in a new JRPropertyInfo, while the six-argument
	 * overload further down returns the remote value unwrapped.
	 */
	public PropertyInfo getPropertyInfo(String sessionId, String rptSetId, String rptId, String key, String name) {
		try {
			return new JRPropertyInfo(remote.getPropertyInfo(sessionId, rptSetId, rptId, key, name));
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Returned unwrapped: the remote method already yields a PropertyInfo here, unlike
	 * getPropertyInfo with five arguments.
	 */
	public PropertyInfo getRenderPropertyInfo(String sessionId, String rptSetId, String rptId, String key, int index, String name) {
		try {
			return remote.getRenderPropertyInfo(sessionId, rptSetId, rptId, key, index, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * JRScheduleException passes through here, unlike in getDlgStatus, which turns it into null.
	 */
	public SearchInfo getSearchInfo(String rptSetId, String rptId, String key) throws JRScheduleException {
		try {
			return remote.getSearchInfo(rptSetId, rptId, key);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Overload with a session ID, forwarded to the matching remote overload; exceptions are
	 * handled as in the one above.
	 */
	public SearchInfo getSearchInfo(String sessionId, String rptSetId, String rptId, String key) throws JRScheduleException {
		try {
			return remote.getSearchInfo(sessionId, rptSetId, rptId, key);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * JRScheduleException passes through; RemoteException yields null, as in getSearchInfo.
	 */
	public SearchInfo updateSearchInfo(String rptSetId, String rptId, String key) throws JRScheduleException {
		try {
			return remote.updateSearchInfo(rptSetId, rptId, key);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The Hashtable overload lets JDException through; the overload taking a report set ID and a
	 * file lets IOException through. Either way the whole array comes back from one call and is
	 * held in memory here.
	 */
	public char[] copyText(Hashtable options) throws JDException {
		try {
			return remote.copyText(options);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public char[] copyText(String rptSetId, String file) throws IOException {
		try {
			return remote.copyText(rptSetId, file);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Same split as copyText: Hashtable options with JDException, or report set ID and file with
	 * IOException; null on RemoteException.
	 */
	public byte[] copyOctet(Hashtable options) throws JDException {
		try {
			return remote.copyOctet(options);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public byte[] copyOctet(String rptSetId, String file) throws IOException {
		try {
			return remote.copyOctet(rptSetId, file);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * 0 on failure, so a lost connection reads as a panel with no components.
	 */
	public int getPageCompCount(String sessionId, String rptSetId, String rptId, String panelName) {
		try {
			return remote.getPageCompCount(sessionId, rptSetId, rptId, panelName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}

	/**
	 * The int code is returned as received; 0 on failure.
	 */
	public int getBrowserType(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.getBrowserType(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}

	/**
	 * hasMaster, hasPrevDetail and hasNextDetail each answer false on failure, so a lost
	 * connection looks like a report with no master and no details to move to.
	 */
	public boolean hasMaster(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.hasMaster(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean hasPrevDetail(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.hasPrevDetail(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean hasNextDetail(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.hasNextDetail(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * Declares no checked exceptions, so a failed call leaves the caller only a null to test.
	 */
	public Hashtable handleDHTMLRunTimeInfo(Hashtable options) {
		try {
			return remote.handleDHTMLRunTimeInfo(options);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public boolean isLink(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.isLink(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean isModified(String sessionId, String rptSetId) {
		try {
			return remote.isModified(sessionId, rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean isFirstOpen(String rptSetId) {
		try {
			return remote.isFirstOpen(rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * The Hashtable overload returns a Hashtable and lets JDException through. The overload below
	 * takes a report set ID and returns a Vector, letting RptServerException and IOException
	 * through.
	 */
	public Hashtable dispatch(Hashtable options) throws JDException {
		try {
			return remote.dispatch(options);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public Vector dispatch(String rptSetId, Hashtable dispatch) throws RptServerException, IOException {
		try {
			return remote.dispatch(rptSetId, dispatch);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The Map is returned as received; JDException passes through, and only RemoteException
	 * becomes null.
	 */
	public Map OpenAndGetReportInfo(Hashtable options) throws JDException {
		try {
			return remote.OpenAndGetReportInfo(options);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * A new JRDHTMLToolkit wraps the remote toolkit on every call; null on failure.
	 */
	public DHTMLToolkit getDHTMLToolkit() {
		try {
			return new JRDHTMLToolkit(remote.getDHTMLToolkit());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The int array is returned as received, with no length check here; null on failure.
	 */
	public int[] getRptPageWH(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.getRptPageWH(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Thrown at once, with no remote call, so no configuration can be read through this proxy.
	 */
	public DHTMLConfig getDHTMLConfig() {
		throw new UnsupportedOperationException("getDHTMLConfig");
	}

	/**
	 * A failed expire is logged only, so the session may still be alive remotely.
	 */
	public void expire(String sessionId) {
		try {
			remote.expire(sessionId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public boolean isParameterReferedBy(String sessionId, String rptSetId, String name) {
		try {
			return remote.isParameterReferedBy(sessionId, rptSetId, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * The two overloads differ only in the static type of node. A call whose argument is typed
	 * String binds here at compile time, while one typed Object binds to the overload at the end
	 * of the class, even if the value is a String at run time.
	 */
	public Hashtable getReferedByParameters(String sessionId, String rptSetId, String name, String node) {
		try {
			return remote.getReferedByParameters(sessionId, rptSetId, name, node);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Overload with a session ID, paired with isCloseWindow below.
	 */
	public void setCloseWindow(String sessionId, boolean closeWindow) {
		try {
			remote.setCloseWindow(sessionId, closeWindow);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Overload without a session ID, forwarded to the remote overload without one; which setting
	 * each overload changes is decided remotely.
	 */
	public void setCloseWindow(boolean closeWindow) {
		try {
			remote.setCloseWindow(closeWindow);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * false on failure, so a lost connection reads as "do not close the window".
	 */
	public boolean isCloseWindow(String sessionId) {
		try {
			return remote.isCloseWindow(sessionId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean isDesignerViewMode(String sessionId, String rptSetId) {
		try {
			return remote.isDesignerViewMode(sessionId, rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public String getMainPage() {
		try {
			return remote.getMainPage();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getRptSheetDesc(String rptSetId, String rptId) {
		try {
			return remote.getRptSheetDesc(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getRptSheetDisplayName(String rptSetId, String rptId) {
		try {
			return remote.getRptSheetDisplayName(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Works with getParsedOpenreport and removeParsedOpenreportParameter below, all keyed by the
	 * same report set and report IDs. A failed set is logged only.
	 */
	public void setParsedOpenreport(String rptSetId, String rptId, Hashtable param) {
		try {
			remote.setParsedOpenreport(rptSetId, rptId, param);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * null means either nothing stored or a failed call; the two cannot be told apart here.
	 */
	public Hashtable getParsedOpenreport(String rptSetId, String rptId) {
		try {
			return remote.getParsedOpenreport(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String[] getParameterNames(String rptSetId, String rptId) {
		try {
			return remote.getParameterNames(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * isFirstTime is a String and is forwarded unchanged; nothing is parsed here.
	 */
	public String[] getParameterDefaultValues(String rptSetId, String name, String isFirstTime) {
		try {
			return remote.getParameterDefaultValues(rptSetId, name, isFirstTime);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getParameterDefaultValue(String rptSetId, String rptId, String name) {
		try {
			return remote.getParameterDefaultValue(rptSetId, rptId, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * passedValues goes over as a single String; any splitting into values happens remotely.
	 */
	public String[][] getParameterDisplayAndRealValues(String rptSetId, String name, String passedValues) {
		try {
			return remote.getParameterDisplayAndRealValues(rptSetId, name, passedValues);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * false on failure, so an unreachable server makes the parameter look as if it were not
	 * select-only.
	 */
	public boolean isParameterOnlySelect(String rptSetId, String rptId, String name) {
		try {
			return remote.isParameterOnlySelect(rptSetId, rptId, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public String getParameterFormat(String rptSetId, String rptId, String name) {
		try {
			return remote.getParameterFormat(rptSetId, rptId, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getParameterType(String rptSetId, String rptId, String name) {
		try {
			return remote.getParameterType(rptSetId, rptId, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getParameterPrompt(String rptSetId, String rptId, String name) {
		try {
			return remote.getParameterPrompt(rptSetId, rptId, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * false on failure, so an unreachable server makes every parameter look optional.
	 */
	public boolean isParameterRequired(String rptSetId, String rptId, String name) {
		try {
			return remote.isParameterRequired(rptSetId, rptId, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * A failed load is logged only; the caller gets no sign that the skin was not applied.
	 */
	public void loadSkin(String sessionId, String webStyle) {
		try {
			remote.loadSkin(sessionId, webStyle);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public String[] getJoinPathList(String rptSetId, String action) {
		try {
			return remote.getJoinPathList(rptSetId, action);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The xPath overload; like the overload below, it wraps the result in a new JRPropertyInfo on
	 * every call.
	 */
	public PropertyInfo getPagePropertyInfo(String sessionId, String rptSetId, String rptId, String xPath) {
		try {
			return new JRPropertyInfo(remote.getPagePropertyInfo(sessionId, rptSetId, rptId, xPath));
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Overload by name, path and componentTag, forwarded to the matching remote overload and
	 * wrapped like the one above.
	 */
	public PropertyInfo getPagePropertyInfo(String sessionId, String rptSetId, String rptId, String name, String path, String componentTag) {
		try {
			return new JRPropertyInfo(remote.getPagePropertyInfo(sessionId, rptSetId, rptId, name, path, componentTag));
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Wrapped in a new JRPropertyInfo on every call; null on failure.
	 */
	public PropertyInfo getReportPropertyInfo(String sessionId, String rptSetId, String rptId, String propertyName) {
		try {
			return new JRPropertyInfo(remote.getReportPropertyInfo(sessionId, rptSetId, rptId, propertyName));
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getHomePath() {
		try {
			return remote.getHomePath();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * language is forwarded unchanged; the path is chosen remotely.
	 */
	public String getHelpPath(String language) {
		try {
			return remote.getHelpPath(language);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getHelpRootPath() {
		try {
			return remote.getHelpRootPath();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getCatalogResourceName(String sessionId, String rptSetId, String reportResourceName) {
		try {
			return remote.getCatalogResourceName(sessionId, rptSetId, reportResourceName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getReportResourceName(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.getReportResourceName(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * getCanUndo and getCanRedo answer false on failure, so a lost connection disables both.
	 */
	public boolean getCanUndo(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.getCanUndo(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean getCanRedo(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.getCanRedo(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * The ID is parsed on the remote side, not here, so parsing fails with the connection and
	 * returns null.
	 */
	public String[] parseRuntimeID(String runtimeId) {
		try {
			return remote.parseRuntimeID(runtimeId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The whole byte array is sent in one call. A failure is logged only, so the content may not
	 * have been stored.
	 */
	public void setDHTMLRptSheetByteArrayContent(String sessionId, String rptSetId, String rptId, byte[] content) {
		try {
			remote.setDHTMLRptSheetByteArrayContent(sessionId, rptSetId, rptId, content);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public Hashtable getRptSheetOpenState(String rptSetId, String rptId) {
		try {
			return remote.getRptSheetOpenState(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The int array is returned as received; null on failure.
	 */
	public int[] getOpenReportStates(String rptSetId, String rptId) {
		try {
			return remote.getOpenReportStates(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * false on failure, so a lost connection reads as "a new report cannot be made".
	 */
	public boolean canNewReport(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.canNewReport(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * The param table is sent with the call; the result String is returned as received, null on
	 * failure.
	 */
	public String checkSelectParameters(String rptSetId, String rptId, String sheetName, Hashtable param) {
		try {
			return remote.checkSelectParameters(rptSetId, rptId, sheetName, param);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String convertingOldReport(String rptSetId, String rptId) {
		try {
			return remote.convertingOldReport(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * JDException passes through; RemoteException yields false, the same as a remote "not old".
	 */
	public boolean isOldReport(String rptSetId) throws JDException {
		try {
			return remote.isOldReport(rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean isNewReportSet(String sessionId, String rptSetId) {
		try {
			return remote.isNewReportSet(sessionId, rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * isRSD, isRsdFile and isRSDFile below are distinct members, because Java names are
	 * case-sensitive; each binds to its own remote method, and each answers false on failure.
	 */
	public boolean isRSD(String rptSetId, String rptId) {
		try {
			return remote.isRSD(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean isRsdFile(String rptSetId, String rptId) {
		try {
			return remote.isRsdFile(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean isRptSheetSaved(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.isRptSheetSaved(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean isSaved(String sessionId, String rptSetId) {
		try {
			return remote.isSaved(sessionId, rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * false on failure, so a lost connection reads as "no splash screen".
	 */
	public boolean isShowSpalshScreen(String rptSetId) {
		try {
			return remote.isShowSpalshScreen(rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean isTaglib(String rptSetId, String jobName) {
		try {
			return remote.isTaglib(rptSetId, jobName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * The two-level array is returned as received; null on failure.
	 */
	public String[][] getStyleList() {
		try {
			return remote.getStyleList();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getCurrentStyle(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.getCurrentStyle(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * getRptLanguage, getRptEncoding and getRptCountry each make their own remote call, so one
	 * failure can leave a mix of values and nulls.
	 */
	public String getRptLanguage(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.getRptLanguage(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getRptEncoding(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.getRptEncoding(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getRptCountry(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.getRptCountry(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String[][] getPagePanelsObject(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.getPagePanelsObject(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * This six-argument overload returns the remote PropertyInfo unwrapped, unlike the
	 * five-argument one, which wraps it in JRPropertyInfo.
	 */
	public PropertyInfo getPropertyInfo(String sessionId, String rptSetId, String rptId, String key, String name, String componentTag) {
		try {
			return remote.getPropertyInfo(sessionId, rptSetId, rptId, key, name, componentTag);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPropertyValue(String sessionId, String rptSetId, String rptId, String key, String name, String componentTag) {
		try {
			return remote.getPropertyValue(sessionId, rptSetId, rptId, key, name, componentTag);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The String array is returned as received; null on failure.
	 */
	public String[] getPropertyValueList(String sessionId, String rptSetId, String rptId, String key, String name, String componentTag) {
		try {
			return remote.getPropertyValueList(sessionId, rptSetId, rptId, key, name, componentTag);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * false on failure, so a lost connection reads as an unfinished pipeline.
	 */
	public boolean isFinishPipeline(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.isFinishPipeline(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public String[] getAllFonts() {
		try {
			return remote.getAllFonts();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String[][] getGotoList(String rptSetId, String rptId) {
		try {
			return remote.getGotoList(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * A failed removal is logged only, so the parsed parameters may still be returned by
	 * getParsedOpenreport.
	 */
	public void removeParsedOpenreportParameter(String rptSetId, String rptId) {
		try {
			remote.removeParsedOpenreportParameter(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public boolean isRSDFile(String rptSetId, String rptId) {
		try {
			return remote.isRSDFile(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public String getCurrentPagePanelInstanceName(String sessionId, String rptSetId, String rptId, String path) {
		try {
			return remote.getCurrentPagePanelInstanceName(sessionId, rptSetId, rptId, path);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Returns the remote int; 0 on failure, and what 0 means as a remote answer is not decided
	 * here.
	 */
	public int canDoAction(int actionType) {
		try {
			return remote.canDoAction(actionType);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}

	/**
	 * Two-ID overload; the four-argument one further down adds transferName and type and binds to
	 * the matching remote overload.
	 */
	public CatalogInfo getCatalogInfo(String rptSetId, String rptId) {
		try {
			return remote.getCatalogInfo(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public ChartTypeInfo getChartTypeInfo() {
		try {
			return remote.getChartTypeInfo();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Overload with xPath; the four-argument one below omits it. Both return PropertiesInfo as
	 * received.
	 */
	public PropertiesInfo getPropertisInfo(String sessionId, String rptSetId, String rptId, String key, String xPath) {
		try {
			return remote.getPropertisInfo(sessionId, rptSetId, rptId, key, xPath);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public PropertiesInfo getPropertisInfo(String sessionId, String rptSetId, String rptId, String key) {
		try {
			return remote.getPropertisInfo(sessionId, rptSetId, rptId, key);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Not an overload of the PropertyInfo version above in result type: this one takes an int
	 * elementIndex and no name, and returns PropertiesInfo unwrapped.
	 */
	public PropertiesInfo getRenderPropertyInfo(String sessionId, String rptSetId, String rptId, String key, int elementIndex) {
		try {
			return remote.getRenderPropertyInfo(sessionId, rptSetId, rptId, key, elementIndex);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public PropertiesInfo getPagePropertiesInfo(String sessionId, String rptSetId, String rptId, String name, String path) {
		try {
			return remote.getPagePropertiesInfo(sessionId, rptSetId, rptId, name, path);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public PropertiesInfo getReportPropertiesInfo(String sessionId, String rptSetId, String name) {
		try {
			return remote.getReportPropertiesInfo(sessionId, rptSetId, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * ParametersInfo is returned as received; null on failure.
	 */
	public ParametersInfo getParametersInfo(String rptSetId, String rptId) {
		try {
			return remote.getParametersInfo(rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public ParametersInfo getReferedByParametersInfo(String rptSetId, String rptId, String sheetName, String nodeName) {
		try {
			return remote.getReferedByParametersInfo(rptSetId, rptId, sheetName, nodeName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Three-argument overload; the one taking an extra HashMap further down binds to its own
	 * remote overload.
	 */
	public JNode getCubeTreeNode(String rptSetId, String rptId, String blName) {
		try {
			return remote.getCubeTreeNode(rptSetId, rptId, blName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * scope is sent as a call argument; the formula is looked up remotely and returned unwrapped,
	 * null on failure.
	 */
	public FlyFormula getFlyFormula(String rptSetId, DHTMLFlyResourceScope scope, String name) {
		try {
			return remote.getFlyFormula(rptSetId, scope, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public FlyMeasure getFlyMeasure(String rptSetId, DHTMLFlyResourceScope scope, String name) {
		try {
			return remote.getFlyMeasure(rptSetId, scope, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * false on failure, so a lost connection makes the name look unusable.
	 */
	public boolean checkFlyResourceName(String rptSetId, DHTMLFlyResourceScope scope, String name) {
		try {
			return remote.checkFlyResourceName(rptSetId, scope, name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * null on failure, so a caller checking syntax cannot tell a failed call from whatever the
	 * remote side returns for a valid expression.
	 */
	public String checkFlyFormulaSyntax(String rptSetId, DHTMLFlyResourceScope scope, String expression) {
		try {
			return remote.checkFlyFormulaSyntax(rptSetId, scope, expression);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public CatalogInfo getCatalogInfo(String rptSetId, String rptId, String transferName, String type) {
		try {
			return remote.getCatalogInfo(rptSetId, rptId, transferName, type);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * extraParameter is sent with the call; the node comes back as received, null on failure.
	 */
	public JNode getCubeTreeNode(String rptSetId, String rptId, String blName, HashMap extraParameter) {
		try {
			return remote.getCubeTreeNode(rptSetId, rptId, blName, extraParameter);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public boolean isOldRptSetVersion(String rptSetId) {
		try {
			return remote.isOldRptSetVersion(rptSetId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * The path is decided remotely and returned as a String; null on failure.
	 */
	public String getResultTempPath(String sessionId, String rptSetId, String rptId) {
		try {
			return remote.getResultTempPath(sessionId, rptSetId, rptId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Overload for a node typed Object; the String overload above explains how the compiler picks
	 * between the two.
	 */
	public Hashtable getReferedByParameters(String sessionId, String rptSetId, String name, Object node) {
		try {
			return remote.getReferedByParameters(sessionId, rptSetId, name, node);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
}
