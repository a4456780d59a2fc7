package jet.server.schedule.jrtasks;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import jet.bean.JREngine;
import jet.bean.ReportInfo;
import jet.connect.DbDateTime;
import jet.connect.DbValue;
import jet.cs.CSUtil;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.formula.formulaExecutor.FormulaContainerImpl;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.server.ServerEnv;
import jet.server.api.ResourceManager;
import jet.server.api.RptServerException;
import jet.server.api.TaskListener;
import jet.server.api.TaskListenerException;
import jet.server.api.exception.GenerateParameterException;
import jet.server.api.http.HttpUtil;
import jet.server.jrserver.JRParamInfo;
import jet.server.jrserver.JRReportSheetInfo;
import jet.server.log.ServiceLogger;
import jet.server.schedule.JRServerEnv;
import jet.server.schedule.JRServerInfo;
import jet.server.schedule.ParameterManager;
import jet.server.util.ServerUtil;
import jet.util.EngineTools;

public class ReportInfoCache
{
    /**
     * K = engineId, V = ReportInfoCache.
     */
    private static Hashtable cachesByEngineId = new Hashtable();

    private String uid;
    private String rptName;
    private int rptVersion;
    private String rptRealPath;

    /**
     * The report catalog name.
     */
    private String catName;
    /**
     * Catalog version.
     */
    private int catVersion;
    /**
     * The report catalog real path.
     */
    private String catRealPath;

    private Hashtable engineProps;

    /**
     * The ID of this cache, built from the creation time in milliseconds and the ID of the default engine.
     */
    private String engineId;

    boolean reportDataLoaded = false;
    Object[] reportData;
    Vector reportsOfReportSet;
    Vector[] reportNamesByStatus;
    boolean hasBurstingParams = false;

    private static final Set defaultStatus = new HashSet();

    /**
     * JREngine(s) of current report with different report status.
     */
    private Hashtable enginesByStatus = new Hashtable();

    private Hashtable paramCaches = new Hashtable();

    /**
     * Gets the <code>ReportInfoCache</code> from the cached ones, according the <code>engineId</code>. If there isn't
     * a cached <code>ReportInfoCache</code> with the <code>engineId</code>, return <code>null</code>.
     * @param engineId the ID of engine
     * @return the <code>ReportInfoCache</code> with the <code>engineId</code>, or <code>null</code> if there isn't one
     */
    public static ReportInfoCache getReportInfoCache(String engineId)
    {
        ReportInfoCache rptCache = null;
        if (engineId != null)
        {
            rptCache = (ReportInfoCache) cachesByEngineId.get(engineId);
            if (rptCache == null)
                ServiceLogger.logDebug(6600257, new Object[] { engineId }, 6);
        }
        return rptCache;
    }

    /**
     * Gets the <code>ReportInfoCache</code> for report information. Returns the exiting <code>ReportInfoCache</code>
     * or creates a new one, if there is no matched cached object.
     * @param uid the user id used to login RS
     * @param rptCatalog the report catalog name
     * @param catVer version of the catalog
     * @param rptName the report name
     * @param rptVer version of the report
     * @param serverEnv the <code>JRServerEnv</code> object
     * @param props properties for <code>JREngine</code>
     * @return existing or new <code>ReportInfoCache</code> object
     * @throws Exception if no cached object with parameters <code>engineId</code> in properties and not successfully
     * create a new <code>ReportInfoCache</code> object
     */
    public static ReportInfoCache getReportInfoCache(String uid, String rptCatalog, int catVer, String rptName,
            int rptVer, JRServerEnv serverEnv, Hashtable props) throws Exception
    {
        ReportInfoCache rptCache = null;
        String engineId = null;

        if (props != null)
            engineId = (String) props.get("jrs.engine_id");

        if (engineId != null)
            rptCache = ReportInfoCache.getReportInfoCache(engineId);

        int tmpCatVer = catVer;
        int tmpRptVer = -1;
        ResourceManager manager = HttpUtil.getHttpRptServer().getResourceManager();
        if (rptCatalog != null && rptCatalog.length() > 0)
            tmpCatVer = catVer != -1 ? catVer : manager.getLatestVersionNumber(uid, rptCatalog);
        tmpRptVer = rptVer != -1 ? rptVer : manager.getLatestVersionNumber(uid, rptName);

        if (rptCache == null || !rptCache.matchesParameters(uid, rptCatalog, tmpCatVer, rptName, tmpRptVer))
        {
            if (rptCache != null)
            {
                ServiceLogger.logDebug(6600258, new Object[] { rptCache.engineId, rptCache.toStr(), uid, rptCatalog,
                        String.valueOf(tmpCatVer), rptName, String.valueOf(tmpRptVer) }, 6);
            }

            rptCache = new ReportInfoCache(uid, rptCatalog, tmpCatVer, rptName, tmpRptVer, serverEnv, props);
            cachesByEngineId.put(rptCache.engineId, rptCache);

            // stores the engineId generated in the ReportInfoCache into the props, so later lookups find this cache
            if (props != null)
                props.put("jrs.engine_id", rptCache.engineId);
        }

        return rptCache;
    }

