package jet.server.api.rmi.admin;

import java.rmi.Remote;

/**
 * Remote form of SecurityAdminService.
 */
public interface RemoteSecurityAdminService extends Remote {
}
