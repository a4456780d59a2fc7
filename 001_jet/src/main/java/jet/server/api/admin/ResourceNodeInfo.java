package jet.server.api.admin;

/**
 * A node of the resource tree as the admin tools list it; the repo calls none of its members.
 */
public interface ResourceNodeInfo {
}
