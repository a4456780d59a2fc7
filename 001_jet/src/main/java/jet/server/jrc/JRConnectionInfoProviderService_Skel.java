/*
 * Server-side RMI skeleton for JRConnectionInfoProviderService, using the stub and skeleton
 * protocol. dispatch checks the call's operation number and hash, reads the single String
 * argument, calls getConnectionInfo on the target, and writes the returned Properties back to the
 * caller.
 */
package jet.server.jrc;

public final class JRConnectionInfoProviderService_Skel
    implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.util.Properties getConnectionInfo(java.lang.String)")
    };
    
    private static final long interfaceHash = -5491625526847574045L;
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the client names the method by its method hash. The one known hash
	// maps to operation 0, and any other hash is rejected. A non-negative opnum is checked against
	// the interface hash instead.
	if (opnum < 0) {
	    if (hash == -8615404660096559667L) {
		opnum = 0;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	JRConnectionInfoProviderService server = (JRConnectionInfoProviderService) obj;
	switch (opnum) {
	case 0:  // getConnectionInfo(String)
	{
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// The input stream is released whether or not reading succeeds, before the server method
		// runs.
		call.releaseInputStream();
	    }
	    java.util.Properties $result = server.getConnectionInfo($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }

    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy, so callers cannot change the shared operations array.
	return (java.rmi.server.Operation[]) operations.clone();
    }

}
