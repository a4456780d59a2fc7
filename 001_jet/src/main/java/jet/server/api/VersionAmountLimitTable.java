/*
 * Reads, sets and disables a version count per domain, cube and user, with a separate commit;
 * every call may throw RptServerException.
 */
package jet.server.api;


public interface VersionAmountLimitTable {
	int getVersionAmount(String domain, String cube, String user) throws RptServerException;
	void setVersionAmount(String domain, String cube, String user, int count) throws RptServerException;
	void disableVersionAmount(String domain, String cube, String user) throws RptServerException;
	void commit() throws RptServerException;
}