    /**
     * Removes the <code>ReportInfoCache</code> object in cached tables by the <code>engineId</code>, if its
     * <code>engineId</code> matches in cached table.
     * @param engineId the engine ID used to search corresponding cached object
     */
    public static void removeCacheInfoByEngineId(String engineId)
    {
        if (engineId != null)
        {
            ServiceLogger.logDebug(6600259, new Object[] { engineId }, 6);

            ReportInfoCache rptCache = (ReportInfoCache) cachesByEngineId.remove(engineId);
            if (rptCache != null)
            {
                rptCache.releaseEngines();
            }
        }
    }

    /**
     * Removes those expired cached report infos.
     * <p>
     * @throws Exception if something wrong happens
     */
    public static void removeExpiredCacheInfo() throws Exception
    {
        ServiceLogger.logDebug(6600260, 6);

        long expire = ServerEnv.getResultLife() * 1000L;

        for (Enumeration evts = cachesByEngineId.keys(); evts.hasMoreElements();)
        {
            String engineId = (String) evts.nextElement();
            String t = engineId.substring(0, engineId.indexOf("-"));
            if (System.currentTimeMillis() - CSUtil.parseLong(t) > expire)
            {
                removeCacheInfoByEngineId(engineId);
            }
        }
    }

    /**
     * Validate the values of parameters from properties, update value of <code>ParamDesc</code> by parameter values
     * before validating.
     * @param engineId the ID of the cached engine
     * @param statusCode status of report(s)
     * @param serverEnv the <code>JRServerEnv</code> object, used to resolve the real paths of the report
     * @param props properties with values of parameters
     * @param listener the <code>TaskListener</code> object, used to validate parameters
     * @param serverInfo the <code>JRServerInfo</code> object, passed to the validateParameter method in TaskListener
     * @throws InvalidParameterException if any parameter is invalid, an exception contains error messages is thrown
     * @throws Exception if something else wrong happens during validating
     */
    public static void validateParameter(String engineId, int statusCode, JRServerEnv serverEnv, Properties props,
            TaskListener listener, JRServerInfo serverInfo) throws InvalidParameterException, Exception
    {
        ServiceLogger.logDebug(6600261, new Object[] { engineId, String.valueOf(statusCode), listener, serverInfo }, 6);

        String uid = props.getProperty("jrs.uid");
        String rptCatalog = props.getProperty("jrs.catalog");
        int catVer = CSUtil.parseInt(props.getProperty("jrs.cat_version"), -1);
        String rptName = props.getProperty("jrs.report");
        int rptVer = CSUtil.parseInt(props.getProperty("jrs.rpt_version"), -1);

        if (engineId != null)
            props.put("jrs.engine_id", engineId);

        ReportInfoCache ric = getReportInfoCache(uid, rptCatalog, catVer, rptName, rptVer, serverEnv, props);
        ric.validateParameter(statusCode, props, listener, serverInfo);

        // The cache is not needed after validating parameters, release <ReportInfoCache>.
        ReportInfoCache.removeCacheInfoByEngineId(ric.getEngineID());
    }

    private ReportInfoCache(String uid, String rptCatalog, int catVer, String rptName, int rptVer,
            JRServerEnv serverEnv, Hashtable props) throws Exception
    {
        this.uid = uid;

        this.catName = rptCatalog;
        this.catVersion = catVer;
        if (rptCatalog != null && rptCatalog.length() > 0)
        {
            this.catRealPath = serverEnv.getRealPath(uid, rptCatalog, catVer);
        }

        this.rptName = rptName;
        this.rptVersion = rptVer;
        this.rptRealPath = serverEnv.getRealPath(uid, rptName, rptVer);

        this.engineProps = props;

        this.engineId = System.currentTimeMillis() + "-"
				+ getEngine(defaultStatus).getID();

        ServiceLogger.logDebug(6600262, new Object[] { engineId, toStr() }, 6);

        try
        {
            getReportInfo();
        }
        catch (Exception e)
        {
            releaseEngines();
            throw e;
        }
    }

    private boolean matchesParameters(String uid, String rptCatalog, int catVer, String rptName, int rptVer)
            throws Exception
    {
        boolean match = this.rptVersion == rptVer && this.rptName.equals(rptName);
        if (rptCatalog != null && rptCatalog.length() > 0)
        {
            match = match && this.catVersion == catVer && this.catName.equals(rptCatalog);
        }

        return match;
    }

    public String toStr()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ReportInfoCache").append("@").append(hashCode()).append("(").append("uid=").append(uid)
                .append(", ").append("cat=").append(catName).append(", ").append("catVer=").append(catVersion)
                .append(", ").append("rpt=").append(rptName).append(", ").append("rptVer=").append(rptVersion).append(
                        ")");
        return buffer.toString();
    }

