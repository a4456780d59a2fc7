/*
 * Wraps one row of a scheduler result table as a ResultVersionRecord and reads its fields by fixed
 * column positions. The result file column holds either a single file name or a
 * semicolon-separated list of title=file entries. This text is parsed into a table of
 * JRResultFiles keyed by title. toProperties turns the readable fields into jrs.* properties,
 * skipping any that are null.
 */
package jet.server.jrserver;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.connect.DbBigInt;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.cs.CSUtil;
import jet.server.api.ResultFiles;
import jet.server.api.ResultVersionRecord;
import jet.server.schedule.JRResultFiles;

public class JRResultVersionRecord implements ResultVersionRecord {
    /**
     * Column positions used: 1 version id, 2 catalog, 3 report, 4 parameter file, 5 result files,
     * 6 created time, 7 submitter, 9 expiration time, 13 record id.
     */
    private DbValue[] values = null;
    protected Vector reportSheets = new Vector();

    public JRResultVersionRecord(DbValue[] schedulerTableRecord) {
        values = new DbValue[schedulerTableRecord.length];

        // Each value is cloned one by one so later changes to the source row do not reach this
        // record.
        for (int i = 0; i < schedulerTableRecord.length; i++) {
            values[i] = (DbValue) schedulerTableRecord[i].clone();
        }
    }

    /**
     * This record has no version number or name; these return fixed values.
     */
    public int getVersionNumber() {
        return 0;
    }

    public String getVersionName() {
        return null;
    }

    public String getVersionID() {
        return values[1].isNull() ? null :
                        values[1].toString();
    }

    public Properties toProperties(Properties outProperties) {
        Properties prop = outProperties;
        if (prop == null)
            prop = new Properties();
        String version = getVersionID();
        if (version != null)
            prop.put("jrs.version_id", version);
        String cat = getCatalogFile();
        if (cat != null)
            prop.put("jrs.catalog", cat);
        String rpt = getReportFile();
        if (rpt != null)
            prop.put("jrs.report", rpt);
        // jrs.result takes the names of the first entry from getAllResultFiles, stored as an
        // object rather than a string.
        JRResultFiles rValue = (JRResultFiles) getAllResultFiles();
        if (rValue != null)
            prop.put("jrs.result", rValue.getResultFileNames());
        String param = getParamFile();
        if (param != null)
            prop.put("jrs.param_file", param);
        java.util.Date d = getCreatedTime();
        // Times are stored as milliseconds since the epoch in string form.
        if (d != null)
            prop.put("jrs.created_time", String.valueOf(d.getTime()));
        d = getExpirationTime();
        if (d != null)
            prop.put("jrs.expired_time", String.valueOf(d.getTime()));
        String uid = getSubmitter();
        if (uid != null)
            prop.put("jrs.uid", uid);
        return prop;
    }

    public String getCreator() {
        return values[7].isNull() ? null :
                        values[7].toString();
    }

    public String getCatalogFile() {
        return values[2].isNull() ? null :
                        values[2].toString();
    }

    public String getReportFile() {
        return values[3].isNull() ? null :
                        values[3].toString();
    }

    public String getResultFile() {
        return (String) getAllResultFiles().getResultFileNames().elementAt(0);
    }

    /**
     * Returns whichever entry the Hashtable enumerates first, since Hashtable keys have no defined
     * order; null only when the table is empty.
     */
    public ResultFiles getAllResultFiles() {
        Hashtable fileTable = getAllReportResultFiles();

        Enumeration enumObj = fileTable.keys();
        if (enumObj.hasMoreElements()) {
            ResultFiles rf = (ResultFiles) fileTable.get((String) enumObj.
                    nextElement());
            return rf;
        }

        return null;
    }

    /**
     * A null column is read as "" and still yields one entry under jrs.report_result. A value such
     * as "s1=a.pdf;s2=b.pdf" gives the keys s1 and s2.
     */
    public Hashtable getAllReportResultFiles() {
        String temp = "";
        if (!values[5].isNull())
            temp = values[5].toString();

        Hashtable fileTable = new Hashtable();

        if (temp.indexOf(";") >= 0) {
            // StringTokenizer skips empty tokens, so a trailing or doubled semicolon adds no
            // entry.
            StringTokenizer st = new StringTokenizer(temp, ";");
            int i = 0;
            while (st.hasMoreElements()) {
                addResultFile(fileTable, (String) st.nextElement());
            }
            return fileTable;

        } else
            addResultFile(fileTable, temp);

        return fileTable;
    }

    private void addResultFile(Hashtable fileTable, String fileName) {
        // A non-zero record id from column 13 makes the result files be built from that id instead
        // of from the file name.
        long recordID = values[13].isNull() ? 0 :
                        ((DbBigInt) values[13]).get();
        int index = fileName.indexOf("=");
        JRResultFiles rf = null;

        // An entry without "=" is stored under the fixed key jrs.report_result; an empty name
        // becomes a null result name when a record id is present.
        if (index < 0) {
            String resultName = fileName.length() == 0 ? null : fileName;
            if (recordID != 0) {
                rf = new JRResultFiles(resultName, recordID, 0, 0, 0, -1);
            } else {
                rf = new JRResultFiles(CSUtil.getNameWithoutExt(fileName),
                        CSUtil.getExtName(fileName));
            }
            fileTable.put("jrs.report_result", rf);

        } else {
            // The text before the first "=" is the title and key; for example
            // "jrs.rst_result=out.rst" gives the title jrs.rst_result and the file "out.rst".
            String title = fileName.substring(0, index);
            fileName = fileName.substring(index + 1);

            // Titles are compared without regard to case, and these two kinds always get the fixed
            // extensions .rst and .rsd.
            if (title.equalsIgnoreCase("jrs.rst_result")) {
                rf = new JRResultFiles(CSUtil.getNameWithoutExt(fileName),
                                       ".rst");
            } else if (title.equalsIgnoreCase("jrs.rsd_result")) {
                rf = new JRResultFiles(CSUtil.getNameWithoutExt(fileName),
                                       ".rsd");

            } else {
                // Any other title is taken as a report sheet name and added to reportSheets.
                reportSheets.add(title);

                if (recordID != 0L) {
                    // Formats 0 and 12 are removed from result files that were built from a record
                    // id.
                    rf = new JRResultFiles(fileName, recordID, 0, 0, 0, -1);
                    ((JRResultFiles) rf).removeFormat(0);
                    ((JRResultFiles) rf).removeFormat(12);
                } else {
                    rf = new JRResultFiles(CSUtil.getNameWithoutExt(fileName),
                            CSUtil.getExtName(fileName));
                }

            }
            fileTable.put(title, rf);
        }

    }

    public String getParamFile() {
        return values[4].isNull() ? null :
                        values[4].toString();
    }

    public java.util.Date getCreatedTime() {
        // Column 6 is cast to DbTimestamp before the null check, so it must hold a DbTimestamp.
        return ((DbTimestamp) values[6]).isNull() ? null :
                        ((DbTimestamp) values[6]).toUtilDate();
    }

    public java.util.Date getExpirationTime() {
        return values[9].isNull() ? null :
                        ((DbTimestamp) values[9]).toUtilDate();
    }

    public String getSubmitter() {
        return values[7].isNull() ? null :
                        values[7].toString();
    }

    public String getResourcePath() {
        return null;
    }

    public String getRealPath() {
        return null;
    }

    public int getExpirationMethod() {
        return 1;
    }

}
