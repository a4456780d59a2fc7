/*
 * Represents one stored version of a result in history and can copy it into a properties map. The
 * constructor replaces null strings with "" and fills in missing times, then builds a table from
 * report name to JRResultFiles, either from per-report detailed infos or from a single result file
 * name. getAllResultFiles picks the main entry of that table by a fixed key priority, and
 * getResultFile and getRealPath return the first file name of that entry. toProperties copies the
 * record fields and the table's file names under "jrs." keys.
 */
package jet.server.jrc.resource;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.api.ResultFiles;
import jet.server.api.ResultVersionRecord;
import jet.server.db.version.ResultDetailedInfo;
import jet.server.schedule.JRResultFiles;

/**
 * Record of result resource in history.
 * 
 *  
 */
public class ResultVersionRecordImpl implements ResultVersionRecord {
    private String versionId; // version ID
    private String versionName; // version name
    private String catalogFile; // The catalog file name
    private String reportFile; // The report file name
    private String paramFile; // The parameter file name
    private String resultFileName; // The result file name
    private String taskID; // Task ID
    private String submitter; // The submitter
    private long resourceId; // The resource Id
    private java.util.Date createdTime; // the created time
    private java.util.Date expirationTime; // expired time
    private int launchType; // The launch type
    private int versionNumber; // The version number
    private String resourcePath; // The resources path

    private int expirationMethod;

    // report name -> JRResultFiles
    private java.util.Hashtable reportResultFiles = null;

    /**
     * Default only; the constructor always overwrites it. fillResultFiles passes it as the
     * record-wide viewed formats alongside each report's own value.
     */
    private int viewedFormats = -1;

    /**
     * Create ResultVersionRecordImpl
     * 
     * @param : versionId
     * @param : versionName
     * @param : versionNumber
     * @param : catalogFile
     * @param : reportFile
     * @param : paramFile
     * @param : resultFileNames
     * @param : taskID
     * @param : submitter
     * @param : resourceId
     * @param : createdTime
     * @param : expirationTime
     * @param : launchType
     * @param : resourcePath
     * @param : expirationMethod
     * @param : viewedFormats
     * @param : resultsTbl
     */
    public ResultVersionRecordImpl(String versionId, String versionName,
            int versionNumber, String catalogFile, String reportFile,
            String paramFile, String resultFileNames, String taskID,
            String submitter, long resourceId, java.util.Date createdTime,
            java.util.Date expirationTime, int launchType, String resourcePath,
            int expirationMethod, int viewedFormats,
            java.util.Hashtable resultsTbl) {
        // versionId and resourcePath may stay null, while the other strings become "".
        // toProperties relies on that, because Properties, being a Hashtable, rejects null values.
        this.versionId = versionId;
        this.versionName = (versionName == null) ? "" : versionName;
        this.versionNumber = versionNumber;

        this.catalogFile = (catalogFile == null) ? "" : catalogFile;
        this.reportFile = (reportFile == null) ? "" : reportFile;
        this.paramFile = (paramFile == null) ? "" : paramFile;
        this.resultFileName = (resultFileNames == null) ? "" : resultFileNames;
        this.taskID = (taskID == null) ? "" : taskID;

        this.submitter = (submitter == null) ? "" : submitter;
        this.resourceId = resourceId;

        this.createdTime = (createdTime == null) ? new java.util.Date()
                : createdTime;

        // A missing expiration time means never expire, approximated as 100 years after
        // construction: a record built in year Y expires in year Y + 100 at the same day and time.
        if (expirationTime == null) {
            // set never expired.
            GregorianCalendar cal = new GregorianCalendar();
            cal.add(Calendar.YEAR, 100);
            this.expirationTime = cal.getTime();
        } else {
            this.expirationTime = expirationTime;
        }
        this.expirationMethod = expirationMethod;
        this.launchType = launchType;
        this.resourcePath = resourcePath;

        this.viewedFormats = viewedFormats;
        // The table is created even when it stays empty, so later readers need no null check. A
        // non-empty resultsTbl takes priority; otherwise a non-empty single file name becomes the
        // lone "jrs.report_result" entry; with both missing the table stays empty.
        reportResultFiles = new java.util.Hashtable();
        if (resultsTbl != null && resultsTbl.size() > 0) {
            fillResultFiles(resultsTbl);
        } else if (this.resultFileName.length() > 0) {
            JRResultFiles resultFiles = null;
            // A non-zero resourceId selects the constructor that takes the id, with zero for the
            // three bit fields plus the record's viewed formats. With id 0, CSUtil splits the name
            // into base name and extension.
            if (resourceId != 0) {
                resultFiles = new JRResultFiles(resultFileNames, resourceId, 0,
                        0, 0, viewedFormats);
            } else {
                resultFiles = new JRResultFiles(
                        CSUtil.getNameWithoutExt(resultFileNames), CSUtil
                                .getExtName(resultFileNames));
            }

            reportResultFiles.put("jrs.report_result", resultFiles);
        }
    }

