/*
 * Receives remote calls for the report engine listener and turns each one into a local call on the
 * target object. dispatch works out the operation number, either directly or from a method hash.
 * It then reads any argument from the call's input stream, releases that stream, invokes the
 * matching method and opens the result stream to acknowledge a normal return. The operation order
 * and hashes must match those used by JRRemoteReportEngineListener_Stub.
 */
package jet.server.jrc.engine;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.SkeletonMismatchException;

/**
 * Skeleton object of the remote report engine listener.
 */
public final class JRRemoteReportEngineListener_Skel implements java.rmi.server.Skeleton{
    /**
     * Compared with the hash sent on calls that give an operation number, so a caller built for
     * another interface is refused with SkeletonMismatchException.
     */
    private static final long interfaceHash = 5450165089072364350L;

    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void exit()"),
	new java.rmi.server.Operation("void exportFault(java.lang.Throwable)"),
	new java.rmi.server.Operation("void exportRefreshed(int)"),
	new java.rmi.server.Operation("void stopReport()")
    };
    
  	/**
  	 * This constructor creates a JRRemoteReportEngineListener_Skel.
  	 */
     public JRRemoteReportEngineListener_Skel() {
     }

   	/**
   	 * Returns the method's order operation.
   	 * @return the method's order operation.
   	 */
     public java.rmi.server.Operation[] getOperations() {
	// Returns a copy, so callers cannot change the shared operation table.
	return (java.rmi.server.Operation[]) operations.clone();
    }

/**
 * Dispatches a call.
 * @param obj the object to be dispatched
 * @param call the remote call
 * @param opnum the operation number, or a negative value when the method hash is used
 * @param hash the hash code
 */
    @SuppressWarnings("static-access")
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {	
	// A negative opnum means the caller sent a per-method hash instead; each known hash is mapped
	// to its index in operations, and an unknown one is refused.
	if (opnum < 0) {
	    if (hash == 2231718888375032984L) {
		opnum = 1;
	    } else if (hash == -6307240473358936408L) {
		opnum = 0;
	    } else if (hash == 5438406344020500619L) {
		opnum = 3;
	    } else if (hash == 8773706217329477583L) {
		opnum = 2;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	// The target must be a JRRemoteReportEngineListener; any other object fails here with a
	// ClassCastException.
	JRRemoteReportEngineListener server = (JRRemoteReportEngineListener) obj;
	switch (opnum) {
	case 0: // exit()
	    call.releaseInputStream();
	    server.exit();
	    try {
		call.getResultStream(true);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling return", ex);
	    }
	    break;

	case 1: // exportFault(java.lang.Throwable)
	    {
		java.lang.Throwable a;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    a = (java.lang.Throwable) in.readObject();
		} catch (IOException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} catch (ClassNotFoundException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    // Released in finally, so the stream is freed even when reading the argument fails.
		    call.releaseInputStream();
		}
		server.exportFault(a);
		try {
		    // Opening the result stream with true marks a normal return; nothing is written after
		    // it because every method here is void.
		    call.getResultStream(true);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
	    }
	    break;

	case 2: // exportRefreshed(int)
	    {
		int a;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    a = in.readInt();
		} catch (IOException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.exportRefreshed(a);
		try {
		    call.getResultStream(true);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
	    }
	    break;

	case 3: // stopReport()
	    call.releaseInputStream();
	    server.stopReport();
	    try {
		call.getResultStream(true);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling return", ex);
	    }
	    break;

	default:
	    throw new UnmarshalException("invalid method number");
	}
    }
}
