/*
 * Holds two process-wide JMX singletons, a default MBeanServer and an HtmlAdaptorServer. Unless
 * set beforehand, each is created lazily on its first get, using a checked lock on the class
 * object. The class also builds ObjectNames under the domain "JREntServer_" plus the server's
 * default domain, for the adaptor and for cluster, server, task, user-session and database runtime
 * beans. The name builders call getMBeanServer and so trigger its creation.
 * getHtmlAdaptorObjectName, however, reads the adaptor field directly, so it throws
 * NullPointerException if no adaptor has been set or created yet.
 */
package jet.server.monitor.jmx.utils;

import com.sun.jdmk.comm.HtmlAdaptorServer;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jet.server.monitor.jmx.mbeans.ClusterRuntime;
import jet.server.monitor.jmx.mbeans.DatabaseRuntime;
import jet.server.monitor.jmx.mbeans.ServerRuntime;
import jet.server.monitor.jmx.mbeans.TaskRuntime;
import jet.server.monitor.jmx.mbeans.UserSessionRuntime;

public class MBeanUtils
{

	// default mbean server
	private static MBeanServer mBeanServer;

	// default http adaptor
	private static HtmlAdaptorServer htmlAdaptor;


	/**
	 * Sets the jrs domain default mbean server
	 */
	public static void setMBeanServer( MBeanServer mbs )
	{
		// Replaces the field without taking the lock. A non-null value set before the first get
		// means the lookup in getMBeanServer never runs.
		mBeanServer = mbs;
	}


	/**
	 * Returns the jrs domain default mbean server
	 */
	public static MBeanServer getMBeanServer()
	{
		if( mBeanServer == null )
		{
			// The lock is the Class object, loaded on first use and cached in mbeanUtilsClass. The
			// second null check stops a thread that waited on the lock from repeating a lookup
			// another thread already finished.
			synchronized( mbeanUtilsClass != null ? mbeanUtilsClass : ( mbeanUtilsClass = loadClass( "jet.server.monitor.jmx.utils.MBeanUtils" ) ) ) {
				if( mBeanServer == null )
				{
					// If this system property names a provider class, that class is built with its
					// no-argument constructor and its no-argument getMBeanServer is invoked by
					// reflection. A null result is only reported and does not lead to the
					// fallback.
					String mbsAgent = System.getProperty( "jrs.externalMBeanServerProvider" );
					if( mbsAgent != null )
					{
						try
						{
                            Class clazz = Class.forName( mbsAgent );
							mBeanServer = (MBeanServer)clazz.getMethod( "getMBeanServer", null ).invoke( clazz.newInstance(), null );
							if( mBeanServer != null )
								System.out.println( "Successfully obtain an external MBeanServer Agent: " + mbsAgent );
							else
								System.out.println( "Failed to obtain an external MBeanServer Agent: " + mbsAgent );
						}
						catch( Exception e )
						{
							e.printStackTrace( System.err );
							// Any exception from the reflective path falls back to
							// MBeanServerFinderImpl. If that also fails, the field stays null and
							// null is returned.
							try
							{
								mBeanServer = MBeanServerFinderImpl.getInstance().getMBeanServer();
							}
							catch (Throwable t)
							{
								t.printStackTrace( System.err );
							}
						}
					}
                    else
					{
						try
						{
                            // With no provider property set, the finder is used directly.
                            mBeanServer = MBeanServerFinderImpl.getInstance().getMBeanServer();
						}
						catch (Throwable e)
						{
							e.printStackTrace( System.err );
						}
					}
				}
			}
		}

		return mBeanServer;
	}


	/**
	 * Sets the jrs default http mbean adaptor
	 */
	public static void setHtmlAdaptor( HtmlAdaptorServer htmlAdaptor )
	{
		MBeanUtils.htmlAdaptor = htmlAdaptor;
	}


	/**
	 * Returns the jrs domain default http mbean adaptor
	 */
	public static HtmlAdaptorServer getHtmlAdaptor()
	{
		if( htmlAdaptor == null )
		{
			synchronized( mbeanUtilsClass != null ? mbeanUtilsClass : ( mbeanUtilsClass = loadClass("jet.server.monitor.jmx.utils.MBeanUtils")) ) {
				if( htmlAdaptor == null )
				{
					try
					{
						// If construction fails, htmlAdaptor stays null and null is returned.
						htmlAdaptor = new HtmlAdaptorServer();
					}
					catch (Throwable e)
					{
						e.printStackTrace( System.err );
					}
				}
			}
		}

		return htmlAdaptor;
	}