    public Object[] getReportInfo() throws Exception
    {
        if (reportDataLoaded)
            return reportData;

        ServiceLogger.logDebug(6600267, new Object[] { engineId }, 6);

        reportData = new Object[11];

        reportNamesByStatus = new Vector[3];
        for (int i = 0; i < reportNamesByStatus.length; i++)
        {
            reportNamesByStatus[i] = new Vector();
        }

        JREngine engine = getEngine(defaultStatus);

        reportData[0] = engineId;
        reportData[1] = engine.getAvlGroupFields();
        reportData[2] = engine.getSortParameter();
        reportData[3] = engine.getAvailableLocales("");
        reportData[4] = new Boolean(engine.hasPageSecurity());
        reportData[5] = engine.getStyleGroupNames();
        reportData[6] = new Boolean(engine.canSaveRSD());
        reportData[7] = engine.getCurrStlGrpName();

        reportsOfReportSet = engine.getReportsOfReportSet();
        ReportInfo currReportInfo = engine.getCurrentReport();
        Vector reportSheetInfos = new Vector(reportsOfReportSet.size());
        for (Enumeration others = reportsOfReportSet.elements(); others.hasMoreElements();)
        {
            ReportInfo rptInfo = (ReportInfo) others.nextElement();
            HashMap burstingParamMap = getBurstingParamMap(engine, rptInfo);
            JRReportSheetInfo sheetInfo = new JRReportSheetInfo(rptInfo, burstingParamMap);
            reportSheetInfos.add(sheetInfo);

            if (reportData[8] == null && rptInfo.getRptName().equals(currReportInfo.getRptName()))
                reportData[8] = sheetInfo;

            if (rptInfo.getRptStatus() == 0)
            {
                reportNamesByStatus[0].add(rptInfo.getRptName());
                reportNamesByStatus[1].add(rptInfo.getRptName());
            }
            else if (rptInfo.getRptStatus() == 1)
            {
                reportNamesByStatus[1].add(rptInfo.getRptName());
            }
            reportNamesByStatus[2].add(rptInfo.getRptName());
        }
        reportData[9] = reportSheetInfos;
        reportData[10] = engine.getAllDataSource(2);

        reportDataLoaded = true;

        return reportData;
    }

    public String getEngineID()
    {
        return this.engineId;
    }

    private Set getStatus(int status)
    {
        Set statusSet = new HashSet(1);
        statusSet.add(new Integer(status));
        return statusSet;
    }

    private Set getStatus(Vector status)
    {
        Set statusSet = new HashSet(status.size());
        statusSet.addAll(status);
        return statusSet;
    }

    private JREngine getEngine(Set status) throws Exception
    {
        String tmpDbConn = null;
        JREngine engine = (JREngine) enginesByStatus.get(status);
        if (engine == null)
        {
            if (status.equals(defaultStatus) && enginesByStatus.size() > 0)
            {
                engine = (JREngine) enginesByStatus.values().iterator().next();
            }
        }

        if (engine == null)
        {
            if (enginesByStatus.containsKey(defaultStatus))
            {
                engine = (JREngine) enginesByStatus.remove(defaultStatus);
                enginesByStatus.put(status, engine);
            }
            else
            {
                engine = JRTUtil.createEngine(uid, catRealPath, rptRealPath, engineProps);
                enginesByStatus.put(status, engine);

                ServiceLogger.logDebug(6600263, new Object[] { String.valueOf(this.hashCode()),
                        String.valueOf(engine.getID()), status, catRealPath, rptRealPath }, 6);
                if (enginesByStatus.size() > 1)
                {
                    ServiceLogger.logDebug(6600264, new Object[] { String.valueOf(this.hashCode()),
                            String.valueOf(engine.getID()), status, enginesByStatus.keySet() }, 6);
                }
            }
        }
        return engine;
    }

    private void releaseEngines()
    {
        ServiceLogger.logDebug(6600265, new Object[] { engineId }, 6);
        
        for (Iterator engineKeys = enginesByStatus.keySet().iterator(); engineKeys.hasNext();)
        {
            Set status = (Set) engineKeys.next();
            JREngine engine = (JREngine) enginesByStatus.get(status);
            if (engine != null)
            {
                try
                {
                    ServiceLogger.logDebug(6600266, new Object[] { engineId, String.valueOf(engine.getID()), status }, 6);
                    engine.exit();
                    engine = null;
                }
                catch (Throwable e)
                {
                    ServiceLogger.logError(e);
                }
            }
        }
        enginesByStatus.clear();
    }
    
    private void releaseEngine(Set status)
    {
        JREngine engine = (JREngine) enginesByStatus.remove(status);
        if (engine != null)
        {
            try
            {
                ServiceLogger.logDebug(6600266, new Object[] { engineId, String.valueOf(engine.getID()), status }, 6);
                engine.exit();
                engine = null;
            }
            catch (Throwable e)
            {
                ServiceLogger.logError(e);
            }
        }
    }

    private HashMap getBurstingParamMap(JREngine engine, ReportInfo rptInfo) throws Exception
    {
        BurstingSchema[] burstingSchemas = rptInfo.getBurstingSchemas();

        if (burstingSchemas != null)
        {
            HashMap outputNames = new HashMap();
            for (int i = 0; i < burstingSchemas.length; i++)
            {
                ParamDesc[] burstingParams = getBurstingParams(engine, burstingSchemas[i]);
                outputNames.put(burstingSchemas[i].getName(), burstingParams);
            }
            return outputNames;
        }

        return null;

    }

