/*
 * Records one finished report run. The full constructor copies twenty values and there are no
 * setters; getters return the stored values, and two of them turn the task class and launch type
 * into display strings. JRFinishedReportTable creates these entries, and
 * JRCurrentMonitorStatistics reads their submit, start, end, wait, page and reason values. The
 * class is Serializable, so instances can be written with Java serialization.
 */
package jet.server.jrserver.monitor;

import java.io.Serializable;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.cs.util.APIUtil;
import jet.server.api.monitor.FinishedReport;

public class JRFinishedReport implements FinishedReport, Serializable
{
    private String taskID = null;
    private String taskClass = null;
    private int launchType = -1;
    private String userID = null;
    private String remoteHost = null;
    private String catalog = null;
    private String report = null;
    private String paramFile = null;
    /**
     * Starts as an empty string rather than null, unlike the other strings. The full constructor
     * replaces it with whatever is passed, including null.
     */
    private String paramValuesString = "";
    private String whereCause = null;
    private Vector inputDirAndName = null;
    private int pageNumbers = 0;
    /**
     * Both Vectors are stored by reference, so changes the caller makes to them afterwards show
     * through the getters.
     */
    private Vector resultFile = null;
    private Vector reportParams = null;
    /**
     * Defaults to -1 with the no-arg constructor. JRCurrentMonitorStatistics adds only positive
     * counts to its page total.
     */
    private int totalPageNumber = -1;
    /**
     * JRCurrentMonitorStatistics treats a null or blank reason as a successful run.
     */
    private String reason = null;
    /**
     * The statistics code treats these times as milliseconds, dividing spans by 60000 to get
     * per-minute rates.
     */
    private long submitTime = 0;
    private long startRunTime = 0;
    private long endTime = 0;
    /**
     * Returned by getWaitTimeInRun. The statistics subtract startRunTime from it for each report.
     */
    private long waitTime = 0;
    private String runName = null;
    private String runPort = null;
    private String publishType = null;

    public JRFinishedReport()
    {}

    public JRFinishedReport(String taskID, String taskClass, int launchType, String userID, String remoteHost, String catalog, String report, String paramFile, String paramValuesString, Vector inputDirAndName, Vector resultFile, int totalPageNumber, String reason, long submitTime, long startRunTime, long endTime, long waitTime, String runName, String runPort, String publishType)
    {
        this.taskID = taskID;
        this.taskClass = taskClass;
        this.launchType = launchType;
        this.userID = userID;
        this.remoteHost = remoteHost;
        this.catalog = catalog;
        this.report = report;
        this.paramFile = paramFile;
        this.paramValuesString = paramValuesString;
        this.inputDirAndName = inputDirAndName;
        this.resultFile = resultFile;
        this.totalPageNumber = totalPageNumber;
        this.reason = reason;
        this.submitTime = submitTime;
        this.startRunTime = startRunTime;
        this.endTime = endTime;
        this.waitTime = waitTime;
        this.runName = runName;
        this.runPort = runPort;
        this.publishType = publishType;
    }

    public String getTaskID()
    {
        return taskID;
    }

    public String getTaskClass()
    {
        return taskClass;
    }

    /**
     * Returns null when taskClass is null or blank. Otherwise it returns APIUtil's display name,
     * or "run_view" when that name is null or blank.
     */
    public String getTaskClassToString()
    {
        String classname = null;
        if (taskClass != null && taskClass.trim().length() > 0)
        {
            classname = APIUtil.getDisplayNameOfTask(taskClass);
            if (classname == null || classname.trim().length() < 1)
                classname = "run_view";
        }
        return classname;
    }

    public int getLaunchType()
    {
        return launchType;
    }

    /**
     * Values above zero are mapped by CSUtil.getLaunchTypeString. Zero and the default of -1 both
     * fall back to CSUtil.TAG_INSTANT.
     */
    public String getLaunchTypeToString()
    {
        String lauType = null;

        if (launchType > 0)
            lauType = CSUtil.getLaunchTypeString(launchType);
        else
            lauType = CSUtil.TAG_INSTANT;
        return lauType;
    }

    public String getUserID()
    {
        return userID;
    }

    public String getRemoteHost()
    {
        return remoteHost;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getReport()
    {
        return report;
    }

    public String getParamFile()
    {
        return paramFile;
    }

    public String getParamValuesString()
    {
        return paramValuesString;
    }

    public Vector getInputDirAndName()
    {
        return inputDirAndName;
    }

    public Vector getResultFile()
    {
        return resultFile;
    }

    public int getTotalPageNumber()
    {
        return totalPageNumber;
    }

    public String getReason()
    {
        return reason;
    }

    public long getSubmitTime()
    {
        return submitTime;
    }

    public long getStartRunTime()
    {
        return startRunTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public long getWaitTimeInRun()
    {
        return waitTime;
    }

    public String getRunName()
    {
        return runName;
    }

    public String getRunPort()
    {
        return runPort;
    }

    public String getPublishType()
    {
        return publishType;
    }

    /**
     * Appends the Object.toString identity followed by the fields as semicolon-separated
     * name=value pairs in brackets. runName and runPort are not included.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append("[;taskID =").append(taskID).append(";taskClass =").append(taskClass).append(";launchType =").append(launchType).append(";userID =").append(userID).append(";remoteHost =").append(remoteHost).append(";catalog =").append(catalog).append(";report =").append(report).append(";paramFile =").append(paramFile).append(";paramValuesString =").append(paramValuesString).append(";inputDirAndName =").append(inputDirAndName).append(";resultFile =").append(resultFile).append(";totalPageNumber =").append(totalPageNumber).append(";reason =").append(reason).append(";submitTime =").append(submitTime).append(";startRunTime =").append(startRunTime).append(";endTime =").append(endTime).append(";waitTime =").append(waitTime).append(";publishType = ").append(publishType).append("]");
        return buf.toString();
    }
}
