/*
 * Lazily fetches and keeps the metadata of one report, taken from a shared ReportInfoCache. The
 * cache is found either by a known engine id or by the report's name, catalog, path and versions.
 * Four groups load on their own first use and are then reused: the general report info, the
 * per-sheet parameter infos, the resource file lists and the boolean column names. Parameter
 * lookups that depend on a chosen name or value skip the local fields and ask the cache on every
 * call. validateParameter writes the report identity into the caller's properties before the cache
 * validates them.
 */
package jet.server.jrserver;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.server.api.ReportInfo;
import jet.server.api.ReportSheetInfo;
import jet.server.api.RptServerException;
import jet.server.log.ServiceLogger;
import jet.server.schedule.JRServerEnv;
import jet.server.schedule.jrtasks.JRTUtil;
import jet.server.schedule.jrtasks.ReportInfoCache;
import jet.server.util.RefResource;

public class JRReportInfo implements ReportInfo {
    private String reportName = null;
    private String catalog = null;
    private String reportPath = null;
    /**
     * The value -1 means no version was given; getBooleanColumns uses it to pick the unversioned
     * lookup.
     */
    private int catalogVersion = -1;
    private int reportVersion = -1;
    /**
     * Given to ReportInfoCache when the cache is found by report identity instead of by engine id.
     */
    private Hashtable booleanNames = null;
    private JRServerEnv engine = null;
    /**
     * Filled by cacheFor or loadReportInfo once a cache exists; later lookups then go by this id.
     */
    private String engineId = null;
    private Vector paramDescs = null;
    /**
     * Three slots indexed by sheet, so every sheetIndex passed to the parameter methods must be 0,
     * 1 or 2.
     */
    private Vector[] paramInfosByParam = null;
    private Vector paramInfosByValue = null;
    private Vector orderOfParams = null;
    private Vector booleanColumns = null;
    private Vector availableLanguages = null;
    private Vector styleGroupInfos = null;
    private boolean hasPageSecurity = false;
    private boolean canExportDhtml = false;
    private String defaultStyleGroupName = null;
    /**
     * Per sheet, true when that sheet's parameter info list is non-empty; hasReportParam returns
     * it.
     */
    private Boolean[] portletPreferred = null;
    /**
     * Per-sheet parameter name maps, filled in the same step as paramInfosByParam.
     */
    private Map[] sheetParamNames = null;
    private ReportSheetInfo currentSheet = null;
    /**
     * Set only after every slot of the cached info array has been copied, so a failed load is
     * retried on the next call.
     */
    private boolean loaded = false;
    private Vector reportImageFiles = null;
    private Vector reportFontFiles = null;
    private Vector reportSubreports = null;
    /**
     * Guards loadResourceFiles the same way loaded guards loadReportInfo.
     */
    private boolean resourcesLoaded = false;
    private String[] allDataSources = null;

    public JRReportInfo(String reportName, String catalog, String reportPath,
                        JRServerEnv engine) {
        this.reportName = reportName;
        this.catalog = catalog;
        this.reportPath = reportPath;
        this.engine = engine;
    }

    public JRReportInfo(String reportName, String catalog, int catalogVersion,
                        String reportPath, int reportVersion,
                        JRServerEnv engine) {
        this.reportName = reportName;
        this.catalog = catalog;
        this.reportPath = reportPath;
        this.engine = engine;
        this.catalogVersion = catalogVersion;
        this.reportVersion = reportVersion;
    }

    public JRReportInfo(String reportName, String catalog, int catalogVersion, String reportPath, int reportVersion, Hashtable booleanNames, JRServerEnv engine) {
        this.reportName = reportName;
        this.catalog = catalog;
        this.reportPath = reportPath;
        this.engine = engine;
        this.catalogVersion = catalogVersion;
        this.reportVersion = reportVersion;
        this.booleanNames = booleanNames;
    }

