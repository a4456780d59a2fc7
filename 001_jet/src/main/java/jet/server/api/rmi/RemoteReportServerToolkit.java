/*
 * Hands out client-side handles to remote report servers over RMI and keeps them in static caches
 * keyed by host and port, so repeated calls reuse one stub, one HTTP wrapper and one file service
 * per server. A cached entry is reused only after a cheap remote probe succeeds; a failed probe
 * evicts it, and a fresh lookup through RemoteObjectFactory replaces it. For clustered setups it
 * remembers the admin server. When that server stops reporting itself as admin, it walks the
 * predefined member list by backup priority to find the new one. Server statuses fetched over RMI
 * are cached separately.
 */
package jet.server.api.rmi;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import jet.server.api.RemoteFileService;
import jet.server.api.cluster.ClusterService;
import jet.server.api.cluster.Member;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.jrc.JRRemoteFileService;
import jet.server.jrrmisvr.ServiceLogger;
import jet.server.jrrmisvr.http.JRHttpRptServer;
import jet.server.rmi.RemoteObjectFactory;

public final class RemoteReportServerToolkit
{
    /**
     * HTTP wrappers keyed by upper-cased "HOST-PORT". An entry is valid only while the stub under
     * the same key in remoteServers is the one it wraps, so each path that replaces or evicts a
     * stub also drops the wrapper.
     */
    private static Hashtable wrappedServers = new Hashtable(2);

    /**
     * RMI stubs, keyed the same way as wrappedServers.
     */
    private static Hashtable remoteServers = new Hashtable(2);

    /**
     * File services keyed by upper-cased "HOST-PORT"; entries leave only through
     * destroyRemoteFileService or a failed probe.
     */
    private static Hashtable fileServices = new Hashtable(2);

    /**
     * Cluster members read from the admin server on the first successful admin lookup;
     * findAdminServer does nothing while this is null.
     */
    private static Member[] predefinedServers = null;

    /**
     * Admin server wrapper shared by all callers; set on the first admin lookup and replaced when
     * it no longer reports itself as admin.
     */
    private static HttpRptServer adminServer = null;

    /**
     * Cached server statuses, keyed by "host_port".
     */
    private static Hashtable backupPriorities;

    static
    {
        // Runs once at class load, before any lookup below goes through RemoteObjectFactory.
        RemoteObjectFactory.initAuthInfo("");
        backupPriorities = new Hashtable( 2);
    }

    public static HttpRptServer getRemoteWrappedRptServer( String s, String s1)
    {
        // Uses the JVM working directory as the directory handed to ServiceLogger.init.
        return getRemoteWrappedRptServer(s, s1, System.getProperty("user.dir"));
    }

    public static HttpRptServer getRemoteWrappedRptServer( String s, String s1, String s2)
    {
        String s3 = ( new StringBuffer()).append(s).append("-").append(s1).toString().toUpperCase();
        HttpRptServer tempWrapped = (HttpRptServer)wrappedServers.get(s3);
        RemoteRptServer tempRemote = null;
        // The cached wrapper is returned only when its stub is also cached and answers isStarted
        // with true. A RemoteException means the server cannot be reached, so both entries are
        // evicted and a new connection is made below.
        if( tempWrapped != null )
        {
            tempRemote = (RemoteRptServer)remoteServers.get(s3);
            if(tempRemote != null)
            {
                try
                {
                    if(tempRemote.isStarted()) 
                    {
                        return tempWrapped;
                    }
                }
                catch(RemoteException remoteexception1)
                {
                    remoteServers.remove(s3);
                    wrappedServers.remove(s3);            
                }
            }
        }
        // getRemoteRptServer drops any wrapper under this key whenever it looks up a new stub, so
        // the wrapper built below always matches the current stub.
        RemoteRptServer remoteserver = getRemoteRptServer(s, s1);
        if( remoteserver != null)
        {
            try
            {
                // A logging setup failure is reported on stderr but does not stop the wrapper from
                // being built.
                ServiceLogger.init(s2);
            }
            catch(IOException ioexception)
            {
                System.err.println(ioexception.getMessage());
            }
            JRHttpRptServer jrhttprptserver = null;
            jrhttprptserver = new JRHttpRptServer(remoteserver, s, s1);
            wrappedServers.put(s3, jrhttprptserver);
            // Registers the new wrapper with HttpUtil for this host and port, in addition to
            // caching it here.
            HttpUtil.setRemoteServer(jrhttprptserver, s, s1);
            return jrhttprptserver;
        }
        // Reached only when no stub could be obtained.
        return null;
    }

