/*
 * Dispatches incoming RMI calls to a JRRemoteConfigurationPerformance object. dispatch first works
 * out which of the 17 operations is wanted. A negative opnum means the hash names the method;
 * otherwise opnum is the operation number and the hash must match the interface hash. It then
 * reads any argument from the call's input stream, releases that stream, and invokes the matching
 * getter, setter or loadProperties. Last it opens the result stream and writes the returned value,
 * if there is one. The static operations table is the only shared state, and its index is the
 * number the switch uses. An exception thrown by the target method leaves dispatch before a result
 * stream is obtained.
 */
package jet.server.jrserver.rmi.admin.cfg;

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
import java.util.Vector;

public final class JRRemoteConfigurationPerformance_Skel implements Skeleton {
   /**
    * Index i here is operation i, so the 17 entries (0 to 16) line up with the switch cases and
    * the hash chain, and the order must not change independently of them. The signatures are
    * sorted by method name; for example "void setCompressIO(boolean)" sits at index 9 and is
    * handled by case 9.
    */
   private static final Operation[] operations = new Operation[]{new Operation("boolean getCompressIO()"), new Operation("boolean getEnablePreloadFont()"), new Operation("boolean getPreloadCatalogClass()"), new Operation("java.util.Vector getPreloadCatalogsName()"), new Operation("boolean getPreloadDsoClass()"), new Operation("boolean getPreloadEngineClass()"), new Operation("boolean getPreloadReportClass()"), new Operation("java.util.Vector getPreloadReportsName()"), new Operation("void loadProperties()"), new Operation("void setCompressIO(boolean)"), new Operation("void setEnablePreloadFont(boolean)"), new Operation("void setPreloadCatalogClass(boolean)"), new Operation("void setPreloadCatalogsName(java.util.Vector)"), new Operation("void setPreloadDsoClass(boolean)"), new Operation("void setPreloadEngineClass(boolean)"), new Operation("void setPreloadReportClass(boolean)"), new Operation("void setPreloadReportsName(java.util.Vector)")};
   /**
    * The same value appears as a literal in the opnum check in dispatch, so changing one without
    * the other makes every numbered call fail with SkeletonMismatchException.
    */
   private static final long interfaceHash = -4480656373321321839L;

   public Operation[] getOperations() {
      // The clone gives each caller its own array, so replacing an entry cannot alter the static
      // table; the Operation objects inside are still shared, because array clone is shallow.
      return (Operation[])operations.clone();
   }

