package jet.server.api;

/**
 * The mail addresses kept for the users of a server (ServerEnv.mailList).
 */
public interface UserMailList {
}
