package jet.server.schedule.bursting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Properties;

import jet.cs.CSUtil;
import jet.dataengine.api.DataBlock;
import jet.server.ServerEnv;
import jet.server.intf.engine.EngineContext;
import jet.server.jrc.JRTaskManager;
import jet.server.log.ServiceLogger;
import jet.server.schedule.jrtasks.PublishRptTask;

/**
 * 子分段任务的控制实现类。
 */
public class SubBurstingTaskControllerImpl extends UnicastRemoteObject implements SubBurstingTaskController, SubTaskThreadListener {
	
	/** 引擎上下文 */
	private EngineContext context;
	
	/** 任务属性 */
	private Properties properties;
	
	/** 任务管理器 */
	private JRTaskManager taskManager;
	
	/** 是否开启克隆任务 */
	private boolean cloneEnabled; 
	
	/** 存放分段任务的执行对象 */
	private SubBurstingTaskThread[] threads;
	
	/** 存放共享的数据集 */
	private Hashtable sharedDataCache = new Hashtable();
	
	/** 用于通知子任务执行完毕并监听子任务报告的执行信息 */
	private SubTaskControllerListener listener;
	
	/** 汇总来自各个子任务的消息  */
	private StringBuffer messageBuffer = new StringBuffer();
	
	/** 取得汇总来自各个子任务中是否有共享数据块 */
	private boolean hasSharedResult = false;
	
	/** 取得汇总来自各个子任务中的共享数据块的相关信息 */
	private String sharedInfoText = ""; 
	
	/** 标识控制器是否已经完成任务 */
	private boolean stopped = false;
	
	/** 选择的分段列表 */
	private String[] selectedSchemas = null;
	
	/** @param context 引擎上下文
	 * @param properties 任务属性
	 * @param taskManager 任务管理器
	 * @param selectedSchemas 选择的分段列表
	 * @param cloneEnabled 是否开启克隆任务
	 */
	public SubBurstingTaskControllerImpl(EngineContext context, 
			Properties properties, 
			JRTaskManager taskManager,
			String[] selectedSchemas, 
			boolean cloneEnabled) throws RemoteException {
		// The object is exported for RMI on construction. A port of 0 lets RMI choose a free port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		this.context = context;
		this.properties = properties;
		this.taskManager = taskManager;
		this.cloneEnabled = cloneEnabled;
		this.selectedSchemas = selectedSchemas;
		
	}
	
	/* (Non Java-doc)
	 * @see jet.server.schedule.bursting.SubBurstingTaskController#createSubTasks()
	 */
	public void createSubTasks() throws RemoteException {
		
		// The array length fixed here, two slots, sets how many sub-tasks are created.
		allocateThreads();
		
		for(int i = 0; i < threads.length; i++) {
			// Each sub-task gets its own copy. The removals below therefore leave the controller's
			// properties alone, and the clear() in quit() does not affect the sub-tasks.
			Properties burstingPropertise = (Properties) properties.clone(); // 克隆属性对象
			burstingPropertise.remove("jrs.is_bursting_task"); // 删除该键值对，以防该任务重复进行分段处理。
			burstingPropertise.remove("jrs.task_id"); // 删除该键值对，以防多个任务具有相同的任务ID，导致任务状态错乱。
			
			PublishRptTask task  = BurstingTaskUtil.createSubTask(burstingPropertise,
					taskManager, 
					context,
					cloneEnabled,
					false);
			
			this.threads[i] = new SubBurstingTaskThread(task);
		}
	}

	/**
	 * 本方法用于分配工作线程的数组。
	 */
	private void allocateThreads() {
		threads = new SubBurstingTaskThread[2];
	}


	/* (Non Java-doc)
	 * @see jet.server.schedule.bursting.SubBurstingTaskController#startSubTasks()
	 */
	public void startSubTasks() {
		// Requires createSubTasks() to run first, because threads is null until then. The loop holds
		// its own reference, since quit() nulls the field once the last sub-task has ended.
		SubBurstingTaskThread[] started = threads;
		for(int i = 0; i < started.length; i++) {
			started[i].setIndexAndListener(i,this);
			started[i].start();
		}
	}

