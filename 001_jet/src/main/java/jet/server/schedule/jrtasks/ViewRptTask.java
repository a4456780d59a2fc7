/*
 * Runs a report and writes its output to files in a result directory, either as one file or as one
 * file per checked report sheet. init reads the result location and format, the timeout-mail
 * settings and the archive settings from the task properties, then reserves temp result files and
 * records their directory, name and full path, either in its own fields or as per-sheet properties
 * of runningRptSheets. The getResult and getHtmlResult accessors read those paths back. After the
 * run, afterRun registers the output in the resource manager when auto archive is on, and exit
 * mails the output, reports completion to the task manager and listener, and shuts the engine
 * down. init must run before the path accessors, and initEngine must run before isHtmlPipeLine
 * reflects anything but false.
 */
package jet.server.schedule.jrtasks;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.export.mail.mail;
import jet.server.ServerEnv;
import jet.server.api.RptServerException;
import jet.server.log.ServiceLogger;
import jet.server.schedule.JRResultFiles;
import jet.server.schedule.SchdTools;
import jet.util.WildcardMatcher;

public class ViewRptTask extends RunRptTask {
    /**
     * Result directory, resolved through getRealDir in init; file names are appended to it
     * directly, with no separator added.
     */
    protected String rstLoc = null;
    /**
     * Name of the first reserved result file (the first sheet's file when results are per sheet);
     * used by getResultName, setFiles and getArchiveFiles.
     */
    protected String rstNm = null;
    protected Properties sheetsRstNms = null;

    /**
     * Timeout-mail settings read by init, where blank strings become null; toProperties writes
     * them back only while this flag is true.
     */
    protected boolean isTimeoutSendEmail = false;
    protected String timeoutMailFrom = null;
    protected String timeoutMailto = null;
    protected String timeoutMailcc = null;
    protected String timeoutMailbcc = null;
    protected String timeoutSubject = null;
    protected String timeoutComment = null;
    protected boolean isTimeoutCompress = false;

    /**
     * Full path of the single result: the checked rstLoc followed by rstNm. It is null when
     * checkRealDir returns null, or when it fails inside setFiles. Per-sheet paths live in the
     * sheet property "tmpRst" instead.
     */
    protected String tmpRst = null;

    /**
     * Set by initArchive only when auto archive and expiry are both on and the method is 0 or 1;
     * while it is null, addToArchive leaves out both expiry properties.
     */
    private Date expiredTime = null;
    private boolean autoArchive = false;
    private boolean enableArchivePolicy = false;
    /**
     * 0 registers the archived result under its report; any other value sends addToArchive through
     * addResource under archiveFolderPath. initArchive reads the folder and name for the values 1
     * and 2.
     */
    private int archiveLocation = 0;
    private String archiveFolderPath = null;
    private String archiveResourceName = null;
    private String archiveNewVersion = null;
    private String maxVersion = null;
    private Hashtable[] permissionValues = null;
    /**
     * Stays -1 unless expiry is requested; initArchive only computes an expiry time for 0 or 1.
     */
    private int autoExpiredMethod = -1;
    private String specifiedFolder = null;

    /**
     * Passed to completeOndemand in exit; it is null unless setOndemandID was called.
     */
    private String ondemandID = null;

    protected void setAllowFFP() throws RemoteException {
        // fast formula only for text results that are not normal text
        engineContext.setAllowFFP(rstType == 3 && !isNormalText);
    }

    public boolean isEnableArchivePolicy() {
        return enableArchivePolicy;
    }

    protected synchronized void initEngine() throws Exception {
        // setHtmlPipeLine queries engineContext, so it has to follow super.initEngine.
        super.initEngine();
        setHtmlPipeLine();
    }

    /**
     * Turns pipelining on only when the server allows it, the report has no page security, the
     * output is not DHTML, and the HTML is exported to multiple files. On top of that, either
     * every sheet result must be HTML, or there must be no checked sheets and the type must be 1.
     * Any exception while checking leaves it off.
     */
    protected void setHtmlPipeLine() throws RemoteException {
        if (!ServerEnv.isPipeline()) {
            this.isHtmlPipeLine = false;
            return;
        }

        try {
            isHtmlPipeLine =
                !this.engineContext.hasPageSecurity() &&
                !isDhtml && htmlSettings.IsExportToMultiFiles() && (runningRptSheets.hasHtmlResult() // All output results are html
                || !this.hasCheckedSheets && rstType == 1);
        } catch (Exception e) {
            isHtmlPipeLine = false;
        }
        ServiceLogger.logDebug(6600107, new Object[] { String.valueOf(isHtmlPipeLine), String.valueOf(this.engineContext.hasPageSecurity()), String.valueOf(isDhtml), String.valueOf(htmlSettings.IsExportToMultiFiles())}, 6);
    }

    /**
     * Forces isWillPublishToDisk to true only for the duration of checkRealDir. The finally block
     * restores the previous value even when checkRealDir throws, so other code never sees the
     * forced value.
     */
    public String getRealDir(String dir, boolean isReal) throws Exception {
        // checkRealDir runs with isWillPublishToDisk = true
        boolean orgVal2 = isWillPublishToDisk;
        try {
            isWillPublishToDisk = true;
            return checkRealDir(dir, isReal);
        } catch (Exception e) {
            throw e;
        } finally {
            isWillPublishToDisk = orgVal2;
        }
    }