    /**
     * @return String
     */
    public String getCatalogFile() {
        return catalogFile;
    }

    /**
     * @return java.util.Date
     */
    public java.util.Date getCreatedTime() {
        return createdTime;
    }

    /**
     * @return java.util.Date
     */
    public java.util.Date getExpirationTime() {
        return expirationTime;
    }

    /**
     * @return int
     */
    public int getLaunchType() {
        return launchType;
    }

    /**
     * @return String
     */
    public String getParamFile() {
        return paramFile;
    }

    /**
     * @return String
     */
    public String getReportFile() {
        return reportFile;
    }

    /*
     * get real result file.
     */
    public String getResultFile() {
        // Returns the first name of the entry chosen by getAllResultFiles, or null when the table
        // is empty. That entry must hold at least one name.
        ResultFiles rf = getAllResultFiles();
        if (rf != null) {
            return (String) rf.getResultFileNames().elementAt(0);
        }
        return null;
    }

    /*
     * get the main result files: the report result first, then the rst and
     * rsd results, otherwise any entry
     */
    public ResultFiles getAllResultFiles() {
        // The enumeration only tests whether the table is empty and, as the last fallback,
        // supplies one key. Hashtable key order is unspecified, so that fallback may pick any
        // entry. The three lookups are exact-case.
        Enumeration enm = reportResultFiles.keys();
        if (enm.hasMoreElements()) {
            Object rf = reportResultFiles.get("jrs.report_result");
            if (rf == null) {
                rf = reportResultFiles.get("jrs.rst_result");
            }
            if (rf == null) {
                rf = reportResultFiles.get("jrs.rsd_result");
            }
            if (rf == null) {
                String key = (String) enm.nextElement();
                rf = reportResultFiles.get(key);
            }
            return (ResultFiles) rf;
        }
        return null;
    }

    /*
     * get all report results.
     */
    public Hashtable getAllReportResultFiles() {
        return reportResultFiles;
    }

    // Build the result files of each report from the detailed infos
    private void fillResultFiles(Hashtable resultsTbl) {
        Enumeration enm = resultsTbl.keys();
        while (enm.hasMoreElements()) {
            String reportName = (String) enm.nextElement();
            ResultDetailedInfo rdi = (ResultDetailedInfo) resultsTbl
                    .get(reportName);

            // Each table value must be a ResultDetailedInfo, as the cast requires. Its result
            // name, viewed formats and two bit fields feed the JRResultFiles built below.
            String resultFileName = rdi.getResult();
            long viewedFormats = rdi.getViewedFormats();
            long result = rdi.getPlsResultBits();
            long secCst = rdi.getSecConstraintBits();

            JRResultFiles resultFiles = null;
            // The rst and rsd keys match in any case. They get their extension stripped and passed
            // back explicitly, so "abc.rst" becomes name "abc" with ".rst". Each entry is stored
            // under the key exactly as given.
            if (reportName.equalsIgnoreCase("jrs.rst_result")) {
                if (resultFileName.endsWith(".rst")) {
                    resultFileName = CSUtil.getNameWithoutExt(resultFileName);
                }
                resultFiles = new JRResultFiles(resultFileName, ".rst",
                        viewedFormats, result, secCst);
            } else if (reportName.equalsIgnoreCase("jrs.rsd_result")) {
                if (resultFileName.endsWith(".rsd")) {
                    resultFileName = CSUtil.getNameWithoutExt(resultFileName);
                }
                resultFiles = new JRResultFiles(resultFileName, ".rsd",
                        viewedFormats, result, secCst);
            } else if (resourceId != 0) {
                resultFiles = new JRResultFiles(resultFileName, resourceId,
                        viewedFormats, result, secCst, this.viewedFormats);
                // Formats 0 and 12 are dropped from every per-report entry built with a resource
                // id. The rst, rsd and id-less entries keep theirs.
                resultFiles
                        .removeFormat(0);
                resultFiles
                        .removeFormat(12);
                String displayName = getDisplayName(rdi, reportName);
                resultFiles.setReportName(reportName);
                resultFiles.setReportDisplayName(displayName);
            } else {
                // no resource id: split the file name into name and extension
                resultFiles = new JRResultFiles(CSUtil
                        .getNameWithoutExt(resultFileName), CSUtil
                        .getExtName(resultFileName));
            }
            reportResultFiles.put(reportName, resultFiles);
        }
    }

