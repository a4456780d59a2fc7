/*
 * Serves RMI calls for JRRemoteConfigService: thirteen no-argument getters that each return a
 * remote configuration interface, plus isLocalRequest, which takes a String and returns a boolean.
 * dispatch maps a method hash, or a positional number checked against the interface hash, to an
 * index in operations. It casts the target and, for the getters, releases the input stream before
 * calling. For isLocalRequest it first reads the argument and then releases the stream. Each
 * result is written to a normal-return stream, and stream failures are rewrapped as RMI
 * marshalling exceptions.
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

import jet.server.api.rmi.admin.cfg.RemoteConfigurationAdhocUpload;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationAdvanced;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationCache;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationCluster;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationFax;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationLDAP;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationLDAPServer;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationLog;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationMail;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationPerformance;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationPrecisionMapping;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationRMI;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationService;

/**
 * Keeps no per-instance state. The only data it uses are the two static constants below.
 */
public final class JRRemoteConfigService_Skel implements Skeleton {
   /**
    * Must equal the hash a positional caller sends. A mismatch means the caller's idea of the
    * operation order cannot be trusted.
    */
   private static final long interfaceHash = 3084465198480891095L;
   /**
    * Indices 0 to 12 are the configuration getters in switch order, and index 13 is
    * isLocalRequest. Keeping this order in step with the case labels is what makes positional
    * calls reach the right method.
    */
   private static final Operation[] operations = new Operation[]{new Operation("jet.server.api.rmi.admin.cfg.RemoteConfigurationAdhocUpload getConfigurationAdhocUpload()"), new Operation("jet.server.api.rmi.admin.cfg.RemoteConfigurationAdvanced getConfigurationAdvanced()"), new Operation("jet.server.api.rmi.admin.cfg.RemoteConfigurationCache getConfigurationCache()"), new Operation("jet.server.api.rmi.admin.cfg.RemoteConfigurationCluster getConfigurationCluster()"), new Operation("jet.server.api.rmi.admin.cfg.RemoteConfigurationFax getConfigurationFax()"), new Operation("jet.server.api.rmi.admin.cfg.RemoteConfigurationLDAP getConfigurationLDAP()"), new Operation("jet.server.api.rmi.admin.cfg.RemoteConfigurationLDAPServer getConfigurationLDAPServer()"), new Operation("jet.server.api.rmi.admin.cfg.RemoteConfigurationLog getConfigurationLog()"), new Operation("jet.server.api.rmi.admin.cfg.RemoteConfigurationMail getConfigurationMail()"), new Operation("jet.server.api.rmi.admin.cfg.RemoteConfigurationPerformance getConfigurationPerformance()"), new Operation("jet.server.api.rmi.admin.cfg.RemoteConfigurationPrecisionMapping getConfigurationPrecisionMapping()"), new Operation("jet.server.api.rmi.admin.cfg.RemoteConfigurationRMI getConfigurationRMI()"), new Operation("jet.server.api.rmi.admin.cfg.RemoteConfigurationService getConfigurationService()"), new Operation("boolean isLocalRequest(java.lang.String)")};