	/* (non-Javadoc)
	 * @see jet.server.schedule.bursting.SubTaskThreadListener#subTaskFinished()
	 */
	public void subTaskFinished(int index, String message, boolean sharedResult, String sharedInfo) {
		// Callbacks that arrive after stop() are dropped, because quit() has already released the
		// fields used below.
		if (stopped)
			return;
		
		boolean hasRunning = false;
		
		// message must not be null. Empty messages are skipped and the others are joined with
		// commas, so "a" then "b" gives "a,b". Sub-tasks that end at once take turns here.
		synchronized (messageBuffer) {
		if (message.length() != 0) {
			if (messageBuffer.length() > 0) {
				messageBuffer.append(",");
			}
			
			messageBuffer.append(message);
		}
		
		if (sharedResult) {
			hasSharedResult = true;
			// Each entry is prefixed with CRLF, so a non-empty text always starts with a line
			// break.
			sharedInfoText += "\r\n" + sharedInfo;
		}
		}
		
		ServiceLogger.logDebug(6600207,
				new Object[] {new Integer(index),message,new Boolean(sharedResult)},6);
		
		// Only clearing the slot and scanning for running threads happen under this lock.
		synchronized (this) {
			if (stopped)
				return;
			threads[index] = null; // 标识该线程已经执行完毕
			
			for(int i = 0; i < threads.length; i++) {
				if (threads[i] != null) {
					hasRunning = true; // 只要该线程队列中尚有执行未完成的子任务线程，就标识该分段任务尚未执行完成
					break;
				}
			}
			if (!hasRunning)
				stopped = true;
		}
		
		// Only the callback that finds every slot empty completes the controller. A non-empty
		// combined message is passed as the listener's error flag.
		if (!hasRunning) { // 如果该分段任务中的所有子任务均执行完毕，就结束控制器并退出。
			ServiceLogger.logDebug(5600208,5);
			quit(); // 对控制器做最后的清理工作
			
			try {
				listener.subTasksFinished(
						messageBuffer.length() > 0, 
						messageBuffer.toString(), hasSharedResult,sharedInfoText);
			} catch (RemoteException e) { // 发生错误时以错误级标识写入日志
				ServiceLogger.logError(2600200,e.getMessage(),2);
				ServiceLogger.logError(e,3);
			}
			
			listener = null;
		}
	}

	/**
	 * 完成该控制任务之后，由本方法回收相关存放栈堆
	 */
	private void quit() {
		// Runs before the listener is notified on normal completion. After this, the controller
		// cannot serve getSharedData() again.
		this.context = null;
		this.properties.clear();
		this.properties = null;
		this.taskManager = null;
		this.threads = null;
		this.sharedDataCache.clear();
		this.sharedDataCache = null;
	}
	
	/* (Non Java-doc)
	 * @see jet.server.schedule.bursting.SubBurstingTaskController#addListener(jet.server.schedule.bursting.SubTaskControllerListener)
	 */
	public void addListener(SubTaskControllerListener listener)
			throws RemoteException {
		this.listener = listener;
	}

	/* (Non-Javadoc)
	 * @see jet.server.schedule.bursting.SubBurstingTaskController#getSharedData()
	 */
	public DataBlock[] getSharedData(String schemaName) throws RemoteException,
			Exception {
		// Each schema's blocks are loaded from the context once and then cached. If the load
		// fails, nothing is cached.
		if (sharedDataCache.containsKey(schemaName)) {
			return (DataBlock[]) sharedDataCache.get(schemaName);
		}
		
		DataBlock[] sharedData = loadSharedData(schemaName);
		sharedDataCache.put(schemaName,sharedData);
		return sharedData;
	}

	/**
	 * 从共享数据块池中读取共享数据
	 * @param schemaName 分段名称
	 * @return 读取得到的共享数据块
	 */
	private DataBlock[] loadSharedData(String schemaName) throws RemoteException, Exception {
		DataBlock[] sharedData = null;
		
		int sharedDataNumber = this.context.getSharedDataBlockNumber(schemaName); // 获取共享数据库中共享数据块的数量
		
		ServiceLogger.logDebug(6600205,
				new Integer(sharedDataNumber),6);
		
		// A block whose shared data set name is null stays null in the array.
		sharedData = new DataBlock[sharedDataNumber];
		
		for(int i = 0; i < sharedDataNumber; i++) {
			sharedData[i] = readSharedBlock(schemaName,i);
			
			ServiceLogger.logDebug(6600206,
					new Integer(i),6);
		}
		
		return sharedData;
	}

	/**
	 * 读取共享池中的某个共享数据块
	 * @param schemaName 模板名称
	 * @param blockIndex 数据块索引号
	 * @return 读到的共享数据块
	 */
	private DataBlock readSharedBlock(String schemaName, int blockIndex) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offset = 0;
		String shareDataBlockName = this.context.getSharedDataSetName(schemaName, blockIndex);
		if (shareDataBlockName == null)
			return null;
		byte[] temp;
		
		// 下列代码每次从共享池中传送缺省的固定长度的传输块，多次读取，并写入临时字节数组，最后转化成数据块。
		while((temp = context.readSharedDataBlock(schemaName,blockIndex,offset)).length != 0) {
			out.write(temp);
			offset += temp.length;
		}
		
		return new DataBlock(new DataInputStream(new ByteArrayInputStream(out.toByteArray())),shareDataBlockName);
	}
	
	/**
	 * @return 返回被选择的Schema列表
	 */
	public String[] getSelectedSchemas()
	{
		return selectedSchemas;
	}
	
	/**
	 * Stops the running sub-task threads and marks the controller stopped. Later subTaskFinished()
	 * calls then return early, and the listener is not notified.
	 */
	public void stop() throws RemoteException {
		SubBurstingTaskThread[] running;
		synchronized (this) {
			if (stopped)
				return;
			stopped  = true;
			running = threads;
		}
		for (int i = 0; i < running.length; i++) {	
			if(running[i] != null) {
				running[i].stopExec();
				running[i] = null;
			}
		}
		
		quit();
	}
}
