/*
 * Wraps one JREngine as a remote engine context, forwarding most settings straight to it while
 * tracking the queue, listener and cleanup state around a run. A run goes through setRunningSheets
 * (builds one queue element per sheet), createJREngine (queue admission and engine creation),
 * setReportName and loadReport, then getReportSetEngine or createReportEngine, and ends with
 * engineExit, which frees, unexports and dequeues in a fixed order. The cancelled flag is shared
 * by all steps and checked before and after slow calls, so a cancelled run stops with
 * TaskCanceledException. For bursting, prepareBurstingData starts a MultiBurstingExecutor and
 * worker threads. Callers then loop over hasNextDataBlockSet, readDataBlock and
 * notifyFinishedRunDataBlock for each data block set, while shared blocks are read by key and
 * offset through readSharedDataBlock.
 */
package jet.server.jrc.engine;

import com.jinfonet.common.api.JdbcDriversConfig;
import com.jinfonet.common.impl.DriverConfigFactory;
import com.jinfonet.report.convert.ConverterFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import jet.bean.EngineProperties;
import jet.bean.JREngine;
import jet.bean.ReportInfo;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataBlock;
import jet.dataengine.api.DataBlockSet;
import jet.datasource.InputStreamFactory;
import jet.datasource.JRExternalQueryRunner;
import jet.jetc.ReadFailureException;
import jet.report.JetRptReportPanel;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.rptengine.EngineMsgListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.security.PageACL;
import jet.server.ServerEnv;
import jet.server.api.ReportSheetInfo;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;
import jet.server.api.exception.UnknownResource;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.server.intf.engine.EngineContext;
import jet.server.intf.engine.ReportEngine;
import jet.server.intf.engine.ReportSetEngine;
import jet.server.jrc.resource.ResourceToolkit;
import jet.server.jrc.resource.nls.NLSUtil;
import jet.server.jrserver.JRReportSheetInfo;
import jet.server.jrserver.JRResourceManager;
import jet.server.log.ServiceLogger;
import jet.server.schedule.SchdTools;
import jet.server.schedule.bursting.MultiBurstingExecutor;
import jet.server.schedule.bursting.SubTaskThreadListener;
import jet.server.schedule.jrtasks.JRTUtil;
import jet.server.schedule.jrtasks.TaskCanceledException;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.EngineRuntimeInfo;
import jet.util.NLSBundleInfo;
import jet.util.RuntimeInfo;

/**
 * Registers itself as message and error listener of its own JREngine and relays each event to
 * taskListener, so taskListener must exist before the engine reports anything.
 */