    /**
     * File.createTempFile creates an empty file named prefix + random part + suffix in dir, which
     * reserves that name on disk. It throws IllegalArgumentException when the prefix is shorter
     * than three characters. Only the bare name is returned, not the directory.
     */
    private String createTempFileName(String dir, String prefix, String suffix) throws IOException {
        return File.createTempFile(prefix, suffix, new File(dir)).getName();
    }

    public void init(Properties props) throws Exception {
        // The parent must read its properties first; the steps below rely on state it sets, such
        // as hasCheckedSheets, isNormalText, isCsv and runningRptSheets.
        super.init(props);

        isTimeoutSendEmail = CSUtil.getBoolean((String) props.get("jrs.timeout_send_email"), false);
        timeoutMailFrom = (String) props.get("jrs.mailfrom");
        // Whitespace-only values are treated as absent. For example, "  " becomes null, so
        // toProperties skips the key and sendEmail passes null for it.
        if (timeoutMailFrom != null && timeoutMailFrom.trim().length() == 0)
            timeoutMailFrom = null;
        timeoutMailto = (String) props.get("jrs.mailto");
        if (timeoutMailto != null && timeoutMailto.trim().length() == 0)
            timeoutMailto = null;
        timeoutMailcc = (String) props.get("jrs.mailcc");
        if (timeoutMailcc != null && timeoutMailcc.trim().length() == 0)
            timeoutMailcc = null;
        timeoutMailbcc = (String) props.get("jrs.mailbcc");
        if (timeoutMailbcc != null && timeoutMailbcc.trim().length() == 0)
            timeoutMailbcc = null;
        timeoutSubject = (String) props.get("jrs.mailsubject");
        if (timeoutSubject != null && timeoutSubject.trim().length() == 0)
            timeoutSubject = null;
        timeoutComment = (String) props.get("jrs.mailcomments");
        if (timeoutComment != null && timeoutComment.trim().length() == 0)
            timeoutComment = null;
        isTimeoutCompress = CSUtil.getBoolean((String) props.get("jrs.mailcompress"), false);

        // A missing or unparsable location type counts as 1, a real path. When no location is
        // configured, the temp dir is used and is always treated as real.
        boolean isReal = CSUtil.parseInt(props.getProperty("jrs.result_loca_type"), 1) == 1;
        rstLoc = (String) props.get("jrs.result_loca");
        if (rstLoc == null || rstLoc.trim().length() == 0) {
            rstLoc = getJRTaskManager().getResourceManager().getTempDir();
            isReal = true;
        }
        rstLoc = getRealDir(rstLoc, isReal);

        // The export item is registered before the DHTML remap below, so for DHTML it is added
        // with type 8 while rstType afterwards holds 1.
        rstType = CSUtil.getResultType((String) props.get("jrs.result_type"), 0);
        exportAdvisor.addExportItem(1, rstType).
            setPrecision(getPrecision(rstType, props.getProperty("jrs.result_precision")));

        // DHTML is exported as HTML
        if (rstType == 8) {
            rstType = 1;
            isDhtml = true;
        }

        // Falls back to the temp dir when getRealDir produced a null or blank path; this fallback
        // is not passed through getRealDir.
        if (rstLoc == null || rstLoc.trim().length() == 0) {
            rstLoc = getJRTaskManager().getResourceManager().getTempDir();
        }

        // rstLoc has already been resolved, so the later checkRealDir calls treat it as a real
        // path.
        isRealDir = true;

        // RST output always goes to one file, even when sheets are checked; every other type gets
        // one file only when no sheets are checked.
        if (!hasCheckedSheets || rstType == 0) {
            String prefix = SchdTools.getTempFilePrefix();
            if (rstType == 1){//HTML Format
                rstNm = createTempFileName(rstLoc, prefix, ".html");
            } else if (rstType == 0){//RST Format
                rstNm = createTempFileName(rstLoc, prefix, ".rst");
            } else if (rstType == 2){//PDF Format
                rstNm = createTempFileName(rstLoc, prefix, ".pdf");
            } else if (rstType == 3){//TEXT Format
                // Text gets ".csv" only when it is not normal text and isCsv is set; otherwise it
                // gets ".txt".
                rstNm = createTempFileName(rstLoc, prefix, !isNormalText && isCsv ? ".csv" : ".txt");
            } else if (rstType == 4){//EXCEL Format
                rstNm = createTempFileName(rstLoc, prefix, ".xls");
            } else if (rstType == 5){//PS Format
                rstNm = createTempFileName(rstLoc, prefix, ".ps");
            } else if (rstType == 6){//RTF Format
                rstNm = createTempFileName(rstLoc, prefix, ".rtf");
            } else if (rstType == 7){//XML Format
                rstNm = createTempFileName(rstLoc, prefix, ".xml");
            } else {
                // A type outside 0 to 7 gets the generic temp suffix, but initResultNames then
                // files it under the RST fields.
                rstNm = createTempFileName(rstLoc, prefix, SchdTools.TEMP_FILE_SUFF);
            }
            // A null sheet makes initResultNames fill the single-result fields and tmpRst.
            initResultNames(null);
        } else {
            // Each sheet gets its own reserved file, stored both under its format-specific name
            // and under "rstNm". For example, three checked sheets with PDF output create three
            // .pdf files, and this.rstNm keeps the first one.
            Enumeration sheets = runningRptSheets.getAllReportSheets();
            if (sheets != null) {
                int i = 0;
                while (sheets.hasMoreElements()) {
                    String sheet = (String) sheets.nextElement();
                    String prefix = SchdTools.getTempFilePrefix();
                    if (rstType == 2){
                        String rstNm = createTempFileName(rstLoc, prefix, ".pdf");
                        runningRptSheets.addPdfName(sheet, rstNm);
                        runningRptSheets.addRstNm(sheet, rstNm);
                        if (i == 0) {
                            this.rstNm = rstNm;
                        }
                    } else if (rstType == 1){
                        String rstNm = createTempFileName(rstLoc, prefix, ".html");
                        runningRptSheets.addHtmName(sheet, rstNm);
                        runningRptSheets.addRstNm(sheet, rstNm);
                        if (i == 0) {
                            this.rstNm = rstNm;
                        }
                    } else if (rstType == 5){
                         String rstNm = createTempFileName(rstLoc, prefix, ".ps");
                        runningRptSheets.addPsName(sheet, rstNm);
                        runningRptSheets.addRstNm(sheet, rstNm);
                        if (i == 0) {
                            this.rstNm = rstNm;
                        }
                    } else if (rstType == 6){
                         String rstNm = createTempFileName(rstLoc, prefix, ".rtf");
                        runningRptSheets.addRtfName(sheet, rstNm);
                        runningRptSheets.addRstNm(sheet, rstNm);
                        if (i == 0) {
                            this.rstNm = rstNm;
                        }
                    } else if (rstType == 3){
                         String rstNm = createTempFileName(rstLoc, prefix, !isNormalText && isCsv ? ".csv" : ".txt");
                        runningRptSheets.addTextName(sheet, rstNm);
                        runningRptSheets.addRstNm(sheet, rstNm);
                        if (i == 0) {
                            this.rstNm = rstNm;
                        }
                    } else if (rstType == 4){
                        String rstNm = createTempFileName(rstLoc, prefix, ".xls");
                        runningRptSheets.addExcelName(sheet, rstNm);
                        runningRptSheets.addRstNm(sheet, rstNm);
                        if (i == 0) {
                            this.rstNm = rstNm;
                        }
                    } else if (rstType == 7){
                        String rstNm = createTempFileName(rstLoc, prefix, ".xml");
                        runningRptSheets.addXmlName(sheet, rstNm);
                        runningRptSheets.addRstNm(sheet, rstNm);
                        if (i == 0) {
                            this.rstNm = rstNm;
                        }
                    }
                    // initResultNames reads back the sheet's "rstNm", so the addRstNm call above
                    // has to come first. Types with no branch here leave "rstNm" unset, and
                    // initResultNames then builds a name from the report name.
                    initResultNames(sheet);
                    i ++;
                }
            }
        }
        // setServerInfo and then initArchive run for both the single and the per-sheet layout.
        setServerInfo(props);

        initArchive(props);
    }

