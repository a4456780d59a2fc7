// Stand-in for the report engine's view of one report set stored in a saved result.
package jet.rptservice.api;

public interface ReportSetEnv {
	String[] getReportNames();
	String[] getReportViewNames(String reportName);
	String[] getDataSetNames();
	ResultSetProvidor getResultSetProvidor(String dataSetName);
}
