/*
 * Serves as the base for engine contexts exported over RMI, which work in one of two modes. In
 * local mode, built from a manager, file names are used in place. In remote-proxy mode, built from
 * host and port, it opens a JRRemoteFileService and looks up the remote "EngineManager". It maps
 * names between remote paths and the local temp and history directories, copies files to the
 * remote side and tests for shared directories. It also holds task and sequence IDs and releases
 * engine references through localManager, which setJREngineManager must set before any decRpt*
 * call.
 */
package jet.server.jrc.engine;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import jet.bean.JREngine;
import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.jrc.JRRemoteFileService;
import jet.server.jrserver.JRResourceManager;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;

public class RemoteEngineBase extends UnicastRemoteObject
{
	/**
	 * 该引擎是否为本地引擎
	 */
	protected boolean isLocal = false;

	/**
	 * 资源管理器, 提供临时目录和历史目录
	 */
	protected JRResourceManager rscMan = null;
	protected String host = null;
	protected String port = null;

	/**
	 * 当属于远程引擎时, fileService不为空
	 */
	protected JRRemoteFileService fileService = null;
	
	/**
	 * 引擎管理,引擎只能从管理中申请
	 */
	protected EngineManager manager = null;
	/**
	 * Null until setJREngineManager runs; both decRpt* methods dereference it.
	 */
	protected JREngineManager localManager = null;
	protected RemoteTaskListener taskListener = null ;

	/**
	 * 建立本地引擎,作为engineContext
	 */
	public RemoteEngineBase(JRResourceManager rm, EngineManager em)
		throws RemoteException
	{
		// Host and port are copied from the manager at construction, so later setHost or setPort
		// calls on the manager do not reach this context.
		super( CSUtil.parseInt( ServerEnv.getRMIServerFixedPort() , 0 ) );
		this.rscMan = rm;
		this.isLocal = true;
		this.manager = em;
		host = em.getHost();
		port = em.getPort();
	}

	/**
	 * 设置本地引擎管理器
	 */
	public void setJREngineManager(JREngineManager em)
	{
		this.localManager = em;
	}

	/**
	 * 建立一个远程代理,作为engineContext
	 */
	public RemoteEngineBase(String host, String port, JRResourceManager rm)
		throws RemoteException
	{
		super( CSUtil.parseInt( ServerEnv.getRMIServerFixedPort() , 0 ) );
		this.rscMan = rm;
		this.isLocal = false;
		this.host = host;
		this.port = port;
		try
		{
			// A port that is not a number, or a failed connection, is rethrown as a
			// RemoteException with an empty message.
			fileService = new JRRemoteFileService(host,
				Integer.parseInt(port));
		}
		catch(Exception ex)
		{
			throw new RemoteException("", ex);
		}
		try
		{
			// The file service is opened before this lookup, so a failed lookup happens after the
			// file service already exists.
			this.manager = (EngineManager) RemoteObjectFactory.getRemoteObject(host,
				Integer.parseInt(port), "EngineManager");
		}
		catch(Exception ex)
		{
			throw new RemoteException("", ex);
		}
	}

	public JRRemoteFileService getRemoteFileService()
	{
		return fileService;
	}

	public JREngineManager getJREngineManager()
	{
		return localManager;
	}

	public EngineManager getEngineManager()
	{
		return manager;
	}

	public boolean isLocal()
	{
		return this.isLocal;
	}

	/**
	 * 由远程文件名称得到本地临时目录中的文件名称
	 */
	public String getLocalName(String remoteName)
	{
		// In remote mode the name after the last separator is appended to the temp directory; for
		// example, "/data/rpt/a.rst" with temp directory "/tmp/jr/" gives "/tmp/jr/a.rst". A name
		// without a separator yields null.
		if(isLocal)
			return remoteName;

		String val = null;
		int pos = remoteName.lastIndexOf(CSUtil.fileSep);
		if(pos >= 0)
		{
			val = remoteName.substring(pos + 1);
			val = rscMan.getTempDir() + val;
		}

		return val;
	}
	
	/**
	 * Uses the same mapping as getLocalName, but into the history directory.
	 */
	public String getLocalHistName(String remoteName)
	{
		if(isLocal)
			return remoteName;

		String val = null;
		int pos = remoteName.lastIndexOf(CSUtil.fileSep);
		if(pos >= 0)
		{
			val = remoteName.substring(pos + 1);
			val = rscMan.getHistDir() + val;
		}

		return val;
	}