    private ParamDesc[] getBurstingParams(JREngine engine, BurstingSchema burstingSchema) throws Exception
    {
        ParamDesc[] params = null;
        if (burstingSchema != null)
        {
            String dsName = burstingSchema.getBurstingRecipientSchema().getDatasourceName();
            String query = burstingSchema.getBurstingRecipientSchema().getQueryName();
            params = engine.getEngineTools().getQueryParams(dsName, query);
            if (!hasBurstingParams && params != null)
            {
                for (int i = 0; i < params.length; i++)
                {
                    if (params[i].IsParameters() || params[i].isReferedBy())
                    {
                        hasBurstingParams = true;
                        break;
                    }
                }
            }
        }

        return params;
    }
    
    public Vector getParamInfoByValueForRecipient(String rptSheetName, String outputName, String value)
            throws RptServerException
    {
        Object params[] = null;
        try
        {
            ReportInfo rptInfo = null;
            for (int i = 0; i < reportsOfReportSet.size(); i++)
            {
                ReportInfo info = (ReportInfo) reportsOfReportSet.get(i);
                if (info.getRptName().equals(rptSheetName))
                {
                    rptInfo = info;
                    break;
                }
            }
            BurstingSchema bsBursting = rptInfo.getBurstingSchemas()[0];
            params = getParamDescByValueForRecipient(bsBursting, outputName, value);
        }
        catch (Exception e)
        {
            ServiceLogger.logError(e);
            throw new RptServerException(e);
        }

        Vector v = null;
        if (params != null)
        {
            v = new Vector(params.length);
            for (int i = 0; i < params.length; i++)
                v.addElement(new JRParamInfo((ParamDesc) params[i]));

            return v;
        }
        return v;
    }

    public ParamDesc[] getParamDescByValueForRecipient(BurstingSchema bsBursting, String outputName, String value)
            throws Exception
    {
        JREngine engine = getEngine(defaultStatus);
        ParamDesc[] result = null;

        if (bsBursting != null)
        {
            ParamDesc tmpParams[] = null;
            String dsName = bsBursting.getBurstingRecipientSchema().getDatasourceName();
            String query = bsBursting.getBurstingRecipientSchema().getQueryName();

            if (engine != null)
            {
                EngineTools tool = engine.getEngineTools();
                tmpParams = tool.getQueryParams(dsName, query);
                result = tool.ParamValueChanged(outputName, value, tmpParams);
            }
            else
            {
                ServiceLogger.logError(3600228, new Object[] { bsBursting.getName(), outputName, value, engineId }, 3);
            }
        }
        return result;
    }

    public Vector getParamDescs(int statusCode, String reportSetName, String reportName, String sheetName, boolean all)
            throws Exception
    {
        ParamCacheObj paramCache = null;

        Set status = getStatus(statusCode);
        JREngine engine = getEngine(status);

        Vector params = null;
        if (reportName != null && reportName.length() != 0)
        {
            params = engine.getReportParams(reportSetName, reportName, sheetName, all);
            ServiceLogger.logDebug(6600271, new Object[] { this.engineId, status, reportName, sheetName,
                    new Boolean(all), params }, 6);
        }
        else
        {
            params = engine.getReportParams(statusCode, !all);
            ServiceLogger.logDebug(6600270, new Object[] { this.engineId, status, reportName, sheetName,
                    new Boolean(all), params }, 6);
        }

        paramCache = new ParamCacheObj(params, null);

        params = paramCache.params;

        if (!paramCache.needCacheEngine)
            getParamDescs(statusCode);

        return params;
    }

    public Vector getParamDescs(int statusCode) throws Exception
    {
        ParamCacheObj paramCache = null;
        Set status = getStatus(statusCode);
        paramCache = (ParamCacheObj) paramCaches.get(status);
        if (paramCache == null)
        {
            JREngine engine = getEngine(status);

            boolean sheetsParam = false;
            Vector params = engine.getReportParams(statusCode, sheetsParam);
            ServiceLogger.logDebug(6600272, new Object[] { this.engineId, status, params }, 6);

            Hashtable reportParamNames = null;
            if (params.size() > 0)
            {
                int position = 2;
                switch (statusCode)
                {
                case 0:
                    position = 0;
                    break;

                case 1:
                    position = 1;
                    break;

                case 2:
                    position = 2;
                    break;

                default:
                    position = 2;
                    break;
                }
                reportParamNames = engine.getReportParamNames(position);
                ServiceLogger.logDebug(6600273, new Object[] { this.engineId, status, reportParamNames }, 6);
            }

            paramCache = new ParamCacheObj(params, reportParamNames);

            ServiceLogger.logDebug(6600268, new Object[] { engineId, status, paramCache }, 6);
            paramCaches.put(status, paramCache);

            if (!paramCache.needCacheEngine && (enginesByStatus.size() > 1 || !hasBurstingParams))
            {
                releaseEngine(status);
            }
        }
        return paramCache.params;
    }

    public Vector getParamDescs(Vector statusCodes) throws Exception
    {
        ParamCacheObj paramCache = null;

        Set status = getStatus(statusCodes);
        paramCache = (ParamCacheObj) paramCaches.get(status);
        if (paramCache == null)
        {
            JREngine engine = getEngine(status);

            boolean sheetsParam = false;
            Vector params = engine.getReportParams(statusCodes, sheetsParam);
            ServiceLogger.logDebug(6600274, new Object[] { this.engineId, statusCodes, params }, 6);

            paramCache = new ParamCacheObj(params, null);

            ServiceLogger.logDebug(6600268, new Object[] { engineId, status, paramCache }, 6);
            paramCaches.put(status, paramCache);

            if (!paramCache.needCacheEngine && (enginesByStatus.size() > 1 || !hasBurstingParams))
            {
                releaseEngine(status);
            }
        }
        return paramCache.params;
    }

