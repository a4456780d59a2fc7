/*
 * Declares the cluster member table: listing members and the admin, registering and removing
 * members, updating concurrent reports, and adding cluster listeners.
 */
package jet.server.intf.jrs;

import jet.server.api.cluster.ReportMember;

public interface MemberTable {
	public ReportMember[] getAllMembers();

	public ReportMember getAdminMember();

	public void registerMember(ReportMember member);

	public void removeMember(ReportMember member);

	public void modifyConcurrentReports(ReportMember member);

	public void addClusterListener(ClusterListener listener);
}