    public static RemoteRptServer getRemoteRptServer( String s, String s1)
    {
        // Key example: host "srv1" and port "8888" give "SRV1-8888", so host names that differ
        // only in case share one entry.
        String s2 = ( new StringBuffer()).append(s).append("-").append(s1).toString().toUpperCase();
        RemoteRptServer tempRemote = (RemoteRptServer)remoteServers.get(s2);
        if(tempRemote != null)
        {
            try
            {
                // A started stub is reused. If isStarted returns false, the stub is replaced
                // below. If it throws, the stub and its wrapper are evicted first.
                if(tempRemote.isStarted()) 
                {
                    return tempRemote;
                }
            }
            catch(RemoteException remoteexception)
            {
                remoteServers.remove(s2);        
                if( wrappedServers.containsKey( s2) )
                {
                    wrappedServers.remove(s2);
                }
            }

        }
        try
        {
            // The port string must parse as an int. A non-numeric port or a failed lookup is
            // caught below and yields null after the stack trace is printed.
            RemoteRptServer newRemote = (RemoteRptServer)RemoteObjectFactory.getRemoteObject(s, Integer.parseInt(s1), "RemoteRptServer");
            remoteServers.put(s2, newRemote);
            // Any wrapper built on the previous stub is discarded, so getRemoteWrappedRptServer
            // rebuilds it around the new one.
            if( wrappedServers.containsKey( s2) )
            {
                wrappedServers.remove( s2);
            }
            return newRemote;
        }
        catch( Exception exc)
        {
            exc.printStackTrace();
            return null;
        }
    }

    public static HttpRptServer getRemoteWrappedAdminServer(String s, String s1)
    {
        return getRemoteWrappedAdminServer(s, s1, System.getProperty("user.dir"));
    }

    public static HttpRptServer getRemoteWrappedAdminServer(String s, String s1, String s2)
    {
        // On the first call the given server becomes the admin server only if clustering is on and
        // its local member is admin. Otherwise adminServer stays null, and any exception is
        // logged, so the next call tries again.
        if( adminServer == null )
        {
           try
            {
		//look for predefined servers here
                RemoteRptServer serv = (RemoteRptServer)RemoteObjectFactory.getRemoteObject(s, Integer.parseInt(s1), "RemoteRptServer");
                if( serv.isClusterEnable() )
                {
                    Member localM = serv.getClusterService().getLocalMember();
                    if( localM.isAdmin() )
                    {
                        adminServer = getRemoteWrappedRptServer(s, s1, s2);
                        ReportServerRMIWrapper wrapServer = (ReportServerRMIWrapper)RemoteObjectFactory.getRemoteObject(s, Integer.parseInt(s1), "JReportServerRMIWrapper");
                        // The predefined member list is read once, here, and later drives
                        // findAdminServer.
                        predefinedServers = wrapServer.getPredefinedServers();
                    }
                }
            }
            catch( Exception ex )
            {
                ServiceLogger.logError( ex);
            }
        }
        else
        {
            // Later calls re-check the cached server each time. If it lost the admin role, the
            // predefined servers are searched. A null result resets adminServer, so the next call
            // starts over with the given host.
            if( !isAdminServer() )//Transfer admin server
            {
                adminServer = findAdminServer();
            }
        }
        return adminServer;
    }

