/*
 * Routes incoming RMI calls for the admin service to one of nine no-argument getters on
 * JRRemoteAdminService, each of which returns another remote admin interface. dispatch first
 * settles which operation is wanted: it maps a method hash to an index when opnum is negative, or
 * it checks the interface hash when a positional number is sent. It then casts the target,
 * releases the argument stream, calls the getter and writes the result to the call's result
 * stream. getOperations hands out the signatures, whose positions match the case numbers in
 * dispatch.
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

import jet.server.api.rmi.admin.RemoteCatalogInfoManager;
import jet.server.api.rmi.admin.RemoteClusterAdminService;
import jet.server.api.rmi.admin.RemoteConfigService;
import jet.server.api.rmi.admin.RemoteConnectionInfoProviderService;
import jet.server.api.rmi.admin.RemoteConnectionPoolManager;
import jet.server.api.rmi.admin.RemoteDataManager;
import jet.server.api.rmi.admin.RemoteResourceAdminService;
import jet.server.api.rmi.admin.RemoteResourceAliasManager;
import jet.server.api.rmi.admin.RemoteSecurityAdminService;

/**
 * Holds no instance state, since everything it reads is static and final.
 */
public final class JRRemoteAdminService_Skel implements Skeleton {
   /**
    * Identifies the interface as a whole. It must match the hash sent with a positional call
    * before the operation number in that call is trusted.
    */
   private static final long interfaceHash = -9120067655354728794L;
   /**
    * Signatures in operation-number order, from index 0 for getCatalogInfoManager to index 8 for
    * getSecurityAdminService. Reordering this array without also changing the switch would make
    * getOperations disagree with what dispatch runs.
    */
   private static final Operation[] operations = new Operation[]{new Operation("jet.server.api.rmi.admin.RemoteCatalogInfoManager getCatalogInfoManager()"), new Operation("jet.server.api.rmi.admin.RemoteClusterAdminService getClusterAdminService()"), new Operation("jet.server.api.rmi.admin.RemoteConfigService getConfigService()"), new Operation("jet.server.api.rmi.admin.RemoteConnectionInfoProviderService getConnectionInfoProviderService()"), new Operation("jet.server.api.rmi.admin.RemoteConnectionPoolManager getConnectionPoolManager()"), new Operation("jet.server.api.rmi.admin.RemoteDataManager getDataManager()"), new Operation("jet.server.api.rmi.admin.RemoteResourceAdminService getResourceAdminService()"), new Operation("jet.server.api.rmi.admin.RemoteResourceAliasManager getResourceAliasManager()"), new Operation("jet.server.api.rmi.admin.RemoteSecurityAdminService getSecurityAdminService()")};

   /**
    * Exceptions thrown by the service getters are not caught here and leave dispatch as they are.
    * Only stream failures are wrapped, as UnmarshalException or MarshalException.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      // a negative operation number means the caller sent a method hash instead
      if(opnum < 0) {
         // Each method hash maps to the index of its signature in operations. For example, opnum
         // -1 with hash 473486832808523869L becomes 6 and ends in getResourceAdminService.
         if(hash == 7168633227192925510L) {
            opnum = 0;
         } else if(hash == 4177404449256421101L) {
            opnum = 1;
         } else if(hash == -8936364099281791874L) {
            opnum = 2;
         } else if(hash == 5107135464525968690L) {
            opnum = 3;
         } else if(hash == -3043017972036567917L) {
            opnum = 4;
         } else if(hash == -1023180208206588853L) {
            opnum = 5;
         } else if(hash == 473486832808523869L) {
            opnum = 6;
         } else if(hash == -3683611077722989270L) {
            opnum = 7;
         } else {
            // The last known hash is tested by inequality, so any hash that matched none of the
            // branches is rejected here and never reaches the switch.
            if(hash != 4337245624261972250L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 8;
         }
      } else {
         // On the positional path opnum is used as sent. A wrong interface hash stops the call
         // before any service method runs.
         if(hash != -9120067655354728794L) {
            throw new SkeletonMismatchException("interface hash mismatch");
         }

      }

      // A remote object of another class fails here with ClassCastException, before any stream is
      // touched.
      JRRemoteAdminService service = (JRRemoteAdminService)remote;
      RemoteCatalogInfoManager catalogInfoManager;
      RemoteClusterAdminService clusterAdminService;
      RemoteConfigService configService;
      RemoteConnectionInfoProviderService connectionInfoProviderService;
      RemoteConnectionPoolManager connectionPoolManager;
      RemoteDataManager dataManager;
      RemoteResourceAdminService resourceAdminService;
      RemoteResourceAliasManager resourceAliasManager;
      RemoteSecurityAdminService securityAdminService;
      switch(opnum) {
         case 0:
            // None of these operations takes arguments, so the input stream is released before the
            // getter runs. Each case then asks for a normal-return stream with
            // getResultStream(true).
            call.releaseInputStream();
            catalogInfoManager = service.getCatalogInfoManager();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(catalogInfoManager);
               // break sits inside the try, so the switch is left only after the result has been
               // written.
               break;
            } catch (IOException e) {
               // Marshalling failures are wrapped so that the caller of dispatch sees a
               // MarshalException carrying the IOException as its cause.
               throw new MarshalException("error marshalling return", e);
            }
         case 1:
            call.releaseInputStream();
            clusterAdminService = service.getClusterAdminService();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(clusterAdminService);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 2:
            call.releaseInputStream();
            configService = service.getConfigService();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(configService);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 3:
            call.releaseInputStream();
            connectionInfoProviderService = service.getConnectionInfoProviderService();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(connectionInfoProviderService);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 4:
            call.releaseInputStream();
            connectionPoolManager = service.getConnectionPoolManager();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(connectionPoolManager);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 5:
            call.releaseInputStream();
            dataManager = service.getDataManager();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(dataManager);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 6:
            call.releaseInputStream();
            resourceAdminService = service.getResourceAdminService();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(resourceAdminService);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 7:
            call.releaseInputStream();
            resourceAliasManager = service.getResourceAliasManager();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(resourceAliasManager);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 8:
            call.releaseInputStream();
            securityAdminService = service.getSecurityAdminService();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(securityAdminService);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         default:
            // Reached by a positional opnum above 8 (or any other unlisted value), even when its
            // interface hash is valid.
            throw new UnmarshalException("invalid method number");
      }

   }

   public Operation[] getOperations() {
      // Returns a copy so that callers cannot reorder or replace entries in the shared static
      // array that the dispatch numbering depends on.
      return (Operation[])operations.clone();
   }
}
