// Stand-in for the report engine's view of one report set stored in a saved result.
package jet.rptservice.api;

public interface ReportSetEnv {
	String getReportSetName();
	String[] getReportNames();
	String[] getReportViewNames(String reportName);
	String[] getDataSetNames();
	ReportSetProvidor getRptSetProvidor();
	ResultSetProvidor getResultSetProvidor(String dataSetName);
	jet.ie.CLSInfo getCLSInfo(String dataSetName);
}