    public Vector paramValueChanged(int statusCode, String name, Object value) throws Exception
    {
        Set status = getStatus(statusCode);
        ParamCacheObj paramCache = (ParamCacheObj) paramCaches.get(status);
        if (paramCache == null)
        {
            ServiceLogger.logDebug(4600275, new Object[] { this.engineId, status }, 6);
            getParamDescs(statusCode);
            paramCache = (ParamCacheObj) paramCaches.get(status);
        }

        if (name != null && name.length() > 0)
        {
            JREngine engine = getEngine(status);

            Vector params = null;
            if (value instanceof String[])
                params = engine.paramValueChanged(name, (String[]) value);
            else
                params = engine.paramValueChanged(name, (String) value);

            ServiceLogger.logDebug(6600276, new Object[] { this.engineId, status, name, value, params }, 6);
            paramCache.setParams(params);
        }
        else
        {
            ServiceLogger.logDebug(4600277, new Object[] { this.engineId, status }, 6);
        }

        return paramCache.params;
    }

    public Vector paramValueChanged(Vector statusCodes, String name, Object value) throws Exception
    {
        Set status = getStatus(statusCodes);
        ParamCacheObj paramCache = (ParamCacheObj) paramCaches.get(status);
        if (paramCache == null)
        {
            ServiceLogger.logDebug(4600275, new Object[] { this.engineId, statusCodes }, 6);
            getParamDescs(statusCodes);
            paramCache = (ParamCacheObj) paramCaches.get(status);
        }

        if (name != null && name.length() > 0)
        {
            JREngine engine = getEngine(status);

            Vector params = null;
            if (value instanceof String[])
                params = engine.paramValueChanged(name, (String[]) value);
            else
                params = engine.paramValueChanged(name, (String) value);

            ServiceLogger.logDebug(6600276, new Object[] { this.engineId, status, name, value, params }, 6);
            paramCache.setParams(params);
        }
        else
        {
            ServiceLogger.logDebug(4600277, new Object[] { this.engineId, status }, 6);
        }

        return paramCache.params;
    }

    public Hashtable getReportParamNames(int statusCode) throws Exception
    {
        Set status = getStatus(statusCode);
        ParamCacheObj paramCache = (ParamCacheObj) paramCaches.get(status);
        if (paramCache == null)
        {
            getParamDescs(statusCode);
            paramCache = (ParamCacheObj) paramCaches.get(status);
        }

        return paramCache.reportParamNames;
    }

