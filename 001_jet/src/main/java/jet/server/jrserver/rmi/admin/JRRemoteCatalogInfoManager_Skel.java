/*
 * Serves RMI calls for JRRemoteCatalogInfoManager, whose only operation is
 * updateCubeAuthorization. dispatch resolves the operation from a method hash or a positional
 * number, reads the single String argument, calls the manager and writes back the boolean result.
 */
package jet.server.jrserver.rmi.admin;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class JRRemoteCatalogInfoManager_Skel implements Skeleton {
   private static final long interfaceHash = -6286506476596845677L;
   private static final Operation[] operations = new Operation[]{new Operation("boolean updateCubeAuthorization(java.lang.String)")};

   /**
    * Only operation 0 exists. Any other hash or positional number ends in UnmarshalException, and
    * an interface hash mismatch ends in SkeletonMismatchException.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      // a negative operation number means the caller sent a method hash instead
      if(opnum < 0) {
         if(hash == 1613268059545610078L) {
            opnum = 0;
         } else {
            throw new UnmarshalException("invalid method hash");
         }
      } else {
         if(hash != -6286506476596845677L) {
            throw new SkeletonMismatchException("interface hash mismatch");
         }

      }

      JRRemoteCatalogInfoManager manager = (JRRemoteCatalogInfoManager)remote;
      boolean updated;
      ObjectInput in;
      switch(opnum) {
         case 0:
            String name;
            try {
               in = call.getInputStream();
               // A payload that is not a String fails with ClassCastException, which the two catch
               // clauses do not wrap.
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               // The input stream is released whether or not reading succeeded, so it is freed
               // before the manager runs or before the error propagates.
               call.releaseInputStream();
            }

            updated = manager.updateCubeAuthorization(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               // The result goes out as a primitive boolean. The case ends with return, which has
               // the same effect as the break used by the other skeletons.
               out.writeBoolean(updated);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         default:
            throw new UnmarshalException("invalid method number");
      }
   }

   public Operation[] getOperations() {
      return (Operation[])operations.clone();
   }
}
