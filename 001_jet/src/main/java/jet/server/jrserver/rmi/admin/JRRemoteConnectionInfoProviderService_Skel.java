/*
 * Serves RMI calls for JRRemoteConnectionInfoProviderService, whose single operation reloadFile
 * takes no arguments and returns a boolean. dispatch resolves the operation from a method hash or
 * a positional number, calls reloadFile and writes back the boolean.
 */
package jet.server.jrserver.rmi.admin;

import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class JRRemoteConnectionInfoProviderService_Skel implements Skeleton {
   private static final long interfaceHash = 8224153017567045499L;
   private static final Operation[] operations = new Operation[]{new Operation("boolean reloadFile()")};

   /**
    * Only index 0 is valid. Unknown hashes and out-of-range positional numbers both end in
    * UnmarshalException.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      // a negative operation number means the caller sent a method hash instead
      if(opnum < 0) {
         if(hash == 3624783505110504798L) {
            opnum = 0;
         } else {
            throw new UnmarshalException("invalid method hash");
         }
      } else {
         // A positional call must carry this interface hash, or it is rejected before reloadFile
         // runs.
         if(hash != 8224153017567045499L) {
            throw new SkeletonMismatchException("interface hash mismatch");
         }

      }

      JRRemoteConnectionInfoProviderService service = (JRRemoteConnectionInfoProviderService)remote;
      boolean reloaded;
      switch(opnum) {
         case 0:
            // reloadFile takes nothing, so the input stream is freed before the service is called.
            call.releaseInputStream();
            reloaded = service.reloadFile();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(reloaded);
               break;
            } catch (IOException e) {
               // A write failure is reported as MarshalException, while exceptions thrown by
               // reloadFile itself pass through unchanged.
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
