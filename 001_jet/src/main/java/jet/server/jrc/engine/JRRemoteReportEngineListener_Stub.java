/*
 * Client-side proxy for the report engine listener: each method sends a call to the remote object
 * through the RemoteRef held by RemoteStub. A static block checks once whether RemoteRef has the
 * invoke variant that takes a Method, an argument array and a method hash. If it does, calls go
 * through that variant using Method objects looked up at class load; otherwise they fall back to
 * building a RemoteCall from an operation index plus the interface hash. The indices, hashes and
 * argument encodings must stay in step with JRRemoteReportEngineListener_Skel.
 */
package jet.server.jrc.engine;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Contains the stub of an engine listener.
 */
public final class JRRemoteReportEngineListener_Stub
extends RemoteStub 
implements RemoteReportEngineListener, Remote
{
    private static final long serialVersionUID = 2;
    
    private static final long interfaceHash = 5450165089072364350L;

    /**
     * The index order here is the opnum sent on the fallback path and must match the cases in the
     * skeleton's dispatch.
     */
    private static final Operation[] operations = {
	new Operation("void exit()"),
	new Operation("void exportFault(java.lang.Throwable)"),
	new Operation("void exportRefreshed(int)"),
	new Operation("void stopReport()")
    };
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    /**
     * Filled on first use by the conditional expressions in the static block, so the interface
     * class is loaded once and reused for every getMethod lookup.
     */
    static Class remoteReportEngineListenerClass;
    static Class throwableClass;
    
    private static Method exitMethod;
    private static Method exportFaultMethod;
    private static Method exportRefreshedMethod;
    private static Method stopReportMethod;
    
    private static boolean useNewInvoke;
    
    static {
	try {
	    // If this or any lookup below throws NoSuchMethodException, the catch sets useNewInvoke to
	    // false and every call uses the fallback path.
	    java.rmi.server.RemoteRef.class.getMethod("invoke", new Class[] {
		java.rmi.Remote.class,
		java.lang.reflect.Method.class,
		java.lang.Object[].class,
		long.class
	    });
	    useNewInvoke = true;
	    exitMethod =
		(remoteReportEngineListenerClass != null
		 ? remoteReportEngineListenerClass
		 : (remoteReportEngineListenerClass = loadClass("jet.server.jrc.engine.RemoteReportEngineListener")))
		    .getMethod("exit", new Class[] {});
	    exportFaultMethod =
		(remoteReportEngineListenerClass != null
		 ? remoteReportEngineListenerClass
		 : (remoteReportEngineListenerClass = loadClass("jet.server.jrc.engine.RemoteReportEngineListener")))
		    .getMethod("exportFault", new Class[] {
			(throwableClass != null
			 ? throwableClass
			 : (throwableClass = loadClass("java.lang.Throwable")))
		    });
	    exportRefreshedMethod =
		(remoteReportEngineListenerClass != null
		 ? remoteReportEngineListenerClass
		 : (remoteReportEngineListenerClass = loadClass("jet.server.jrc.engine.RemoteReportEngineListener")))
		    .getMethod("exportRefreshed", new Class[] {
			Integer.TYPE
		    });
	    stopReportMethod =
		(remoteReportEngineListenerClass != null
		 ? remoteReportEngineListenerClass
		 : (remoteReportEngineListenerClass = loadClass("jet.server.jrc.engine.RemoteReportEngineListener")))
		    .getMethod("stopReport", new Class[] {});
	} catch (NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }

    // constructors
    public JRRemoteReportEngineListener_Stub() {
	super();
    }
    public JRRemoteReportEngineListener_Stub(RemoteRef ref) {
	super(ref);
    }

    /** Loads a class by name, turning a missing class into a NoClassDefFoundError. */
    static Class loadClass(String className)
    {
	// Turns the checked ClassNotFoundException into an unchecked error, which lets this be called
	// inside the static block's expressions, whose try catches only NoSuchMethodException.
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    public void exit()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The skeleton maps this hash to opnum 0, the exit case.
		ref.invoke(this, exitMethod, null, -6307240473358936408L);
		
	    } else {
		// Fallback path: opnum 0 with interfaceHash, which the skeleton compares with its own;
		// invoke sends the call and done frees it.
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    // Runtime and remote exceptions pass through unchanged; any other checked exception is
	    // wrapped in UnexpectedException because the method declares only RemoteException.
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    public void exportFault(Throwable a1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(
		    this, exportFaultMethod, new Object[] { a1 }, 2231718888375032984L);
		
	    } else {
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // Written with writeObject to match the skeleton's readObject for opnum 1; a write
		    // failure becomes MarshalException before the call is sent.
		    out.writeObject(a1);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    public void exportRefreshed(int a1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, exportRefreshedMethod,
			   new Object[] { new Integer(a1) },
			   8773706217329477583L);
		
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeInt(a1);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    public void stopReport()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, stopReportMethod, null, 5438406344020500619L);
		
	    } else {
		// Opnum 3 carries no arguments, like exit, so nothing is written before invoke.
		RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }
}