    /**
     * Copies the single-result directory and name of the current format into runningRptSheets
     * under currentReport. Type 0 and unknown types add nothing.
     */
    protected void initCurrentReportToDisk() {
        SchdTools.getTempFilePrefix();
        if (rstType == 1){//HTML Format
            runningRptSheets.addHtmDir(currentReport, htmDir);
            runningRptSheets.addHtmName(currentReport, htmName);
        } else if (rstType == 2){//PDF Format
            runningRptSheets.addPdfDir(currentReport, pdfDir);
            runningRptSheets.addPdfName(currentReport, pdfName);
        } else if (rstType == 3){//TEXT Format
            runningRptSheets.addTextDir(currentReport, txtDir);
            runningRptSheets.addTextName(currentReport, txtName);
        } else if (rstType == 4){//EXCEL Format
            runningRptSheets.addExcelDir(currentReport, xlsDir);
            runningRptSheets.addExcelName(currentReport, xlsName);
        } else if (rstType == 5){//PS Format
            runningRptSheets.addPsDir(currentReport, psDir);
            runningRptSheets.addPsName(currentReport, psName);
        } else if (rstType == 6){//RTF Format
            runningRptSheets.addRtfDir(currentReport, rtfDir);
            runningRptSheets.addRtfName(currentReport, rtfName);
        } else if (rstType == 7){//XML Format
            runningRptSheets.addXmlDir(currentReport, xmlDir);
            runningRptSheets.addXmlName(currentReport, xmlName);
        }
    }

    protected void exportToDisk() throws Exception {
        // Only RST output is written here. With page ACL on, an error message is recorded instead
        // and no file is written.
        if (rstType == 0) {
            if (engineContext.isPageAcl()) {
                this.appendError(JCliResource.getMessage("CS_MSG_141"));
            } else {
                exportToRst(true, zipResult);
            }
        }
    }

