package jet.server.api.cluster;

/**
 * Chooses the member that runs the next report.
 */
public interface LoadBalancer {
	public Member selectMember(Member requested, ReportMember[] members);
}
