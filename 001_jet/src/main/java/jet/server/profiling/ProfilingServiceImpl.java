/*
 * Exposes profiling over RMI. The private constructor opens, or creates, a "profiling" database in
 * the active realm's workspace. It then subscribes a receiver to every event and starts a
 * collecting agency, which the receiver feeds with TaskContext event data. Remote callers read
 * performance counters and their categories, list profile names and run registered reports; each
 * report receives the database's JDBC settings and a connection in its properties. newInstance
 * builds the singleton, registerToManager publishes it and its remote file system, and destroy
 * releases everything and clears the singleton.
 */
package jet.server.profiling;

import java.io.File;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.db.Database;
import jet.server.api.db.Workspace;
import jet.server.api.profiling.CollectingAgency;
import jet.server.db.Connector;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.WorkspaceImpl;
import jet.server.db.core.WorkspaceManager;
import jet.server.db.transfer.ProfilingTransferHelp;
import jet.server.event.EventHandler;
import jet.server.event.Selector;
import jet.server.event.SelectorImpl;
import jet.server.event.Subscriber;
import jet.server.event.TopicEvent;
import jet.server.event.subscriber.SubscribeService;
import jet.server.log.ServiceLogger;
import jet.server.profiling.jreport.DefProfilingReport;
import jet.server.profiling.net.RemoteFileSystemImpl;
import jet.server.rmi.RemoteObjectFactory;

public final class ProfilingServiceImpl extends UnicastRemoteObject implements ProfilingService, jet.server.api.profiling.ProfilingService {

	private static final long serialVersionUID = -6081093301513897814L;

	/**
	 * getInstance returns null until newInstance succeeds and again after destroy.
	 */
	private static ProfilingServiceImpl instance = null;
	
	private RemoteFileSystemImpl fileSystem = null;
	
	private SubscribeService subscribeService = null;
	
	private Connector connector = null;
	
	private Database database = null;
	
	private Hashtable profilingReports  = new Hashtable();

	public static ProfilingServiceImpl getInstance() {
		return instance;
	}

	/**
	 * If construction throws, the trace is printed and null is returned; the next call tries
	 * again.
	 */
	public static ProfilingServiceImpl newInstance() {
		if (instance == null) {
			try {
				instance = new ProfilingServiceImpl();
			} catch (RemoteException e) {
				e.printStackTrace();
				instance = null;
			}
		}
		return instance;
	}
	
	/**
	 * Releases the agency, database, connector and subscribers, unexports the service and its file
	 * system, then clears the singleton so newInstance can build a new one.
	 */
	public void destroy() {
		// Guarded by the static field, so a second call after the singleton has been cleared does
		// nothing.
		if (instance != null) {
			if(collectingAgency != null){
				collectingAgency.destroy();
			}
			if(database != null){
				((DatabaseImpl)database).close();
			}
			if(connector != null){
				connector.destroy();
			}
			if (subscribeService != null) {
				subscribeService.destroyAllSubscribers();
			}
			// NoSuchObjectException means the object is not exported, so it is ignored; passing
			// true unexports even while calls are pending.
			try {
				if (fileSystem != null) {
					UnicastRemoteObject.unexportObject(fileSystem, true);
				}
			} catch (NoSuchObjectException e) {
			}
			try {
				UnicastRemoteObject.unexportObject(this, true);
			} catch (NoSuchObjectException e) {
			}
			fileSystem = null;
			instance = null;
		}
	}
	
	public void registerToManager() {
		// Publishes this service and its file system under fixed keys; call it after newInstance,
		// since the file system is set up in the constructor.
		RemoteObjectFactory.register("42bab3c2-c4b4-471f-9b45-027a50f2f151", this);
		RemoteObjectFactory.register("8fc391bf-6f98-4c47-b6c2-9dd1c04a8413", fileSystem);
	}
	
	public PerformanceCounter getPerformanceCounter(String category,
			String name) throws RemoteException {
		PerformanceCounter result = CounterCategory.getCounter(null, category, name);
		return result;
	}

	public PerformanceCounter[] getPerformanceCounters(String category)
		throws RemoteException {
		CounterCategory parent = CounterCategory.getCategory(null, category);
		PerformanceCounter[] counters = parent.getCounters();
		return counters;
	}

	public String[] getCategories() throws RemoteException {
		String[] result = null;
		CounterCategory[] categories = CounterCategory.getCategories();
		result = new String[categories.length];
		// Keeps the order in which CounterCategory.getCategories returns the categories.
		for (int i = 0; i < categories.length; i++) {
			result[i] = categories[i].getCategoryName();
		}
		
		return result;
	}

	private CollectingAgency collectingAgency = null;

	public void registerProfilingReport( ProfilingReport report ){
		profilingReports.put( report.getProfileName(), report );
	}

	public String[] getProfileNames() throws RemoteException{

		// Filled in Hashtable key order, which is not defined, so callers should not rely on the
		// order of names.
		String[] names = new String[ profilingReports.size() ];
		int count = 0;
		for( Enumeration e = profilingReports.keys(); e.hasMoreElements() ; ){
			names[ count++ ] = (String)e.nextElement();
		}			

		return names;
	}

