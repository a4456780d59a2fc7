/*
 * Wraps a ReportSetEngineAPI as a remote object for one engine context: it hands out report engine
 * APIs and saves the report-set result as RST, PLS or RSD. When the context is not local and the
 * target directory is not shared, it copies the saved file to the remote side. free records
 * whether the task was canceled and releases the API; save checks that flag before and after
 * saving and throws TaskCanceledException. Successful RST and RSD saves are remembered, so
 * repeated save calls do not save again.
 */
package jet.server.jrc.engine;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.bean.ReportEngineAPI;
import jet.bean.ReportSetEngineAPI;
import jet.cs.CSUtil;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.ServerEnv;
import jet.server.intf.engine.ReportSetEngine;
import jet.server.schedule.jrtasks.TaskCanceledException;

public class JRReportSetEngine extends UnicastRemoteObject implements ReportSetEngine
{
	private JREngineContext engineContext = null;

	/**
	 * ReportSet引擎
	 */
	private ReportSetEngineAPI reportSetAPI = null;
	/**
	 * volatile so that a cancel set by free on another thread is seen by a save already running.
	 */
	private volatile boolean canceled = false;
	/**
	 * Set only after a save returns true; a false result leaves the flag false, so the next call
	 * retries the save.
	 */
	private boolean rstSaved = false;
	private boolean rsdSaved = false;

	public JRReportSetEngine(JREngineContext ec, ReportSetEngineAPI rs)
	    throws RemoteException
	{
		super( CSUtil.parseInt( ServerEnv.getRMIServerFixedPort() , 0) );//使用socket端口做远程通信
		engineContext = ec;
		reportSetAPI = rs;
	}

	public ReportEngineAPI getReportEngineAPI(String rptName) throws JRScheduleException
	{
		return reportSetAPI.getReportEngineAPI(rptName);
	}

	public ReportEngineAPI getBurstingReportEngineAPI() throws JRScheduleException
	{
		return reportSetAPI.getBurstingReportEngineAPI();
	}

	/**
	 * The cancel flag is set before the references are cleared, so a later save stops with
	 * TaskCanceledException when canceled is true.
	 */
	public void free(boolean canceled)
	{
			this.canceled = canceled;
			reportSetAPI.free();
			reportSetAPI = null;
			engineContext = null;
		
	}

	public boolean save(boolean isSharedDir, String rstPrefix, boolean canExportRst, boolean canExportPls) throws RemoteException, Exception
	{
		boolean result = true;
		// A local copy, so this call keeps its context even if free clears the field while the
		// save runs.
		JREngineContext engineContext = this.engineContext;
		boolean remoteIsSharedDir = isSharedDir;
		File fRemote = null;//报表实例
		if(canceled)
			throw new TaskCanceledException(600032);
		// A caller's false is not final: the context also checks whether the prefix lies in a
		// shared temp or history directory.
		if(!remoteIsSharedDir)
		{
			remoteIsSharedDir = engineContext.isSharedDir(rstPrefix);
		}
		// Only canExportRst selects the rst extension; both PLS and RSD saves use the rsd name.
		if(canExportRst)
			rstPrefix = CSUtil.addExt(rstPrefix, "rst");
		else
			rstPrefix = CSUtil.addExt(rstPrefix, "rsd");
		// The path part of the prefix, plus a separator, is the remote directory the file is
		// copied into.
		String[] args = CSUtil.getPathAndName(rstPrefix);
		String remotePath = args[0] + CSUtil.fileSep;
		// For a remote context this maps the name into the local temp directory; a shared
		// directory is written in place, so the prefix itself is the local file.
		String localPath = engineContext.getLocalName(rstPrefix);
		if(remoteIsSharedDir)
			localPath = rstPrefix;

		// RST takes precedence over PLS, and PLS over RSD; PLS results are saved on every call
		// because they are never cached.
		if(canExportRst)
		{
			if(rstSaved)
				result = rstSaved;
			else
			{
				result = reportSetAPI.saveRST();
				rstSaved = result;
			}
		}
		else if(canExportPls)
		{
			result = reportSetAPI.savePLSReportsetResult();
		}
		else
		{
			if(rsdSaved)
				result = this.rsdSaved;
			else
			{
				result = reportSetAPI.saveRSD();
				rsdSaved = result;
			}
		}

		// Checked again after the save, so a cancel that arrives during saving prevents the remote
		// copy.
		if(canceled)
			throw new TaskCanceledException(600032);

		try
		{
			if(result)
			{
				// Only a non-local context writing outside a shared directory needs the copy; the
				// target is the remote directory plus the file name of the prefix.
				if(!engineContext.isLocal() && !remoteIsSharedDir)
				{
					fRemote = new File(rstPrefix);
					String remoteFileName = fRemote.getName();
					remoteFileName = remotePath + remoteFileName;
					engineContext.getRemoteFileService().copyToRemote(localPath, remoteFileName);
				}
			}
		}
		catch(Exception ex)
		{
			// Any copy failure is rethrown as a RemoteException with an empty message and the
			// original as its cause.
			throw new RemoteException("", ex);
		}

		return result;
	}

}
