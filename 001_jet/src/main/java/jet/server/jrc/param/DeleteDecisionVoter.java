/*
 * Contract for a delete voter: return -1 to reject deleting param; DecisionManager treats any
 * other value as acceptance.
 */
package jet.server.jrc.param;

import jet.server.api.RptServerException;

public interface DeleteDecisionVoter extends DecisionVoter{
	public int voteDelete(Object param) throws RptServerException;
	public int voteDelete(Object param, boolean forceDelete) throws RptServerException;
	
}
