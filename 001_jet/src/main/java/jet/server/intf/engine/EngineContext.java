/*
 * Remote handle on one report run. Setters fix its report, sheets, locale, encodings, connections,
 * parameters, security and runtime settings. Other calls load the report, query status and pages,
 * and hand out report and report-set engines, and shared and bursting runs read data blocks
 * through it. Every method declares RemoteException or one of its superclasses (Exception,
 * IOException), as RMI requires, so any call may fail with a network error. For calls across JVMs,
 * arguments and results must be serializable or themselves remote.
 */
package jet.server.intf.engine;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.dataengine.api.DataBlock;
import jet.datasource.InputStreamFactory;
import jet.server.api.ReportSheetInfo;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;
import jet.server.api.exception.UnknownResource;
import jet.server.schedule.jrtasks.TaskCanceledException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.NLSBundleInfo;

/**
 * One report run on an engine, on this server or on another member of the cluster.
 */
public interface EngineContext extends Remote {
	/**
	 * Besides RemoteException, callers must handle TaskCanceledException and JRScheduleException;
	 * the returned ReportEngine is Remote, so an exported engine arrives as a stub.
	 */
	public ReportEngine createReportEngine(String sheetName) throws TaskCanceledException, JRScheduleException, RemoteException;

	public void setRunningSheets(String sheetNames[], int priority) throws RemoteException;

	/**
	 * Can also end with TaskCanceledException.
	 */
	public void createJREngine(String engineName, String bundle, String timeZone, boolean localeFromReport) throws TaskCanceledException, RemoteException;

	public boolean hasPageSecurity() throws RemoteException;

	public void setSingleThread(boolean singleThread) throws RemoteException;

	public void setPriority(int priority) throws RemoteException;

	public void setLocale(Locale locale) throws RemoteException;

	/**
	 * Takes the locale as a string instead of a Locale object; which overload runs is fixed at
	 * compile time by the argument's type.
	 */
	public void setLocale(String locale) throws RemoteException;

	public void setEncoding(String encode) throws RemoteException;

	public void setConvertEncoding(int srcEncoding, int dscEncoding) throws RemoteException;

	public void setStyleGroup(String styleGroup) throws RemoteException;

	public void setUserName(String userName) throws RemoteException;

	public void setClientName(String clientName) throws RemoteException;

	public void setParamFile(String paramFile) throws RemoteException;

	public void deleteParamFile() throws RemoteException;

	/**
	 * Five setConnection overloads follow, told apart by argument count and types: connection
	 * strings with a reset flag, a java.sql.Connection with a reset flag, a named Connection, or
	 * plain strings.
	 */
	public void setConnection(String connectionType, String userName, String password, String connectionString, boolean reset) throws RemoteException;

	public void setConnection(Connection jdbcconn, boolean reset) throws RemoteException;

	public void setConnection(String name, Connection jdbcConn) throws RemoteException;

	public void setConnection(String connectionString, String userName, String password) throws RemoteException;

	public void setConnection(String className, String connStr, String url, String userName, String password) throws RemoteException;

	public void setThrowException(boolean bThrow) throws RemoteException;

	public void addEngineListener(String taskId) throws RemoteException;

	public void setServerInfo(ServerInfo serverInfo) throws RemoteException;

	public ServerInfo getServerInfo() throws RemoteException;

	/**
	 * Both overloads can fail with TaskCanceledException or UnknownResource; this one names the
	 * report by catalog, the next by repository, path and type.
	 */
	public void setReportName(String user, String catalog, String reportName) throws TaskCanceledException, UnknownResource, RemoteException;

	public void setReportName(String user, String catalog, int repository, String path, int type) throws TaskCanceledException, UnknownResource, RemoteException;

	public void setParamValues(String parameterString) throws RemoteException;

	public void setParamValues(Properties prop) throws RemoteException;

	public void setNamedWherePortion(String wherePortion) throws RemoteException;

	public void setWherePortion(String wherePortion) throws RemoteException;

	public void setDHTML(boolean dhtml) throws RemoteException;

	/**
	 * Declares plain Exception, which covers RemoteException too, so callers must catch Exception.
	 */
	public boolean loadReport() throws Exception;

	public String getStatus() throws RemoteException;

	public String getReason() throws RemoteException;

	public String getReasonWithThrowable() throws RemoteException;

	public void getPageAcl() throws RemoteException;

	public boolean isPageAcl() throws RemoteException;

	/**
	 * Exception already covers RemoteException, so callers need only catch Exception.
	 */
	public void writeACL(String filePath) throws RemoteException, Exception;

	public int[] getPages() throws RemoteException;