    /**
     * Returns the ReportSheetInfo vector from slot 9 of the cached report info.
     */
    public Vector getReportSheetInfos() throws RptServerException {
        loadReportInfo();
        return paramDescs;
    }

    /**
     * sheetIndex is not read here; the result is the same loaded vector as the no-argument form,
     * and likewise for the other sheet-indexed getters that only call loadReportInfo.
     */
    public Vector getReportSheetInfos(int sheetIndex) throws RptServerException {
        loadReportInfo();
        return paramDescs;
    }

    public Vector getParamInfos() throws RptServerException {
        // The no-argument forms of the parameter methods all use sheet slot 2.
        loadParamInfos(2);
        return paramInfosByParam[2];
    }

    public Vector getParamInfos(int sheetIndex) throws RptServerException {
        loadParamInfos(sheetIndex);
        return paramInfosByParam[sheetIndex];
    }

    public Vector getStyleGroupInfos() throws RptServerException {
        loadReportInfo();
        return styleGroupInfos;
    }

    public Vector getStyleGroupInfos(int sheetIndex) throws RptServerException {
        loadReportInfo();
        return styleGroupInfos;
    }

    public Vector getAvailableGroupFields() throws RptServerException {
        loadReportInfo();
        return paramInfosByValue;
    }

    public Vector getOrderOfParams() throws RptServerException {
        loadReportInfo();
        return orderOfParams;
    }

    public Vector getOrderOfParams(int sheetIndex) throws RptServerException {
        loadReportInfo();
        return orderOfParams;
    }

    public Vector getBooleanColumns() throws RptServerException {
        // Loaded at most once; it does not depend on loadReportInfo.
        if (booleanColumns == null) {
            try {
                // A catalogVersion of -1 selects the lookup without catalog and report versions.
                if (catalogVersion == -1)
                    booleanColumns =
                            JRTUtil.getBooleanNames(reportName, catalog,
                                                    reportPath, engine);
                else
                    booleanColumns =
                            JRTUtil.getBooleanNames(reportName, catalog,
                                                    catalogVersion, reportPath,
                                                    reportVersion, engine);
            } catch (Throwable e) {
                // Any Throwable, errors included, is logged and wrapped; booleanColumns stays
                // null, so the next call tries again.
                ServiceLogger.logError(e);
                throw new RptServerException(e);
            }
            // An empty vector replaces a null result so the lookup is not repeated on later calls.
            if (booleanColumns == null)
                booleanColumns = new Vector(0);
        }
        return booleanColumns;
    }

    public Vector getAvailableLanguages() throws RptServerException {
        loadReportInfo();
        return availableLanguages;
    }

    public Vector getAvailableLanguages(int sheetIndex) throws RptServerException {
        loadReportInfo();
        return availableLanguages;
    }

    public Vector getParamInfosByParam(String paramName, String paramValue, String engineID) throws RptServerException {
        return getParamInfosByParam(paramName, paramValue, engineID, 2);
    }

    public Vector getParamInfosByParam(String paramName, String paramValue, String engineID, int sheetIndex) throws RptServerException {
        try {
            // With no engine id from the caller, the id learned from an earlier load is used; if
            // that is null too, cacheFor finds the cache by report identity.
            if (engineID == null)
                engineID = engineId;
            ReportInfoCache reportCache = cacheFor(engineID);
            Vector prioritizedParams =
                reportCache.getParamDescs(sheetIndex, reportName, paramName, paramValue, false);
            return toParamInfos(prioritizedParams);
        } catch (Exception e) {
            ServiceLogger.logError(e);
            throw new RptServerException(e);
        }
    }

    public Vector getParamInfosByValue(String groupName, String value, String engineID) throws RptServerException {
        return getParamInfosByValue(groupName, value, engineID, 2);
    }