    private void validateParameter(int statusCode, Properties props, TaskListener listener, JRServerInfo serverInfo)
            throws InvalidParameterException, Exception
    {

        ServiceLogger.logDebug(6600250, new Object[] { this.engineId, String.valueOf(statusCode), listener, serverInfo }, 6);

        // without server info, build it from the schedule properties
        if(serverInfo == null) {
          Object schdProp = props.get("jrs.schd_props");
          Properties sProp = new Properties();
          if(schdProp instanceof String)
            sProp = CSUtil.parseQuery((String)schdProp);
          else if(schdProp instanceof Properties)
            sProp.putAll((Properties)schdProp);
          serverInfo = new JRServerInfo(sProp);
          // if user put request_url and remote_addr to properties
          if(props.get("jrs.request_url")!=null)
            serverInfo.setRequestURL(props.getProperty("jrs.request_url"));
          if(props.get("jrs.remote_addr")!=null)
            serverInfo.setRemoteAddr(props.getProperty("jrs.remote_addr"));
        }
        
        Locale schdLocale = Locale.getDefault();
        if (CSUtil.getBoolean(props.getProperty("jrs.enable_nls"), false))
        {
            String lang = props.getProperty("jrs.rpt_language");
            String country = props.getProperty("jrs.rpt_country");
            schdLocale = lang != null ? (country != null ? new Locale(lang, country) : ServerUtil.getLocale(lang))
                    : schdLocale;
        }

        Properties pProps = buildParamProperties(props, serverInfo);

        Vector params = getParamDescs(statusCode);

        params = applyChangedParams(statusCode, params, pProps, schdLocale);

        Vector names = collectReferedParams(params);

        Hashtable reportParamNames = getReportParamNames(statusCode);
        if (reportParamNames != null && reportParamNames.size() > 0)
        {
            reportParamNames = (Hashtable) reportParamNames.clone();

            Vector sheetNames = JRTUtil.parseSheetNames(props);
            if (sheetNames.size() > 0)
            {
                reportParamNames.keySet().retainAll(sheetNames);
            }
            else
            {
                if (8 == CSUtil.parseInt(props.getProperty("jrs.result_type"), 0))
                {
                    Vector sheetInfos = (Vector) reportData[9];
                    for (int i = 0; i < sheetInfos.size(); i++)
                    {
                        JRReportSheetInfo sheet = (JRReportSheetInfo) sheetInfos.get(i);
                        if (sheet.isBurstingReport())
                            reportParamNames.remove(sheet.getName());
                    }
                }
                else
                {
                    // only the current report sheet
                    sheetNames.add(((JRReportSheetInfo) reportData[8]).getName());
                    reportParamNames.keySet().retainAll(sheetNames);
                }
            }

            Vector ps = new Vector();
            for (Iterator iter = reportParamNames.values().iterator(); iter.hasNext();)
            {
                ps.addAll((Vector) iter.next());
            }

            names.retainAll(ps);
        }

        if (params == null || params.size() == 0 || names.size() == 0)
        {
            ServiceLogger.logDebug(6600279, new Object[] { this.engineId, String.valueOf(statusCode), params }, 6);
            return;
        }

        Vector validParams = new Vector();
        InvalidParamsException ipe = null;

        Map indexed = indexByName(params);

        for (int i = 0; i < names.size(); i++)
        {
            String name = (String) names.get(i);
            ParamDesc pd = (ParamDesc) indexed.get(name);

            String promptText = pd.getPrompt();
            if (promptText == null || promptText.length() == 0)
                promptText = name;

            String msg = "Parameter \"" + name + "\", ";

            Object val = null;
            boolean outOfRange;

            try
            {
                val = resolveParamValue(pd, pProps, props, schdLocale);
                outOfRange = checkValues(pd, val, schdLocale);
            }
            catch (InvalidParameterException e)
            {
                ipe = new InvalidParamsException(ipe, msg + e.getMessage());
                continue;
            }

            try
            {
                if (!outOfRange)
                    indexed = updateIfChanged(pd, val, statusCode, schdLocale, indexed);
            }
            catch (InvalidParameterException e)
            {
                ipe = new InvalidParamsException(ipe, msg + e.getMessage());
                break;
            }

            ParamDesc clone = (ParamDesc) pd.clone();

            try
            {
                applyValue(clone, val, schdLocale);
            }
            catch (InvalidParameterException e)
            {
                ipe = new InvalidParamsException(ipe, msg + e.getMessage());
                continue;
            }

            validParams.add(clone);
        }

        if (ipe != null)
            throw ipe;

        boolean hasTaskListener = CSUtil.getBoolean(props.getProperty("jrs.has_task_listener"), false);
        String taskListenerClass = props.getProperty("jrs.task_listener_class");
        if (listener == null && hasTaskListener && taskListenerClass != null && taskListenerClass.trim().length() > 0)
        {
            listener = (TaskListener) (Class.forName(taskListenerClass.trim()).newInstance());

            ServiceLogger.logDebug(6600251, new Object[] { listener }, 6);
        }

        if (listener != null)
        {
            serverInfo.setParamDescs(validParams);
            try
            {
                listener.validateParameter(serverInfo);
            }
            catch (NoSuchMethodError e)
            {
                ServiceLogger.logError(e, 3);
            }
            catch (AbstractMethodError e)
            {
                ServiceLogger.logError(e, 3);
            }
            catch (TaskListenerException e)
            {
                throw new InvalidParameterException(e.getMessage());
            }
        }
    }

    private Properties buildParamProperties(Properties props, JRServerInfo serverInfo)
            throws GenerateParameterException
    {
        Properties paramProps = new Properties();

        if (props.containsKey("jrs.param_file"))
        {
            Map paramValues = JRTUtil.readParamFile(props.getProperty("jrs.param_file"));
            for (Iterator set = paramValues.keySet().iterator(); set.hasNext();)
            {
                String paramName = (String) set.next();
                List valList = (List) paramValues.get(paramName);
                if (valList.size() == 1)
                {
                    paramProps.put("jrs.param$" + paramName, valList.get(0));
                }
                else
                {
                    paramProps.put("jrs.param$" + paramName, valList.toArray(new String[valList
                            .size()]));
                }
            }
        }

        String paramValues = props.getProperty("jrs.param_values");
        if (paramValues != null)
        {
            Properties convertProp = ParameterManager.convertParamValuesToProp(paramValues);
            for (Iterator set = convertProp.keySet().iterator(); set.hasNext();)
            {
                String paramName = set.next().toString();
                paramProps.setProperty("jrs.param$" + paramName, convertProp.getProperty(paramName));
            }
        }

        paramProps.putAll(props);

        paramProps = ParameterManager.generateParameterValue(paramProps, serverInfo);

        return paramProps;
    }

    private Vector applyChangedParams(int statusCode, Vector params, Properties paramProps, Locale schdLocale)
            throws Exception
    {
        if (params == null)
            return params;

        List paramArray = new ArrayList();
        for (int i = 0; i < params.size(); i++)
        {
            ParamDesc pd = (ParamDesc) params.get(i);
            String name = pd.getName();
            String paramValue = paramProps.getProperty("jrs.param$" + name);
            if (pd.IsParameters() && paramValue != null && paramValue.length() > 0
                    // only when the value differs from the currently displayed one
                    && !paramValue.equals(pd.getDisplayValue(pd.getValue(), schdLocale)) && !paramArray.contains(name))
            {
                params = paramValueChanged(statusCode, name, paramValue);
                paramArray.add(name);
                i = -1;
            }
        }

        return params;
    }

