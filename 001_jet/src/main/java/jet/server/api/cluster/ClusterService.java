package jet.server.api.cluster;

/**
 * The cluster as one server sees it.
 */
public interface ClusterService {
	public String getClusterName();

	public Member getLocalMember();

	public Member getAdminMember() throws ClusterException;

	public Member[] getAllMembers() throws ClusterException;
}
