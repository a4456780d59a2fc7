/*
 * Splits the chosen bursting schemas into queues with BurstingSchemaOptimized and runs one
 * BurstingExecutor per queue, handing out their bursting data block sets one executor after
 * another. The constructor resolves schema names and builds the executors. init() then queries the
 * data sets of the first schema that no schema bursts on, stores them as dataBlocks, records each
 * executor's starting ID from the shared idGenerator and initialises the executors. Callers pull
 * sets with getNextBurstingDataBlockSet(), report each as done with
 * runBurstingDataBlockFinished(), and end with exit(). Shared data blocks are queried on demand
 * and cached per schema name.
 */
package jet.server.schedule.bursting;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.dataengine.api.BurstingSchemaOptimized;
import jet.dataengine.api.BurstingSchemaQueue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataBlock;
import jet.dataengine.api.DataBlockSet;
import jet.dataengine.api.DataBlockSetIDGenerator;
import jet.dataengine.api.DataEngineFactory;
import jet.dataengine.api.JDataEngine;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.jetc.ReadFailureException;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.reportset.JetRptReport;
import jet.rptservice.api.RawDataQueryCreator;
import jet.rptservice.api.exception.JRScheduleException;

public class MultiBurstingExecutor {
	/** 引擎接口 */
	private JREngine engine;

	/** 标识数据集是否全部初始化 */
	private boolean allDataSets;

	/** 查询源名称 */
	private String sourceName;

	private String reportName;

	/** 数据集参数 */
	Properties properties = null;

	/** 分段选择的Schema名的列表 */
	private BurstingSchema[] schemas;

	/** 分段任务所需要的数据块 */
	DataBlock[] dataBlocks;
	
	/**
	 * Monitor that guards dataBlocks; init() fills the array under it and then calls notifyAll,
	 * which wakes any thread waiting on this monitor.
	 */
	private Object dataBlockLock = new Object();
	
	/**
	 * Passed on only to the first BurstingExecutor; every other executor receives false.
	 */
	private boolean exit = false;

	/** 数据引擎 */
	private JDataEngine dataEngine;

	/** 数据集自增计数变量 */
	private int dataSetCounter = 0;
	
	/**
	 * One executor per optimized schema queue, in queue order; exit() nulls every slot.
	 */
	private BurstingExecutor[] executors = null;
	
	/** 当前BurstingExecutor的ID列表，在初始化时实现 */
	private int[] executorQueueIds = null;
	
	/**
	 * A single generator is shared by all executors; init() reads its current value just before
	 * each executor initialises, which marks where that executor's IDs start.
	 */
	private DataBlockSetIDGenerator idGenerator;
	
	/**
	 * Set by exit(); after that both getNextBurstingDataBlockSet() and
	 * getNonBurstingDataBlockSet() return null.
	 */
	private boolean stopped = false;
	
	private int executorCount = 0;
	
	/**
	 * Index of the executor being drained. It only moves forward, and it reaches executorCount
	 * once every executor has returned null.
	 */
	private int currentIndex = 0;
	
	/** 迭代器的锁，当调用getNextBurstingDataBlock()时使用的锁 */
	private Object iterationLock = new Object();
	
	/** 每个输出文件夹中允许保存的最大文件数量，传递给各个BurstingExecutor */
	private int maxFileNumber = 3000;
	
	/** 非分段数据计算完成之后得到通知 */
	private NonBurstingResultListener resultListener = null;
	
