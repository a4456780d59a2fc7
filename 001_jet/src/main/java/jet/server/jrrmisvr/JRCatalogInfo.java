/*
 * Wraps a RemoteCatalogInfo stub for the local CatalogInfo interface. Unlike the other adapters in
 * this package, it does not swallow RemoteException. Each method logs the error and rethrows it
 * wrapped in RptServerException, so failures reach the caller.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;
import java.util.Vector;

import jet.server.api.CatalogInfo;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteCatConnectionInfo;
import jet.server.api.rmi.RemoteCatalogInfo;

public class JRCatalogInfo implements CatalogInfo
{

	private RemoteCatalogInfo remote = null;
	public JRCatalogInfo( RemoteCatalogInfo mci )
	{
		remote = mci;
	}

	public Vector getCatConnectionInfos()  throws RptServerException
	{
		try
		{
			Vector v = new Vector();
			Vector tmpv = remote.getCatConnectionInfos();
			// A null vector from the remote side gives an empty result instead of null.
			if( tmpv!= null )
			{
				int size = tmpv.size();
				for( int i=0; i<size; i++ )
				{
					// Each remote element is cast to RemoteCatConnectionInfo and wrapped, so
					// callers receive JRCatConnectionInfo objects; an element of another type
					// would raise ClassCastException, which the catch below does not handle.
					v.addElement( (new JRCatConnectionInfo( ( RemoteCatConnectionInfo )tmpv.elementAt(i) ) ) );
				}
			}
			return v;
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
			throw new RptServerException( e );
		}
	}
	
	public  java.lang.String[] getAllDataSource() throws RptServerException
	{
		try
		{
			return remote.getAllDataSource();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
			throw new RptServerException( e );
		}
	}

	
	public boolean canCreateReport() throws RptServerException
	{
		try
		{
			return remote.canCreateReport();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
			throw new RptServerException( e );
		}
	}

}