	public String runReport( String className, Properties properties ) throws RemoteException{
		
		// Reports are keyed by the profile name they were registered under.
		ProfilingReport report = (ProfilingReport)profilingReports.get( className );
		if( report != null 
			&& connector != null ){
			// Writes into the caller's own Properties, with an empty default for each connector
			// setting that is missing.
			properties.setProperty( "jreport.rpthome", ServerEnv.homePath );
			properties.setProperty( "jrs.param$jdbc_driver",   connector.getProperty( "driver", "" ) );
			properties.setProperty( "jrs.param$jdbc_url",      connector.getProperty( "url" , "" ) );
			properties.setProperty( "jrs.param$jdbc_user",     connector.getProperty( "user", "" ) );
			properties.setProperty( "jrs.param$jdbc_password", connector.getProperty( "password", "" ) );

			try {
				// A failed connection is wrapped in a RemoteException that has an empty message.
				properties.put("profilingdb.connection", connector.getConnection(10000L));
			} catch (SQLException e1) {
				throw new RemoteException( "", e1 );
			}

			try {
				return report.runReport( properties );
			} catch (Exception e) {
				throw new RemoteException( "", e );
			} 
		}
		else{
			// Also thrown when the connector is null, even if the report exists.
			throw new RemoteException( "Can not found "+ className
										+" profiling report.");
		}
	}

	private ProfilingServiceImpl() throws RemoteException {
		// Exports on the fixed RMI port from the server settings; an unparsable value gives 0,
		// which lets RMI choose an anonymous port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		
		String realm = ServerEnv.getActiveRealm();
		Workspace workspace = WorkspaceManager.getInstance().workspaces(realm);
		// A realm with no workspace gets a new workspace holding a profiling database, and the
		// configuration is saved; an existing workspace only gets the missing database added.
		if (workspace == null) {
			WorkspaceImpl newWorkspace = new WorkspaceImpl(realm);
			database = this.createProfilingDatabase(newWorkspace);
			WorkspaceManager.getInstance().append(newWorkspace);
			WorkspaceManager.getInstance().saveConfig();
		} else {
			database = workspace.databases("profiling");
			if(database == null){
				database = this.createProfilingDatabase(workspace);
				WorkspaceManager.getInstance().saveConfig();
			}
		}
		if(database instanceof DatabaseImpl){
			((DatabaseImpl)database).setTransferHelp(new ProfilingTransferHelp());
		}
		// If opening fails, construction ends with a RemoteException, so newInstance returns null.
		try {
			((DatabaseImpl)database).open();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RemoteException(e.getLocalizedMessage());
		}
		ServiceLogger.logDebug(4640002,
				new String[] { realm, "profiling" }, 4);
		connector = ((DatabaseImpl)database).getConnector();
		fileSystem = new RemoteFileSystemImpl();
		subscribeService = SubscribeService.newInstance();
		Subscriber subscriber = subscribeService.createSubscriber(new ProfileDataReceiver());
		// Every topic is enabled here, and ProfileDataReceiver itself keeps only TaskContext
		// events.
		Selector selector = new SelectorImpl("*", 32);
		selector.enableAll();
		
		subscriber.addSelector(selector);
		
		// A failed activation is logged but does not stop construction; the service then receives
		// no events.
		try {
			subscriber.activate();
			ServiceLogger.logEvent(6660002, 6);
		} catch (Exception e) {
			ServiceLogger.logEvent(6660003, 6);
		}
		try {
			// If loading fails, collectingAgency stays null, so init is skipped and incoming
			// events are dropped.
			collectingAgency = (CollectingAgency)Class.forName("jet.server.profiling.jreport.RptServerCollectingAgency").newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// A clone, so the entries added below do not change the database's own properties.
		Properties profileProperty = (Properties)database.getProperties().clone();
		if( connector != null)
			profileProperty.put( "database", database );
		if( collectingAgency != null ){
			profileProperty.put( "restore.profiling", System.getProperty( "restore.profiling" , "") );
			collectingAgency.init( profileProperty );
		}

		// These two names are what getProfileNames lists and runReport accepts.
		registerProfilingReport( new DefProfilingReport( "Reports Running Profile", "RptProfile.cls", "TaskRunningStat" ) );
		registerProfilingReport( new DefProfilingReport( "Frequently Accessed Reports", "FreqAccessStat.cls", "FreqAccessdStat" ) );
	}
	
	/**
	 * Adds an HSQLDB database to the workspace; the caller saves the configuration. With home
	 * "/srv/app" and "/", the url is jdbc:hsqldb:/srv/app/profiling/database/profile.
	 */
	private Database createProfilingDatabase(Workspace workspace) {
		String tempDir = ServerEnv.originalHomePath;
		// The trailing separator keeps "profiling" from being glued onto the last directory name.
		if (!tempDir.endsWith(File.separator)) {
			tempDir += File.separator;
		}
		Database result = new DatabaseImpl(workspace, "profiling");
		result.setProperty("driver", "org.hsqldb.jdbcDriver");
		result.setProperty("user", "sa");
		result.setProperty("password", "");
		
		StringBuffer db_url_sb = new StringBuffer();
		db_url_sb.append("jdbc:hsqldb:").append(tempDir).append("profiling").append(File.separator).append("database").append(File.separator).append("profile");
		result.setProperty("url", db_url_sb.substring(0));
		
		((WorkspaceImpl)workspace).append(result);		
		return result;
	}

	private final class ProfileDataReceiver implements EventHandler {

		public ProfileDataReceiver() {
			super();
		}

		public void process(TopicEvent event) {
			// Other topics, and every event when no agency was loaded, are ignored.
			if ("TaskContext".equals(event.getTopic()) && collectingAgency != null) {
				collectingAgency.collects((Hashtable)event.getData());
			}
		}

	}

}