   /**
    * Any exception thrown by a service method propagates out of dispatch unchanged. Only stream
    * reads are turned into UnmarshalException, and only result writes into MarshalException.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      // a negative operation number means the caller sent a method hash instead
      if(opnum < 0) {
         // Method hashes are compared one after another. For example, opnum -1 with hash
         // -6350733941641002263L becomes 7 and runs getConfigurationLog.
         if(hash == -922274271560804193L) {
            opnum = 0;
         } else if(hash == 8865965814753164311L) {
            opnum = 1;
         } else if(hash == 7703204689641564857L) {
            opnum = 2;
         } else if(hash == -5852103573072078647L) {
            opnum = 3;
         } else if(hash == -3513681243375556223L) {
            opnum = 4;
         } else if(hash == 5306379260908597898L) {
            opnum = 5;
         } else if(hash == -1061017236299235934L) {
            opnum = 6;
         } else if(hash == -6350733941641002263L) {
            opnum = 7;
         } else if(hash == -347218887003142933L) {
            opnum = 8;
         } else if(hash == -6328568265456355176L) {
            opnum = 9;
         } else if(hash == 8534068541435604915L) {
            opnum = 10;
         } else if(hash == -8091365766178871681L) {
            opnum = 11;
         } else if(hash == 531416744112546060L) {
            opnum = 12;
         } else {
            // The final hash is tested by inequality, so an unknown hash fails here rather than
            // reaching the switch with a negative opnum.
            if(hash != -3565347171073070798L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 13;
         }
      } else {
         // On this path the sent opnum goes straight to the switch, so a value above 13 is caught
         // only by the default case.
         if(hash != 3084465198480891095L) {
            throw new SkeletonMismatchException("interface hash mismatch");
         }

      }

      // Fails with ClassCastException if the remote object is not a JRRemoteConfigService.
      JRRemoteConfigService service = (JRRemoteConfigService)remote;
      RemoteConfigurationAdhocUpload configurationAdhocUpload;
      RemoteConfigurationAdvanced configurationAdvanced;
      RemoteConfigurationCache configurationCache;
      RemoteConfigurationCluster configurationCluster;
      RemoteConfigurationFax configurationFax;
      RemoteConfigurationLDAP configurationLDAP;
      RemoteConfigurationLDAPServer configurationLDAPServer;
      RemoteConfigurationLog configurationLog;
      RemoteConfigurationMail configurationMail;
      RemoteConfigurationPerformance configurationPerformance;
      RemoteConfigurationPrecisionMapping configurationPrecisionMapping;
      RemoteConfigurationRMI configurationRMI;
      RemoteConfigurationService configurationService;
      // Used only by case 13, the one operation that reads an argument.
      ObjectInput in;
      switch(opnum) {
         case 0:
            // The getters take no arguments, so the input stream is released before the service
            // runs.
            call.releaseInputStream();
            configurationAdhocUpload = service.getConfigurationAdhocUpload();

            try {
               ObjectOutput out = call.getResultStream(true);
               // writeObject sends whatever the getter returned, including null, and break leaves
               // the switch only after the write succeeds.
               out.writeObject(configurationAdhocUpload);
               break;
            } catch (IOException e) {
               // An IOException while writing the returned object, for instance one that cannot be
               // serialized, becomes a MarshalException with the original as its cause.
               throw new MarshalException("error marshalling return", e);
            }
         case 1:
            call.releaseInputStream();
            configurationAdvanced = service.getConfigurationAdvanced();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(configurationAdvanced);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 2:
            call.releaseInputStream();
            configurationCache = service.getConfigurationCache();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(configurationCache);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 3:
            call.releaseInputStream();
            configurationCluster = service.getConfigurationCluster();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(configurationCluster);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 4:
            call.releaseInputStream();
            // Same shape as the other getters: release input, call, then write one object as a
            // normal return.
            configurationFax = service.getConfigurationFax();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(configurationFax);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 5:
            call.releaseInputStream();
            configurationLDAP = service.getConfigurationLDAP();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(configurationLDAP);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 6:
            call.releaseInputStream();
            // The LDAP server getter is a separate operation from the LDAP getter at index 5, with
            // its own hash and its own case.
            configurationLDAPServer = service.getConfigurationLDAPServer();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(configurationLDAPServer);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 7:
            call.releaseInputStream();
            configurationLog = service.getConfigurationLog();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(configurationLog);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 8:
            call.releaseInputStream();
            configurationMail = service.getConfigurationMail();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(configurationMail);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 9:
            call.releaseInputStream();
            configurationPerformance = service.getConfigurationPerformance();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(configurationPerformance);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 10:
            call.releaseInputStream();
            // Index 10 here and in operations must stay paired with
            // getConfigurationPrecisionMapping.
            configurationPrecisionMapping = service.getConfigurationPrecisionMapping();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(configurationPrecisionMapping);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 11:
            call.releaseInputStream();
            configurationRMI = service.getConfigurationRMI();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(configurationRMI);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 12:
            call.releaseInputStream();
            // Last of the object-returning getters. Index 13 differs because it reads an argument
            // and returns a primitive.
            configurationService = service.getConfigurationService();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(configurationService);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 13:
            String host;
            try {
               in = call.getInputStream();
               // A non-String argument would raise ClassCastException, which is not wrapped by the
               // catch clauses below.
               host = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               // The finally block frees the input stream even when unmarshalling fails, so the
               // stream is released on every path before isLocalRequest is called.
               call.releaseInputStream();
            }

            // The host string read from the call is passed to the service as received, including
            // null.
            boolean localRequest = service.isLocalRequest(host);

            try {
               ObjectOutput out = call.getResultStream(true);
               // The answer is written as a primitive boolean rather than through writeObject.
               out.writeBoolean(localRequest);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         default:
            // Reached by a positional number outside 0 to 13 that carried the correct interface
            // hash.
            throw new UnmarshalException("invalid method number");
      }

   }

   public Operation[] getOperations() {
      // Returns a copy of the shared array, so callers cannot alter the order that dispatch relies
      // on.
      return (Operation[])operations.clone();
   }
}
