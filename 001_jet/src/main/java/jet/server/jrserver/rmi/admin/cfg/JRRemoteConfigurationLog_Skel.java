/*
 * Dispatches RMI calls to a JRRemoteConfigurationLog object, using the same hash-or-number
 * resolution as the LDAP dispatcher but covering only three methods, which take no arguments.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Vector;

public final class JRRemoteConfigurationLog_Skel implements Skeleton {
	
	private static final Operation[] operations = {
		new Operation("java.util.Vector getLoggers()"),
		new Operation("void load()"),
		new Operation("boolean update()")
	};
	
	private static final long interfaceHash = 7568759325488978858L;
	
	public Operation[] getOperations() {
		return (Operation[]) operations.clone();
	}
	
	public void dispatch (Remote obj, RemoteCall con, int opnum, long hash) throws Exception{
		// A negative opnum is resolved from the hash to 0, 1 or 2; any other hash is rejected as
		// invalid.
		if (opnum<0) {
			if (hash==-6789941448778469914L)
			{ opnum=0; }
			else if (hash==-3552061589345062840L)
			{ opnum=1; }
			else if (hash==1999684044723162939L)
			{ opnum=2; }
			else {
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			if (hash!=interfaceHash)
				throw new SkeletonMismatchException("interface hash mismatch");
		}
		// The cast happens after method resolution, so an unknown hash is reported before obj's
		// type is checked.
		JRRemoteConfigurationLog jSrver = (JRRemoteConfigurationLog) obj;
		switch(opnum) {
			case 0: { // getLoggers
				con.releaseInputStream();
				Vector $result = jSrver.getLoggers();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeObject($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 1: { // load
				con.releaseInputStream();
				jSrver.load();
				try {
					// load returns void, so the normal-return header is written with no value
					// after it; that alone tells the caller the call completed.
					con.getResultStream(true);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 2: { // update
				con.releaseInputStream();
				boolean $result = jSrver.update();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			// Reached only with an explicit opnum above 2 that also passed the interface hash
			// check.
			default:
				throw new UnmarshalException("invalid method number");
		}
	}
}
