/*
 * Holds the data of one report version, all set through the constructor; realPath is the only
 * field that can be changed later. getResourcePath and getReport both return the report field, so
 * the report name also serves as the resource path.
 */
package jet.server.jrc.resource;

import java.util.Date;

import jet.server.api.ReportVersionRecord;

public class ReportVersionRecordImpl implements ReportVersionRecord
{
	private int versionNumber ;
	private String versionName;
	private String report;
	private Date createdTime;
	private String creator;
	private String versionID;
	private String realPath;

	/**
	 * Argument order differs from the field order: versionID and report come first, realPath last.
	 */
	public ReportVersionRecordImpl(String versionID, String report,
			int versionNumber, String versionName, Date createdTime,
			String creator, String realPath) {
		super();
		this.versionID = versionID;
		this.versionNumber = versionNumber;
		this.versionName = versionName;
		this.report = report;
		this.createdTime = createdTime;
		this.creator = creator;
		this.realPath = realPath;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public String getReport() {
		return report;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVersionNumber() {
		return versionNumber;
	}

	public String getCreator() {
		return creator;
	}

	public String getResourcePath() {
		return report;
	}

	public String getVersionID() {
		return versionID;
	}

	public String getRealPath() {
		return realPath;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}
}