    /**
     * If the parameter is referred by others and the given value differs from its current value, applies the value
     * to the engine and indexes the refreshed parameters by name.
     * @param referedBy the parameter to check
     * @param val the new value
     * @param statusCode status of report(s)
     * @param schdLocale the locale used to format values
     * @param indexed the parameters indexed by name
     * @return the refreshed index, or <code>indexed</code> if nothing changed
     * @throws Exception if something wrong happens
     */
    private Map updateIfChanged(ParamDesc referedBy, Object val, int statusCode, Locale schdLocale, Map indexed)
            throws Exception
    {
        Map map = indexed;
        if (!referedBy.isReferedBy())
            return map;

        boolean changed = false;
        if (referedBy.isMultipleValue())
        {
            List valList = val != null ? Arrays.asList((String[]) val) : null;
            String[] displayVals = referedBy.isAllSelected() ? new String[] { "\u0007" } : referedBy
                    .getMultiDisplayValue((fArray) referedBy.getValue(), schdLocale);
            List vals = displayVals != null ? Arrays.asList(displayVals) : null;
            if (vals == null)
                changed = valList != null;

            if (valList != null && vals != null)
                changed = !valList.containsAll(vals) || !vals.containsAll(valList);
        }
        else
        {
            String _val = referedBy.getDisplayValue(referedBy.getValue(), schdLocale);
            changed = val != null && !val.equals(_val);
        }

        if (changed)
        {
            Vector params = paramValueChanged(statusCode, referedBy.getName(), val);
            map = indexByName(params);
        }

        return map;
    }

    private static Map indexByName(Vector params)
    {
        Map name2pd = new Hashtable();
        if (params != null)
        {
            for (int i = 0; i < params.size(); i++)
            {
                ParamDesc pd = (ParamDesc) params.get(i);
                name2pd.put(pd.getName(), pd);
            }
        }
        return name2pd;
    }

    private void collectDependents(ParamDesc pd, Vector names)
    {
        if (!names.contains(pd.getName()))
            names.add(pd.getName());

        Vector referedBy = pd.getReferedBy();
        if (pd.isReferedBy())
        {
            for (int i = 0; i < referedBy.size(); i++)
            {
                ParamDesc rd = (ParamDesc) referedBy.get(i);
                // rd may have more than 1 imports such as a cascade,
                // therefore we should make sure all imports present.
                if (names.containsAll(rd.getImportParams()))
                    collectDependents(rd, names);
            }
        }
    }

    /**
     * Collects the names of the parameters that don't refer to others, each followed by the parameters referring to
     * it whose imported parameters have all been collected.
     * @param params the parameters
     * @return the collected parameter names
     */
    private Vector collectReferedParams(Vector params)
    {
        Vector names = new Vector();

        if (params != null)
        {
            for (int i = 0; i < params.size(); i++)
            {
                ParamDesc pd = (ParamDesc) params.get(i);
                if (!pd.isReferOther())
                    collectDependents(pd, names);
            }
        }

        return names;
    }

    private Object resolveParamValue(ParamDesc pd, Properties pProps, Properties props, Locale schdLocale)
            throws InvalidParameterException
    {
        Object val = pProps.get("jrs.param$" + pd.getName());
        String paramType = pd.getType();
        boolean isDateTimePram = paramType.equals("Date")
                || paramType.equals("DateTime")
                || paramType.equals("Time");

        String expVal = pProps.getProperty("jrs.param.exp$" + pd.getName());
        if (expVal != null)
        {
            if (val != null)
            {
                String displayVal = val instanceof String[] ? Arrays.asList((String[]) val).toString()
                        : ("[" + val.toString() + "]");
                throw new InvalidParameterException("The expression \"" + expVal + "\" conflict with the parameter value " + displayVal + ".");
            }

            if (pd.isColumn() || pd.isCascading() || pd.isMultipleValue())
                throw new InvalidParameterException("Not support expression function.");

            String patternKey = "jrs.param.pattern$" + pd.getName();
            String patternVal = pProps.getProperty(patternKey);
            if (patternVal == null || patternVal.length() == 0)
            {
                patternVal = pd.getFormat();
                if (isDateTimePram && (patternVal == null || patternVal.length() == 0))
                    patternVal = pd.getDefaultDateFormat(schdLocale);
                if (patternVal != null)
                {
                    props.put(patternKey, patternVal);
                }
            }

            try
            {
                FormulaContainerImpl fcontainer = new FormulaContainerImpl();
                fcontainer.parseFormulaByExp(expVal);
                DbValue value = fcontainer.executeFormulaByExp(expVal);
                if (value != null)
                {
                    if (!value.isNull() && isDateTimePram && value instanceof DbDateTime)
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat(patternVal, schdLocale);
                        val = sdf.format(new Date(((DbDateTime) value).value));
                    }
                    else
                    {
                        val = value.toString();
                    }
                }

                if (val == null || (value != null && value.isNull()))
                    throw new InvalidParameterException("Invalid expression \"" + expVal
                                + "\": return value is null.");
            }
            catch (Throwable e)
            {
                ServiceLogger.logError(e, 3);
                throw new InvalidParameterException("Invlaid expression \"" + expVal + ".");
            }
        }

