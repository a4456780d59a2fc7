package jet.server.api.monitor;

import java.io.Serializable;
import java.util.Vector;

/**
 * The finished reports of a server, kept up to a number and an age.
 */
public interface FinishedReportTable extends Serializable {
	/**
	 * Takes every detail of one run in a single call, including the times as long values and the
	 * input and result files as vectors.
	 */
	void registerFinishedReport(String taskID, String taskClass, int launchType, String userID, String remoteHost, String catalog, String report, String paramFile, String paramValuesString, Vector inputDirAndName, Vector resultFile, int totalPageNumber, String reason, long submitTime, long startRunTime, long endTime, long waitTime, String runName, String runPort, String publishType);

	Vector getFinishedReports();

	Vector getFinishedReportsByUserID(String userID);

	/**
	 * Pairs with setMaxKeepTime below; each setter has a matching getter so the current limits can
	 * be read back.
	 */
	void setMaxSaveNumber(int maxNumber);

	int getMaxSaveNumber();

	void setMaxKeepTime(long millis);

	long getMaxKeepTime();
}
