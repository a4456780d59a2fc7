/*
 * Holds the metadata of one report run's result: which report and catalog version produced it, its
 * parameter file, output formats, launch type, task, expiration settings and stored result file
 * name. The constructor sets each id and version number to -1 and each reference to null, so an
 * unset value can be told apart, and fixes the resource type. Callers fill the object through the
 * setters. getRealPath later joins the stored result file name onto a history directory chosen
 * from system and server settings. The report and result-files accessors do nothing here: both
 * getters return null and the setter discards its argument.
 */
package jet.server.jrc.resource;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import jet.server.ServerEnv;
import jet.server.api.ResultFiles;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResultInfo;

/**
 * Contain all resource info about the report execution result.
 * 
 *  
 */
public class ResultInfoImpl extends ResourceInfoImpl implements ResultInfo {
    /**
     * Each report and catalog id and version number below stays -1 until its setter runs, as set
     * in the constructor.
     */
    protected int reportResourceId; // The report resource Id which generates
                                    // this result
    protected int reportVersionNumber; // The report version number which
                                        // generates this result
    protected int catalogResourceId; // The catalog resource id that contains
                                        // the report
    protected int catalogVersionNumber; // The catalog version number
    protected String paramFile; // The parameter file
    protected long resultFormats; // The result formats
    protected int launchType; // The launch type
    protected String resultFile; // The result file
    protected String taskId;
    protected boolean expire; // whether the result will expire
    protected int expireationMethod; // the expiration method
    protected Date expireTime; // expire time
    protected String specifiedFolder;
    protected int reportAmount;
    /**
     * Starts at -1 here rather than in the constructor. toString prints neither this nor the
     * results, format and sheet tables below.
     */
    protected int resID = -1;
    protected Properties results = null;
    protected Properties allRstFmts = null;
    private Hashtable sheetsResultDetails = null;

    /**
     * Create ResultInfoImpl
     *  
     */
    public ResultInfoImpl() {
        // -1 and null mark each value as not yet set, so a read before the matching setter returns
        // the marker; for example getLaunchType on a fresh object returns -1.
        catalogResourceId = -1;
        catalogVersionNumber = -1;
        paramFile = null;
        resultFormats = -1;
        launchType = -1;
        resultFile = null;
        taskId = null;
        expire = false;
        expireationMethod = 0;
        expireTime = null;
        specifiedFolder = null;
        reportAmount = -1;
        reportResourceId = -1;
        reportVersionNumber = -1;

        // the resource type is always result type.
        setResourceType(3);

    }

    /**
     * @return int
     */
    public int getReportResourceId() {
        return reportResourceId;
    }

    /**
     * @param i
     */
    public void setReportResourceId(int i) {
        reportResourceId = i;
    }

    public int getReportVerNum() {
        return reportVersionNumber;
    }

    public void setReportVerNum(int i) {
        reportVersionNumber = i;
    }

    /**
     * @return java.lang.String
     */
    public String getParamFile() {
        return paramFile;
    }

    /**
     * @param s
     */
    public void setParamFile(String s) {
        // Both a real null and the text "null" in any letter case, such as "NULL", are stored as
        // null, so getParamFile never returns the string "null".
        if (s == null || s.equalsIgnoreCase("null")) {
            paramFile = null;
        } else {
            paramFile = s;
        }
    }

    /**
     * @return long
     */
    public long getResultFormats() {
        return resultFormats;
    }

    /**
     * @return java.util.Properties
     */
    public Properties getAllResultFormats() {
        return allRstFmts;
    }

    /**
     * @param allResultFormats
     */
    public void setAllResultFormats(Properties allResultFormats) {
        allRstFmts = allResultFormats;
    }

    /**
     * @param l
     */
    public void setResultFormats(long l) {
        resultFormats = l;
    }

    /**
     * @return int
     */
    public int getLaunchType() {
        return launchType;
    }

    /**
     * @param i
     */
    public void setLaunchType(int i) {
        launchType = i;
    }

    /**
     * Does nothing.
     *
     * @param resultFiles
     */
    public void setResultFiles(ResultFiles resultFiles) {

    }

    /**
     * @return java.lang.String
     */
    public String getTaskId() {
        return taskId;
    }

    /**
     * @param s
     */
    public void setTaskId(String s) {
        taskId = s;
    }

    /**
     * @return boolean
     */
    public boolean getExpire() {
        return expire;
    }

    /**
     * @param b
     */
    public void setExpire(boolean b) {
        expire = b;
    }

    /**
     * @param i
     */
    public void setExpireationMethod(int i) {
        expireationMethod = i;
    }

    /**
     * @return int
     */
    public int getExpireationMethod() {
        return expireationMethod;
    }