	/** 创建分段执行类对象
	 * @param engine  引擎接口
	 * @param sourceName 查询源名称
	 * @param allDataSets 是否初始化所有数据集
	 * @param reportName 操作的报表名称
	 * @param properties 参数
	 * @param schemaNames 分段选择
	 * @param exit 只传递给第一个BurstingExecutor的标志
	 * @param hasScript 任务是否有脚本
	 */
	public MultiBurstingExecutor(JREngine engine, String sourceName, boolean allDataSets, String reportName, Properties properties, String[] schemaNames, boolean exit, boolean hasScript)
	{
		this.engine = engine;
		this.sourceName = sourceName;
		this.allDataSets = allDataSets;
		this.reportName = reportName;
		this.properties = properties;
		this.exit = exit;
		this.schemas = toSchemas(schemaNames);
		
		//对schemaNames进行处理，将其排序后重新分织成每一组具有不同共享数据集的BurstingSchemaQueue
		BurstingSchemaQueue[] queues = BurstingSchemaOptimized.optimize(schemas);
		// Gives one executor per queue; for example, three schemas grouped into two queues give
		// executorCount 2.
		this.executorCount = queues.length;
		this.executorQueueIds = new int[executorCount];
		
		//创建各个BurstingExecutor
		this.idGenerator = new DataBlockSetIDGenerator();
		executors = new BurstingExecutor[executorCount];
		for (int i = 0; i < executorCount; i++)
		{
			BurstingSchema[] schemaNamesOfOneQueue = queues[i].getBurstingSchemaQueue();
			executors[i] = new BurstingExecutor(engine, sourceName,allDataSets, properties,
					schemaNamesOfOneQueue, (i == 0 ? exit : false), hasScript, idGenerator);
		}
	}
	
	/**
	 * 设置最大文件夹中允许保存的最大文件数量
	 * @param maxFileNumberInFolder 最大文件数量
	 */
	public void setMaxFileNumberInFolder(int maxFileNumberInFolder)
	{
		this.maxFileNumber = maxFileNumberInFolder;
	}
	
	/**
	 * 初始化任务执行数据
	 */
	public void init() throws DSException, JRScheduleException, JRStopEngineException, ConditionException, ReadFailureException {
		try
		{
			this.dataEngine = DataEngineFactory.createDataEngine();
			//获取第一个模板中不属于分段数据集的数据集，为其生成数据块
			String[] schemaNames = diffNames(schemas);
			synchronized (dataBlockLock)
			{
				// One slot per non-bursting data set name; a slot stays null when no query creator
				// exists for that name.
				this.dataBlocks = new DataBlock[schemaNames.length];
				for (int i = 0; i < schemaNames.length; ++i) {
					final ResultSet resultSet = queryResultSet(schemaNames[i]);
					this.dataBlocks[i] = resultSet == null ? null : new DataBlock(resultSet, schemaNames[i]);
				}
				dataBlockLock.notifyAll();
			}
			
			//初始化各个BurstingExecutor，使它们等待进入执行状态
			for (int i = 0; i < executorCount; i++)
			{
				// Taken before executors[i].init(), so findExecutor can map a set ID at or above
				// this value to this executor or a later one.
				executorQueueIds[i] = idGenerator.getCurrentID();
				executors[i].setMaxFileNumberInFolder(maxFileNumber);
				executors[i].init();
				
				// The listener is notified once, right after the first executor initialises,
				// because that executor produces the non-bursting result.
				if (resultListener != null && i == 0)
					resultListener.startNonBurstingResultTask();
			}
		}
		catch (DSException e) {
			throw e; // 抛出DE异常。
		} catch (JRScheduleException e) {
			throw e; // 抛出报表定时引擎异常
		} catch (JRStopEngineException e) {
			throw e; // 抛出停用引擎异常
		}
	}
	
	/**
	 * 获取下一个分段数据块  <br>
	 * 本方法必须要在init()方法之后调用，并在退出前调用exit() <br>
	 * @return 返回连接在一起的以参数sourceName命名的数据块	
	 */
	public DataBlockSet getNextBurstingDataBlockSet() throws DSException {
		if (stopped)
			return null;
		
		//遍历所有BurstingExecutor，逐次从它们中间获得分段数据块，直到获取结束
		synchronized (iterationLock)
		{
			// Executors are drained in order. A null from one moves currentIndex on for good, so
			// that executor is never asked again, and null is returned only after the last
			// executor has also returned null.
			while (currentIndex < executorCount)
			{
				//当获取空时，由于有可能仍然有BurstingExecutor可以生成DataBlockSet，所以仍然继续执行
				DataBlockSet nextBurstingDataBlockSet = executors[currentIndex].getNextBurstingDataBlockSet();
				if (nextBurstingDataBlockSet != null)
					return nextBurstingDataBlockSet;
				else
					currentIndex++;
			}
			return null;
		}
	}