public class JREngineContext extends RemoteEngineBase implements
		EngineMsgListener, EngineContext, EngineErrorListener
{

	/**
	 * Set by createJREngine and cleared by engineExit; nearly every forwarding method dereferences
	 * it unchecked, so they are only valid between those two calls.
	 */
	protected JREngine jrengine = null;
	/**
	 * Built lazily by getReportSetEngine, rebuilt on each getBurstingReportSetEngine call, and
	 * freed and unexported by engineExit when freeEngine is true.
	 */
	private JRReportSetEngine reportSetEngine = null;
	/**
	 * Holds the resolved, possibly converted report path from setReportName; createJREngine uses
	 * it for logging when the engine has no current report.
	 */
	String reportName = null;
	String catalogPath = null;
	private String paramFile = null;

	/**
	 * sheetNames, queueElements and reportEngines are parallel arrays indexed by sheet;
	 * setRunningSheets sizes them together, and a null sheet list gives one-slot arrays.
	 */
	private String sheetNames[] = null;
	private EngineQueueElement queueElements[] = null;
	private ReportEngine reportEngines[] = null;

	private PageACL pageAcl = null;
	private ServerInfo serverInfo = null;
	/**
	 * Written only by engineExit(boolean, boolean); once true, the no-argument engineExit does
	 * nothing and every cancellation check throws.
	 */
	private boolean cancelled = false;

	// for bursting report
	private boolean singleThread = true;
	/**
	 * Non-null from prepareBurstingData until engineExit; while set, engineExit hands queue
	 * cleanup to the executor instead of calling dequeueEngine and keeps the reportEngines array.
	 */
	MultiBurstingExecutor burstingExecutor = null;
	private PrepareBurstingDataThread prepareThread = null;
	private NonBurstingResultTaskThread nonBurstingThread = null;
	/**
	 * Schemas used by getBurstingReportSetEngine when isRequest is true; otherwise the schemas
	 * come from the SubTaskThreadListener.
	 */
	private String selectedSchemas[] = null;
	private String busrtingId;
	private String burstingPrefix;
	/**
	 * Applied to the data preparation thread, and one step lower (floored at MIN_PRIORITY) to the
	 * non-bursting result thread.
	 */
	private int priority = Thread.NORM_PRIORITY;
	private Hashtable tempFiles = new Hashtable();
	private String engineName;

	/**
	 * Both are keyed by the Integer block set id that hasNextDataBlockSet returns;
	 * notifyFinishedRunDataBlock removes the entries for that id.
	 */
	private Hashtable dataBlockSets, dataBlockStreams;

	public JREngineContext(JRResourceManager rsc, EngineManager manager)
			throws RemoteException
	{
		super(rsc, manager);
	}

	public JREngineContext(String ip, String secure, JRResourceManager rsc)
			throws RemoteException
	{
		super(ip, secure, rsc);
	}

	public JREngine getJREngine()
	{
		return jrengine;
	}

	/**
	 * Needs setRunningSheets to have run first so the arrays exist. The new engine is stored in
	 * its sheet's slot so that dequeueEngine and engineExit can release and unexport it later.
	 */
	public ReportEngine createReportEngine(String sheetName)
			throws TaskCanceledException, JRScheduleException, RemoteException
	{
		// With no registered sheets this name becomes the only one, so findSheetIndex resolves it
		// to slot 0, which is the one slot setRunningSheets(null) creates.
		if (sheetNames == null)
		{
			sheetNames = new String[1];
			sheetNames[0] = sheetName;
		}
		JRReportEngine rptEngine = new JRReportEngine(this, reportSetEngine,
				sheetName);
		rptEngine.createEngine(getQueueElement(sheetName));
		reportEngines[findSheetIndex(sheetName)] = rptEngine;
		return rptEngine;
	}

	/**
	 * Linear search by equals; an unknown name falls back to slot 0. For example, with sheets
	 * {"A","B"}, "B" gives 1 and "C" gives 0.
	 */
	private int findSheetIndex(String sheetName)
	{
		int i = 0;
		while (i < sheetNames.length && !sheetNames[i].equals(sheetName))
		{
			i++;
		}
		if (i >= sheetNames.length)
		{
			i = 0;
		}
		return i;
	}

	/**
	 * Releases only the first sheet's engine and queue element through the base class.
	 */
	public void decRptEngineRef()
	{
		super.decRptEngineRef(reportEngines[0], queueElements[0]);
	}

	/**
	 * Replaces all three arrays, so engines from an earlier call are no longer reachable here; a
	 * null list yields a single queue element with a null sheet name.
	 */
	public void setRunningSheets(String sheetNames[])
	{
		this.sheetNames = sheetNames;
		if (sheetNames != null)
		{
			reportEngines = new ReportEngine[sheetNames.length];
			queueElements = new EngineQueueElement[sheetNames.length];
			for (int i = 0; i < sheetNames.length; i++)
			{
				queueElements[i] = new EngineQueueElement(sheetNames[i]);
			}
		}
		else
		{
			reportEngines = new ReportEngine[1];
			queueElements = new EngineQueueElement[1];
			queueElements[0] = new EngineQueueElement(null);
		}
	}

	/**
	 * The priority and task ID can only be stamped after setRunningSheets has created the queue
	 * elements, hence this order.
	 */
	public void setRunningSheets(String sheetNames[], int priority)
			throws RemoteException
	{
		this.priority = priority;
		setRunningSheets(sheetNames);
		for (int i = 0; i < queueElements.length; i++)
		{
			queueElements[i].setPriority(priority);
			queueElements[i].setTaskID(getTaskID());
		}
	}

	/**
	 * A null sheet list maps every name to slot 0; a name not in the list returns null, which
	 * createReportEngine passes on unchanged.
	 */
	private EngineQueueElement getQueueElement(String sheetName)
	{
		if (sheetNames == null)
		{
			return queueElements[0];
		}
		for (int i = 0; i < sheetNames.length; i++)
		{
			if (sheetNames[i].equals(sheetName))
			{
				return queueElements[i];
			}
		}
		return null;
	}

	/**
	 * First asks the local manager to admit the queue elements, then builds the engine from the
	 * driver config and the IO compression setting. Each queue element gets the engine's id, and
	 * finally a report-set reference is taken on the manager. The sequence id and report name are
	 * looked up only for logging, so failures there are swallowed and cannot stop creation.
	 */
	public void createJREngine(String engineName, String bundle,
			String timeZone, boolean localeFromReport)
			throws TaskCanceledException, RemoteException
	{
		this.engineName = engineName;

		// Creation is refused only when admission fails and the run is already cancelled; a failed
		// admission without cancellation still goes on.
		if (!localManager.incThreadQueueController(queueElements)
				&& cancelled)
		{
			throw new TaskCanceledException(600032);
		}

		JdbcDriversConfig conf = DriverConfigFactory.getJdbcDriversConfig();
		jrengine = new JREngine(new EngineProperties(engineName, bundle,
														timeZone, conf, 
														ServerEnv.getCompressIO()));

		ServiceLogger.logDebug(4600195, new Object[]{
			new Integer(jrengine.getID())}, 
			4);

		// These locals shadow the field reportName; the field is the fallback when the engine has
		// no current report.
		String seqId = null, reportName = null;

		try
		{
			seqId = getSequenceID();
		}
		catch (Exception e)
		{
		}

		try
		{
			if (getCurrentReport() == null)
				reportName = this.reportName;
			else
				reportName = getCurrentReport().getName();

		}
		catch (Exception e)
		{
		}

		// The argument array for the dump is built only when that log level is enabled.
		if (ServiceLogger.isLoggable(6, 5))
		{
			ServiceLogger.logDump(5600151,
					new Object[]{String.valueOf(jrengine.getID()), seqId,
						reportName}, 5);
		}

		// The engine id is stamped on every queue element so the manager can match the elements to
		// this engine.
		int jEngIntId = jrengine.getID();
		for (int i = 0; i < queueElements.length; i++)
		{
			queueElements[i].setEngineID(jEngIntId);
		}

		localManager.incRptSetEngineRef(this);
	}

	public boolean hasPageSecurity() throws RemoteException
	{
		return jrengine.hasPageSecurity();
	}

	/**
	 * Kept locally as well because prepareBurstingData passes it to MultiBurstingExecutor.
	 */
	public void setSingleThread(boolean singleThread) throws RemoteException
	{
		this.singleThread = singleThread;
		jrengine.setSingleThread(singleThread);
	}

	/**
	 * Kept locally for the bursting threads that prepareBurstingData starts.
	 */
	public void setPriority(int priority) throws RemoteException
	{
		this.priority = priority;
		jrengine.setPriority(priority);
	}

	/**
	 * When NLSUtil has a font map for the locale, its encoding entry is read and then removed, and
	 * the rest of the map is passed as bundle info together with locale and encoding. Without a
	 * map only the locale is set.
	 */
	public void setLocale(Locale locale) throws RemoteException
	{
		Properties p = NLSUtil.getFontMapInfo(locale);
		if (p == null)
			jrengine.setLocale(locale);
		else
		{
			String encoding = p.getProperty(NLSUtil.NLS_ENCODING);
			p.remove(NLSUtil.NLS_ENCODING);

			jrengine.setBoundleInfo(p, locale, encoding);
		}
	}

	/**
	 * The string is used as a language code only; the raw string goes to the engine when no font
	 * map exists.
	 */
	public void setLocale(String locale) throws RemoteException
	{
		Locale l = new Locale(locale);
		Properties p = NLSUtil.getFontMapInfo(l);
		if (p == null)
			jrengine.setLocale(locale);
		else
		{
			String encoding = p.getProperty(NLSUtil.NLS_ENCODING);
			p.remove(NLSUtil.NLS_ENCODING);

			jrengine.setBoundleInfo(p, l, encoding);
		}
	}

	public void setEncoding(String encode) throws RemoteException
	{
		jrengine.setEncoding(encode);
	}

	public void setConvertEncoding(int srcEncoding, int dscEncoding)
			throws RemoteException
	{
		jrengine.setConvertEncoding(srcEncoding, dscEncoding);
	}

	public void setStyleGroup(String styleGroup) throws RemoteException
	{
		jrengine.setStyleGroup(styleGroup);
	}

	public void setUserName(String userName) throws RemoteException
	{
		jrengine.setUserName(userName);
	}

	public void setClientName(String clientName) throws RemoteException
	{
		jrengine.setClientName(clientName);
	}

	/**
	 * A path in a shared directory is used as is. Otherwise the engine gets the local name: a
	 * remote context copies the file there first, and a local context records the path for
	 * deleteParamFile. Any copy failure becomes a RemoteException with an empty message.
	 */
	public void setParamFile(String paramFile) throws RemoteException
	{
		String local = null;
		boolean sharedDir = isSharedDir(paramFile);
		local = getLocalName(paramFile);
		if (!sharedDir)
		{
			local = getLocalName(paramFile);
			try
			{
				if (!isLocal)
				{
					fileService.copyFromRemote(paramFile, local);
				}
				else
				{
					this.paramFile = paramFile;
				}
			} catch (Exception ioe)
			{
				throw new RemoteException("", ioe);
			}
		}
		else
			local = paramFile;
		jrengine.setParamFile(local);
	}

	/**
	 * Only acts when setParamFile recorded a path, that is, for a local context and a non-shared
	 * path; the result of delete is ignored.
	 */
	public void deleteParamFile() throws RemoteException
	{
		if (paramFile != null)
		{
			File pf = new File(paramFile);
			pf.delete();
		}
	}

	/**
	 * These connection overloads pass their arguments to the engine unchanged.
	 */
	public void setConnection(String connectionType, String userName,
			String password, String connectionString, boolean reset)
			throws RemoteException
	{
		jrengine.setConnection(connectionType, userName, password,
								connectionString, reset);
	}

	public void setConnection(Connection jdbcconn, boolean reset)
			throws RemoteException
	{
		jrengine.setConnection(jdbcconn, reset);
	}

	public void setConnection(String name, Connection jdbcConn)
			throws RemoteException
	{
		jrengine.setConnection(name, jdbcConn);
	}

	public void setConnection(String connectionString, String userName,
			String password) throws RemoteException
	{
		jrengine.setConnection(connectionString, userName, password);
	}

	public void setConnection(String className, String connStr, String url,
			String userName, String password) throws RemoteException
	{
		jrengine.setConnection(className, connStr, url, userName, password);
	}

	public void setThrowException(boolean bThrow) throws RemoteException
	{
		jrengine.setThrowException(bThrow);
	}

	/**
	 * The remote task listener is created at most once per context; registering this object routes
	 * engine events through the relay methods below.
	 */
	public void addEngineListener(String taskId) throws RemoteException
	{
		if (taskListener == null)
		{
			taskListener = manager.createRemoteTaskListener(taskId);
		}
		jrengine.addEngineListener(this);
	}

	public void setServerInfo(ServerInfo serverInfo) throws RemoteException
	{
		jrengine.setServerInfo(serverInfo);
		this.serverInfo = serverInfo;
	}

	public ServerInfo getServerInfo() throws RemoteException
	{
		return this.serverInfo;
	}

	/**
	 * Cancellation is checked around the path lookup. The catalog path is set only for names not
	 * ending in .clx. Reports in an older schema are converted with ResourceToolkit and the
	 * converted name is used. For .clx names catalogPath keeps its earlier value, and that value
	 * is what the conversion receives. Cancellation and UnknownResource propagate; any other
	 * exception is logged and swallowed, leaving the earlier report name in place.
	 */
	public void setReportName(String user, String catalog, String reportName)
			throws TaskCanceledException, UnknownResource, RemoteException
	{
		try
		{
			if (cancelled)
				throw new TaskCanceledException(600032);

			// The parameter is overwritten with the real path, and everything below works on that
			// path.
			reportName = rscMan.getRptRealPath(user, catalog, reportName, true);

			if (cancelled)
				throw new TaskCanceledException(600032);

			String catPath;
			if (!reportName.endsWith(".clx"))
			{
				catPath = rscMan.getRealPath(user, catalog);
				catalogPath = catPath;
				jrengine.setCatName(catPath);
			}

			boolean previous = ConverterFactory.getConverter()
					.isPreviousReportSchema(reportName);
			// The converter is destroyed right after the single schema check.
			ConverterFactory.destroy();
			if (previous)
			{
				String newName = ResourceToolkit.convertingOldReport(
						catalogPath, reportName);
				jrengine.setReportName(newName);
				this.reportName = newName;
			}
			else
			{
				jrengine.setReportName(reportName);
				this.reportName = reportName;
			}
		}
		catch (TaskCanceledException tce)
		{
			throw tce;
		}
		catch (UnknownResource ur)
		{
			throw ur;
		}
		catch (Exception e)
		{
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Same flow as the other setReportName, but the paths come from repository and type, with an
	 * extra cancellation check before the catalog name is set.
	 */
	public void setReportName(String user, String catalog, int repository,
			String path, int type) throws TaskCanceledException,
			UnknownResource, RemoteException
	{
		try
		{
			if (cancelled)
				throw new TaskCanceledException(600032);

			String rptName = rscMan.getRptRealPath(user, path, type);

			if (cancelled)
				throw new TaskCanceledException(600032);

			String catPath;
			if (!rptName.endsWith(".clx"))
			{
				catPath = rscMan.getRealPath(user, catalog, repository);
				catalogPath = catPath;

				if (cancelled)
					throw new TaskCanceledException(600032);

				jrengine.setCatName(catPath);
			}

			boolean previous = ConverterFactory.getConverter()
					.isPreviousReportSchema(rptName);
			ConverterFactory.destroy();

			ServiceLogger.logDebug(5600166, new Object[]{
				rptName, new Boolean(previous)}, 5);

			if (previous)
			{
				String newName = ResourceToolkit.convertingOldReport(
						catalogPath, rptName);
				jrengine.setReportName(newName);
				this.reportName = newName;
			}
			else
			{
				jrengine.setReportName(rptName);
				this.reportName = rptName;
			}

			ServiceLogger.logDebug(6600165, new Object[]{
				this.reportName, catalogPath}, 6);

		}
		catch (TaskCanceledException tce)
		{
			throw tce;
		}
		catch (UnknownResource ur)
		{
			throw ur;
		}
		catch (Exception e)
		{
			ServiceLogger.logError(e);
		}
	}

	public void setParamValues(String parameterString) throws RemoteException
	{
		jrengine.setParamValues(parameterString);
	}

	public void setParamValues(Properties prop) throws RemoteException
	{
		jrengine.setParamValues(prop);
	}

	public void setNamedWherePortion(String wherePortion)
			throws RemoteException
	{
		jrengine.setNamedWherePortion(wherePortion);
	}

	public void setWherePortion(String wherePortion) throws RemoteException
	{
		jrengine.setWherePortion(wherePortion);
	}

	public void setExternalQueryRunner(JRExternalQueryRunner qr)
	{
		jrengine.setExternalQueryRunner(qr);
	}

	public void setDHTML(boolean dhtml) throws RemoteException
	{
		jrengine.setDHTML(dhtml);
	}

	/**
	 * Cancellation is checked before and after the load. Every exception, TaskCanceledException
	 * included, is logged and then rethrown.
	 */
	public boolean loadReport() throws Exception
	{
		try
		{
			if (cancelled)
				throw new TaskCanceledException(600032);

			boolean result = jrengine.loadReport();

			if (cancelled)
				throw new TaskCanceledException(600032);

			return result;
		}
		catch (Exception e)
		{
			ServiceLogger.logError(e);
			throw e;
		}
	}

	public String getStatus() throws RemoteException
	{
		return jrengine.getStatus();
	}

	public String getReason() throws RemoteException
	{
		return jrengine.getReason();
	}

	/**
	 * The stack trace, when the engine holds one, is appended after a newline, as in
	 * "reason\n<stack trace>".
	 */
	public String getReasonWithThrowable() throws RemoteException
	{
		StringBuffer reason = new StringBuffer(jrengine.getReason());
		Throwable t = jrengine.getThrowable();
		if (t != null)
		{
			reason.append("\n").append(SchdTools.getStackTraceString(t));
		}
		return reason.toString();
	}

	/**
	 * Despite the name this returns nothing: it caches the engine's ACL in pageAcl, which
	 * isPageAcl and writeACL read, so it must be called before them.
	 */
	public void getPageAcl() throws RemoteException
	{
		pageAcl = jrengine.getPageACL();
	}

	public boolean isPageAcl() throws RemoteException
	{
		return (pageAcl != null);
	}

	/**
	 * The stream is closed in finally even when writing fails; pageAcl must already be set by
	 * getPageAcl.
	 */
	public void writeACL(String filePath) throws RemoteException, Exception
	{
		FileOutputStream out = new FileOutputStream(filePath);
		try
		{
			pageAcl.write(out);
		}
		finally
		{
			out.close();
		}
	}

	public int[] getPages() throws RemoteException
	{
		return jrengine.getPages();
	}

	/**
	 * Normal exit that frees the engine, skipped when a cancelling exit already ran.
	 */
	public void engineExit() throws RemoteException
	{
		if (cancelled)
			return;
		engineExit(false, true);
	}

	/**
	 * Steps run in order: free and unexport the report-set engine, detach from and exit the
	 * JREngine, release queue references, quit and unexport the task listener, unexport the
	 * per-sheet engines, then clear the fields. Unexporting is never forced, and a
	 * NoSuchObjectException is logged at level 3. Failures while freeing are logged rather than
	 * thrown, so the later steps still run.
	 */
	public void engineExit(boolean cancelled, boolean freeEngine)
			throws RemoteException
	{
		// Stored first so later calls and checks see the cancellation.
		this.cancelled = cancelled;

		if ((reportSetEngine != null) && freeEngine)
		{
			try
			{
				reportSetEngine.free(cancelled);
				boolean force = false;
				try
				{
					UnicastRemoteObject.unexportObject(reportSetEngine, force);
				} catch (NoSuchObjectException e)
				{
					ServiceLogger.logError(e, 3);
				}
				reportSetEngine = null;
			} catch (Throwable t)
			{
				ServiceLogger.logError(t);
			}
		}

		// Only on cancellation is the non-bursting result thread consulted, through checkStarted.
		if (cancelled && nonBurstingThread != null)
		{
			nonBurstingThread.checkStarted();
		}

		if (jrengine != null)
		{
			jrengine.removeEngineListener(this);
			if (freeEngine)
			{
				try
				{
					jrengine.exit();
				} catch (Throwable t)
				{
					ServiceLogger.logError(t);
				}
			}

			ServiceLogger.logDebug(4600196, new Object[]{
				new Integer(jrengine.getID())}, 4);
		}

		if (burstingExecutor != null)
			burstingExecutor.exit();
		else
			//otherwise, remember to delete the engines
			dequeueEngine();

		if (taskListener != null)
		{
			taskListener.quit();
			if (taskListener instanceof JRRemoteTaskListener)
			{
				boolean force = false;
				try
				{
					UnicastRemoteObject.unexportObject(taskListener, force);
				} catch (NoSuchObjectException e)
				{
					ServiceLogger.logError(e, 3);
				}
			}
			taskListener = null;
		}
		// Slots are unexported and nulled in every case, but the array itself is kept while a
		// bursting executor exists.
		if (this.reportEngines != null)
		{
			for (int i = 0; i < reportEngines.length; i++)
			{
				if (reportEngines[i] != null)
				{
					boolean force = false;
					try
					{
						UnicastRemoteObject.unexportObject(reportEngines[i],
								force);
					} catch (NoSuchObjectException e)
					{
						ServiceLogger.logError(e, 3);
					}
					reportEngines[i] = null;
				}
			}
			if (this.burstingExecutor == null)
				this.reportEngines = null;
		}
		this.burstingExecutor = null;
		jrengine = null;
		serverInfo = null;
		// tempFiles is cleared and then set to null at the end of the exit.
		tempFiles.clear();
		tempFiles = null;
	}

	/**
	 * Drops the report-set reference, then releases each sheet's engine and queue element unless
	 * that element's status is 4.
	 */
	public void dequeueEngine()
	{
		decRptSetEngineRef();

		for (int i = 0; i < queueElements.length; i++)
		{
			if (queueElements[i].getStatus() != 4)
				decRptEngineRef(reportEngines[i], queueElements[i]);
		}
	}

	public void stopEngineReport() throws RemoteException
	{
		jrengine.stopReport();
	}

	public int getIOTime() throws RemoteException
	{
		return jrengine.getIOTime();
	}

	public int getProcessTime() throws RemoteException
	{
		return jrengine.getProcessTime();
	}

	public boolean getBooleanReturnValue(String key) throws RemoteException
	{
		return jrengine.getBooleanReturnValue(key);
	}

	/**
	 * Returns null before createJREngine or after engineExit. SID is added only when non-null
	 * because Hashtable rejects null values, while reason goes through String.valueOf, so a null
	 * reason is stored as "null".
	 */
	public Hashtable getJREngineProperty()
	{
		if (jrengine == null)
			return null;

		Hashtable props = new Hashtable();
		props.put("SingleThread", String.valueOf(jrengine
				.getSingleThread()));

		String sid = jrengine.getSID();
		if (sid != null)
		{
			props.put("SID", sid);
		}

		props.put("totalPageNumber", String.valueOf(jrengine
				.getTotalPageNumber()));
		props.put("reason", String.valueOf(jrengine
				.getReason()));
		props.put("IOTime", String.valueOf(jrengine
				.getIOTime()));
		props.put("processTime", String.valueOf(jrengine
				.getProcessTime()));
		props.put("status",
					jrengine.getStatus());

		return props;
	}

	public void setAllowFFP(boolean bAllow) throws RemoteException
	{
		this.jrengine.setAllowFFP(bAllow);
	}

	public void setSecurityContext(SecurityContext securityContext)
			throws RemoteException
	{
		this.jrengine.setSecurityContext(securityContext);
	}

	public void setAuthencatorMessage(String userId, String password,
			String sessionTimeout) throws RemoteException
	{
		this.jrengine.setAuthencatorMessage(userId, password, sessionTimeout);
	}

	public void setJndiConnection(String dataSourceName, String userId,
			String password, String propertyString) throws RemoteException,
			Exception
	{
		jrengine.setJNDIConnection(dataSourceName, userId, password,
									propertyString);
	}

	public void setConnectionInfoProvider(ConnectionInfoProvider provider)
			throws RemoteException
	{
		jrengine.setConnectionInfoProvider(provider);
	}

	/**
	 * Wraps the engine's current ReportInfo in a JRReportSheetInfo, or returns null when there is
	 * none.
	 */
	public ReportSheetInfo getCurrentReport() throws RemoteException
	{
    ReportInfo info = jrengine.getCurrentReport();
    if (info != null)
    {
      return new JRReportSheetInfo(info);
    }
    else
    {
      return null;
    }
	}

	/**
	 * A read failure becomes a RemoteException that carries only the message; a null list from the
	 * engine returns null, and otherwise each entry is wrapped in order.
	 */
	public Vector getReportsOfReportSet() throws RemoteException
	{
		Vector rpts = null;
		try
		{
			rpts = jrengine.getReportsOfReportSet();
		} catch (jet.jetc.ReadFailureException e)
		{
			throw new RemoteException(e.getMessage());
		}
		Vector set = null;
		if (rpts != null)
		{
			set = new Vector();

			for (int i = 0; i < rpts.size(); i++)
			{
				ReportInfo info = (ReportInfo) rpts.elementAt(i);
				set.add(new JRReportSheetInfo(info));
			}
		}

		return set;
	}

	/**
	 * The report-set engine is built once and then reused. Later calls ignore their arguments
	 * until engineExit clears it. Cancellation is checked again after building, because building
	 * can take time. As in the other form, the view names (result files) are mapped to their local
	 * names, where save() takes the result from.
	 */
	public ReportSetEngine getReportSetEngine(String viewNames[],
			String pivotes[], String chartNames[]) throws Exception,
			RemoteException
	{
		if (cancelled)
		{
			throw new TaskCanceledException(600032);
		}

		if (reportSetEngine == null)
		{
			// An all-false shared array is passed, so every view name goes through the isSharedDir
			// check.
			reportSetEngine = new JRReportSetEngine(this,
					ReportSetEngineFactory.getReportSetEngine(jrengine,
							resolveLocalNames(viewNames, new boolean[viewNames == null ? 0 : viewNames.length]),
							pivotes, chartNames));
		}
		if (cancelled)
		{
			throw new TaskCanceledException(600032);
		}

		return reportSetEngine;
	}

	/**
	 * Each name keeps its path when flagged shared or found in a shared directory, and is
	 * otherwise mapped through getLocalName. For example, with names {"a","b"} and shared
	 * {true,false}, "a" is kept and "b" is checked, then localized if it is not shared. shared
	 * must be at least as long as names; null names give null.
	 */
	private String[] resolveLocalNames(String names[], boolean shared[])
	{
		String ret[] = null;
		if (names != null)
		{
			ret = new String[names.length];
			int i = 0;
			for (int n = 0; n < names.length; n++)
			{
				boolean isShared = shared[n];
				if (!isShared)
				{
					isShared = isSharedDir(names[n]);
				}
				if (!isShared)
				{
					ret[n] = getLocalName(names[n]);
				}
				else
				{
					ret[n] = names[n];
				}
			}
		}
		return ret;
	}

	/**
	 * View and pivot names are resolved with their matching flag arrays as shared markers; table
	 * names and the chart name go to the factory unchanged.
	 */
	public ReportSetEngine getReportSetEngine(String tableNames[],
			String viewNames[], boolean isHVD[], boolean isHVDParis[],
			String pivotes[], boolean isPivoteHVD[], boolean isPivotHVDParis[],
			String chartName, boolean isChartHVD) throws Exception,
			RemoteException
	{
		if (cancelled)
		{
			throw new TaskCanceledException(600032);
		}

		if (reportSetEngine == null)
		{
			String[] rsViewNames = resolveLocalNames(viewNames, isHVDParis);
			String[] pivotNames = resolveLocalNames(pivotes, isPivotHVDParis);
			reportSetEngine = new JRReportSetEngine(this,
					ReportSetEngineFactory.getReportSetEngine(jrengine,
							tableNames, rsViewNames, isHVD, pivotNames,
							isPivoteHVD, chartName, isChartHVD));
		}
		if (cancelled)
		{
			throw new TaskCanceledException(600032);
		}

		return reportSetEngine;
	}

	/**
	 * Unlike the other two getters, this builds a new engine on every call and replaces the field.
	 * Table names are resolved as view names. Schemas come from selectedSchemas when isRequest is
	 * true, and otherwise from the listener set by addSubTaskThreadListener. The element name
	 * comes from setIsSubBurstingTask or setIsNonBurstingTask.
	 */
	public ReportSetEngine getBurstingReportSetEngine(String tableNames[],
			boolean isTableHVD[], boolean isHVDParis[], String pivotes[],
			boolean isPivotHVD[], boolean isPivotHVDParis[],
			DataBlock rscBlocks[], boolean isRequest)
			throws Exception, RemoteException
	{
		if (cancelled)
		{
			throw new TaskCanceledException(600032);
		}

		String rsViewNames[] = resolveLocalNames(tableNames, isHVDParis);
		String rsPivotes[] = resolveLocalNames(pivotes, isPivotHVDParis);
		String burstingSchema[] = (isRequest == true ? selectedSchemas
				: elements.getSelectedSchemas());

		reportSetEngine = new JRReportSetEngine(this,
				ReportSetEngineFactory.getBurstingReportSetEngine(jrengine,
						burstingElement, rsViewNames, isTableHVD, rsPivotes,
						isPivotHVD, burstingSchema, rscBlocks, isRequest));

		if (cancelled)
		{
			throw new TaskCanceledException(600032);
		}

		return reportSetEngine;
	}

	/**
	 * Creates the task listener as addEngineListener does, but without registering for engine
	 * events.
	 */
	public void getTaskListener(String taskId) throws RemoteException
	{
		if (taskListener == null)
		{
			taskListener = manager.createRemoteTaskListener(taskId);
		}
	}

	public String getReportName()
	{
		return reportName;
	}

	/**
	 * Builds a line such as "errorType=3;detectorThread=Thread[w,5,main];msg=text", logs the
	 * exception, and forwards both; a remote failure is only logged. taskListener must be set.
	 */
	public void noteError(Thread boss, Throwable detectedException,
			int errorType, String msg)
	{
		try
		{
			String noteInfo = new StringBuffer().append("errorType=").append(
					errorType).append(";detectorThread=").append(boss).append(
					";msg=").append(msg).toString();
			ServiceLogger.logError(detectedException);
			taskListener.noteError(noteInfo, detectedException);
		} catch (RemoteException re)
		{
			ServiceLogger.logError(re);
		}
	}

	// no-op
	public void notifyReceiver(EngineErrorListener receiver)
	{

	}

	/**
	 * The thread is sent as its toString text, or null when no thread is given.
	 */
	public void ThreadException(Thread thread, Throwable exception)
	{
		try
		{
			if (thread != null)
				taskListener.ThreadException(thread.toString(), exception);
			else
				taskListener.ThreadException(null, exception);
		} catch (RemoteException e)
		{
			ServiceLogger.logError(e);
		}
	}

	public void engineMassage(String message)
	{
		try
		{
			taskListener.engineMassage(message);
		} catch (RemoteException e)
		{
			ServiceLogger.logError(e);
		}
	}

	/**
	 * A remote failure here is logged at level 3 and does not stop the engine.
	 */
	public void started()
	{
		try
		{
			taskListener.started();
		} catch (RemoteException e)
		{
			ServiceLogger.logError(e, 3);
		}
	}

	public void finished()
	{
		try
		{
			taskListener.finished();
		} catch (RemoteException e)
		{
			ServiceLogger.logError(e);
		}

	}

	public void setUnvAndRpt(JetUUniverse unv, JetRptReportPanel rpt)
	{
		jrengine.setUnvAndRpt(unv, rpt);
	}

	public String toString()
	{
		return (new StringBuffer().append(super.toString()).append("-[jrengine:")
				.append(jrengine).append("]")).toString();
	}

	public String getTempDir()
	{
		return rscMan.getTempDir();
	}

	public void setIsHtmlPipeLine(boolean isPipe)
	{
		jrengine.setIsPipe(isPipe);
	}

	public void setNLSBundleInfo(NLSBundleInfo nlsInfo) throws RemoteException
	{
		jrengine.setNLSBundleInfo(nlsInfo);
	}

	/**
	 * Falls back to a default runtime info when the engine has none for the zone.
	 */
	public boolean getRuntimePrecision(String timezoneId)
			throws RemoteException
	{
		RuntimeInfo runtimeInfo = jrengine.getRuntimeInfo(timezoneId);
		if (runtimeInfo == null)
			runtimeInfo = EngineRuntimeInfo.createDefaultRuntimeInfo();
		return runtimeInfo.isHighPrecision();
	}

	/**
	 * Reads the zone's runtime info or a default, changes precision and export style, and writes
	 * it back for that zone.
	 */
	public void setRuntimeInfo(String timezoneId, boolean highPrecision,
			String exportStyle) throws RemoteException
	{
		RuntimeInfo runtimeInfo = jrengine.getRuntimeInfo(timezoneId);
		if (runtimeInfo == null)
			runtimeInfo = EngineRuntimeInfo.createDefaultRuntimeInfo();

		runtimeInfo.setHighPrecision(highPrecision);
		runtimeInfo.setExportStyleGroup(exportStyle);
		jrengine.setRuntimeInfo(timezoneId, runtimeInfo);
	}

	/**
	 * JRScheduleException becomes a RemoteException that keeps only the message.
	 */
	public void setXmlStreamFactory(String fileName, InputStreamFactory xmlFact)
			throws RemoteException
	{
		try
		{
			jrengine.setXmlStreamFactory(fileName, xmlFact);
		} catch (JRScheduleException e)
		{
			throw new RemoteException(e.getMessage());
		}
	}

	public void setHDSStreamFactory(String fileName, String protocol,
			InputStreamFactory dataFactory) throws RemoteException
	{
		try
		{
			jrengine.setHDSStreamFactory(fileName, protocol, dataFactory);
		} catch (JRScheduleException e)
		{
			throw new RemoteException(e.getMessage());
		}
	}

	//for bursting process
	private Hashtable sharedStreams;

	//CHECKSTYLE:OFF
	//for bursting process
	public boolean prepareBurstingData(String burstingId,
			String selectedSchemas[], Properties rptDefPool,
			boolean mergeTriggeredReports, Properties emailSchemas)
			throws ReadFailureException
	{
		// The bursting report-set engine is set up first, and a failure there is logged and
		// returns false. Schemas are chosen next, then the executor is built and, when merging,
		// the non-bursting result thread is attached as its listener. Fresh block maps are
		// created, and then the threads start. true means only that the work has started; data
		// arrives later through hasNextDataBlockSet.
		busrtingId = burstingId;
		// The display name is the prefix used by buildDataSetKey; it is empty when the report is
		// not found or the list cannot be read.
		burstingPrefix = findReportDisplayName(busrtingId);

		try
		{
			jrengine.initBurstingReportSetEngine(burstingId);
		} catch (JRScheduleException jre)
		{
			ServiceLogger.logError(
					2600231,
					jre.getMessage(), 2);
			ServiceLogger.logError(jre, 3);
			return false;
		}

		String schemas[] = selectedSchemas;
		boolean selectAll = false;
		// A null selection means all schemas: only the report's first schema name is passed, and
		// selectAll tells the executor to cover the rest.
		if (schemas == null)
		{
			selectAll = true;

			BurstingSchema bSchemas[] = JRTUtil.getReportOfReportSet(
					jrengine, busrtingId).getBurstingSchemas();

			schemas = new String[1];
			schemas[0] = bSchemas[0].getName();
		}
		burstingExecutor = new MultiBurstingExecutor(jrengine, engineName,
				singleThread, burstingId, rptDefPool, schemas,
				mergeTriggeredReports, selectAll);

		if (mergeTriggeredReports)
		{
			nonBurstingThread = new NonBurstingResultTaskThread(emailSchemas,
					schemas, this);
			burstingExecutor.addNonBurstingResultListener(nonBurstingThread);
		}

		burstingExecutor.setMaxFileNumberInFolder(ServerEnv
				.getMaxTempFileNumberInFolder());

		// Created before the threads start, so the block methods below work on fresh maps for this
		// run.
		this.dataBlockSets = new Hashtable();
		this.dataBlockStreams = new Hashtable();
		//share streams created by executor
		this.sharedStreams = new Hashtable();

		prepareThread = new PrepareBurstingDataThread(this);
		prepareThread.setPriority(priority);
		prepareThread.start();

		if (nonBurstingThread != null)
		{
			// One step below the preparation thread, floored at MIN_PRIORITY; for example,
			// priority 5 gives 4, and priority 1 stays 1.
			nonBurstingThread.setPriority(Math.max(Thread.MIN_PRIORITY, priority - 1));
			nonBurstingThread.setName(Thread.currentThread().getName()
					+ " Non-Bursting Result");
			nonBurstingThread.start();
		}

		return true;
	}

	// CHECKSTYLE:ON
	public String getDefaultSchema(String reportName)
			throws ReadFailureException
	{
		// Returns the report's first bursting schema name, the same one prepareBurstingData uses
		// when no schemas are selected.
		BurstingSchema bSchemas[] = JRTUtil.getReportOfReportSet(jrengine,
				reportName).getBurstingSchemas();
		return bSchemas[0].getName();
	}

	public void setSelectedSchemas(String schemas[]) throws RemoteException
	{
		selectedSchemas = schemas;
	}

	/**
	 * Returns null when the executor has no more sets. Otherwise the five slots are the id,
	 * recipients, block count, data set key and schema name. The stream of every block is opened
	 * now and cached with the set under the id; a stream that fails to open leaves a null slot and
	 * is logged. notifyFinishedRunDataBlock must follow for the same id so those streams get
	 * closed.
	 */
	public Object[] hasNextDataBlockSet() throws DSException
	{
		DataBlockSet nextDataBlock = burstingExecutor.getNextBurstingDataBlockSet();

		if (nextDataBlock == null)
			return null;

		Object results[] = new Object[5];
		results[0] = new Integer(nextDataBlock.getId());
		results[1] = nextDataBlock.getRecipients();
		results[2] = new Integer(nextDataBlock.getDataBlocks().length);
		results[3] = buildDataSetKey(nextDataBlock.getKeyStr());
		results[4] = nextDataBlock.getBurstingSchemaName();

		ServiceLogger.logDebug(6600239, new Object[]{
			results[0], nextDataBlock.getKeyStr(), results[2]},
				6);

		//read in bursting data
		dataBlockSets.put(results[0], nextDataBlock);

		DataBlock blocks[] = nextDataBlock.getDataBlocks();
		InputStream streams[] = new InputStream[blocks.length];
		for (int i = 0; i < blocks.length; i++)
		{
			try
			{
				streams[i] = blocks[i].getStream();
			} catch (IOException e)
			{
				ServiceLogger.logError(e, 2);
			}
		}

		dataBlockStreams.put(results[0], streams);

		return results;
	}

	/**
	 * Matches on the report name and returns its display name; a read failure or no match gives
	 * "".
	 */
	private String findReportDisplayName(String reportName)
	{
		Vector rpts = null;
		try
		{
			rpts = jrengine.getReportsOfReportSet();
		} catch (ReadFailureException e)
		{
			return "";
		}

		for (int i = 0; i < rpts.size(); i++)
		{
			ReportInfo info = (ReportInfo) rpts.elementAt(i);
			if (info.getRptName().equals(reportName))
			{
				return info.getRptDisplayName();
			}
		}
		return "";
	}

	/**
	 * Joins the prefix and key with "_" and cuts the result to 60 characters. For example, prefix
	 * "Sales" and key "East" give "Sales_East", and a 75-character join keeps only its first 60.
	 */
	private String buildDataSetKey(String keyStr)
	{
		StringBuffer dsKey = new StringBuffer(burstingPrefix);
		dsKey.append("_").append(keyStr);
		String rst = null;
		if (dsKey.length() <= 60)
		{
			rst = dsKey.toString();
		}
		else
		{
			rst = dsKey.substring(0, 60);
		}
		return rst;
	}

	/**
	 * Each call reads the next chunk of the cached stream, since the stream position advances
	 * between calls. id must come from hasNextDataBlockSet and not yet be finished.
	 */
	public byte[] readDataBlock(int id, int index) throws IOException
	{
		InputStream streams[] = (InputStream[]) dataBlockStreams.get(new Integer(id));
		return readStreamBytes(streams[index]);
	}

	/**
	 * 32 * 1024 = 32768 bytes, the most any single chunk read returns.
	 */
	private final static int BUFF_LEN = 32 * 1024;

	/**
	 * Does a single read of up to BUFF_LEN bytes and returns an array sized to what was read; end
	 * of stream (-1) gives an empty array. For example, 100 available bytes give a 100-byte array.
	 */
	private byte[] readStreamBytes(InputStream stream) throws IOException
	{
		byte rst[] = null;
		byte buff[] = new byte[BUFF_LEN];
		int size = stream.read(buff, 0, BUFF_LEN);
		if (size <= BUFF_LEN)
		{
			if (size == -1)
				size = 0;
			rst = new byte[size];
			System.arraycopy(buff, 0, rst, 0, size);
		}
		else
		{
			rst = buff;
		}
		return rst;
	}

	public String getDataSetName(int blockSetId, int index)
			throws RemoteException
	{
		DataBlockSet dataBlockSet = (DataBlockSet) dataBlockSets.get(new Integer(
				blockSetId));

		return dataBlockSet.getDataBlocks()[index].getDataSetName();
	}

	/**
	 * A null slot among the shared blocks gives null instead of a name.
	 */
	public String getSharedDataSetName(String shareKey, int index)
			throws Exception, RemoteException
	{
		DataBlock blocks[] = burstingExecutor.getSharedDataBlocks(shareKey);
		if (blocks[index] != null)
			return blocks[index].getDataSetName();
		else
			return null;
	}

	/**
	 * The first request for a share key opens a buffered stream for each non-null block, marks it
	 * with a read limit of available()+1 at open time, and caches the array. Each read resets its
	 * stream to the mark, skips seek bytes and returns one chunk, so callers page by offset: seek
	 * 0, then 32768, and so on. Holding the lock on the stream keeps the reset, skip and read of
	 * one caller together. A null block gives null.
	 */
	public byte[] readSharedDataBlock(String shareKey, int index, int seek)
			throws Exception, RemoteException
	{
		BufferedInputStream streams[] = null;
		synchronized (sharedStreams)
		{
			// The check and the put are done under one lock so that two callers with the same key
			// do not both open streams.
			boolean hit = sharedStreams.containsKey(shareKey);
			if (!hit)
			{
				DataBlock blocks[] = burstingExecutor.getSharedDataBlocks(shareKey);
				streams = new BufferedInputStream[blocks.length];
				for (int i = 0; i < blocks.length; i++)
				{
					if (blocks[i] != null)
					{
						streams[i] = new BufferedInputStream(blocks[i].getStream());
						streams[i].mark(streams[i].available() + 1);
					}
				}

				sharedStreams.put(shareKey, streams);
			}
			streams = (BufferedInputStream[]) sharedStreams.get(shareKey);
		}

		BufferedInputStream stream = streams[index];
		if (stream != null)
		{
			synchronized (stream)
			{
				stream.reset();
				stream.skip(seek);
				return readStreamBytes(stream);
			}
		}
		else
			return null;
	}

	/**
	 * The count includes null slots, matching the indexes used by the other shared-block methods.
	 */
	public int getSharedDataBlockNumber(String shareKey) throws Exception,
			RemoteException
	{
		DataBlock blocks[] = burstingExecutor.getSharedDataBlocks(shareKey);

		return blocks.length;
	}

	/**
	 * Drops the cached set and streams for the id, closes each non-null stream while logging close
	 * failures, and only then reports the id to the executor as finished.
	 */
	public void notifyFinishedRunDataBlock(int id) throws RemoteException
	{
		dataBlockSets.remove(new Integer(id));
		InputStream streams[] = (InputStream[]) dataBlockStreams.remove(new Integer(
				id));

		for (int i = 0; i < streams.length; i++)
		{
			if (streams[i] != null)
			{
				try
				{
					streams[i].close();
				} catch (IOException e)
				{
					ServiceLogger.logError(e, 3);
				}
			}
		}

		burstingExecutor.runBurstingDataBlockFinished(id);
	}

	/**
	 * Forwards a data preparation failure to the task listener.
	 */
	void failToPrepareData(Exception e) throws RemoteException
	{
		taskListener.failToPrepareData(e);
	}

	//bursting fields,
	private boolean subBursting = false;
	/**
	 * Passed to the bursting report-set factory; setIsSubBurstingTask and setIsNonBurstingTask
	 * both set it, and only the first also marks the task as sub-bursting.
	 */
	private String burstingElement = null;
	/**
	 * Source of the selected schemas when getBurstingReportSetEngine is called with isRequest
	 * false.
	 */
	private SubTaskThreadListener elements = null;

	public void setIsSubBurstingTask(String burstingElementName)
	{
		subBursting = true;
		this.burstingElement = burstingElementName;
	}

	public void setIsNonBurstingTask(String burstingElementName)
	{
		this.burstingElement = burstingElementName;
	}

	public boolean getIsSubBurstingTask()
	{
		return subBursting;
	}

	public void addSubTaskThreadListener(SubTaskThreadListener elements)
	{
		this.elements = elements;
	}

	/**
	 * Row 0 holds the PLS flag and row 1 holds CLS or RLS for each requested name, in the same
	 * column order. Names that are not found stay false, and if a name matches twice the last
	 * match wins. On a read failure the error is logged and an all-false result is returned; for
	 * example, {"a","b"} with only "a" found gives column 1 all false.
	 */
	public boolean[][] isHasPLSandSecConstraint(String rptNames[])
			throws RemoteException
	{
		boolean result[][] = new boolean[2][rptNames.length];
		String rptName = null;

		try
		{
			Vector rpts = jrengine.getReportsOfReportSet();
			for (int i = 0; i < rptNames.length; i++)
			{
				rptName = rptNames[i];

				Enumeration enu = rpts.elements();
				while (enu.hasMoreElements())
				{
					ReportInfo info = (ReportInfo) enu.nextElement();
					if (info.getRptName().equals(rptName))
					{
						result[0][i] = info.hasPLS();
						result[1][i] = info.hasCLS() || info.hasRLS();
					}
				}
			}
		} catch (ReadFailureException e)
		{
			ServiceLogger.logError(e);
		}
		return result;
	}
}
