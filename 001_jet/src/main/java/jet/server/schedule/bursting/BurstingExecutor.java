package jet.server.schedule.bursting;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataBlock;
import jet.dataengine.api.DataBlockSet;
import jet.dataengine.api.DataBlockSetIDGenerator;
import jet.dataengine.api.DataEngineFactory;
import jet.dataengine.api.JDataEngine;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.jetc.ReadFailureException;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.rptservice.api.RawDataQueryCreator;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Splits the bursting data sets of a queue of bursting schemas per recipient. init() queries each
 * schema's recipient data set and bursting data sets; every recipient (a distinct value of the
 * schema's bursting key in the recipient data set) then gets a data block set with the rows of
 * the bursting data sets that hold its key value, under an id from the shared generator. The
 * non-bursting set holds all rows of the first schema's bursting data sets. The sets are handed out
 * once init() ended (it may run in another thread); until then getNextBurstingDataBlockSet waits.
 */
public class BurstingExecutor {
	private JREngine engine;
	private BurstingSchema[] schemas;
	private DataBlockSetIDGenerator idGenerator;
	private int maxFileNumber = 3000;
	private int queryId = 0;

	private LinkedList pending = new LinkedList();
	private DataBlockSet nonBursting;
	/** Whether init() ended or exit() was called: the sets to hand out are known. */
	private boolean ready;

	/**
	 * The engine name, properties and the all-data-sets, exit and script flags are the caller's
	 * settings for the results; the data sets split here do not depend on them.
	 */
	public BurstingExecutor(JREngine engine, String sourceName, boolean allDataSets, Properties properties,
			BurstingSchema[] schemas, boolean exit, boolean hasScript, DataBlockSetIDGenerator idGenerator) {
		this.engine = engine;
		this.schemas = schemas;
		this.idGenerator = idGenerator;
	}

	/** The most result files of one folder: at most this many recipients are handed out. */
	public void setMaxFileNumberInFolder(int maxFileNumberInFolder) {
		this.maxFileNumber = maxFileNumberInFolder;
	}

	public void init() throws DSException, JRScheduleException, JRStopEngineException, ConditionException, ReadFailureException {
		try {
			split();
		} finally {
			synchronized (this) {
				ready = true;
				notifyAll();
			}
		}
	}

	private void split() throws DSException, JRScheduleException {
		JDataEngine dataEngine = DataEngineFactory.createDataEngine();
		for (int s = 0; s < schemas.length; s++) {
			BurstingSchema schema = schemas[s];
			String key = schema.getBurstingKey();
			String[] names = schema.getBurstingDataSetNames();
			DataBlock[] all = new DataBlock[names.length];
			for (int i = 0; i < names.length; i++)
				all[i] = query(dataEngine, names[i]);
			synchronized (this) {
				if (ready)
					return;
				if (s == 0)
					nonBursting = new DataBlockSet(0, schema.getName(), null, all);
			}
			List recipients = query(dataEngine, schema.getBurstingRecipientSchema().getQueryName()).values(key);
			for (int r = 0; r < recipients.size() && pending.size() < maxFileNumber; r++) {
				String recipient = (String) recipients.get(r);
				DataBlock[] blocks = new DataBlock[all.length];
				for (int i = 0; i < all.length; i++)
					blocks[i] = all[i].select(key, recipient);
				synchronized (this) {
					if (ready)
						return;
					pending.add(new DataBlockSet(idGenerator.nextID(), schema.getName(), recipient, blocks));
				}
			}
		}
	}

	private DataBlock query(JDataEngine dataEngine, String name) throws DSException, JRScheduleException {
		RawDataQueryCreator creator = engine.getRawDataQueryCreator(name);
		if (creator == null)
			throw new JRScheduleException("no data set " + name);
		JRawDataQuery query = creator.createRawDataQuery(dataEngine, ++queryId, null);
		dataEngine.prepareQuery(new JQuery[] { query });
		return new DataBlock(dataEngine.getResultSet(query.getQueryId()), name);
	}

	/** The next recipient's set, null when all were handed out (or the waiting thread is interrupted). */
	public synchronized DataBlockSet getNextBurstingDataBlockSet() throws DSException {
		try {
			while (!ready)
				wait();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
		if (pending.isEmpty())
			return null;
		return (DataBlockSet) pending.removeFirst();
	}

	/** Nothing is kept of a set once handed out. */
	public void runBurstingDataBlockFinished(int burstingDataBlockSetID) {
	}

	public DataBlockSet getNonBurstingDataBlockSet() {
		return nonBursting;
	}

	public synchronized void exit() {
		ready = true;
		notifyAll();
		pending.clear();
		nonBursting = null;
	}
}
