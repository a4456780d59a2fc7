/*
 * Local, non-remote callback told of members registered or removed.
 */
package jet.server.intf.jrs;

import jet.server.api.cluster.ReportMember;

public interface ClusterListener {
	public void registeredMember(ReportMember member);

	public void removeMember(ReportMember member);
}
