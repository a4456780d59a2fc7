package jet.server.jrc.security;

/**
 * The users of a security provider (SecurityProvider.getUserManager()); the repo calls none of its members.
 */
public class UserManager {
}