	/**
	 * Returns the jrs domain http mbean adaptor with a specifically assigned port
	 */
	public static HtmlAdaptorServer getHtmlAdaptor( int port )
	{
		// The port is changed on the shared adaptor, so every later caller sees it. This throws
		// NullPointerException if the adaptor could not be created.
		htmlAdaptor = getHtmlAdaptor();
		htmlAdaptor.setPort(port);

		return htmlAdaptor;
	}


	/**
	 * Builds the object name of the http adaptor, or null if it is malformed
	 */
	public static ObjectName getHtmlAdaptorObjectName()
	{
		StringBuffer buf = new StringBuffer();
		// For example, default domain "DefaultDomain" and port 8082 give
		// "JREntServer_DefaultDomain:type=Adaptor,name=Html Adaptor,port=8082".
		buf.append( "JREntServer_" + getMBeanServer().getDefaultDomain() )
				.append( ":" ).append( "type=Adaptor" )
				.append( "," ).append( "name=Html Adaptor" )
				.append( "," ).append( "port=" + htmlAdaptor.getPort() );

		try
		{
			return new ObjectName( buf.toString() );
		}
		catch( Exception e )
		{
			// A malformed name is only printed, and the method returns null instead of throwing.
			e.printStackTrace( System.err );
		}

		return null;
	}


	/**
	 * Builds the object name of a cluster mbean
	 */
	public static ObjectName createObjectName( ClusterRuntime clusterRuntime ) throws MalformedObjectNameException
	{
		StringBuffer buf = new StringBuffer();
		// The cluster name is appended unquoted. A comma, equals sign or colon in it makes
		// ObjectName throw MalformedObjectNameException to the caller.
		buf.append( "JREntServer_" + getMBeanServer().getDefaultDomain() )
				.append( ":" ).append( "type=Cluster" )
				.append( "," ).append( "name=" )
				.append( clusterRuntime.getClusterName() );

		return new ObjectName( buf.toString() );
	}


	/**
	 * Builds the object name of a server mbean
	 */
	public static ObjectName createObjectName( ServerRuntime serverRuntime ) throws MalformedObjectNameException
	{
		StringBuffer buf = new StringBuffer();
		// Server, task, user-session and database names differ only in type and are keyed by host
		// and port. For example, host "srv1" and port 8888 give
		// "...:type=Server,host=srv1,port=8888". Two beans of the same type on one host and port
		// therefore get the same name.
		buf.append( "JREntServer_" + getMBeanServer().getDefaultDomain() )
				.append( ":" ).append( "type=Server" )
				.append( "," ).append( "host=" ).append( serverRuntime.getHost() )
				.append( "," ).append( "port=" ).append( serverRuntime.getPort() );

		return new ObjectName(buf.toString());
	}


	/**
	 * Builds the object name of a task mbean
	 */
	public static ObjectName createObjectName( TaskRuntime taskInfo ) throws MalformedObjectNameException
	{
		StringBuffer buf = new StringBuffer();
		buf.append( "JREntServer_" + getMBeanServer().getDefaultDomain() )
				.append( ":" ).append( "type=Task" )
				.append( "," ).append( "host=" ).append( taskInfo.getHost() )
				.append( "," ).append( "port=" ).append( taskInfo.getPort() );

		return new ObjectName(buf.toString());
	}


	/**
	 * Builds the object name of a user session mbean
	 */
	public static ObjectName createObjectName( UserSessionRuntime userSessionInfo ) throws MalformedObjectNameException
	{
		StringBuffer buf = new StringBuffer();
		buf.append( "JREntServer_" + getMBeanServer().getDefaultDomain() )
				.append( ":" ).append( "type=UserSession" )
				.append( "," ).append( "host=" ).append( userSessionInfo.getHost() )
				.append( "," ).append( "port=" ).append( userSessionInfo.getPort() );

		return new ObjectName(buf.toString());
	}


	/**
	 * Builds the object name of a database mbean
	 */
	public static ObjectName createObjectName( DatabaseRuntime databaseInfo ) throws MalformedObjectNameException
	{
		StringBuffer buf = new StringBuffer();
		buf.append( "JREntServer_" + getMBeanServer().getDefaultDomain() )
				.append( ":" ).append( "type=Database" )
				.append( "," ).append( "host=" ).append( databaseInfo.getHost() )
				.append( "," ).append( "port=" ).append( databaseInfo.getPort() );

		return new ObjectName( buf.toString() );
	}


	/**
	 * Loads a class by name, used to obtain the lock object
	 */
	static Class loadClass( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch (ClassNotFoundException e)
		{
			// The checked ClassNotFoundException becomes an error, so the synchronized expressions
			// that call this method need no try block.
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}


	/**
	 * Cached lock object for the lazy getters. It stays null until the first lock is taken.
	 */
	static Class mbeanUtilsClass = null;
}
