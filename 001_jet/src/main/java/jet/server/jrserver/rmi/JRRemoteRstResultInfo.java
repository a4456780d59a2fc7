/*
 * Exposes a result's sheet list over RMI: the object is exported on the configured RMI port and
 * turns each local sheet-info entry from the wrapped result info into its own remote adapter.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.ReportSheetInfo;
import jet.server.api.RptServerException;
import jet.server.api.RstResultInfo;
import jet.server.api.rmi.RemoteRstResultInfo;

public class JRRemoteRstResultInfo extends UnicastRemoteObject implements
		RemoteRstResultInfo {
	private RstResultInfo target = null;

	public JRRemoteRstResultInfo( RstResultInfo target ) throws RemoteException {
		super( CSUtil.parseInt( ServerEnv.getRMIServerFixedPort( ), 0 ) );
		this.target = target;
	}

	/**
	 * Always returns a new vector; a null list from the target yields an empty one, and each
	 * element is cast to ReportSheetInfo before wrapping, so any other element type throws
	 * ClassCastException.
	 */
	public Vector getReportSheetInfos( ) throws RptServerException,
			RemoteException {
		Vector re = new Vector( );
		Vector result = target.getReportSheetInfos( );
		if ( result != null ) {
			int size = result.size( );
			for ( int i = 0; i < size; i++ ) {
				re.addElement( new JRRemoteReportSheetInfo( (ReportSheetInfo) result.elementAt( i ) ) );
			}
			return re;
		}
		return re;
	}

}
