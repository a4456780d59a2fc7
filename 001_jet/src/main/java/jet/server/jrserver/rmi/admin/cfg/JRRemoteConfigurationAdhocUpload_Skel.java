/*
 * Receives incoming remote calls on the server side and routes each one to a
 * JRRemoteConfigurationAdhocUpload object. dispatch resolves the operation number, reads any
 * arguments from the call's input stream, invokes the matching server method and writes the result
 * to the call's result stream. It accepts two addressing schemes: a negative opnum means the
 * caller sent a per-method hash, and a non-negative opnum is checked against the interface hash
 * and used directly as an index. Before reading any argument stream that carries objects, dispatch
 * installs a filter that admits only String.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class JRRemoteConfigurationAdhocUpload_Skel
      implements Skeleton
{
   /**
    * The operation descriptors are listed in the order that opnum indexes. The stub's array lists
    * the same signatures in the same order, so reordering one array without the other sends calls
    * to the wrong method.
    */
   private static final Operation[] operations = new Operation[] {
      new Operation("java.lang.String getUploadEnableFileTypes()[]"),
      new Operation("int getUploadUpperSize()"),
      new Operation("boolean isUploadEnable(java.lang.String)"),
      new Operation("void setUploadEnable(java.lang.String, boolean)"),
      new Operation("void setUploadUpperSize(int)")
   };
   
   /**
    * This value must equal the stub's interfaceHash. dispatch rejects any call that addresses an
    * operation by index but carries a different value.
    */
   private static final long interfaceHash = 1248422023806210207L;
   
   /**
    * A filter is installed only when the stream is an ObjectInputStream that has no filter yet, so
    * an existing filter stays in place. Other ObjectInput types are read with no filter.
    */
   private static void acceptStringsOnly(java.io.ObjectInput in)
   {
      if (in instanceof java.io.ObjectInputStream) {
         java.io.ObjectInputStream ois = (java.io.ObjectInputStream) in;
         if (ois.getObjectInputFilter() == null) {
            ois.setObjectInputFilter(new java.io.ObjectInputFilter() {
               public java.io.ObjectInputFilter.Status checkInput(java.io.ObjectInputFilter.FilterInfo info) {
                  Class<?> c = info.serialClass();
                  // A null class means the check is only about limits such as depth or reference
                  // count, so the decision is left open.
                  if (c == null)
                     return java.io.ObjectInputFilter.Status.UNDECIDED;
                  // Every class other than String is rejected, arrays included. Reading a
                  // non-String argument then fails with an IOException, which the caller wraps as
                  // UnmarshalException.
                  return c == java.lang.String.class
                        ? java.io.ObjectInputFilter.Status.ALLOWED
                        : java.io.ObjectInputFilter.Status.REJECTED;
               }
            });
         }
      }
   }
   
   public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
         throws Exception
   {
      // A negative opnum means the caller sent a method hash. The hash is mapped to the index of
      // that signature in operations; for example, the hash handled third becomes 2, which is
      // isUploadEnable. An unknown hash fails before the server object is touched.
      if (opnum < 0) {
         if (hash == -1112943362896359435L) {
            opnum = 0;
         } else if (hash == -572332491315024433L) {
            opnum = 1;
         } else if (hash == -8010949831579523555L) {
            opnum = 2;
         } else if (hash == -2581846135356879821L) {
            opnum = 3;
         } else if (hash == 3715581380587728673L) {
            opnum = 4;
         } else {
            throw new UnmarshalException("invalid method hash");
         }
      } else {
         // A non-negative opnum is the index itself, and it is accepted only if both sides agree
         // on the interface hash.
         if (hash != interfaceHash)
            throw new SkeletonMismatchException("interface hash mismatch");
      }
      
      JRRemoteConfigurationAdhocUpload server = (JRRemoteConfigurationAdhocUpload) obj;
      switch (opnum) {
      case 0:
         {
            // This operation has no arguments, so the input stream is released at once, before the
            // server method runs.
            call.releaseInputStream();
            String[] $result = server.getUploadEnableFileTypes();
            try {
               // Passing true marks a normal return rather than an exceptional one.
               java.io.ObjectOutput out = call.getResultStream(true);
               out.writeObject($result);
            } catch (java.io.IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
      case 1:
         {
            call.releaseInputStream();
            int $result = server.getUploadUpperSize();
            try {
               java.io.ObjectOutput out = call.getResultStream(true);
               out.writeInt($result);
            } catch (java.io.IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
      case 2:
         {
            java.lang.String arg1 = null;
            try {
               java.io.ObjectInput in = call.getInputStream();
               // The filter must be set before the first readObject call.
               acceptStringsOnly(in);
               arg1 = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               // The stream is released in finally, so it is freed even when unmarshalling throws.
               call.releaseInputStream();
            }
            boolean $result = server.isUploadEnable(arg1);
            try {
               java.io.ObjectOutput out = call.getResultStream(true);
               out.writeBoolean($result);
            } catch (java.io.IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
      case 3:
         {
            java.lang.String arg1 = null;
            boolean arg2 = false;
            try {
               java.io.ObjectInput in = call.getInputStream();
               acceptStringsOnly(in);
               arg1 = (java.lang.String) in.readObject();
               // The read order must match the stub's write order: the String object first, then
               // the raw boolean.
               arg2 = in.readBoolean();
            } catch (java.io.IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }
            server.setUploadEnable(arg1, arg2);
            try {
               // This is a void method, but the result stream is still opened so the normal-return
               // marker is sent with no value.
               call.getResultStream(true);
            } catch (java.io.IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
      case 4:
         {
            int arg1 = 0;
            try {
               // Only a primitive int is read here, so no class filter is installed.
               java.io.ObjectInput in = call.getInputStream();
               arg1 = in.readInt();
            } catch (java.io.IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }
            server.setUploadUpperSize(arg1);
            try {
               call.getResultStream(true);
            } catch (java.io.IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
      default:
         // This case is reached when a non-negative opnum is past the five operations, for example
         // 5.
         throw new UnmarshalException("invalid method number");
      }
   }
   
   public Operation[] getOperations()
   {
      // A copy is returned so callers cannot replace entries in the shared array that opnum
      // indexes.
      return (Operation[]) operations.clone();
   }
}
