/*
 * Decides whether a parameter file may be deleted by polling a list of voters, each backed by a
 * different store. The constructor registers five voters taken from the report server's scheduling
 * and data services. Either decideDelete overload returns false as soon as any voter answers -1;
 * any other vote, or an empty or null voter list, lets the deletion proceed.
 */
package jet.server.jrc.param;

import java.util.ArrayList;
import java.util.List;

import jet.server.api.RptServerException;
import jet.server.jrc.JRDataService;
import jet.server.jrc.JRSchedulingService;
import jet.server.jrserver.JRRptServer;

public class DecisionManager {
	
	private List deleteVoters;
	private JRRptServer rptServer;
	
	/**
	 * Needs rptServer to be set already, so the constructor assigns it before calling this; the
	 * casts expect the server's services to be the JR implementations.
	 */
	private void initVoters() {
		this.addDeleteVoters(new ScheduleVotor(((JRSchedulingService)rptServer.getSchedulingService()).getScheduler()));
		this.addDeleteVoters(new CompletedTaskVotor(((JRDataService)rptServer.getDataService()).getDatabase()));
		this.addDeleteVoters(new DynamicResultVersionVotor(((JRDataService)rptServer.getDataService()).getDatabase()));
		this.addDeleteVoters(new ResultVersionVotor(((JRDataService)rptServer.getDataService()).getDatabase()));
		this.addDeleteVoters(new ActiveScheduledTaskVotor((JRSchedulingService)rptServer.getSchedulingService()));
	}
	
	public DecisionManager(JRRptServer rptServer) {
		this.rptServer = rptServer;
		this.initVoters();
	}
	
	public boolean decideDelete(String param, boolean force) throws RptServerException{
		
		if (deleteVoters != null) {
			// Voters are asked in reverse order of registration, so the active-task voter added
			// last is consulted first, and checking stops at the first rejection.
			for (int i = this.deleteVoters.size() - 1; i >= 0; --i) {
				DeleteDecisionVoter voter = (DeleteDecisionVoter) this.deleteVoters.get(i);
				// The force flag is passed on; ScheduleVotor and ActiveScheduledTaskVotor ignore
				// it and vote as without it.
				int vote = voter.voteDelete(param, force);
				// -1 means the voter rejects the deletion
				if (vote == -1) {
					return false;
				}
			}

			return true;
		}
		
		return true;
	}
	
	public boolean decideDelete(String param) throws RptServerException{
		
		if (deleteVoters != null) {
			for (int i = this.deleteVoters.size() - 1; i >= 0; --i) {
				DeleteDecisionVoter voter = (DeleteDecisionVoter) this.deleteVoters.get(i);
				int vote = voter.voteDelete(param);
				// -1 means the voter rejects the deletion
				if (vote == -1) {
					return false;
				}
			}

			return true;
		}
		
		return true;
	}
	
	/**
	 * Creates the list on first use, so voters can still be added after setDeleteVoters(null).
	 */
	public void addDeleteVoters(DeleteDecisionVoter deleteVoter) {
		if (this.deleteVoters == null)
			this.deleteVoters = new ArrayList();
		
		this.deleteVoters.add(deleteVoter);
	}

	public List getDeleteVoters() {
		return deleteVoters;
	}

	public void setDeleteVoters(List deleteVoters) {
		this.deleteVoters = deleteVoters;
	}

	public JRRptServer getRptServer() {
		return rptServer;
	}

	public void setRptServer(JRRptServer rptServer) {
		this.rptServer = rptServer;
	}
	
	
}