	/**
	 * 等待BurstingFinished()，然后调用本方法结束当前任务 <br>
	 * 本方法必须在运行结束后调用*/
	public void exit()
	{
		stopped = true;
		//关闭所有的BurstingExecutor
		for (int i = 0; i < executors.length; i++)
		{
			executors[i].exit();
			executors[i] = null;
		}
	}
	
	/**
	 * 调用者通知执行者某一分段的执行已经结束，具体参见BurstingExecutor.runBurstingFinished()的说明
	 * @param burstingDataBlockSetID 完成的分段ID
	 */
	public void runBurstingDataBlockFinished(int burstingDataBlockSetID)
	{
		BurstingExecutor executor = findExecutor(burstingDataBlockSetID);
		executor.runBurstingDataBlockFinished(burstingDataBlockSetID);
	}
	
	/**
	 * 根据当前正在工作的DataBlockSetID查找相应的Executor
	 */
	private BurstingExecutor findExecutor(int burstingDataBlockSetID)
	{
		// Once all executors are drained, currentIndex equals executorCount, so the search starts
		// from the last executor instead.
		int start = currentIndex < this.executorCount ? currentIndex : currentIndex - 1;
		//根据任务ID号，将executor队列从大到小排列，比这个ID号小的Executor其对应的分段必然已经执行完成。
		for (int i = start; i >= 0; i--)
		{
			// Scanning downward returns the latest executor whose start ID does not exceed the
			// given ID; for start IDs {1, 5, 9}, an ID of 7 selects the second executor. A
			// recorded start of 0 is skipped.
			if (executorQueueIds[i] == 0)
				continue; //这个Executor并不包含有效数据
			else if (executorQueueIds[i] <= burstingDataBlockSetID)
				return executors[i];
		}
		return null;
	}
	
	/**
	 * 根据共享数据集名查询结果集,并返回DataBlock
	 * @param shareDataSetName 共享数据集名称
	 */
	public DataBlock getSharedDataBlock(String shareDataSetName) throws DSException, JRScheduleException, JRStopEngineException {
		final ResultSet resultSet = queryResultSet(shareDataSetName);
		return resultSet != null ? new DataBlock(resultSet, shareDataSetName) : null;
	}
	
	/** 用于存放多个Sheet页共享同一个数据集时的共享的数据块 */
	private HashMap sharedBlockCache = null;
	
	/**
	 * 从sharedBlockCache中寻找共享数据block，如果没有找到，则根据schema的共享数据集新创建
	 * blocks然后返回
	 * @param schemaName schema的名称
	 * @return 共享数据的blocks
	 */
	public DataBlock[] getSharedDataBlocks(String schemaName) throws DSException, JRScheduleException, JRStopEngineException {
		// The cache is created lazily on the first successful build, so a null map just means
		// nothing is cached yet.
		if (sharedBlockCache != null && sharedBlockCache.containsKey(schemaName))
			return (DataBlock[])sharedBlockCache.get(schemaName);
		
		JetRptReport report = engine.getReportSet().getReport(reportName);
		BurstingSchema schema = ObjectLogicFactory.getReportLogic().getBurstingSchema(report, schemaName);
		String[] sharedDataSetNames = schema.getSharedDataSetNames();
		// A schema with no shared data sets returns null and nothing is cached, so the report
		// lookup repeats on the next call.
		if (sharedDataSetNames == null)
			return null;
		DataBlock[] dataBlocks = new DataBlock[sharedDataSetNames.length];
		for (int i = 0; i < sharedDataSetNames.length; i++)
		{
			// Each shared data set is run as its own query, and every query takes a new data set
			// number.
			dataBlocks[i] = getSharedDataBlock(sharedDataSetNames[i]);
		}
		
		if (sharedBlockCache == null)
			sharedBlockCache = new HashMap();
		
		sharedBlockCache.put(schemaName, dataBlocks);
		return dataBlocks;
	}
	
