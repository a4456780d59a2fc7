/*
 * Caches objects built by registered loaders from report history files and hands out clones of
 * them. get resolves a resource to its history file and groups cached objects per file in a
 * Category keyed by that path, loading each object key at most once. On the uncached path get
 * raises the category's run count, and remove lowers it. When the count reaches zero, a timer task
 * drops the category 30 minutes later, and a get that brings the count back to 1 cancels that
 * pending task. One shared instance is created lazily by getObjectManager and torn down by clear.
 */
package jet.server.objectman;

import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import jet.JException;
import jet.cs.CSUtil;
import jet.objectman.Loader;
import jet.objectman.ObjectManager;
import jet.objectman.ResourceObject;
import jet.server.api.PathInfo;
import jet.server.api.ResourceManager;
import jet.server.api.ResultFiles;
import jet.server.api.ResultVersionRecord;
import jet.server.api.RptServerException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;
import jet.server.log.ServiceLogger;

public final class ObjectManagerImpl implements ObjectManager
{
	/**
	 * Cache for one history file, plus a count of gets still holding it.
	 */
	class Category
	{
		private String categoryKey;
		private String histFile;
		private Hashtable objects;
		/**
		 * Keeps every key added, including keys whose loaded object was null, so containsObject
		 * stays true and the loader is not called again for that key.
		 */
		private Vector loadedKeys;
		private int runCount = 0;

		Category(String categoryKey, String histFile)
		{
			this.categoryKey = categoryKey;
			this.histFile = histFile;
			this.objects = new Hashtable();
			this.loadedKeys = new Vector();
		}

		String getHistFile()
		{
			return histFile;
		}

		synchronized int incrementRunCount()
		{
			return ++runCount;
		}

		synchronized int decrementRunCount()
		{
			return --runCount;
		}

		/**
		 * A key that was already added is ignored, so the first object loaded for it is kept; a
		 * null object marks the key as loaded without storing a value, and getObject then returns
		 * null.
		 */
		void addObject(String objectKey, Object object)
		{
			if (!loadedKeys.contains(objectKey))
			{
				loadedKeys.add(objectKey);
				if (object != null)
					objects.put(objectKey, object);
			}
		}

		boolean containsObject(String objectKey)
		{
			return loadedKeys.contains(objectKey);
		}

		Object getObject(String objectKey)
		{
			return objects.get(objectKey);
		}

		void clear()
		{
			loadedKeys.clear();
			objects.clear();
		}

	}

	class RemoveCategoryTask extends TimerTask
	{
		private String categoryKey;
		private Hashtable categories;

		RemoveCategoryTask(String categoryKey, Hashtable categories)
		{
			this.categoryKey = categoryKey;
			this.categories = categories;
		}

		public void run()
		{
			// Locks the same table that get locks, so checking the count and removing the category
			// cannot interleave with a get that is reviving it.
			synchronized(categories)
			{
				Category category = (Category)categories.get(categoryKey);
				// Clears only if the count is still zero when the task runs; if a get raised it in
				// the meantime, the category stays.
				if (category.runCount == 0)
				{
					category.clear();
					categories.remove(categoryKey);
				}
			}
		}
	}

	private static ObjectManagerImpl instance;
	/**
	 * resourceManager is used only by the call that creates the instance; later calls return the
	 * existing one whatever they pass.
	 */
	public static ObjectManager getObjectManager(ResourceManager resourceManager)
	{
		if (ObjectManagerImpl.instance == null)
			instance = new ObjectManagerImpl(resourceManager);
		return instance;
	}
	
	public static void clear()
	{
		if (instance != null)
			instance.destroy();
		instance = null;
	}

	private Hashtable categories;
	private Hashtable loaders;
	private ResourceManager resourceManager;
	private Timer timer;
	private Hashtable pendingRemovals;

	private ObjectManagerImpl(ResourceManager resourceManager)
	{
		categories = new Hashtable();
		loaders = new Hashtable();
		this.resourceManager = resourceManager;
		// Non-daemon timer thread that runs scheduled removals until destroy cancels it.
		timer = new Timer( false );
		pendingRemovals = new Hashtable();
	}

