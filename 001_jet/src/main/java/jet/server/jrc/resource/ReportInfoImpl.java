/*
 * Describes a report resource whose real path is its report file. The constructor sets the
 * resource type to 2, and getResult always returns null.
 */
package jet.server.jrc.resource;

import jet.server.intf.resource.ReportInfo;
import jet.server.intf.resource.Resource;

public class ReportInfoImpl extends ResourceInfoImpl implements ReportInfo
{
	protected String reportFile = null;
	
	public ReportInfoImpl() {
		super();
		// 2 is the report resource type
		setResourceType(2);
	}
	
	public String getReportFile(){
		return reportFile;
	}
	
	public String getRealPath(){
		return reportFile;
	}
	
	public Resource getResult(){
		return null;
	}

	public void setReportFile(String reportFile) {
		this.reportFile = reportFile;
	}
	
	public String toString(){
		// Builds on the base class's represent() text and adds the report file.
		return ("ReportInfoImpl["+super.represent()+", reportFile="+reportFile+"]");
	}
}
