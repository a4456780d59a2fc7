// Stand-in for the report engine's source of a saved result's data when it re-runs or bursts a
// report from that result.
package jet.rptservice.api;

public interface RSDBurstingProvidor {
	String[] getReportSetNames();
	CatalogProvidor getCatalogProvidor();
	java.util.Map getParamerValues();
	ReportSetEnv getReportSetEnv(int datasetIndex);
}