	/**
	 * Returns the object passed in. A clone is set on it only on success; when no loader is
	 * registered or a server exception is logged, it returns unchanged.
	 */
	public ResourceObject get(ResourceObject object)
	{
		Map dependants = object.getDependants();
		String categoryKey = (String)dependants.get("res.categorykey");
		String objectKey = (String)dependants.get("res.rkey");
		Loader loader = (Loader)loaders.get(object.getResourceType());
		if (loader == null)
		{
			ServiceLogger.logError("No loader for resource type " + object.getResourceType(), 3);
			return object;
		}
		try
		{
			Object reportObject;
			// The history file is found through the resource manager, and its path is written back
			// as the category key, so later gets on this object take the cached branch.
			if (categoryKey == null)	//cache does not exist
			{
				String resourceName = object.getResourceName();
				// A missing or unparsable version becomes -1.
				int version = CSUtil.parseInt( (String)dependants.get("res.vers"), -1 );
				String user = (String)dependants.get("res.user");
				PathInfo pathInfo = resourceManager.getPathInfo(user, resourceName);
				ResultVersionRecord record = null;
				if( pathInfo.isReport() )
					record = resourceManager.getResultVersion(user, resourceName, version );
				else if( pathInfo.isResult() )
					record = resourceManager.getResultDocVersion(user, resourceName, version );
				ResultFiles resultFiles = (ResultFiles)record.getAllReportResultFiles().get("jrs.rsd_result");
				String histFile = resourceManager.getHistFile(resultFiles.getRsdFileName());
				// The key is the history file path, so gets on the same history file share one
				// category.
				categoryKey = histFile;
				object.putDependant("res.categorykey", categoryKey);
				synchronized(categories)
				{
				Category category = (Category)categories.get(categoryKey);
				if (category == null)
				{					
					reportObject = loader.load(histFile, dependants);
					category = new Category(categoryKey, histFile);
					category.addObject(objectKey, reportObject);
					categories.put(categoryKey, category);
				}
				else
               	{
               		if (category.containsObject(objectKey))
               			reportObject = category.getObject(objectKey);
               		else
               		{
	                    reportObject = loader.load(histFile, dependants);
	                    category.addObject(objectKey, reportObject);
               		}
                }

				// A count of 1 means the category is new or had dropped to zero, so any removal
				// still scheduled for it is cancelled.
				if (category.incrementRunCount() == 1)	//category added or will be added
				{
					RemoveCategoryTask reportTask = (RemoveCategoryTask)pendingRemovals.remove(categoryKey);
					if (reportTask != null)
						reportTask.cancel();
				}
				}
			}
			else	//If cache exists
			{
				// This branch reads the table without the lock and leaves the run count unchanged.
				Category category = (Category)categories.get(categoryKey);
				if (category == null)	// dropped by its removal task, or never loaded
					return object;
				if (category.containsObject(objectKey))
					reportObject = category.getObject(objectKey);
				else
				{
					loader = (Loader)loaders.get(object.getResourceType());
	           		reportObject = loader.load(category.getHistFile(), dependants);
	           		category.addObject(objectKey, reportObject);
	           	}
			}

			// Callers get a clone, so their changes never reach the cached object that other gets
			// share.
			object.setObject(loader.clone(reportObject));
       	}
		catch(RptServerException ex)
		{
			ServiceLogger.logError(ex);
		}
		catch(NoPrivilegeException ex)
		{
			ServiceLogger.logError(ex);
		}
		catch(UnknownResource ex)
		{
			ServiceLogger.logError(ex);
		}
		catch(JException ex)
		{
			ServiceLogger.logError(ex);
		}
		return object;
	}

	public void registerLoader(String resourceType, Loader loader)
	{
		loaders.put(resourceType, loader);
	}

	public void destroy()
	{
		categories.clear();
		loaders.clear();
		timer.cancel();
		pendingRemovals.clear();
	}

	/**
	 * At zero, a removal is scheduled 1,800,000 ms (30 minutes) ahead and kept in pendingRemovals
	 * so that a new get can cancel it.
	 */
	public void remove(ResourceObject object)
	{
		String categoryKey = (String)object.getDependant("res.categorykey");
		Category category = (Category)categories.get(categoryKey);
		if (category != null && category.decrementRunCount() == 0)
		{
			RemoveCategoryTask task = new RemoveCategoryTask(categoryKey, categories);
			pendingRemovals.put(categoryKey, task);
			timer.schedule(task, 1800000);	//30min
		}
	}
}