    private String getDisplayName(ResultDetailedInfo rdi, String reportName) {
        String dispName = rdi.getReportDisplayname();
        // A null display name falls back to the report name, except for the rst and rsd keys,
        // which keep null. fillResultFiles reaches this only for other keys, so the fallback
        // always applies there.
        if (dispName == null
                && !(reportName.equalsIgnoreCase("jrs.rst_result") || reportName
                        .equalsIgnoreCase("jrs.rsd_result"))) {
            dispName = reportName;
        }
        return dispName;
    }

    /**
     * @return String
     */
    public String getSubmitter() {
        return this.submitter;
    }

    /**
     * @return String
     */
    public String getTaskID() {
        return this.taskID;
    }

    /**
     * @return String
     */
    public String getVersionID() {
        return this.versionId;
    }

    /**
     * @return String
     */
    public String getVersionName() {
        return this.versionName;
    }

    /**
     * @return int
     */
    public int getVersionNumber() {
        return this.versionNumber;
    }

    /**
     * Put this record into the given properties, or into new ones if null.
     * 
     * @param : context
     * @return : Properties
     */
    public Properties toProperties(Properties context) {
        // Writes into the caller's properties when one is given, overwriting keys with the same
        // names. A null context gets a new Properties.
        Properties prop = (context == null) ? new Properties() : context;

        // The task ID, not the version ID, is stored under "jrs.version_id".
        prop.put("jrs.version_id", this.taskID);
        prop.put("jrs.catalog", this.catalogFile);
        prop.put("jrs.report", this.reportFile);
        prop.put("jrs.param_file", this.paramFile);
        // report/rst/rsd results
        if (reportResultFiles.get("jrs.report_result") == null) {
            Vector cv = new Vector();
            Enumeration enm = reportResultFiles.keys();
            while (enm.hasMoreElements()) {
                String rName = (String) enm.nextElement();
                JRResultFiles resultFiles = (JRResultFiles) reportResultFiles
                        .get(rName);
                Vector bkResVec = resultFiles.getResultFileNames();

                for (int i = 0; i < bkResVec.size(); i++) {
                    cv.add(bkResVec.elementAt(i));

                }
            }
            prop.put("jrs.result", cv);
        } else {
            JRResultFiles resultFiles = (JRResultFiles) getAllResultFiles();
            prop.put("jrs.result", (resultFiles == null) ? null
                    : resultFiles.getResultFileNames());
        }
        // Times are stored as millisecond counts in decimal text; for example, one second after
        // the epoch becomes "1000".
        prop.put("jrs.created_time", String
                .valueOf(this.createdTime.getTime()));
        prop.put("jrs.expired_time", String
                .valueOf(this.expirationTime.getTime()));
        prop.put("jrs.uid", this.submitter);

        prop.put("jrs.version_number", String
                .valueOf(this.versionNumber));
        prop.put("jrs.version_name", this.versionName);

        return prop;
    }

    /**
     * @return the submitter
     */
    public String getCreator() {
        return this.submitter;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    /**
     * @return String
     */
    public String getRealPath() {
        // Returns the same value as getResultFile, so it is null when the record has no result
        // files.
        return getResultFile();
    }

    /**
     * @return int
     */
    public int getExpirationMethod() {
        return expirationMethod;
    }
}