    /**
     * @return java.util.Date
     */
    public Date getExpireationTime() {
        return expireTime;
    }

    /**
     * @param date
     */
    public void setExpireationTime(Date date) {
        expireTime = date;
    }

    /**
     * @return always null
     */
    public Resource getReport() {
        // Always null: no report resource is kept here, only its id and version through
        // getReportResourceId and getReportVerNum.
        return null;
    }

    /**
     * @return always null
     */
    public ResultFiles getResultFiles() {
        // Always null. setResultFiles likewise discards its argument, so only the file name given
        // to setResultFile is kept.
        return null;
    }

    public int getCatalogResourceId() {
        return catalogResourceId;
    }

    /**
     * @param resourceId
     */
    public void setCatalogReourceId(int resourceId) {
        catalogResourceId = resourceId;
    }

    public int getCatalogVerNum() {
        return catalogVersionNumber;
    }

    public void setCatalogVerNum(int i) {
        catalogVersionNumber = i;
    }

    public String getResultFile() {
        return resultFile;
    }

    /**
     * @return the result file inside the history directory
     */
    public String getRealPath() {
        // Builds the full result path as base directory, then separator, then the name given to
        // setResultFile.
        String result = "";
        String histDir = null;
        // The history_dir system property wins over the default of the server home path plus
        // "history". A shared history directory, when ServerEnv reports one, overrides both.
        if (System.getProperty("history_dir") != null) {
            histDir = System.getProperty("history_dir");
        } else {
            histDir = ServerEnv.homePath + "history";
        }
        if (ServerEnv.isSharedHistDir()) {
            histDir = ServerEnv.getSharedHistDir();
        }
        // After this step histDir ends with the platform separator, so the result is histDir plus
        // resultFile. For example, history_dir "/data/hist" and resultFile "r1.html" give
        // "/data/hist/r1.html" on a platform whose separator is "/".
        if (!histDir.endsWith(File.separator)) {
            histDir = histDir + File.separator;
        }
        if (histDir == null || histDir.length() == 0) {
            result = resultFile;
        } else if (histDir.endsWith(File.separator)) {
            result = histDir + resultFile;
        } else {
            result = histDir + File.separator + resultFile;
        }

        return result;

    }

    /**
     * @param realPath
     */
    public void setResultFile(String realPath) {
        // Stores a name relative to the history directory. getRealPath reads the system property
        // and ServerEnv again on each call and prepends the directory, so a changed history_dir
        // applies without calling this again.
        resultFile = realPath;
    }

    public Properties getResults() {
        return results;
    }

    public void setResults(Properties result) {
        results = result;
    }

    public void setSpecifiedFolder(String name) {
        specifiedFolder = name;
    }

    public String getSpecifiedFolder() {
        return specifiedFolder;
    }

    public int getReportAmount() {
        return reportAmount;
    }

    public void setReportAmount(int i) {
        reportAmount = i;
    }

    public String toString() {
        // Appends this class's fields after the parent's text as ";name=value" pairs, for example
        // ";launchType=-1" on a fresh object.
        StringBuffer ret = new StringBuffer();
        ret.append(super.toString());
        ret.append(";reportResourceId=").append(reportResourceId);
        ret.append(";reportVersionNumber=").append(reportVersionNumber);
        ret.append(";catalogResourceId=").append(catalogResourceId);
        ret.append(";catalogVersionNumber=").append(catalogVersionNumber);
        ret.append(";paramFile=").append(paramFile);
        ret.append(";resultFormats=").append(resultFormats);
        ret.append(";launchType=").append(launchType);
        ret.append(";resultFile=").append(resultFile);
        ret.append(";taskId=").append(taskId);
        ret.append(";expire=").append(expire);
        ret.append(";expireationMethod=").append(expireationMethod);
        ret.append(";expireTime=").append(expireTime);
        ret.append(";specifiedFolder=").append(specifiedFolder);
        ret.append(";reportAmount=").append(reportAmount);
        return ret.toString();

    }

    /**
     * @return Returns the resID.
     */
    public int getResID() {
        return resID;
    }

    /**
     * @param resultID
     *            The resID to set.
     */
    public void setResID(int resultID) {
        this.resID = resultID;
    }

    /**
     * @return Returns the sheetsResultDetails.
     */
    public Hashtable getSheetsResultDetails() {
        return sheetsResultDetails;
    }

    /**
     * @param sheetsResultDetails
     *            The sheetsResultDetails to set.
     */
    public void setSheetsResultDetails(Hashtable sheetsResultDetails) {
        this.sheetsResultDetails = sheetsResultDetails;
    }

}
