/*
 * Acts as the client-side proxy for RemoteConfigurationAdhocUpload, where each method sends its
 * call through the RemoteRef inherited from RemoteStub and returns the server's answer. The static
 * initializer decides once, per class load, which protocol every method uses. One is the
 * reflective ref.invoke, which takes a Method and a per-method hash. The other is the call-based
 * protocol, which writes arguments into a RemoteCall tagged with an operation index and the
 * interface hash, then reads the reply back in the exact order the skeleton writes it. The methods
 * declare only RemoteException, so any other checked exception is wrapped.
 */
package jet.server.jrserver.rmi.admin.cfg;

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

import jet.server.api.rmi.admin.cfg.RemoteConfigurationAdhocUpload;

public final class JRRemoteConfigurationAdhocUpload_Stub
      extends RemoteStub
      implements RemoteConfigurationAdhocUpload, Remote
{
   private static final long serialVersionUID = 2;
   
   /**
    * This array has the same signatures in the same order as the skeleton's array. The index
    * passed to newCall selects the entry.
    */
   private static final Operation[] operations = new Operation[] {
      new Operation("java.lang.String getUploadEnableFileTypes()[]"),
      new Operation("int getUploadUpperSize()"),
      new Operation("boolean isUploadEnable(java.lang.String)"),
      new Operation("void setUploadEnable(java.lang.String, boolean)"),
      new Operation("void setUploadUpperSize(int)")
   };
   
   /**
    * This value is sent with every call-based request, and the skeleton rejects the call if its
    * own value differs.
    */
   private static final long interfaceHash = 1248422023806210207L;
   
   
   
   /**
    * This constructor leaves ref unset, so the stub needs a reference, for example from
    * deserialization, before any call is made.
    */
   public JRRemoteConfigurationAdhocUpload_Stub() {
      super();
   }
   
   /**
    * This is the normal construction path: every call goes through the given reference.
    */
   public JRRemoteConfigurationAdhocUpload_Stub(RemoteRef ref) {
      super(ref);
   }
   
   public String[] getUploadEnableFileTypes()
         throws RemoteException
   {
      try {
         if (useNewInvoke) {
            // null is passed for the arguments because there are none. The hash is the one the
            // skeleton maps to operation 0.
            java.lang.Object $result = ref.invoke(this, getUploadEnableFileTypesMethod, null, -1112943362896359435L);
            return ((java.lang.String[]) $result);
         } else {
            // Index 0 selects getUploadEnableFileTypes in operations. ref.invoke sends the call
            // and waits for the reply before the result is read.
            RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
            ref.invoke(call);
            String[] $result;
            try {
               java.io.ObjectInput in = call.getInputStream();
               $result = (java.lang.String[]) in.readObject();
            } catch (java.io.IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               // done is called in finally, so the call is ended whether or not the reply decodes.
               ref.done(call);
            }
            return $result;
         }
      } catch (RuntimeException e) {
         // Runtime and remote exceptions pass through unchanged; only the remaining checked
         // exceptions are wrapped.
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
   
   public int getUploadUpperSize()
         throws RemoteException
   {
      try {
         if (useNewInvoke) {
            java.lang.Object $result = ref.invoke(this, getUploadUpperSizeMethod, null, -572332491315024433L);
            // The reflective path returns a primitive result boxed, so the int is unwrapped from
            // an Integer.
            return ((java.lang.Integer) $result).intValue();
         } else {
            RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
            ref.invoke(call);
            int $result;
            try {
               java.io.ObjectInput in = call.getInputStream();
               // The skeleton writes a raw int, so it is read with readInt rather than readObject.
               $result = in.readInt();
            } catch (java.io.IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               ref.done(call);
            }
            return $result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
   
   public boolean isUploadEnable(String arg1)
         throws RemoteException
   {
      try {
         if (useNewInvoke) {
            java.lang.Object $result = ref.invoke(this, isUploadEnableMethod, new java.lang.Object[] {arg1}, -8010949831579523555L);
            return ((java.lang.Boolean) $result).booleanValue();
         } else {
            RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
            try {
               java.io.ObjectOutput out = call.getOutputStream();
               // Arguments must be written before ref.invoke, which sends them. The skeleton reads
               // this String through its String-only filter.
               out.writeObject(arg1);
            } catch (java.io.IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean $result;
            try {
               java.io.ObjectInput in = call.getInputStream();
               $result = in.readBoolean();
            } catch (java.io.IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               ref.done(call);
            }
            return $result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
   
   public void setUploadEnable(String arg1, boolean arg2)
         throws RemoteException
   {
      try {
         if (useNewInvoke) {
            // The return value is not used because the method is void. The boolean is boxed so it
            // fits the Object argument array.
            java.lang.Object $result = ref.invoke(this, setUploadEnableMethod, new java.lang.Object[] { arg1, new java.lang.Boolean(arg2)}, -2581846135356879821L);
         } else {
            RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
            try {
               java.io.ObjectOutput out = call.getOutputStream();
               out.writeObject(arg1);
               // The order matters: the skeleton reads the String first and then the boolean.
               out.writeBoolean(arg2);
            } catch (java.io.IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            // There is no reply value to read, so done follows invoke directly.
            ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
   
   public void setUploadUpperSize(int arg1)
         throws RemoteException
   {
      try {
         if (useNewInvoke) {
            // The int is boxed to an Integer so it fits the reflective argument array.
            java.lang.Object $result = ref.invoke(this, setUploadUpperSizeMethod, new java.lang.Object[] {new java.lang.Integer(arg1)}, 3715581380587728673L);
         } else {
            RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
            try {
               java.io.ObjectOutput out = call.getOutputStream();
               // The int is written raw to match the skeleton's readInt, which runs with no
               // filter.
               out.writeInt(arg1);
            } catch (java.io.IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
   /**
    * This flag is set once in the static block, and it is set to true only when RemoteRef has the
    * four-argument invoke.
    */
   private static boolean useNewInvoke;
   /**
    * These Method handles are read only on the reflective path. When the fallback is chosen, they
    * are never assigned and stay null.
    */
   private static Method getUploadEnableFileTypesMethod;
   private static Method getUploadUpperSizeMethod;
   private static Method isUploadEnableMethod;
   private static Method setUploadEnableMethod;
   private static Method setUploadUpperSizeMethod;
   
   static {
      try {
         // Use the reflective invoke if RemoteRef provides
         // invoke(Remote, Method, Object[], long); otherwise
         // fall back to the call-based protocol
         RemoteRef.class.getMethod("invoke", Remote.class, Method.class, Object[].class, Long.TYPE);
         useNewInvoke = true;
         // Each lookup names the interface method by its parameter types, so a signature change in
         // RemoteConfigurationAdhocUpload must be mirrored here.
         getUploadEnableFileTypesMethod =
            RemoteConfigurationAdhocUpload.class.getMethod("getUploadEnableFileTypes" //$NON-NLS-1$
            );
         getUploadUpperSizeMethod =
            RemoteConfigurationAdhocUpload.class.getMethod("getUploadUpperSize" //$NON-NLS-1$
            );
         isUploadEnableMethod =
            RemoteConfigurationAdhocUpload.class.getMethod("isUploadEnable" //$NON-NLS-1$
               , new Class[] {java.lang.String.class});
         setUploadEnableMethod =
            RemoteConfigurationAdhocUpload.class.getMethod("setUploadEnable" //$NON-NLS-1$
               , new Class[] {java.lang.String.class, boolean.class});
         setUploadUpperSizeMethod =
            RemoteConfigurationAdhocUpload.class.getMethod("setUploadUpperSize" //$NON-NLS-1$
               , new Class[] {int.class});
      } catch (NoSuchMethodException e) {
         // In the fallback, every method uses newCall with its operations index and interfaceHash.
         useNewInvoke = false;
      }
   }
   
}