    public Vector getParamInfosByValue(String groupName, String value, String engineID, int sheetIndex) throws RptServerException {
        try {
            // Unlike getParamInfosByParam, a null engineID is passed through as it is, so cacheFor
            // falls back to the report-identity lookup.
            Vector specialOptionParams =
                (cacheFor(engineID)).paramValueChanged(sheetIndex, groupName, value);

            return toParamInfos(specialOptionParams);
        } catch (Exception e) {
            ServiceLogger.logError(e);
            throw new RptServerException(e);
        }
    }

    public Vector getParamInfosByValue(String groupName, String[] values, String engineID, int sheetIndex) throws RptServerException {
        try {
            Vector specialOptionParams =
                (cacheFor(engineID)).paramValueChanged(sheetIndex, groupName, values);

            return toParamInfos(specialOptionParams);
        } catch (Exception e) {
            ServiceLogger.logError(e);
            throw new RptServerException(e);
        }
    }

    public boolean hasReportParam() throws RptServerException {
        return hasReportParam(2);
    }

    public ReportSheetInfo getCurrentReportSheet() throws RptServerException {
        loadReportInfo();
        return currentSheet;
    }

    public ReportSheetInfo getCurrentReportSheet(int sheetIndex) throws RptServerException {
        loadReportInfo();
        return currentSheet;
    }

    public String getParamEngineId() throws RptServerException {
        loadReportInfo();
        return engineId;
    }

    public String getParamEngineId(int sheetIndex) throws RptServerException {
        loadReportInfo();
        return engineId;
    }

    /**
     * Drops the cache entry kept under the given engine id; this object's own fields are left as
     * they are.
     */
    public void removeParamEngineById(String engineID) throws
            RptServerException {
        try {
            ReportInfoCache.removeCacheInfoByEngineId(engineID);
        } catch (Exception ex) {
            ServiceLogger.logError(ex);
            throw new RptServerException(ex);
        }

    }

    private ReportInfoCache cache() throws RptServerException {
        return cacheFor(engineId);
    }

    /**
     * Finds the shared cache: by engine id when one is given, otherwise by report identity, which
     * also stores the resulting id in engineId.
     */
    private ReportInfoCache cacheFor(String engineID) throws RptServerException {
            try {
            //to generate the full report path if the caller pass the relative path.
            if (reportPath != null && !reportPath.startsWith("/") && catalog != null) {
                //we only deal with relative path.
                int lastCatalogDelim = catalog.lastIndexOf("/");
                // Keeps the catalog's directory part including the last slash; for example,
                // catalog "/rpt/a.cat" and reportPath "x.cls" give "/rpt/x.cls". A catalog with no
                // slash gives an empty prefix, and the path stays as it was.
                StringBuffer sb = new StringBuffer(catalog.substring(0, lastCatalogDelim+1));
                sb.append(reportPath);
                reportPath = sb.toString();
            }

            // An empty id is treated like null and falls through to the identity lookup.
            if (engineID != null && engineID.length() > 0)
                return ReportInfoCache.getReportInfoCache(engineID);

            ReportInfoCache reportCache =
                    ReportInfoCache.getReportInfoCache(reportName, catalog,
                                                       catalogVersion, reportPath, reportVersion, engine,
                                                       booleanNames);
            // Remembered so that cache() and later calls with a null id reach the same cache
            // entry.
            engineId = reportCache.getEngineID();
            return reportCache;
        } catch (Exception ex) {
            throw new RptServerException(ex);
        }
    }

