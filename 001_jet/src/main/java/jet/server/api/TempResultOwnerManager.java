/*
 * Tracks which user names own which temporary result files, and drops owners once a settable
 * timeout passes.
 */
package jet.server.api;


public interface TempResultOwnerManager {
	void setTimeout(long timeout);
	void registerOwner(String tempResultFile, String userName);
	boolean isOwner(String tempResultFile, String userName);
	void removeOwner(String tempResultFile, String userName);
	void removeOwnersIfTimeout();
}