   /**
    * remote must be a JRRemoteConfigurationPerformance, or the cast below throws
    * ClassCastException. When opnum is negative, hash selects the method; when it is zero or more,
    * hash must equal the interface hash and opnum is used directly.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      int operation;
      if (opnum < 0) {
         // newer stub protocol: the method is identified by its hash
         if (hash == -6239350128557912381L) {
            operation = 0;
         } else if (hash == 1861951183714170341L) {
            operation = 1;
         } else if (hash == -62703387978801466L) {
            operation = 2;
         } else if (hash == -2974277866532636798L) {
            operation = 3;
         } else if (hash == 5163616664706468023L) {
            operation = 4;
         } else if (hash == 7660144733417068973L) {
            operation = 5;
         } else if (hash == 1783654233769932409L) {
            operation = 6;
         } else if (hash == 3398624372669020477L) {
            operation = 7;
         } else if (hash == 7887014759480703456L) {
            operation = 8;
         } else if (hash == -1204096423820760990L) {
            operation = 9;
         } else if (hash == 3434211044670502292L) {
            operation = 10;
         } else if (hash == -7773256028658121493L) {
            operation = 11;
         } else if (hash == 7190222596408955721L) {
            operation = 12;
         } else if (hash == 8179621777685842340L) {
            operation = 13;
         } else if (hash == 384537688393227362L) {
            operation = 14;
         } else if (hash == -173978393992723725L) {
            operation = 15;
         } else {
            // The last hash gets its own check so that an unknown hash fails with
            // UnmarshalException instead of falling through to operation 16.
            if (hash != -3723592738868599748L) {
               throw new UnmarshalException("invalid method hash");
            }

            operation = 16;
         }
      } else {
         // Here opnum indexes operations directly; for example opnum 9 with the matching interface
         // hash selects setCompressIO. A different hash means caller and skeleton disagree on the
         // interface, so numbering cannot be trusted.
         if (hash != -4480656373321321839L) {
            throw new SkeletonMismatchException("interface hash mismatch");
         }

         // opnum is not range-checked at this point; a value above 16 reaches the default case and
         // is rejected there.
         operation = opnum;
      }

      JRRemoteConfigurationPerformance performance = (JRRemoteConfigurationPerformance)remote;
      // Each case leaves this labeled block with break marshalled once its result is written, and
      // every failure path throws, so no case can fall through into the next one.
      marshalled: {
         switch(operation) {
         case 0:
            // Getters take no arguments, so the input stream is released before the target method
            // runs.
            call.releaseInputStream();
            boolean compressIO = performance.getCompressIO();

            try {
               // Passing true marks a normal return, as opposed to an exceptional one; the boolean
               // is then written after that header.
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(compressIO);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 1:
            call.releaseInputStream();
            boolean enablePreloadFont = performance.getEnablePreloadFont();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(enablePreloadFont);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 2:
            call.releaseInputStream();
            boolean preloadCatalogClass = performance.getPreloadCatalogClass();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(preloadCatalogClass);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 3:
            call.releaseInputStream();
            Vector preloadCatalogsName = performance.getPreloadCatalogsName();

            try {
               ObjectOutput out = call.getResultStream(true);
               // writeObject serializes the Vector together with its elements, so every element
               // must be serializable or an IOException surfaces as MarshalException.
               out.writeObject(preloadCatalogsName);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 4:
            call.releaseInputStream();
            boolean preloadDsoClass = performance.getPreloadDsoClass();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(preloadDsoClass);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 5:
            call.releaseInputStream();
            boolean preloadEngineClass = performance.getPreloadEngineClass();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(preloadEngineClass);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 6:
            call.releaseInputStream();
            boolean preloadReportClass = performance.getPreloadReportClass();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(preloadReportClass);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 7:
            call.releaseInputStream();
            Vector preloadReportsName = performance.getPreloadReportsName();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(preloadReportsName);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 8:
            call.releaseInputStream();
            // loadProperties returns nothing, yet the result stream is still opened below; that
            // alone tells the caller the call completed normally.
            performance.loadProperties();

            try {
               call.getResultStream(true);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 9:
            boolean newCompressIO;
            // The argument is read inside try so that a short or corrupt stream becomes
            // UnmarshalException, and finally releases the stream whether or not the read
            // succeeded.
            try {
               ObjectInput in = call.getInputStream();
               newCompressIO = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // The setter runs only after the input stream has been released, so it cannot read
            // further from the call.
            performance.setCompressIO(newCompressIO);

            try {
               call.getResultStream(true);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 10:
            boolean newEnablePreloadFont;
            try {
               ObjectInput in = call.getInputStream();
               newEnablePreloadFont = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            performance.setEnablePreloadFont(newEnablePreloadFont);

            try {
               call.getResultStream(true);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 11:
            boolean newPreloadCatalogClass;
            try {
               ObjectInput in = call.getInputStream();
               newPreloadCatalogClass = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            performance.setPreloadCatalogClass(newPreloadCatalogClass);

            try {
               call.getResultStream(true);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 12:
            Vector newPreloadCatalogsName;
            try {
               ObjectInput in = call.getInputStream();
               // A received object that is not a Vector throws ClassCastException, which is not
               // wrapped as UnmarshalException; a null Vector passes the cast and reaches the
               // setter.
               newPreloadCatalogsName = (Vector)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            performance.setPreloadCatalogsName(newPreloadCatalogsName);

            try {
               call.getResultStream(true);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 13:
            boolean newPreloadDsoClass;
            try {
               ObjectInput in = call.getInputStream();
               newPreloadDsoClass = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            performance.setPreloadDsoClass(newPreloadDsoClass);

            try {
               call.getResultStream(true);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 14:
            boolean newPreloadEngineClass;
            try {
               ObjectInput in = call.getInputStream();
               newPreloadEngineClass = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            performance.setPreloadEngineClass(newPreloadEngineClass);

            try {
               call.getResultStream(true);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 15:
            boolean newPreloadReportClass;
            try {
               ObjectInput in = call.getInputStream();
               newPreloadReportClass = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            performance.setPreloadReportClass(newPreloadReportClass);

            try {
               call.getResultStream(true);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 16:
            Vector newPreloadReportsName;
            try {
               ObjectInput in = call.getInputStream();
               // Same handling as case 12: a non-Vector object throws ClassCastException, and a
               // null value is passed on to setPreloadReportsName.
               newPreloadReportsName = (Vector)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            performance.setPreloadReportsName(newPreloadReportsName);

            try {
               call.getResultStream(true);
               break marshalled;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         default:
            // This is reached only through the numbered path, when opnum is above 16, because the
            // hash path never produces an unknown operation number.
            throw new UnmarshalException("invalid method number");
         }
      }

   }
}
