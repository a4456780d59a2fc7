/*
 * Blocks deletion of a parameter file while any active scheduled task from the scheduling service
 * still names that file. Voting returns -1 to reject and 1 to accept, and the force flag does not
 * change the result.
 */
package jet.server.jrc.param;

import java.util.Vector;

import jet.server.api.RptServerException;
import jet.server.jrc.JRSchedulingService;
import jet.server.jrserver.JRActiveTaskRecord;

public class ActiveScheduledTaskVotor implements DeleteDecisionVoter{
	private JRSchedulingService scheduler;
	
	public ActiveScheduledTaskVotor(JRSchedulingService scheduler){
		this.scheduler = scheduler;
	}
	
	public int voteDelete(Object param){
		// If the service returns null, the loop is skipped and the vote is accept.
		Vector tasks = scheduler.getActiveScheduledTasks();
		if(tasks != null)
		for (int i = tasks.size() - 1; i >= 0; --i) {
			JRActiveTaskRecord task = (JRActiveTaskRecord)tasks.get(i);
			if (task != null) {
				String tparam =  task.getParamFile();
				// The match ignores case, and param+"" turns a null param into the text "null"
				// rather than throwing.
				if (tparam != null && tparam.equalsIgnoreCase(param+""))
					return -1; // rejected: an active task still uses the parameter file
			}
		}
		
		return 1; // accepted
	}

	public JRSchedulingService getScheduler() {
		return scheduler;
	}

	public void setScheduler(JRSchedulingService scheduler) {
		this.scheduler = scheduler;
	}

	public int voteDelete(Object param, boolean force) throws RptServerException {
		return voteDelete(param);
	}
}