    /**
     * Copies the cached report info array into fields once; every getter that needs general report
     * info calls this first.
     */
    private void loadReportInfo() throws RptServerException {
        if (loaded) {
            return;
        }

        Object[] reportInfo = null;

        try {
            reportInfo = cache().getReportInfo();
        } catch (Exception e) {
            ServiceLogger.logError(e);
            throw new RptServerException(e);
        }

        // Fixed slot layout of the array: 0 engine id, 1 group fields, 2 parameter order, 3
        // languages, 4 page security flag, 5 style groups, 6 DHTML export flag, 7 default style
        // group name, 8 current sheet, 9 parameter descriptors, 10 data source names.
        engineId = (String) reportInfo[0];
        paramInfosByValue = (Vector) reportInfo[1];
        orderOfParams = (Vector) reportInfo[2];
        availableLanguages = (Vector) reportInfo[3];
        hasPageSecurity = ((Boolean) reportInfo[4]).booleanValue();
        styleGroupInfos = (Vector) reportInfo[5];
        canExportDhtml = ((Boolean) reportInfo[6]).booleanValue();
        defaultStyleGroupName = (String) reportInfo[7];
        currentSheet = (ReportSheetInfo) reportInfo[8];
        paramDescs = (Vector) reportInfo[9];
        allDataSources = (String[]) reportInfo[10];
        loaded = true;
    }

    /**
     * Loads one sheet's parameter infos, name map and has-parameters flag together, once per sheet
     * slot.
     */
    private void loadParamInfos(int sheetIndex) throws
            RptServerException {

        try {
            if (paramInfosByParam == null) {
                // All three per-sheet arrays are created together on first use, so a null
                // paramInfosByParam implies the other two are null as well.
                paramInfosByParam = new Vector[3];
                portletPreferred = new Boolean[3];
                sheetParamNames = new Hashtable[3];
            }

            // A stored list, even an empty one, marks the sheet as loaded; toParamInfos never
            // returns null.
            if (paramInfosByParam[sheetIndex] == null) {
                ReportInfoCache reportCache = cache();
                Vector paramDescs = reportCache.getParamDescs(sheetIndex);
                sheetParamNames[sheetIndex] = reportCache.getReportParamNames(sheetIndex);

                Vector paramInfos = toParamInfos(paramDescs);
                paramInfosByParam[sheetIndex] = paramInfos;
                // Recorded here so hasReportParam can answer without rebuilding the list.
                portletPreferred[sheetIndex] = new Boolean(paramInfos.size() > 0);
            }
        } catch (Exception e) {
            ServiceLogger.logError(e);
            throw new RptServerException(e);
        }
    }

    /**
     * Wraps each ParamDesc in a JRParamInfo in the same order; a null input gives an empty vector,
     * never null.
     */
    private static Vector toParamInfos(Vector v) {
        Vector paramInfos = new Vector();
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                paramInfos.add(new JRParamInfo((ParamDesc) v.get(i)));
            }

