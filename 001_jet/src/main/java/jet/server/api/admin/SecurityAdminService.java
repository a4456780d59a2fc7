package jet.server.api.admin;

/**
 * Administration of a server's users, groups and roles.
 */
public interface SecurityAdminService {
}
