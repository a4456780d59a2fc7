/*
 * Client-side RMI proxy for ReportSetEngine that sends free and save calls through its RemoteRef.
 * The static initializer checks whether RemoteRef offers invoke(Remote, Method, Object[], long).
 * If it does, calls pass a reflected Method and boxed arguments; otherwise they use the stream
 * protocol, writing arguments into a RemoteCall built from an operation index and the interface
 * hash. The order of arguments written and of return values read must match what the server side
 * reads and writes.
 */
package jet.server.jrc.engine;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import jet.server.intf.engine.ReportSetEngine;

public final class JRReportSetEngine_Stub extends RemoteStub implements ReportSetEngine, Remote {
    /**
     * Index 0 is free and index 1 is save; these positions must match the indices passed to
     * newCall.
     */
    private static final Operation[] operations = {
	new Operation("void free(boolean)"),
	new Operation("boolean save(boolean, java.lang.String, boolean, boolean)")
    };
    
    /**
     * Passed to newCall only on the stream path, together with the operation index.
     */
    private static final long interfaceHash = -263205994402608710L;
    
    private static final long serialVersionUID = 2;
    
    /**
     * Decided once for the class: true only when the invoke probe and both method lookups succeed.
     */
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method $method_free_0;
    private static java.lang.reflect.Method $method_save_1;
    static {
	try {
	    // A NoSuchMethodException from this probe or from either getMethod below leaves
	    // useNewInvoke false.
	    RemoteRef.class.getMethod("invoke", new Class[] { Remote.class, Method.class, Object[].class, long.class });
	    useNewInvoke = true;
	    $method_free_0 = ReportSetEngine.class.getMethod("free", new Class[] { boolean.class });
	    $method_save_1 = ReportSetEngine.class.getMethod("save", new Class[] { boolean.class, String.class, boolean.class, boolean.class });
	} catch (NoSuchMethodException localNoSuchMethodException) {
	    useNewInvoke = false;
	}
    }
    
    public JRReportSetEngine_Stub() {
    }
    
    public JRReportSetEngine_Stub(RemoteRef paramRemoteRef) {
	super(paramRemoteRef);
    }
    
    public void free(boolean paramBoolean)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The argument is boxed into an Object array; the long argument identifies the remote
		// method to invoke.
		this.ref.invoke(this, $method_free_0, new Object[] { new Boolean(paramBoolean) }, 7452112276805791240L);
	    } else {
		// The stream path writes the single boolean, performs the call, and then releases the call
		// with done.
		RemoteCall localRemoteCall = this.ref.newCall(this, operations, 0, interfaceHash);
		try {
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeBoolean(paramBoolean);
		} catch (IOException localIOException1) {
		    throw new MarshalException("error marshalling arguments", localIOException1);
		}
		this.ref.invoke(localRemoteCall);
		this.ref.done(localRemoteCall);
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * save declares Exception, so unlike free it does not wrap checked exceptions thrown by the
     * server side.
     */
    public boolean save(boolean paramBoolean1, String paramString, boolean paramBoolean2, boolean paramBoolean3)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object localObject = this.ref.invoke(this, $method_save_1, new Object[] { new Boolean(paramBoolean1), paramString, new Boolean(paramBoolean2), new Boolean(paramBoolean3) }, -7277537499919854714L);

	    // The server returns a boxed Boolean, which is unwrapped here.
	    return ((Boolean) localObject).booleanValue();
	}
	RemoteCall localRemoteCall = this.ref.newCall(this, operations, 1, interfaceHash);
	boolean bool;
	try {
	    // Written in declaration order: boolean, the String as an object, then the two booleans.
	    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
	    localObjectOutput.writeBoolean(paramBoolean1);
	    localObjectOutput.writeObject(paramString);
	    localObjectOutput.writeBoolean(paramBoolean2);
	    localObjectOutput.writeBoolean(paramBoolean3);
	} catch (IOException localIOException1) {
	    throw new MarshalException("error marshalling arguments", localIOException1);
	}

	// done sits in the finally block, so the call is released even when reading the return value
	// fails.
	this.ref.invoke(localRemoteCall);
	try {
	    ObjectInput localObjectInput = localRemoteCall.getInputStream();
	    bool = localObjectInput.readBoolean();
	} catch (IOException localIOException2) {
	    throw new UnmarshalException("error unmarshalling return", localIOException2);
	} finally {
	    this.ref.done(localRemoteCall);
	}

	return bool;
    }
}