	/** 获取非分段计算结果集 */
	public DataBlockSet getNonBurstingDataBlockSet()
	{
		if (stopped)
			return null;
		
		//非分段结果集由第一个BurstingExecutor生成
		return executors[0].getNonBurstingDataBlockSet();
	}
	
	public void addNonBurstingResultListener(NonBurstingResultListener listener)
	{
		this.resultListener = listener;
	}

	/**
	 * 数据集数量自增器
	 * @return 返回数据块最后一个数据集的序号。例：有A,B两个数据块，A有1个数据集，B有2个数据集，
	 * 获取数据集编号，返回值为：A.1，B.2，B.3。 <br>
	 * 在得到A的值时，调用nextDataSetNumber()，返回1； <br>
	 * 在得到B的值时，调用nextDataSetNumber()，分别返回2和3。 <br>
	 */
	private synchronized int nextDataSetNumber()
	{
		// Synchronized so that concurrent callers each get a distinct number; the numbering starts
		// at 1 and increases by one per query.
		++dataSetCounter;
		return dataSetCounter;
	}

	/**
	 * @param names 分段名称数组。
	 * @return 返回分段名称数组名称对应的模板对象数组
	 */
	private BurstingSchema[] toSchemas(String[] names) {
		if (names == null)
			return null;

		// Array order follows the order of the names, and that order is what
		// BurstingSchemaOptimized receives.
		final BurstingSchema[] schemas = new BurstingSchema[names.length];
		JetRptReport report = engine.getReportSet().getReport(reportName);
		ReportLogic rl = ObjectLogicFactory.getReportLogic();
		for (int i = 0; i < names.length; ++i)
			schemas[i] = rl.getBurstingSchema(report, names[i]);
		return schemas;
	}

	/**
	 * @param schemas 模板对象。
	 * @return 返回第一个模板中不属于任何分段数据集的数据集名称
	 */
	private String[] diffNames(final BurstingSchema[] schemas) {
		// Collects the first schema's bursting and shared names, then removes every name that any
		// schema bursts on. For example, if the first schema bursts {A} and shares {S, T}, and the
		// second bursts {T}, only {S} remains.
		final Vector blocknames = new Vector();
		final Vector collators = new Vector();
		for (int i = 0; i < schemas.length; ++i) {
			final String[] burstNames = schemas[i].getBurstingDataSetNames();
			final String[] shareNames;
			if (i == 0) {
				shareNames = schemas[i].getSharedDataSetNames();
				blocknames.addAll(Arrays.asList(burstNames));
				if (shareNames != null)
					blocknames.addAll(Arrays.asList(shareNames));
			}

			for (int j = 0; j < burstNames.length; ++j)
				if (!collators.contains(burstNames[j]))
					collators.addElement(burstNames[j]);
		}

		// removeAll drops every occurrence of a bursting name, even when the first schema lists it
		// as shared.
		blocknames.removeAll(collators);
		return (String[]) blocknames.toArray(new String[blocknames.size()]);
	}

	/**
	 * @return 获取执行结果集。
	 */
	private ResultSet queryResultSet(String name) throws DSException, JRScheduleException, JRStopEngineException {
		final JRawDataQuery query = createQuery(name, null);
		// When no query creator exists, the result is null; callers turn that into a null
		// DataBlock rather than an error.
		if (query == null)
			return null;

		// The query must be prepared on the engine before its result set can be fetched by query
		// ID.
		dataEngine.prepareQuery(new JQuery[] { query });
		return dataEngine.getResultSet(query.getQueryId());
	}

	/**
	 * @return 返回查询对象
	 */
	private JRawDataQuery createQuery(String defname, ISortExpression iSortExpression) throws DSException, JRScheduleException {
		final RawDataQueryCreator creator = engine.getRawDataQueryCreator(defname);
		if (creator == null)
			return null;

		// Numbers are taken in creation order across init() and later shared-block lookups, so
		// each query gets its own data set ID.
		final int datasetId = nextDataSetNumber();
		return creator.createRawDataQuery(dataEngine, datasetId,
				iSortExpression);
	}
}