	public void engineExit() throws RemoteException;

	/**
	 * The no-argument form takes neither the cancelled nor the freeEngine flag.
	 */
	public void engineExit(boolean cancelled, boolean freeEngine) throws RemoteException;

	public void stopEngineReport() throws RemoteException;

	public int getIOTime() throws RemoteException;

	public int getProcessTime() throws RemoteException;

	public boolean getBooleanReturnValue(String key) throws RemoteException;

	public void setAllowFFP(boolean bAllow) throws RemoteException;

	public void setSecurityContext(SecurityContext securityContext) throws RemoteException;

	public void setAuthencatorMessage(String userId, String password, String sessionTimeout) throws RemoteException;

	/**
	 * Declares Exception, so the caller must catch it.
	 */
	public void setJndiConnection(String dataSourceName, String userId, String password, String propertyString) throws RemoteException, Exception;

	/**
	 * The provider is Remote: when exported it travels as a stub, and the engine's requests for
	 * connection settings call back into the provider's JVM.
	 */
	public void setConnectionInfoProvider(ConnectionInfoProvider provider) throws RemoteException;

	public ReportSheetInfo getCurrentReport() throws RemoteException;

	public Vector getReportsOfReportSet() throws RemoteException;

	public ReportSetEngine getReportSetEngine(String viewNames[], String pivotes[], String chartNames[]) throws Exception, RemoteException;

	/**
	 * Each name array is followed by boolean arrays named after it; the chart is passed as a
	 * single name with one flag.
	 */
	public ReportSetEngine getReportSetEngine(String tableNames[], String viewNames[], boolean isHVD[], boolean isHVDParis[], String pivotes[], boolean isPivoteHVD[], boolean isPivotHVDParis[], String chartName, boolean isChartHVD) throws Exception, RemoteException;

	/**
	 * Takes DataBlock arrays and an isRequest flag besides the table and pivot arrays, and like
	 * the other two it declares Exception.
	 */
	public ReportSetEngine getBurstingReportSetEngine(String tableNames[], boolean isTableHVD[], boolean isHVDParis[], String pivotes[], boolean isPivotHVD[], boolean isPivotHVDParis[], DataBlock rscBlocks[], boolean isRequest) throws Exception, RemoteException;

	public void getTaskListener(String taskId) throws RemoteException;

	public void setNLSBundleInfo(NLSBundleInfo nlsInfo) throws RemoteException;

	public boolean getRuntimePrecision(String timezoneId) throws RemoteException;

	public void setRuntimeInfo(String timezoneId, boolean highPrecision, String exportStyle) throws RemoteException;

	/**
	 * Over RMI the InputStreamFactory must be serializable or remote, here and in
	 * setHDSStreamFactory.
	 */
	public void setXmlStreamFactory(String fileName, InputStreamFactory xmlFact) throws RemoteException;

	public void setHDSStreamFactory(String fileName, String protocol, InputStreamFactory dataFactory) throws RemoteException;

	public void setSelectedSchemas(String schemas[]) throws RemoteException;

	public String getDataSetName(int blockSetId, int index) throws RemoteException;

	/**
	 * Shared data sets are addressed by a share key plus an index; this call, readSharedDataBlock
	 * and getSharedDataBlockNumber all declare Exception.
	 */
	public String getSharedDataSetName(String shareKey, int index) throws Exception, RemoteException;

	public byte[] readSharedDataBlock(String shareKey, int index, int seek) throws Exception, RemoteException;

	public int getSharedDataBlockNumber(String shareKey) throws Exception, RemoteException;

	public void notifyFinishedRunDataBlock(int id) throws RemoteException;

	/** The next recipient's data block set of a bursting run: { id, recipients, block count, data set key, schema }; null when none is left. */
	public Object[] hasNextDataBlockSet() throws DSException, RemoteException;

	/** The next piece of block index of the set id; empty at its end. */
	public byte[] readDataBlock(int id, int index) throws IOException;

	/**
	 * Takes several report names in one call and answers with a two-dimensional boolean array.
	 */
	public boolean[][] isHasPLSandSecConstraint(String rptNames[]) throws RemoteException;

	public boolean isLocal() throws RemoteException;

	public String getLocalHost() throws RemoteException;

	/**
	 * The port comes back as a String, not an int.
	 */
	public String getLocalPort() throws RemoteException;

	/**
	 * Task and sequence ids each have a setter and a getter, both using String.
	 */
	public void setTaskID(String id) throws RemoteException;

	public String getTaskID() throws RemoteException;

	public void setSequenceID(String id) throws RemoteException;

	public String getSequenceID() throws RemoteException;
}
