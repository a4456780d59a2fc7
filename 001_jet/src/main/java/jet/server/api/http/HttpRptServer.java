package jet.server.api.http;

import jet.server.api.RptServer;

/**
 * The report server as the servlets of this JVM reach it.
 */
public interface HttpRptServer extends RptServer {
	HttpUserSessionManager getHttpUserSessionManager();

	/**
	 * What the report asks for at the given versions (connectProps: jrs.engine_id and DB
	 * overrides). Declared here so a Properties argument does not bind to the result-file form of
	 * RptServer; the report server of this JVM answers it, a remote one has no such call.
	 */
	default jet.server.api.ReportInfo getReportInfo(String user, String catalog, int catVersion, String rptName, int rptVersion, java.util.Properties connectProps) throws jet.server.api.RptServerException {
		throw new jet.server.api.RptServerException("getReportInfo with versions is not served here", null);
	}
}
