package jet.server.jrc.security;

/**
 * The ACLs of a security provider (SecurityProvider.getAclManager()); the repo calls none of its members.
 */
public class AclManager {
}