            return paramInfos;
        }
        return paramInfos;
    }


    public boolean hasPageSecurity() throws RptServerException {
        loadReportInfo();
        return hasPageSecurity;
    }

    public boolean hasPageSecurity(int sheetIndex) throws RptServerException {
        loadReportInfo();
        return hasPageSecurity;
    }

    public boolean canExportDHTMLResult() throws RptServerException {
        loadReportInfo();
        return canExportDhtml;
    }

    public boolean canExportDHTMLResult(int sheetIndex) throws
            RptServerException {
        loadReportInfo();
        return canExportDhtml;
    }

    public String getDefaultStyleGroupName() throws RptServerException {
        loadReportInfo();
        return defaultStyleGroupName;
    }

    public String getDefaultStyleGroupName(int sheetIndex) throws
            RptServerException {
        loadReportInfo();
        return defaultStyleGroupName;
    }

    /**
     * Loads the subreport, image and font file lists of the report file once.
     */
    private void loadResourceFiles() throws RptServerException {
        if (resourcesLoaded) {
            return;
        }

        // Default result when reportPath is null or empty: three empty lists, one per kind.
        Vector[] reportResources = {new Vector(0), new Vector(0), new Vector(0)};

        try {
            if (reportPath != null && reportPath.length() > 0) {
                String reportfullpath;
                // A reportVersion of -1 resolves the path without a version.
                if (reportVersion == -1)
                    reportfullpath = engine.getRealPath(reportName, reportPath);
                else
                    reportfullpath = engine.getRealPath(reportName, reportPath,
                            reportVersion);
                // The standardized name replaces the real path only when CSUtil returns a non-null
                // one.
                String stdName = CSUtil.getStdName(reportfullpath);
                if (stdName != null)
                    reportfullpath = stdName;
                reportResources = RefResource.getRptFiles(reportfullpath);
            }
        } catch (Exception e) {
            ServiceLogger.logError(e);
            throw new RptServerException(e);
        }

        // Slot order from RefResource is 0 subreports, 1 images, 2 fonts.
        reportImageFiles = reportResources[1];
        reportFontFiles = reportResources[2];
        reportSubreports = reportResources[0];
        resourcesLoaded = true;
    }

    public Vector getReportImageFiles() throws RptServerException {
        loadResourceFiles();
        return reportImageFiles;
    }

    public Vector getReportFontFiles() throws RptServerException {
        loadResourceFiles();
        return reportFontFiles;
    }

    public Vector getReportSubreports() throws RptServerException {
        loadResourceFiles();
        return reportSubreports;
    }

    public String[] getAllDataSource() throws RptServerException {
        loadReportInfo();
        return allDataSources;
    }

    public String[] getAllDataSource(int sheetIndex) throws RptServerException {
        loadReportInfo();
        return allDataSources;
    }

    /**
     * Unboxes the per-sheet flag set by loadParamInfos; true means the sheet has at least one
     * parameter.
     */
    public boolean hasReportParam(int sheetIndex) throws
            RptServerException {
        loadParamInfos(sheetIndex);
        return portletPreferred[sheetIndex];
    }

    public Map getSheetParamNames(int sheetIndex) throws RptServerException {
        loadParamInfos(sheetIndex);
        return sheetParamNames[sheetIndex];
    }

    /**
     * Not cached; every call asks JRTUtil again with the report's identity and versions.
     */
    public boolean isPortletPreferred() throws RptServerException {
        try {
            return JRTUtil.isPortletPreferred(reportName, catalog,
                                              catalogVersion, reportPath, reportVersion, engine);
        } catch (Exception e) {
            ServiceLogger.logError(e);
            throw new RptServerException(e);
        }
    }

    /**
     * Validates caller-supplied parameter values for one sheet and returns null on success, or the
     * validation message when the values are rejected.
     */
    public String validateParameter(int sheetIndex, Properties data)
            throws RptServerException {
        try {
            // Same relative path rewrite as in cacheFor, so the jrs.report property gets the
            // joined path even when no cache was looked up yet.
            if (reportPath != null && !reportPath.startsWith("/") && catalog != null) {
                //we only deal with relative path.
                int lastCatalogDelim = catalog.lastIndexOf("/");
                StringBuffer sb = new StringBuffer(catalog.substring(0, lastCatalogDelim+1));
                sb.append(reportPath);
                reportPath = sb.toString();
            }

            // An engine id already in data wins; otherwise the stored one is used and also written
            // into data when it is known.
            String engineID = data.getProperty("jrs.engine_id");
            if (engineID == null) {
                engineID = engineId;
                if (engineId != null)
                    data.setProperty("jrs.engine_id", engineId);
            }

            if (catalog != null && catalog.length() > 0)
                data.setProperty("jrs.catalog", catalog);

            // The caller's Properties object is changed in place with the report identity before
            // validation.
            data.setProperty("jrs.report", reportPath);
            // Versions are written even when they are -1.
            data.setProperty("jrs.cat_version", String.valueOf(catalogVersion));
            data.setProperty("jrs.rpt_version", String.valueOf(reportVersion));
            data.setProperty("jrs.uid", reportName);

            ReportInfoCache.validateParameter(engineID,
                                              sheetIndex, engine, data, null, null);
            return null;
        } catch (InvalidParameterException e) {
            // Rejected values are logged and returned as text instead of thrown; any other failure
            // is wrapped in RptServerException.
            ServiceLogger.logError(e, 3);
            return e.getMessage();
        } catch (Exception e) {
            ServiceLogger.logError(e);
            throw new RptServerException(e);
        }
    }
}