	/**
	 * 将本地文件名称中的服务器根路径替换为远程文件服务根路径
	 */
	public String getRemoteName(String fileName) throws RemoteException
	{
		// Cuts off as many leading characters as ServerEnv.homePath has, without checking that
		// they match; for example, homePath "/srv/jr/", file "/srv/jr/tmp/a.rst" and remote home
		// "/r/" give "/r/tmp/a.rst".
		if(isLocal)
			return fileName;

		String prefix = fileService.getRemoteHomePath();
		int len = ServerEnv.homePath.length();
		prefix += fileName.substring(len);
		return prefix;
	}

	/**
	 * Each file keeps its own name and goes into the directory part of prefix; a null list copies
	 * nothing, and any failure is wrapped in a RemoteException.
	 */
	public void copyFiles(List files, String prefix) throws RemoteException
	{
		String[] args = CSUtil.getPathAndName(prefix);
		String remotePath = args[0] + CSUtil.fileSep;
		try
		{
			if(files != null)
			{
				for(int i = 0; i < files.size(); i++)
				{
					String fn = (String) files.get(i);
					File f = new File(fn);
					String remote = f.getName();
					remote = remotePath + remote;
					fileService.copyToRemote(fn, remote);
				}
			}
		}
		catch(Exception ex)
		{
			throw new RemoteException("", ex);
		}
	}

	/**
	 * 判断某文件是否位于共享的临时目录或历史目录中.
	 * 
	 */
	public boolean isSharedDir(String fullName)
	{
		//if temp dir is shared Or hist dir is shared
		//	then 
		//		the prefix should be located in the shared dir 

		String[] args = CSUtil.getPathAndName(fullName);

		// The temp directory must match exactly (ignoring case), while any path under the history
		// directory counts; for example, "/tmp/jr/" matches temp dir "/tmp/jr/", but
		// "/tmp/jr/sub/" does not.
		String tmpPrefix = args[0] + CSUtil.fileSep;
		if(tmpPrefix.equalsIgnoreCase(rscMan.getTempDir())
			&& ServerEnv.isSharedTempDir())
		{
			return true;
		}
		else if(ServerEnv.isSharedHistDir() && tmpPrefix.startsWith(rscMan.getHistDir()))
		{
			return true;
		}
		return false;

	}

	public String getHost()
	{
		return host;
	}

	public String getPort()
	{
		return port;
	}

	public String getLocalHost() throws RemoteException
	{
		//localManager未设置时返回null
		return localManager == null ? null : localManager.getHost();
	}

	public String getLocalPort() throws RemoteException
	{
		return localManager == null ? null : localManager.getPort();
	}

	/**
	 * The task and sequence IDs are plain fields set over RMI, with no synchronization.
	 */
	private String taskID = null;

	public void setTaskID(String id) throws RemoteException
	{
		taskID = id;
	}

	public String getTaskID() throws RemoteException
	{
		return taskID;
	}

	private String sequenceID = null;

	public void setSequenceID(String id) throws RemoteException
	{
		sequenceID = id;
	}

	public String getSequenceID() throws RemoteException
	{
		return sequenceID;
	}

	/**
	 * 减少报表集引擎引用计数并记录日志
	 * 
	 */
	public void decRptSetEngineRef()
	{
		// The reference is released before logging; the log records the engine ID when this is a
		// JREngineContext with an engine, and uses the sequence ID as the task ID.
		localManager.decRptSetEngineRef(this);
		JREngine jrengine = null;
		String strEngineID = null;
		String taskID = null;
		String reportName = null;
		if (this instanceof JREngineContext)
		{
			jrengine = ((JREngineContext) this).getJREngine();
		}
		if (jrengine instanceof JREngine)
		{
			strEngineID = String.valueOf(((JREngine) jrengine).getID());
		}
		try
		{
			// Any failure while reading the sequence ID is ignored, and the task ID is then logged
			// as null.
			taskID = this.getSequenceID();
		}catch(Exception e)
		{
			
		}
		if (ServiceLogger.isLoggable(6, 5))
			ServiceLogger.logDump(5600152, new Object[]
			{strEngineID, taskID, reportName}, 5);
	}

	/**
	 * 减去远程实例数
	 */
	public void decRptEngineRef(Object aContext, EngineQueueElement element)
	{
		// Delegates to the local manager, so setJREngineManager must have been called first.
		localManager.decRptEngineRef(aContext, element);
	}

	public RemoteTaskListener getTaskListener() {
		return taskListener;
	}
}