        if (pd.isMultipleValue())
        {
            String[] values = null;
            if (val instanceof String[])
            {
                values = (String[]) val;
            }
            else if (val instanceof String)
                values = new String[] { (String) val };
            val = values;
        }
        else if (val instanceof String[])
        {
            String[] tmpVal = (String[]) val;
            val = tmpVal.length == 1 ? tmpVal[0] : null;
        }
        return val;
    }

    // check if the parameter value is an expected one
    private boolean checkValues(ParamDesc pd, Object val, Locale schdLocale) throws InvalidParameterException
    {
        boolean outOfRange = false;

        boolean oldAllSelected = pd.isAllSelected();
        try
        {
            pd.setAllSelected(false);

            if (pd.isMultipleValue())
            {
                final String allDisplayValue = "\u0007";
                String[] rawValueDigits = (String[]) val, validValueDigits;
                List valueList;

                // the multivalue parameter IS allowed to have only one value.
                if (rawValueDigits == null || rawValueDigits.length == 0)
                    throw new InvalidParameterException("Multiple value parameter can't be null or empty.");

                if (rawValueDigits.length == 1 && allDisplayValue.equals(rawValueDigits[0]))
                {
                    if (!pd.isAllowAll())
                    {
                        ServiceLogger.logDebug(6600254, new Object[] { pd.getName() }, 6);
                        throw new InvalidParameterException("Not allow ALL value.");
                    }
                }
                else
                {
                    // the parameter is OK if rawValueDigits is valid.
                    validValueDigits = pd.detectInvalidValues(rawValueDigits, schdLocale);
                    if (validValueDigits != null && validValueDigits.length > 0)
                    {
                        valueList = Arrays.asList(validValueDigits);

                        if (pd.getWhenOutOfRange() == 3)
                        {
                            ServiceLogger.logDebug(6600255, new Object[] { pd.getName(), valueList }, 6);
                            throw new InvalidParameterException("Value " + valueList
                                    + " is not in the list of available values.");
                        }
                        else if (pd.getWhenOutOfRange() == 2)
                        {
                            outOfRange = true;
                        }
                    }
                }
            }
            else
            {
                // the parameter is OK if rawValueDigit is valid.
                if (val != null
                        && ((String) val).length() > 0
                        && !pd.IsParameters()
                        && !pd.getType().equals("Boolean"))
                {
                    String[] validValueDigits = pd.detectInvalidValues(new String[] { (String) val }, schdLocale);
                    if (validValueDigits != null && validValueDigits.length > 0)
                    {
                        if (pd.getWhenOutOfRange() == 3)
                        {
                            ServiceLogger.logDebug(6600252, new Object[] { pd.getName(), val }, 6);
                            throw new InvalidParameterException("Value [" + val
                                    + "] is not in the list of available values.");
                        }
                        else if (pd.getWhenOutOfRange() == 2)
                        {
                            outOfRange = true;
                        }
                    }
                }
            }
        }
        finally
        {
            pd.setAllSelected(oldAllSelected);
        }

        return outOfRange;
    }

    private void applyValue(ParamDesc pd, Object val, Locale schdLocale) throws InvalidParameterException
    {
        if (val == null)
            return;

        pd.setAllSelected(false);

        if (pd.isMultipleValue())
        {
            String[] valDigits = (String[]) val;
            if (valDigits.length == 1 && "\u0007".equals(valDigits[0]))
                pd.setAllSelected(true);
            else
                pd.setValue(valDigits, schdLocale);
        }
        else
        {
            pd.setValue(((String) val), schdLocale);
        }
    }

    private class InvalidParamsException extends InvalidParameterException
    {
        private InvalidParamsException cause;

        private InvalidParamsException(InvalidParamsException nested, String msg) {
            super(msg);
            cause = nested;
        }

        public String getMessage()
        {
            if (cause != null)
                return cause.getMessage() + "\n\n" + super.getMessage();

            return super.getMessage();
        }
    }

    private class ParamCacheObj
    {
        private Vector params;
        private Hashtable reportParamNames;
        private boolean hasParams = false;
        private boolean needCacheEngine = false;
        
        ParamCacheObj(Vector params, Hashtable reportParamNames)
        {
            setParams(params);
            this.reportParamNames = (reportParamNames == null) ? new Hashtable() : reportParamNames;
        }

        private void setParams(Vector params)
        {
            if (params == null)
            {
                this.params = new Vector();
            }
            else
            {
                if (!needCacheEngine)
                {
                    for (int i = 0; i < params.size(); i++)
                    {
                        ParamDesc pd = (ParamDesc) params.get(i);
                        if (pd.IsParameters() || pd.isReferedBy())
                        {
                            needCacheEngine = true;
                            break;
                        }
                    }
                }
                if (!needCacheEngine)
                {
                    Vector ps = new Vector();
                    for (int i = 0; i < params.size(); i++)
                    {
                        ParamDesc pd = (ParamDesc) params.elementAt(i);
                        ps.add(pd.clone());
                    }
                    this.params = ps;
                }
                else
                {
                    this.params = params;
                }
            }
            hasParams = this.params.size() > 0;
        }

        public String toString()
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("ParamCacheObj").append("(")
                .append("hasParams").append("=").append(hasParams)
                .append(", ")
                .append("needCacheEngine").append("=").append(needCacheEngine)
                .append(")");
            return buffer.toString();
        }

    }
}