    /**
     * Settles the result name for one sheet (or for the whole report when sheet is null). It
     * reserves a new file when no name is set, stores the directory and name where the exporter
     * for the current format reads them, and records the full path.
     */
    private void initResultNames(String sheet) throws Exception {
        getRealCat();
        String rpt = getRealRpt();
        String rstNm = this.rstNm;
        if (sheet != null) {
            rstNm = runningRptSheets.getPropOfSheet(sheet, "rstNm");
        }
        String prefix = null;

        // A blank name is replaced by a new temp file whose prefix is the report name from
        // getNameWithoutExt followed by "_".
        if (rstNm == null || rstNm.trim().length() == 0) {
            rstNm = null;
            prefix = CSUtil.getNameWithoutExt(rpt);
        }
        switch (rstType) {
            case 1:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".html");
                }
                if (sheet == null) {
                    htmDir = rstLoc;
                    htmName = rstNm;
                } else {
                    runningRptSheets.addHtmDir(sheet, rstLoc);
                    runningRptSheets.addHtmName(sheet, rstNm);
                }
                break;
            case 2:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".pdf");
                }
                if (sheet == null) {
                    pdfDir = rstLoc;
                    pdfName = rstNm;
                } else {
                    // For PDF, the per-sheet directory and name are stored under the sheet
                    // property keys "pdfDir" and "pdfName".
                    runningRptSheets.addPropForSheet(sheet, "pdfDir", rstLoc);
                    runningRptSheets.addPropForSheet(sheet, "pdfName", rstNm);
                }
                break;
            case 3:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", !isNormalText && isCsv ? ".csv" : ".txt");
                }
                if (sheet == null) {
                    txtDir = rstLoc;
                    txtName = rstNm;
                } else {
                    runningRptSheets.addTextDir(sheet, rstLoc);
                    runningRptSheets.addTextName(sheet, rstNm);
                }
                break;
            case 4:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".xls");
                }
                if (sheet == null) {
                    xlsDir = rstLoc;
                    xlsName = rstNm;
                } else {
                    runningRptSheets.addExcelDir(sheet, rstLoc);
                    runningRptSheets.addExcelName(sheet, rstNm);
                }
                break;
            case 5:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".ps");
                }
                if (sheet == null) {
                    psDir = rstLoc;
                    psName = rstNm;
                } else {
                    runningRptSheets.addPsDir(sheet, rstLoc);
                    runningRptSheets.addPsName(sheet, rstNm);
                }
                break;
            case 6:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".rtf");
                }
                if (sheet == null) {
                    rtfDir = rstLoc;
                    rtfName = rstNm;
                } else {
                    runningRptSheets.addRtfDir(sheet, rstLoc);
                    runningRptSheets.addRtfName(sheet, rstNm);
                }
                break;
            case 7:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".xml");
                }
                if (sheet == null) {
                    xmlDir = rstLoc;
                    xmlName = rstNm;
                } else {
                    runningRptSheets.addXmlDir(sheet, rstLoc);
                    runningRptSheets.addXmlName(sheet, rstNm);
                }
                break;
            // Type 0 and unknown types go into the shared RST fields; the sheet is not consulted
            // here.
            default:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".rst");
                }
                rstDir = rstLoc;
                rstName = rstNm;
                break;
        }

        if (rstNm == null) {
            throw new Exception(JCliResource.getMessage("CS_ERR_47"));
        }

        // rstLoc was already resolved in init, and the path is formed by appending the name
        // directly to the checked directory.
        String checkDir = checkRealDir(rstLoc, isRealDir);

        if (checkDir != null) {
            checkDir = checkDir + rstNm;
        }
        // Per-sheet paths are kept as the sheet's "tmpRst" property, which getResult and
        // getHtmlResult read for the first sheet.
        if (sheet != null) {
            runningRptSheets.addPropForSheet(sheet, "tmpRst", checkDir);
        } else {
            tmpRst = checkDir;
        }
    }

    public int getResultType(){
        return rstType;
    }

    public String getResultLoc(){
        return rstLoc;
    }

    public String getResultName(){
        return rstNm;
    }

    /**
     * Returns the single path, or the "tmpRst" of the first sheet in per-sheet mode. It returns ""
     * when there are no sheets, and may return null when no checked directory was found.
     */
    public String getResult(){
        String tmpRst = "";
        if (!hasCheckedSheets || rstType == 0) {
            tmpRst = this.tmpRst;
        } else {
            Enumeration sheets = runningRptSheets.getAllReportSheets();
            if (sheets != null && sheets.hasMoreElements()) {
                String sheet = (String) sheets.nextElement();
                tmpRst = runningRptSheets.getPropOfSheet(sheet, "tmpRst");
            }
        }
        return tmpRst;
    }

    /**
     * Derives the name of the HTML entry page from the result path. Multi-file export pages are
     * numbered, and the first page carries "_1".
     */
    public String getHtmlResult(){
        String tmpRst = "";
        if (!hasCheckedSheets || rstType == 0) {
            tmpRst = this.tmpRst;
        } else {
            Enumeration sheets = runningRptSheets.getAllReportSheets();
            if (sheets != null && sheets.hasMoreElements()) {
                String sheet = (String) sheets.nextElement();
                tmpRst = runningRptSheets.getPropOfSheet(sheet, "tmpRst");
            }
        }
        // Example: "dir/ab12.html" is cut to "dir/ab12" and becomes "dir/ab12_1.html" for
        // multi-file export, or "dir/ab12.html" otherwise. A path without ".html", such as
        // "dir/ab12.pdf", only gets the suffix appended.
        if (tmpRst.indexOf(".") > 0 && tmpRst.lastIndexOf(".html") > 0) {
            tmpRst = tmpRst.substring(0, tmpRst.lastIndexOf(".html"));
        }
        String rst = null;
        if (htmlSettings.IsExportToMultiFiles())
            rst = tmpRst + "_1.html";
        else
            rst = tmpRst + ".html";
        return rst;
    }

    protected void beforeRun() throws Exception {
        super.beforeRun();
    }

    /**
     * Works like initResultNames(null) but always writes the single-result fields. A failure in
     * checkRealDir leaves tmpRst null instead of throwing.
     */
    protected void setFiles() throws Exception {
        String rstNm = this.rstNm;
        String prefix = null;

        // The blank test is on the field, while the local copy is what gets filled in and stored.
        if (this.rstNm == null || this.rstNm.trim().length() == 0) {
            rstNm = null;
            prefix = CSUtil.getNameWithoutExt(getRealRpt());
        }
        switch (rstType) {
            case 1:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".html");
                }
                htmDir = rstLoc;
                htmName = rstNm;
                break;
            case 2:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".pdf");
                }
                pdfDir = rstLoc;
                pdfName = rstNm;
                break;
            case 3:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", !isNormalText && isCsv ? ".csv" : ".txt");
                }
                txtDir = rstLoc;
                txtName = rstNm;
                break;
            case 4:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".xls");
                }
                xlsDir = rstLoc;
                xlsName = rstNm;
                break;
            case 5:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".ps");
                }
                psDir = rstLoc;
                psName = rstNm;
                break;
            case 6:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".rtf");
                }
                rtfDir = rstLoc;
                rtfName = rstNm;
                break;
            case 7:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".xml");
                }
                xmlDir = rstLoc;
                xmlName = rstNm;
                break;
            default:
                if (rstNm == null) {
                    rstNm = createTempFileName(rstLoc, prefix + "_", ".rst");
                }
                rstDir = rstLoc;
                rstName = rstNm;
                break;
        }

        if (rstNm == null) {
            throw new Exception(JCliResource.getMessage("CS_ERR_47"));
        }

        try {
            this.tmpRst = checkRealDir(rstLoc, isRealDir);
        } catch (Exception e) {
			tmpRst = null;
        }
        if (tmpRst != null) {
            tmpRst += rstNm;
        }
    }

    /**
     * Writes the result and mail settings under the same keys that init reads. rstType is saved
     * after the DHTML remap, so a DHTML task saves 1.
     */
    public Properties toProperties(Properties props){
        Properties myProps = super.toProperties(props);
        if (myProps == null) {
            myProps = new Properties();
        }

        if (rstLoc != null) {
            myProps.put("jrs.result_loca", rstLoc);
        }
        myProps.put("jrs.result_type", String.valueOf(rstType));
        myProps.put("jrs.timeout_send_email", String.valueOf(isTimeoutSendEmail));
        // The mail keys are written only while mail is on, which drops any stored addresses when
        // it is off.
        if (isTimeoutSendEmail) {
            if (timeoutMailFrom != null) {
                myProps.put("jrs.mailfrom", timeoutMailFrom);
            }
            if (timeoutMailto != null) {
                myProps.put("jrs.mailto", timeoutMailto);
            }
            if (timeoutMailcc != null) {
                myProps.put("jrs.mailcc", timeoutMailcc);
            }
            if (timeoutMailbcc != null) {
                myProps.put("jrs.mailbcc", timeoutMailbcc);
            }
            if (timeoutSubject != null) {
                myProps.put("jrs.mailsubject", timeoutSubject);
            }
            if (timeoutComment != null) {
                myProps.put("jrs.mailcomments", timeoutComment);
            }
            myProps.put("jrs.mailcompress", String.valueOf(isTimeoutCompress));
        }
        return myProps;
    }

    protected boolean isSupportToRST() {
        return false;
    }

    /**
     * Collects the full paths of the output files to attach to the mail. It returns null rather
     * than an empty Vector when nothing matches.
     */
    private Vector getArchiveFiles() {
        Vector fileNames = null;
        File dir = new File(rstLoc);
        // This matches every file in rstLoc whose name starts with the result name without its
        // extension, so per-page and multi-file outputs are included.
        String[] files = dir.list(new WildcardMatcher(CSUtil.removeExtName(rstNm) + "*", false));
        if (files.length > 0) {
            fileNames = new Vector();
            for (int i = 0; i < files.length; i ++) {
                // Skips names without an extension dot after the first character.
                if (files[i].indexOf(".") > 0) {
                    // These substrings are matched anywhere in the name, not only in the
                    // extension.
                    if ((isHtmlPipeLine() && (files[i].indexOf("css") >= 0 || files[i].indexOf("tmp") >= 0))) {
                        // skip css and tmp files of the html pipeline
                    } else {
                        fileNames.addElement(rstLoc + files[i]);
                    }
                }
            }
            return fileNames;
        } else {
            return fileNames;
        }
    }

    /**
     * force bypasses the pipeline check, which is how exit always mails. Despite the throws
     * clause, failures while sending are logged and not rethrown.
     */
    public void sendEmail(boolean force) throws Throwable{
        if (!force && isHtmlPipeLine()) {
            return;
        }

        if (isTimeoutSendEmail) {
            mail mailobj = new mail(null, null);
            try {
                // On error, the subject field is overwritten for good and no attachments are sent.
                if (hasError()) {
                    timeoutSubject = "Report " + cat + "/" + rpt + " run wrongly!";
                }
                // The overload that takes a sender is used only when a from-address is configured.
                if (timeoutMailFrom != null) {
                    mailobj.send(timeoutMailFrom, timeoutMailto, timeoutMailcc, timeoutMailbcc,
                        timeoutSubject, (timeoutComment==null)? "" : timeoutComment,
                        isTimeoutCompress, -1, hasError() ? null: getArchiveFiles());
                } else {
                    mailobj.send(timeoutMailto, timeoutMailcc, timeoutMailbcc,
                        timeoutSubject, (timeoutComment==null)? "" : timeoutComment,
                        isTimeoutCompress, -1, hasError() ? null: getArchiveFiles());
                }
            } catch (Throwable e) {
                ServiceLogger.logError(e);
            }
        }
    }

    /**
     * Shutdown runs in this order: forced mail, completion of the on-demand entry and of the
     * result, removal from monitoring, release of the task reference, recording of run-time
     * values, the listener callback, engine exit, and finally dropping the engine context. Each
     * failing step that can throw is logged so that the later steps still run.
     */
    public void exit() {
        try {
            sendEmail(true);
        } catch (Throwable e) {
            ServiceLogger.logError(e);
        }
        // The completed result is keyed by the bare file name of the HTML entry page for every
        // type. For example, a PDF result "dir/x.pdf" without multi-file export gives
        // "x.pdf.html".
        String tmpHtml = getHtmlResult();
        getJRTaskManager().completeOndemand(ondemandID);
        if (hasError()) {
			String errMsg = getErrorMsg();
            // Errors are reported with the message text ("" when it is null); success is reported
            // with Boolean true.
            getJRTaskManager().completeRslt(new File(tmpHtml).getName(), errMsg == null ? "" : errMsg);
        } else {
            getJRTaskManager().completeRslt(new File(tmpHtml).getName(), new Boolean(true));
        }
        getJRTaskManager().delToMonitorRunningReport(getId());

        getJRTaskManager().decRptTaskRef(this);

        addRunTimeValueToProperties(serverInfo.getTaskProperties());

        if (engineContext != null) {
            try {
                if (hasListener && taskListener != null) {
                    String execHost = engineContext.getLocalHost();
                    String execPort = engineContext.getLocalPort();
                    boolean isLocal = engineContext.isLocal();
                    // The execution host, port and local flag are added to the properties returned
                    // by serverInfo before the listener's afterRun runs.
                    Properties prop = serverInfo.getTaskProperties();
                    if (prop == null) {
                        prop = new Properties();
                    }
                    if (execHost != null) {
                        prop.put("jrs.exec_host", execHost);
                    }
                    if (execPort != null) {
                        prop.put("jrs.exec_port", execPort);
                    }
                    prop.put("jrs.is_local", isLocal + "");
                    
                    taskListener.afterRun(serverInfo);
                }
            } catch (Throwable e) {
                ServiceLogger.logError(e);
            }

            // Both exception types from engineExit are logged; engineContext is cleared afterwards
            // either way.
            try {
                engineExit();
            } catch (RptServerException e) {
                ServiceLogger.logError(e);
            } catch (RemoteException e) {
                ServiceLogger.logError(e);
            }
        }
        engineContext = null;
    }

    protected void afterRun() throws RemoteException{
        // Pipeline runs skip the parent's afterRun and only register a monitor entry with the
        // fixed arguments shown. Archiving runs after both branches.
        if (!isHtmlPipeLine()) {
            super.afterRun();
        } else {
            getJRTaskManager().addRunningTaskToMonitor(getSequenceID(), getId(), "", "-1", -1l, 8);
        }

        addToArchive();
    }

    public void stopExec() {
        stopExec(false);
    }

    public void stopExec(boolean withoutMsg) {
        // Pipeline runs first tell the first sheet thread's engine to exit. Errors there are
        // logged so that super.stopExec still runs.
        if (isHtmlPipeLine() && sheetThreads[0].getReportEngine() != null) {
            try {
                sheetThreads[0].getReportEngine().filenamesExit();
            } catch (Exception e) {
                ServiceLogger.logError(e);
            }
        }

        super.stopExec(withoutMsg);
    }

    /**
     * Reads the archive settings only when auto archive is on; otherwise every archive field keeps
     * its default and addToArchive only removes param files.
     */
    private void initArchive(Properties props) {
        autoArchive = CSUtil.getBoolean((String) props.get("jrs.auto_archive"));
        if (autoArchive) {
            enableArchivePolicy = CSUtil.getBoolean((String) props.get("jrs.enable_archive_policy"), false);
            if (enableArchivePolicy) {
                archiveNewVersion = (String) props.get("jrs.archive_new_version");
            }
            maxVersion = (String) props.get("jrs.maxversion");

            boolean isExpired = CSUtil.getBoolean((String) props.get("jrs.need_expire"), false);
            if (isExpired) {
                autoExpiredMethod = CSUtil.parseInt((String) props.get("jrs.auto_delete_method"), -1);
                // Expiry is now plus the configured number of days, added through the calendar.
                if (autoExpiredMethod == 0) {  // Number of days
                    GregorianCalendar cal = new GregorianCalendar();
                    cal.add(Calendar.DATE, CSUtil.parseInt((String) props.get("jrs.expire_days")));
                    expiredTime = new Date(cal.getTime().getTime());
                } else if (autoExpiredMethod == 1){  // specified date
                    // The deprecated Date constructor takes the year minus 1900, a zero-based
                    // month and the day of the month. Missing values default to year 0, month 0
                    // and day 0, and day 0 rolls back into the previous month under Date's lenient
                    // handling.
                    int year = CSUtil.parseInt((String) props.get("jrs.auto_delete_year"), 1900) -1900;
                    int month = CSUtil.parseInt((String) props.get("jrs.auto_delete_month"),1) -1;
                    int date = CSUtil.parseInt((String) props.get("jrs.auto_delete_date"), 0);
                    expiredTime = new Date(year, month, date);
                }
            }
            archiveLocation = CSUtil.parseInt((String) props.get("jrs.archive_location"), 0);
            String[] locaNameArr = new String[] { null, null };
            // Location 1 takes the folder and name from the personal destination. Location 2 takes
            // them from the public destination, uses "/" when the folder is empty, and also
            // carries permission tables.
            if (archiveLocation == 1) {
                locaNameArr = CSUtil.getLogicalFolderAndName((String) props.get("jrs.archive_my_destination"));
                archiveFolderPath = locaNameArr[0];
                archiveResourceName = locaNameArr[1];
            } else if (archiveLocation == 2) {
                locaNameArr = CSUtil.getLogicalFolderAndName((String) props.get("jrs.archive_public_destination"));
                archiveFolderPath = locaNameArr[0];
                if (archiveFolderPath == null || archiveFolderPath.length() == 0) {
                   archiveFolderPath = "/";
                }
                archiveResourceName = locaNameArr[1];
                permissionValues = (Hashtable[]) props.get("jrs.permission_values");
            }
            // Read for every location, not only for 1 or 2.
            specifiedFolder = (String) props.get("jrs.archive_specified_destination");
        }
    }

    public Date getExpiredTime() {
        return expiredTime;
    }

    public int getCatVerNum() {
            return catVerNum;
    }

    public int getRptVerNum() {
            return rptVerNum;
    }

    public boolean getAutoArchive() {
        return autoArchive;
    }

    public String getOndemandID(){
        return ondemandID;
    }

    public void setOndemandID(String ondemandID){
        this.ondemandID = ondemandID;
    }

    public int getArchiveLocation() {
        return archiveLocation;
    }

    public String getFolderPath() {
        return archiveFolderPath;
    }

    public String getResourceName() {
        return archiveResourceName;
    }

    public String getArchiveNewVersion() {
        return archiveNewVersion;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    public Hashtable[] getPermissionValues() {
        return permissionValues;
    }

    public int getAutoExpiredMethod() {
        return autoExpiredMethod;
    }

    public String getSpecifiedFolder() {
        return specifiedFolder;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }


    /**
     * Builds a property set that describes the finished output and registers it as an archived
     * result in the resource manager. The dynamic param file is always deleted; the param file is
     * kept when archiving, because the archived entry refers to it.
     */
    private void addToArchive() {
        if (getAutoArchive()) {
            String fileName = "";
            String fileSuffix = "";
            Properties props = new Properties();
            String tmpExt = null;
            long rstFormats = 0;
            String rstExt = "";
            long rstFileLen = 0;
            int archiveFormats = 0;
            String uid = getUid();
            int rstType = getResultType();

            if (hasCheckedSheets) {
                StringBuffer sb = new StringBuffer();
                // Every sheet shares the same output type. Each sheet is stored as
                // "jrs.report_sheet$<id>" = "true", together with its display name and its archive
                // path under the sheet id.
                if (rstType != 0) { // All sheets have same rst type
                    Enumeration sheets = runningRptSheets.getAllReportSheets();
                    if (sheets != null) {
                        int num = 0;
                        while (sheets.hasMoreElements()) {
                            String sheetID = (String) sheets.nextElement();
                            switch (rstType) {
                                case 1:
                                    fileName = runningRptSheets.getHtmFile(sheetID);
                                    rstExt = ".html";
                                    break;
                                case 2:
                                    fileName = runningRptSheets.getPdfFile(sheetID);
                                    rstExt = ".pdf";
                                    break;
                                case 3:
                                    fileName = runningRptSheets.getTextFile(sheetID);
                                    rstExt = !isNormalText && isCsv ? ".csv" : ".txt";
                                    break;
                                case 4:
                                    fileName = runningRptSheets.getExcelFile(sheetID);
                                    rstExt = ".xls";
                                    break;
                                case 5:
                                    fileName = runningRptSheets.getPsFile(sheetID);
                                    rstExt = ".ps";
                                    break;
                                case 6:
                                    fileName = runningRptSheets.getRtfFile(sheetID);
                                    rstExt = ".rtf";
                                    break;
                                case 7:
                                    fileName = runningRptSheets.getXmlFile(sheetID);
                                    rstExt = ".xml";
                                    break;
                            }

                            String rstFile = CSUtil.removeExtName(fileName);
                            // The extensionless real path is mapped to its archive path for this
                            // user.
                            fileName = rptServer.getResourceManager().getArchiveRstByRealPath(rstFile, uid);

                            props.put("jrs.report_sheet" + "$" + sheetID, "true");
                            props.put("SheetDisplayName:$" + sheetID, runningRptSheets.getReportSheetDisplayName(sheetID));
                            props.put(sheetID, fileName);
                            // The format code is computed once, from the first sheet's "rstNm" and
                            // the extension.
                            if (num == 0) {
                                JRResultFiles resultFile = new JRResultFiles(runningRptSheets.getPropOfSheet(sheetID, "rstNm"), rstExt, 0, 0, 0);
                                rstFormats = resultFile.getResultFormats();
                                props.put("jrs.result_type",String.valueOf(rstFormats));
                            }
                            num ++;
                        }
                    }
                } else {  // RST result
                    // RST output is a single file, so only the first sheet is recorded, and it
                    // points at the same archive path as "jrs.rst_result".
                    String archiveRstFile = CSUtil.removeExtName(getRstFile());
                    String rstFile = rptServer.getResourceManager().getArchiveRstByRealPath(archiveRstFile, uid);
                    rstExt = ".rst";
                    Enumeration sheets = runningRptSheets.getAllReportSheets();
                    if (sheets != null && sheets.hasMoreElements()) {
                        String sheetID = (String) sheets.nextElement();
                        props.put("jrs.report_sheet" + "$" + sheetID, "true");
                        props.put("SheetDisplayName:$" + sheetID, runningRptSheets.getReportSheetDisplayName(sheetID));
                        props.put(sheetID, rstFile);
                    }
                    props.put("jrs.rst_result", rstFile);
                    JRResultFiles resultFile = new JRResultFiles(rstFile, rstExt, 0, 0, 0);
                    rstFormats = resultFile.getResultFormats();
                    props.put("jrs.result_type", String.valueOf(rstFormats));
                }

                props.put("jrs.result", sb.toString());
            } else {
                // Each type takes its path from the getter that matches how that format's result
                // was stored; unknown types archive an empty path.
                switch (rstType) {
                    case 0:
                        fileName = getRstFile();
                        rstExt = ".rst";
                        break;
                    case 1:
                        fileName = getHtmlResult();
                        rstExt = ".html";
                        break;
                    case 2:
                        fileName = getPdfDir() + File.separator + getPdfName();
                        rstExt = ".pdf";
                        break;
                    case 3:
                        fileName = getTxtDir() + File.separator + getTxtName();
                        rstExt = !isNormalText && isCsv ? ".csv" : ".txt";
                        break;
                    case 4:
                        fileName = getExcelFile();
                        rstExt = ".xls";
                        break;
                    case 5:
                        fileName = getPsDir() + File.separator + getPsName();
                        rstExt = ".ps";
                        break;
                    case 6:
                        fileName = getRtfDir() + File.separator + getRtfName();
                        rstExt = ".rtf";
                        break;
                    case 7:
                        fileName = getResult();
                        rstExt = ".xml";
                        break;
                    default:
                        fileName = "";
                        break;
                }

                // The format code is derived from the reserved result name and the extension of
                // the current type.
                JRResultFiles resultFile = new JRResultFiles(getResultName(), rstExt, 0, 0, 0);
                rstFormats = resultFile.getResultFormats();
                props.put("jrs.result", rptServer.getResourceManager().getArchiveRstByRealPath(CSUtil.removeExtName(fileName), uid));
                props.put("jrs.result_type", String.valueOf(rstFormats));
            }
            try {
                props.put("jrs.node_type", String.valueOf(1));
                props.put("jrs.node_name", getResultName());
                props.put("jrs.node_desc", "");
                if (getCatalog() != null) {
                    props.put("jrs.catalog", getCatalog());
                }
                String rptName = getReport();
                props.put("jrs.report", rptName);
                if(getParamFile() != null) {
                    String d = getParamFile();
                    // The param file is stored through getFileWithoutHistDir, and because of that
                    // reference it is not deleted after archiving.
                    props.put("jrs.param_file", rptServer.getResourceManager().getFileWithoutHistDir(d));
                }
                Date t = getExpiredTime();
                if (t != null) {
                    // The expiry is stored as a Date object, not as a string, next to the method
                    // that produced it.
                    props.put("jrs.expired_time", t);
                    props.put("jrs.auto_delete_method", String.valueOf(getAutoExpiredMethod()));
                }
                props.put("jrs.cat_version", String.valueOf(getCatVerNum()));
                props.put("jrs.rpt_version", String.valueOf(getRptVerNum()));
                props.put("jrs.enable_archive_policy", String.valueOf(isEnableArchivePolicy()));
                if (getArchiveNewVersion() != null) {
                    props.put("jrs.archive_new_version", getArchiveNewVersion());
                }
                if (getMaxVersion() != null) {
                    props.put("jrs.maxversion", getMaxVersion());
                }
                if (getPermissionValues() != null) {
                    props.put("jrs.permission_values", getPermissionValues());
                }
                if (getSpecifiedFolder() != null) {
                    props.put("jrs.archive_specified_destination", getSpecifiedFolder());
                }

                rptName = getReport();

                // Location 0 files the result under its report. Other locations rename the node to
                // the archive resource name, call checkResultFolder on the target folder, and then
                // add the result as a resource there.
                if (getArchiveLocation() == 0) {
                    rptServer.getResourceManager().addResultInReport(uid, rptName, props);
                } else {
                    props.put("jrs.node_name", getResourceName());
                    checkResultFolder(getFolderPath(), uid);
                    rptServer.getResourceManager().addResource(uid, getFolderPath(), props);
                }
            } catch (Exception e) {
                ServiceLogger.logError(e);
            }
            deleteParamFile(false);
        } else {
            deleteParamFile(true);
        }
    }

    /**
     * Deletes the dynamic param file whenever it is set; validateParam true also deletes the param
     * file. The result of File.delete is ignored, so a missing file causes no error.
     */
    public void deleteParamFile(boolean validateParam) {
        if (validateParam) {
            String paramName = getParamFile();
            if (paramName != null && paramName.length() != 0) {
                File f = new File(paramName);
                f.delete();
            }
        }

        String dParamName = getDParamFile();
        if (dParamName != null && dParamName.length() != 0) {
            File d = new File(dParamName);
            d.delete();
        }
    }

    /**
     * Set by setHtmlPipeLine during initEngine and false until then; this flag decides whether
     * mail, afterRun and stopExec take their pipeline paths.
     */
    public boolean isHtmlPipeLine() {
        return isHtmlPipeLine;
    }
}
