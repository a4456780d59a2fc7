/*
 * Blocks deletion of a parameter file while any launchable in the scheduler still refers to it. It
 * returns -1 to reject and 1 to accept, and the force overload only delegates, so forcing has no
 * effect here.
 */
package jet.server.jrc.param;

import java.util.Vector;

import jet.server.api.RptServerException;
import jet.server.schedule.Scheduler;
import jet.server.schedule.TimeLaunchableObj;

public class ScheduleVotor implements DeleteDecisionVoter {
	private Scheduler scheduler;
	
	public ScheduleVotor(Scheduler scheduler){
		this.scheduler = scheduler;
	}
	
	public int voteDelete(Object param){
		Vector scheduleObjs = scheduler.getAllLaunchables();
		if(scheduleObjs != null)
		for (int i = scheduleObjs.size() - 1; i >= 0; --i) {
			TimeLaunchableObj scheduleObj = (TimeLaunchableObj)scheduleObjs.get(i);
			if (scheduleObj != null) {
				String tparam = scheduleObj.getParamFile();
				// Case-insensitive match; a null param is compared as the string "null", and a
				// null launchable list means accept.
				if (tparam != null && tparam.equalsIgnoreCase(param+""))
					return -1; // rejected: a schedule still uses the parameter file
			}
		}
		
		return 1; // accepted
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	public int voteDelete(Object param, boolean force) throws RptServerException {
		return voteDelete(param);
	}
}
