/*
 * Extends ResourceInfo for a result: report and catalog IDs with their versions, parameter file,
 * formats, launch type, task ID, expiration and result file.
 */
package jet.server.intf.resource;

import java.util.Date;

public interface ResultInfo extends ResourceInfo
{
	int getReportResourceId();
	int getReportVerNum();
	String getParamFile();
	long getResultFormats();
	int getLaunchType();
	String getTaskId();
	boolean getExpire();
	int getExpireationMethod();
	Date getExpireationTime();
	Resource getReport();
	int getCatalogResourceId();
	int getCatalogVerNum();
	String getResultFile();
}
