/*
 * Extends a version record with the catalog, report, result and parameter files of one result, its
 * files per format, its submitter, and its expiration time and method. toProperties takes a
 * context Properties and returns Properties.
 */
package jet.server.api;

import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

/**
 * One version of a report result.
 */
public interface ResultVersionRecord extends VersionRecord {
	Properties toProperties(Properties context);
	String getCatalogFile();
	String getReportFile();
	String getResultFile();
	ResultFiles getAllResultFiles();
	Hashtable getAllReportResultFiles();
	String getParamFile();
	Date getExpirationTime();
	String getSubmitter();
	int getExpirationMethod();
}
