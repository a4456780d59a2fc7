package jet.server.jrc;

import jet.server.api.cluster.LoadBalancer;
import jet.server.api.cluster.Member;
import jet.server.api.cluster.ReportMember;

/**
 * Picks the member with the lowest load; make() gives the load of each member.
 */
public abstract class JRLoadBalancer implements LoadBalancer {
	protected abstract float[] make(Member[] members);

	public Member selectMember(Member requested, ReportMember[] members) {
		if (members == null || members.length == 0)
			return requested;
		float[] loads = make(members);
		int best = 0;
		for (int i = 1; i < loads.length; i++) {
			if (loads[i] < loads[best])
				best = i;
		}
		return members[best];
	}
}