    private static boolean isAdminServer()
    {
        // False when the cluster service or local member is missing, or when the remote call
        // fails, which is logged.
        boolean isadmin = false;
        try
        {
            ClusterService service = adminServer.getClusterService();
            if( service != null )
            {
                Member member = service.getLocalMember();
                if( member != null )
                    isadmin = member.isAdmin();
            }
        }
        catch( Exception ex)
        {
            ServiceLogger.logError( ex);
        }
	return isadmin;
    }
    /**
    *Find the admin Server on the predefined server list.
    *@return the admin server(HttpRptServer) or null if can't find.
    */
    private static HttpRptServer findAdminServer( )
    {
        HttpRptServer server = null;
        if( predefinedServers != null )
        {
            int priority = 0;
            int sparePriority = -1;//priority of the server tried last
            int top = -1;//find top priority machine
            // Each pass picks the lowest non-negative backup priority strictly above the one tried
            // on the previous pass. Example: priorities {2, 0, -1, 5} are tried as 0, 2, then 5,
            // and a fourth pass finds nothing and returns null. Among servers with equal priority
            // only the first in the array is tried, because ties keep the earlier index and the
            // next pass demands a larger value.
            while( true )
            {
                sparePriority = top;
                top = -1;
                int targetindex = 0;
                for( int i = 0; i < predefinedServers.length; i++ )
                {
                    priority = predefinedServers[i].getBackupPriority();
                    if( priority >= 0 && priority > sparePriority )
                    {
                        if( ( top == -1 ) || ( priority < top ) )
                        {
                            top = priority;
                            targetindex = i;
                        }
                    }
                }
                //no server left to try
                if( top == -1 )
                    return server;
                try
                {
                    // A server that cannot be reached is skipped after its error is logged, and so
                    // is one whose member is not admin; the loop then moves to the next priority.
                    String host = predefinedServers[targetindex].getHost();
                    String port = predefinedServers[targetindex].getPort();
                    RemoteRptServer remoteserver = (RemoteRptServer)RemoteObjectFactory.getRemoteObject( host, Integer.parseInt(port), "RemoteRptServer");
                    Member localmember = remoteserver.getClusterService().getLocalMember();
                    if( localmember.isAdmin() )//This is admin server
                    {
                        // The found server is wrapped through the shared cache, with the working
                        // directory as its log location.
                        server = getRemoteWrappedRptServer(host, port);
                        break;
                    }
                }
                catch( Exception ex)
                {
                    ServiceLogger.logError( ex);
                }
            }
        }
        return server;
    }

    public static RemoteFileService getRemoteFileService(String s, String s1)
    {
        // Same upper-cased "HOST-PORT" key as the report server caches, but kept in a separate
        // table.
        String s2 = ( new StringBuffer()).append(s).append("-").append(s1).toString().toUpperCase();
        RemoteFileService remoteservice = (RemoteFileService)fileServices.get(s2);
        if(remoteservice != null)
        {
            try
            {
                // getRemoteHomePath serves only as a liveness probe; its result is ignored.
                remoteservice.getRemoteHomePath();
                return remoteservice;
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
                fileServices.remove(s2);
            }
        }
        try
        {
            // Construction failures, including a non-numeric port, print a stack trace and return
            // null.
            JRRemoteFileService jrremotefileservice = new JRRemoteFileService(s, Integer.parseInt(s1));
            fileServices.put(s2, jrremotefileservice);
            return jrremotefileservice;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    public static boolean destroyRemoteFileService( String s, String s1 )
    {
        // Only the cache entry is dropped; the service object itself is not called. False means
        // nothing was cached for this host and port.
        String s2 = ( new StringBuffer()).append(s).append("-").append(s1).toString().toUpperCase();
        RemoteFileService service = (RemoteFileService)fileServices.get( s2 );
        if ( service != null )
        {
            fileServices.remove( s2 );
            return true;
        }
        return false;
    }

    /**
     * Retrieve the status of the current rptservers instance running of the host and the port specified.
     */
    public static int getRemoteServerStatus( String host , String port )
    {
        //init backup priority for this server
        int backupPriority = -1;

        // Returns -1 when host or port is null, or when no status was ever cached and the lookup
        // fails.
        if (host != null && port != null)
        {
            // This key uses "_" and keeps the original case, unlike the "HOST-PORT" keys of the
            // other caches.
            String serverID= host +"_"+port;
            Integer Priority= (Integer) backupPriorities.get( serverID );
            if(Priority != null)
            {
                backupPriority= Priority.intValue();
            }

            //retrieve actual server status unless the cached status is 1
            if(backupPriority != 1)
            {
                // Once a status of 1 has been cached, it is returned from then on without
                // contacting the server; any other cached value is refreshed on each call.
                try
	        {
                    ReportServerRMIWrapper rmiRptServer =
                        (ReportServerRMIWrapper) RemoteObjectFactory.getRemoteObject(host, Integer.parseInt(port), 
                                                                                     "JReportServerRMIWrapper");
		    backupPriority = rmiRptServer.getServerStatus();
    		    backupPriorities.put(serverID, new Integer( backupPriority ));
	        }
    	        catch (Exception c)
                {
		    // On failure the previously cached status, or -1, is returned unchanged.
		    ServiceLogger.logError( c);
                }
            }
        }

        return backupPriority;

    }

}
