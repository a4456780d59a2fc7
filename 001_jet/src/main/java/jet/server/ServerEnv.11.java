package jet.server;

import java.util.Properties;
import jet.ReportEnv;
import jet.cs.CSUtil;
import jet.cs.ExProperties;

/**
 * Server environment settings: linked catalog, task priority, queue policy, temp file,
 * prompt and secure transfer (FTPS/SFTP) settings.
 */
public class ServerEnv extends ReportEnv
{
	private static String webReportingPath = "/webreporting";
	
	private static ExProperties config;
	
	public static final String LINKED_CATALOG = null;

	public static boolean isEnableLinkedCatalog()
	{
		// Key presence, not value, picks the spelling: a false under the correct key wins over
		// true under the misspelled one.
		if (config.containsKey("server.resource.enable_linked_catalog")) //$NON-NLS-1$
		{
			return config.getProperty("server.resource.enable_linked_catalog", false); //$NON-NLS-1$
		}
		// falls back to the misspelled key
		if (config.containsKey("server.resoruce.enable_linked_catalog")) //$NON-NLS-1$
		{
			return config.getProperty("server.resoruce.enable_linked_catalog", false); //$NON-NLS-1$
		}
		return false;
	}
	
	public static String getLinkedCatalog()
	{
		// Same precedence as the enable flag: the correctly spelled key is used whenever present,
		// even if the misspelled one is also set.
		if (config.containsKey("server.resource.linked_catalog")) //$NON-NLS-1$
		{
			return config.getProperty("server.resource.linked_catalog"); //$NON-NLS-1$
		}
		// falls back to the misspelled key
		if (config.containsKey("server.resoruce.linked_catalog")) //$NON-NLS-1$
		{
			return config.getProperty("server.resoruce.linked_catalog"); //$NON-NLS-1$
		}
		// Null when neither spelling is configured, so callers must handle a missing linked
		// catalog.
		return LINKED_CATALOG;
	}	
	
	public static int getOndemandTaskInitPriority()
	{
		int priority = CSUtil.parseInt(config.getProperty("task.initial.priority.ondemand"), 7); //$NON-NLS-1$
		// Clamped into 1..10, so 0 gives 1 and 15 gives 10.
		if (priority < 1)
		{
			priority = 1;
		}
		else if (priority > 10)
		{
			priority = 10;
		}
		return priority;
	}

	public static int getScheduleTaskInitPriority()
	{
		int priority = CSUtil.parseInt(config.getProperty("task.initial.priority.schedule"), 5); //$NON-NLS-1$
		// Same 1..10 clamp as the on-demand priority, with a default of 5.
		if (priority < 1)
		{
			priority = 1;
		}
		else if (priority > 10)
		{
			priority = 10;
		}
		return priority;
	}
	
	public static int getAcceleratedQueueSize()
	{
		int acceleratedSize = CSUtil.parseInt(config.getProperty("queue.accelerated.size"), 0); //$NON-NLS-1$
		int maxSize = getQueueSize();
		// only bounded when the queue size is set
		if(maxSize > 0)
		{
			if(acceleratedSize > maxSize)
			{
				acceleratedSize = maxSize;
			}
			else 
			{
				if(acceleratedSize < 0)
				{
					acceleratedSize = 0;
				}
			}
		}
		
		return acceleratedSize;
	}

	public static int getQueuePolicy()
	{
		int queuePolicy = CSUtil.parseInt(config.getProperty("queue.policy"), 0); //$NON-NLS-1$
		// Values outside 0..3 are reset to 0 rather than clamped, so 5 gives 0, not 3.
		if (queuePolicy > 3 || queuePolicy < 0)
		{
			queuePolicy = 0;
		}
		return queuePolicy;
	}

	public static int getQueuePolicyWaitingTime()
	{
		int waitingtime = CSUtil.parseInt(config.getProperty("queue.policy.waitingtime"), 1200); //$NON-NLS-1$
		// A negative value falls back to the default of 1200 instead of 0; zero is kept.
		if (waitingtime < 0)
		{
			waitingtime = 1200;
		}
		return waitingtime;
	}

	public static int getQueuePolicyReadjust()
	{
		int readjust = CSUtil.parseInt(config.getProperty("queue.policy.readjust"), 4); //$NON-NLS-1$
		// A negative value falls back to 4; zero is kept.
		if (readjust < 0)
		{
			readjust = 4;
		}
		return readjust;
	}
	
	public static String getQueueAccelerated()
	{
		return config.getProperty("queue.accelerated", "10,9"); //$NON-NLS-1$
	}

	public static int getMaxTempFileNumberInFolder()
	{
		return config.getProperty("server.temp.max_file_per_folder", 500); //$NON-NLS-1$
	}
	
	/**
	 * Prompt if the task queue full.
	 */
	public static boolean isPromptTaskQueueFull()
	{
		return CSUtil.getBoolean(config.getProperty("web.prompt.taskqueue_full"), true); //$NON-NLS-1$
	}
	
	/**
	 * Prompt if the action queue full.
	 */
	public static boolean isPromptActionQueueFull()
	{
		return CSUtil.getBoolean(config.getProperty("web.prompt.actionqueue_full"), true); //$NON-NLS-1$
	}
	
	/**
	 * Get FTPS settings
	 * 
	 * @return the FTPS settings that have a non-empty value
	 */
	public static Properties getFTPSSettings()
	{
		Properties settings = new Properties();
		String sValue = null;
		
		if ((sValue = config.getProperty("ftps.keystore.type", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.keystore.type", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ftps.keystore.file", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.keystore.file", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ftps.keystore.password", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.keystore.password", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ftps.keymanager.algorithm", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.keymanager.algorithm", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ftps.truststore.type", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.truststore.type", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ftps.truststore.file", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.truststore.file", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ftps.truststore.password", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.truststore.password", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ftps.trustmanager.algorithm", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.trustmanager.algorithm", sValue); //$NON-NLS-1$
		}
		
		return settings;
	}
	
	/**
	 * Get SFTP settings
	 * 
	 * @return the SFTP settings that have a non-empty value
	 */
	public static Properties getSFTPSettings()
	{
		Properties settings = new Properties();
		String sValue = null;
		
		if ((sValue = config.getProperty("ssh.knownhosts.file", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.knownhosts.file", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ssh.nostricthkchecking", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.nostricthkchecking", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ssh.hk.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.hk.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ssh.kex.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.kex.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ssh.s2c.cipher.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.s2c.cipher.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ssh.c2s.cipher.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.c2s.cipher.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ssh.s2c.mac.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.s2c.mac.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ssh.c2s.mac.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.c2s.mac.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ssh.s2c.compression.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.s2c.compression.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ssh.c2s.compression.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.c2s.compression.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ssh.s2c.language", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.s2c.language", sValue); //$NON-NLS-1$
		}
		if ((sValue = config.getProperty("ssh.c2s.language", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.c2s.language", sValue); //$NON-NLS-1$
		}
		
		return settings;
	}
	
}
