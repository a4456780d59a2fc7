package jet.server.db;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Date;

/**
 * One result version of a report: its files (shared prefix and format bits), parameter file,
 * generation and expiration times. A row of the version table.
 */
public class VersionRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	int versionId;
	String catFile, reportFile, paramFile, resultFile, launchType, description, desc, taskId;
	long resultFormats;
	Date generateTime, expirationTime;
	boolean autoDelete;
	int genTimeZone;

	public int getVersionId() throws SQLException {
		return versionId;
	}

	public String getCatFile() throws SQLException {
		return catFile;
	}

	public String getReportFile() throws SQLException {
		return reportFile;
	}

	public String getResultFile() throws SQLException {
		return resultFile;
	}

	public long getResultFormats() throws SQLException {
		return resultFormats;
	}

	public String getParamFile() throws SQLException {
		return paramFile;
	}

	public Date getGenerateTime() throws SQLException {
		return generateTime;
	}

	public Date getExpirationTime() throws SQLException {
		return expirationTime;
	}

	public String getLaunchType() throws SQLException {
		return launchType;
	}

	public String getTaskId() throws SQLException {
		return taskId;
	}

	public String getDescription() throws SQLException {
		return description;
	}

	/** Older versions compare smaller: by generation time, then by id. */
	public int compareWith(VersionRecord v) {
		int c = generateTime.compareTo(v.generateTime);
		return c != 0 ? c : Integer.compare(versionId, v.versionId);
	}
}
