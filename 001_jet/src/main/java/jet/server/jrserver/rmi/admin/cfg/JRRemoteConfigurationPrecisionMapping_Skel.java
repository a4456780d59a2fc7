/*
 * Dispatches incoming RMI calls to a JRRemoteConfigurationPrecisionMapping object, which reads and
 * sets precision values per int format number and switches customized precision on or off.
 * dispatch resolves one of seven operations, from the method hash when opnum is negative or from
 * opnum after an interface-hash check. It reads the int and boolean arguments in signature order,
 * releases the input stream, and calls the mapping. Last it writes any int or boolean result to
 * the result stream. The static operations table, indexed by operation number, is the only shared
 * state.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.io.DataInput;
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

public final class JRRemoteConfigurationPrecisionMapping_Skel implements Skeleton {
   /**
    * The seven entries (indices 0 to 6) are sorted by method name and must stay aligned with the
    * switch cases and the hash chain; for example "void setPrecision(int, int)" is index 6 and
    * case 6.
    */
   private static final Operation[] operations = new Operation[]{new Operation("void enableCustomizedPrecision(boolean)"), new Operation("void enableFormatCustomizedPrecision(int, boolean)"), new Operation("int getCustomizedPrecision(int)"), new Operation("int getPrecision(int)"), new Operation("boolean isFormatPrecisionCustomized(int)"), new Operation("boolean isPrecisionCustomized()"), new Operation("void setPrecision(int, int)")};
   /**
    * dispatch compares against the same value as a literal, so both must change together.
    */
   private static final long interfaceHash = -1693251218008731942L;

   public Operation[] getOperations() {
      // Returns a copy so callers cannot replace entries in the shared static table.
      return (Operation[])operations.clone();
   }

   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      int operation;
      if (opnum < 0) {
         // newer stub protocol: the method is identified by its hash
         if (hash == -6571329689387521698L) {
            operation = 0;
         } else if (hash == -5729584439215535489L) {
            operation = 1;
         } else if (hash == 4413224852050980261L) {
            operation = 2;
         } else if (hash == -7297718811589347947L) {
            operation = 3;
         } else if (hash == 8385126143655680822L) {
            operation = 4;
         } else if (hash == -7152037635869484816L) {
            operation = 5;
         } else {
            // An unmatched last hash is rejected here rather than defaulting to setPrecision.
            if (hash != 5966735568439816571L) {
               throw new UnmarshalException("invalid method hash");
            }

            operation = 6;
         }
      } else {
         // On the numbered path, a mismatched interface hash means opnum cannot be trusted to
         // index this table.
         if (hash != -1693251218008731942L) {
            throw new SkeletonMismatchException("interface hash mismatch");
         }

         operation = opnum;
      }

      // A remote that is not a JRRemoteConfigurationPrecisionMapping fails here with
      // ClassCastException before any argument is read.
      JRRemoteConfigurationPrecisionMapping mapping = (JRRemoteConfigurationPrecisionMapping)remote;
      marshalled: {
         switch(operation) {
         case 0:
            boolean customizedEnabled;
            try {
               ObjectInput in = call.getInputStream();
               customizedEnabled = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            mapping.enableCustomizedPrecision(customizedEnabled);

            try {
               call.getResultStream(true);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 1:
            boolean formatEnabled;
            int enabledFormat;
            try {
               // The input is read through its DataInput view, which is enough for primitives. The
               // int must be read before the boolean because the arguments arrive in signature
               // order (int, boolean); reversing the reads would misinterpret the bytes.
               DataInput in = call.getInputStream();
               enabledFormat = in.readInt();
               formatEnabled = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            mapping.enableFormatCustomizedPrecision(enabledFormat, formatEnabled);

            try {
               call.getResultStream(true);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 2:
            int customizedFormat;
            try {
               ObjectInput in = call.getInputStream();
               customizedFormat = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // The format number is passed through unchecked; what an unknown format yields is up
            // to the mapping.
            int customizedPrecision = mapping.getCustomizedPrecision(customizedFormat);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeInt(customizedPrecision);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 3:
            int precisionFormat;
            try {
               ObjectInput in = call.getInputStream();
               precisionFormat = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            int precision = mapping.getPrecision(precisionFormat);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeInt(precision);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 4:
            int checkedFormat;
            try {
               ObjectInput in = call.getInputStream();
               checkedFormat = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean formatPrecisionCustomized = mapping.isFormatPrecisionCustomized(checkedFormat);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(formatPrecisionCustomized);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 5:
            // isPrecisionCustomized takes no arguments, so the stream is released immediately.
            call.releaseInputStream();
            boolean precisionCustomized = mapping.isPrecisionCustomized();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(precisionCustomized);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 6:
            int targetFormat;
            int targetPrecision;
            try {
               // Format comes first, then precision. For example, a call setPrecision(3, 2)
               // arrives as int 3 then int 2, giving targetFormat 3 and targetPrecision 2.
               DataInput in = call.getInputStream();
               targetFormat = in.readInt();
               targetPrecision = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            mapping.setPrecision(targetFormat, targetPrecision);

            try {
               call.getResultStream(true);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         default:
            // Reached only for a numbered call whose opnum is above 6.
            throw new UnmarshalException("invalid method number");
         }
      }

   }
}
