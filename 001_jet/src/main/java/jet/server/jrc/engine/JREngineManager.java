/*
 * Exposes engine management over RMI: it creates remote task and engine listeners, engine contexts
 * and bursting sub-task controllers, all bound to one shared JRTaskManager and JRResourceManager.
 * Task lookup, report admission, engine reference counts and thread-queue admission are all kept
 * in the task manager, and this class only forwards to it. The constructor hands itself to the
 * task manager, so the two reference each other from construction on. Host and port record where
 * this manager's RMI interface lives, and local engine contexts copy them when they are built.
 */
package jet.server.jrc.engine;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.intf.engine.EngineContext;
import jet.server.jrc.JRTaskManager;
import jet.server.jrserver.JRResourceManager;
import jet.server.schedule.bursting.SubBurstingTaskController;
import jet.server.schedule.bursting.SubBurstingTaskControllerImpl;
import jet.server.util.ThreadQueueElement;

public class JREngineManager extends UnicastRemoteObject
    implements EngineManager
{
	/**
	 * Shared with every listener, context and controller this manager creates; tasks are looked up
	 * here by key.
	 */
	private JRTaskManager taskManager = null;
	private JRResourceManager resourceManager = null;
	/**
	 * RMI端口
	 */
	private String port;
	/**
	 * 服务器主机
	 */
	private String host;

	public JREngineManager(JRTaskManager taskMan, JRResourceManager rm,
	    String host, String port) throws RemoteException
	{
		// The export port comes from the configured fixed RMI port, with 0 as the fallback
		// argument; an RMI export port of 0 lets RMI choose any free port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));//使用socket端口做远程通信
		this.taskManager = taskMan;
		this.resourceManager = rm;
		this.host = host;
		this.port = port;
		// Runs after all fields are assigned, so the task manager receives a fully initialised
		// manager.
		taskMan.setEngineManager(this);
	}

	/**
	 * The listener casts the looked-up task to several task types per call, so the key must name a
	 * task of a matching type.
	 */
	public RemoteTaskListener createRemoteTaskListener(String key) throws RemoteException
	{
		return new JRRemoteTaskListener(taskManager.getTask(key));
	}

	/**
	 * The task for this key must be a RunRptTask, because the listener casts it; threadID selects
	 * one report thread inside it.
	 */
	public RemoteReportEngineListener createRemoteEngineListener(String key, String threadID)
	    throws RemoteException
	{
		return new JRRemoteReportEngineListener(taskManager.getTask(key), threadID);
	}

	public boolean canRunReport()
	{
		return taskManager.canRunReport();
	}

	/**
	 * The (resourceManager, this) constructor marks the context as local and copies this manager's
	 * host and port; setJREngineManager then gives it the back-reference that its reference-count
	 * release calls go through.
	 */
	public EngineContext createEngineContext() throws RemoteException
	{
		JREngineContext context = new JREngineContext(this.resourceManager, this);
		if(context != null)
			context.setJREngineManager(this);

		return context;
	}

	/**
	 * Wired the same way as createEngineContext(), but builds a test-report engine.
	 */
	public EngineContext createTestReportEngine() throws RemoteException
	{
		JRTestReportEngine context = new JRTestReportEngine(this.resourceManager, this);
		if(context != null)
			context.setJREngineManager(this);

		return context;
	}

	/**
	 * Per-report context built from a report name and file server root, without passing this
	 * manager to the constructor; setJREngineManager still links it here for reference counting.
	 */
	public EngineContext createEngineContext(String rptName, String fileSvrRoot)
	    throws RemoteException
	{
		/**
		 * engineContext
		 * 一次任务中为每个报表创建的EngineContext
		 */
		JREngineContext context = new JREngineContext(rptName, fileSvrRoot, resourceManager);
		if(context != null)
			context.setJREngineManager(this);

		return context;
	}
	
	public void afterLoadReport(EngineContext repEngineContext) throws RemoteException
	{
	}

	/**
	 * The inc/dec methods below keep no counts of their own and pass the context or queue element
	 * to the task manager unchanged.
	 */
	public void incRptEngineRef(Object aContext)
	{
		taskManager.incRptEngineRef(aContext);
	}

	public void incRptSetEngineRef(Object aContext)
	{
		taskManager.incRptSetEngineRef(aContext);
	}

	/**
	 * The boolean result is whatever the task manager decides about admitting the queue elements.
	 */
	public boolean incThreadQueueController(ThreadQueueElement[] elements)
	{
		return taskManager.incThreadQueueController(elements);
	}

	public boolean incThreadQueueController(ThreadQueueElement element)
	{
		return taskManager.incThreadQueueController(element);
	}

	public void decRptEngineRef(Object aContext, ThreadQueueElement element)
	{
		taskManager.decRptEngineRef(aContext, element);
	}

	public void decRptSetEngineRef(Object aContext)
	{
		taskManager.decRptSetEngineRef(aContext);
	}

	/**
	 * 获取JREngineManager所在的服务器主机号
	 */
	public String getHost()
	{
		return this.host;
	}
	
	public void setHost(String host)
	{
		this.host = host;
	}
	
	/**
	 * 获取JREngineManager的RMI接口的端口
	 */
	public String getPort()
	{
		return port;
	}

	public void setPort(String port)
	{
		this.port = port;
	}

	/**
	 * The controller shares this manager's task manager, so sub-tasks it creates are tracked
	 * alongside the parent task.
	 */
	public SubBurstingTaskController createBurstingSubTaskController( EngineContext context ,  Properties subDatabaseProp , String[] schemas , boolean isRemote ) throws RemoteException
	{
		return new SubBurstingTaskControllerImpl( context , subDatabaseProp , taskManager , schemas , isRemote);
	}

	public JRTaskManager getTaskManager()
	{
		return this.taskManager;
	}
}
