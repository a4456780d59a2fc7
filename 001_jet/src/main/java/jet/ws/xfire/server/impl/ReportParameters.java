/*
 * Builds the HTML fragment for a report's parameter-entry form and returns it as bytes.
 * getParameterPanel works out the catalog, versions, result type and connection overrides from the
 * request properties, then loads a ReportInfo through the HttpRptServer. It gets the parameter
 * list through collectParams and removeNonSheetParams. collectParams uses filterParams to
 * re-evaluate values after a cascading change and sortParams to keep cascading chains together.
 * Each parameter is written as one table row holding a select, a text input or both. Hidden inputs
 * carry the request state back on the next submit, and a generated script checks required fields
 * before submitting. getParameterPanel sets the resource fields before anything calls the message
 * helpers, fills requiredFields while it renders rows, and clears that table once it is written
 * into the script.
 */
package jet.ws.xfire.server.impl;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.cs.util.APIUtil;
import jet.server.api.ParamInfo;
import jet.server.api.PathInfo;
import jet.server.api.ReportInfo;
import jet.server.api.ReportSheetInfo;
import jet.server.api.RptServerException;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.log.ServiceLogger;
import jet.server.util.ServerUtil;
import jet.server.util.nls.NlsClientResource;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * Instance fields are reassigned at the start of each getParameterPanel call, except
 * requiredFields, which accumulates during rendering and is emptied after the script block is
 * written.
 */
class ReportParameters
{
	/**
	 * Set from HttpUtil in getParameterPanel; used for catalog lookup, latest-version lookup, user
	 * preferences and loading the ReportInfo.
	 */
	HttpRptServer    rptServer               = null;
	/**
	 * Built from the current XFire request in getParameterPanel; resourceFactory below is derived
	 * from it.
	 */
	NlsClientResource resource			     = null;
	/**
	 * message and formatMessage dereference this, so they can only be used after getParameterPanel
	 * has assigned it; before that they throw NullPointerException.
	 */
	PropertyMessageResourcesFactory resourceFactory = null;
	
	/**
	 * Looks up localized text for a numeric message key through the request-specific
	 * resourceFactory.
	 */
	private String message(String key)
	{
		return resourceFactory.getMessage(key);
	}
	
	/**
	 * Same lookup as message, with args substituted into the localized pattern.
	 */
	private String formatMessage(String key, Object[] args)
	{
		return resourceFactory.getMessage(key, args);
	}

	/**
	 * Null passes through unchanged, and PrintWriter.print then writes it as the text "null";
	 * other values go through APIUtil HTML escaping before being placed inside a quoted attribute.
	 */
	private static String escapeValue(String s)
	{
		return s == null ? null : APIUtil.escapeHtmlSpecialChars(s);
	}

	private static String jsLiteral(String s)
	{
		String v = String.valueOf(s);
		StringBuffer sb = new StringBuffer(v.length());
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			// The c < 128 test keeps only ASCII letters and digits, because
			// Character.isLetterOrDigit also accepts letters and digits from other scripts, which
			// would otherwise pass through raw.
			if ((c < 128 && Character.isLetterOrDigit(c)) || c == '_' || c == '.' || c == '$') {
				sb.append(c);
			} else {
				sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
			}
		}
		return sb.toString();
	}
    /**
     * Returns the parameters to display, in order: filterParams supplies the current ParamInfos,
     * getOrderOfParams supplies the report's declared order, and sortParams merges them. If either
     * call throws, the error is logged and rendering continues; with no filtered list the
     * properties stay empty and the result is an empty Vector rather than null.
     */
    private Vector collectParams(Hashtable params, ReportInfo rptInfo, String engine_id, int param_flag)
    {
        Vector          ret_params        = null;
        Vector          cur_params        = null;

        try {
            cur_params = filterParams(params, rptInfo, engine_id, param_flag);
            ret_params = rptInfo.getOrderOfParams();
        } catch (Exception e) {
            ServiceLogger.logError(e);
        }

        // Parameters are keyed by name so sortParams can look them up from the order list and
        // along cascade links; a later ParamInfo with the same name replaces an earlier one.
        Properties                params_props = new Properties();
        if (cur_params != null) {
            for (int i = 0; i < cur_params.size(); i++) {
                ParamInfo     pi = (ParamInfo)cur_params.get(i);

                params_props.put(pi.getName(), pi);
            }
        }

        return sortParams(params_props, ret_params);
    }

    /**
     * Returns rptInfo's parameter list for param_flag unchanged unless the request names, through
     * change_value, a parameter that other parameters refer to or that is a parameters-type. In
     * that case the dependent values are dropped from params and rptInfo re-derives the list from
     * the changed parameter's submitted value.
     */
    private Vector filterParams(Hashtable params, ReportInfo rptInfo, String engine_id, int param_flag) throws Exception
    {
        Vector             cp_params  = rptInfo.getParamInfos(param_flag);
        if (cp_params == null || cp_params.isEmpty()) {
            return cp_params;
        }
        // change_value is filled by the generated onchange handlers and Refresh buttons with the
        // name of the parameter the user just changed.
        String               changed     = (String)params.get("change_value");
        ParamInfo        cp_param   = null;

        for (int i = 0; i < cp_params.size(); i++) {
            ParamInfo      pi    = (ParamInfo)cp_params.elementAt(i);

            if (pi.getName().equals(changed)) {
                cp_param = pi;
                break;
            }
        }

        // Early exits: no change recorded, the named parameter is not in this list, or it neither
        // is referenced nor is a parameters-type, so nothing needs re-deriving.
        if (changed == null || changed.length() == 0
                || cp_param == null || (!cp_param.isReferedBy() && !cp_param.isParameters())) {
            return cp_params;
        }

        if (cp_param.isReferedBy()) {
            Vector     refedby = cp_param.getReferedBy();

            for (int i = 0; i < refedby.size(); i++) {
                // Removes the submitted values of every parameter that refers to the changed one.
                // params is the caller's request Properties, so those rows later fall back to
                // their default values when getParameterPanel renders them.
                params.remove("jrs.param$" + refedby.get(i));
            }
        }

        Object     val     = params.get("jrs.param$" + cp_param.getName());

        // Multi-select submissions arrive as a String[] or a List and are passed as an array;
        // anything else is cast to a single String for the other overload.
        if (val instanceof String[] || val instanceof List) {
            String[]             values  = null;

            if (val instanceof List) {
                values = (String[])((List)val).toArray(new String[0]);
            } else {
                values = (String[])val;
            }

            return rptInfo.getParamInfosByValue(cp_param.getName(), values,
                                            rptInfo.getParamEngineId(param_flag), param_flag);
        }

        return rptInfo.getParamInfosByValue(cp_param.getName(), (String)val,
                                            rptInfo.getParamEngineId(param_flag), param_flag);
    }

    /**
     * Keeps only parameters whose names appear in the name list of at least one non-bursting
     * sheet. If rptInfo reports no sheet-name map, the list is returned untouched. The vector
     * passed in is edited in place and returned; collectParams never hands it null.
     */
    private Vector removeNonSheetParams(ReportInfo rptInfo, Vector params, int param_flag)
    throws RptServerException
    {
        Map           sheet_params = rptInfo.getSheetParamNames(param_flag);

        if (sheet_params != null) {
            Vector                    sheets = rptInfo.getReportSheetInfos();
            Vector                    lib_params = new Vector();

            for (int i = 0; i < sheets.size(); i++) {
                ReportSheetInfo  sheet = (ReportSheetInfo)sheets.elementAt(i);

                // Bursting sheets contribute no names, so a parameter used only by bursting sheets
                // is removed from the panel.
                if (sheet.isBurstingReport()) {
                    continue;
                }

                Vector            pnames = (Vector)sheet_params.get(sheet.getName());

                if (pnames != null && pnames.size() > 0) {
                    lib_params.addAll(pnames);
                }
            }

            Iterator                  pi = params.iterator();

            while (pi.hasNext()) {
                ParamInfo        pv = (ParamInfo)pi.next();

                if (!lib_params.contains(pv.getName())) {
                    // Iterator.remove drops the entry from the caller's vector itself, not from a
                    // copy.
                    pi.remove();
                }
            }
        }
        return params;
    }

    /**
     * Orders parameters by the declared order list, or, when that is null or empty, by the
     * properties' own key order, which Hashtable leaves unspecified. A cascading parameter pulls
     * in its whole chain from its top-most present level downward. Example: chain A→B→C, order [C,
     * X, A]: at C it climbs to A and adds A, B, C; then X; then A is already gone and skipped,
     * giving A, B, C, X.
     */
    private Vector sortParams(Properties params_props, Vector ret_params)
    {
        if (params_props == null) return null;

        String[]                  ret = null;

        if (ret_params != null && !ret_params.isEmpty()) {
            ret = (String[])ret_params.toArray(new String[ret_params.size()]);
        } else {
            ret = (String[])params_props.keySet().toArray(new String[params_props.size()]);
        }

        Vector                    params = new Vector();
        // Works on a clone so each placed parameter can be removed from it to prevent repeats,
        // while the caller's map stays intact.
        Properties                props_clone = (Properties)params_props.clone();

        for (int i = 0; i < ret.length; i++) {
            ParamInfo        pi = (ParamInfo)props_clone.get(ret[i]);

            // Names in the order list that were filtered out, or already placed as part of a
            // chain, are skipped.
            if (pi == null) {
                continue;
            }

            if (pi.isCascading()) {
                // Find the top level of cascading
                while (pi.getPreviousLevel() != null &&
                    props_clone.get(pi.getPreviousLevel()) != null) {
                    // Climbing stops at the first previous level missing from props_clone, whether
                    // it was never collected or was already placed.
                    pi = (ParamInfo)props_clone.get(
                            pi.getPreviousLevel());
                }

                // add to list
                while (pi != null) {
                    // Walks down the nextLevel links, adding each level once, until a link is null
                    // or points to a parameter not left in props_clone.
                    params.add(pi);
                    props_clone.remove(pi.getName());
                    pi = pi.getNextLevel() == null ? null :
                        (ParamInfo)props_clone.get(
                                pi.getNextLevel());
                }
            } else {
                params.add(pi);
                props_clone.remove(pi.getName());
            }
        }

        // Parameters the order list never named are appended last, in the clone's unspecified
        // value order.
        if (props_clone.size() > 0) {
            params.addAll(props_clone.values());
        }

        return params;
    }
    
    /**
     * CSS width for every text input and for selects with short entries; the generated onblur
     * handlers also restore inputs to this width.
     */
    private String inputWidth = "20em";
    /**
     * Null vectors count as empty, so a parameter with no options gets the default input width.
     */
    private String computeSelectWidth(Vector options, Vector disportions)
    {
    	return computeWidth(
    			options == null ? new Object[0] : options.toArray(), 
    			disportions == null ? new Object[0] : disportions.toArray());
    }
    
    /**
     * Picks the select width from the longest label, using the option value itself where no
     * display text exists at that index. Integer math gives max*5/9 < 20 up to 35 characters:
     * 35*5/9 = 19 yields "20em", while 36*5/9 = 20 yields "auto". This is the same
     * characters-to-em ratio the generated resizeParamInput script uses.
     */
    private String computeWidth(Object[] options, Object[] disportions)
    {
        int max = 0;
        for (int i = 0; options != null && i < options.length; i++) {
        	String s1 = (String)options[i];
        	// When there are fewer display entries than options, the extra options are measured by
        	// their raw values.
        	String s2 = disportions != null && disportions.length > i ? 
        			    (String)disportions[i] : s1;
            max = s2 != null ? Math.max(max, s2.length()) : max;
        }
        if ((max * 5/9) < 20){
        	return inputWidth;
        }else {
        	return "auto";
        }
         
    }

    /**
     * Maps generated text-input ids (pval_k) to the label shown in the required-field alert;
     * Hashtable enumeration order decides the order of the alerts.
     */
    Hashtable requiredFields	= new Hashtable();

    /**
     * Resolves request state, loads the report's parameter metadata, and writes the form markup
     * into an in-memory stream. PrintWriter over an OutputStream encodes with the platform default
     * charset, so the returned bytes use that charset.
     */
    public byte[] getParameterPanel(String strUsername, Properties params)
         throws RptServerException, UnsupportedEncodingException
    {
    	// These assignments must happen before any message or formatMessage call further down.
    	resource = new NlsClientResource(XFireContextUtil.getRequest());
    	resourceFactory = resource.getServerResourceFactory();
        this.rptServer = HttpUtil.getHttpRptServer();

        // Name of the form field that the generated handlers set to true for a parameter refresh
        // and to false for a real submit.
        String param_flag_name = params.getProperty("jrs.is_refresh_parameter");

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// No auto-flush is used, so the flush before toByteArray at the end is what moves the
		// buffered text into baos.
		PrintWriter out = new PrintWriter(baos);  

        String catalog = params.getProperty("jrs.catalog");
        String srpt   = params.getProperty("jrs.report");


        // Without an explicit catalog, the report's parent folder is searched and its first
        // catalog is used: "/a/b/r.cls" searches "/a/b". If none is found, catalog stays unset,
        // and its hidden field is later written only when it is non-null.
        if (catalog == null || catalog.length() == 0) {
            String       cat_path = srpt.substring(0, srpt.lastIndexOf("/"));

            Vector       cats = rptServer.getResourceManager().getCatalogsInPath(strUsername, cat_path);

            if (cats.size() > 0) {
                catalog = ((PathInfo)cats.get(0)).getPath();
            }
        }
        
        boolean use_508_output = APIUtil.getBoolean(params.getProperty("useSection508"));

        String cat_version = params.getProperty("jrs.cat_version");
        // Missing versions default to the latest stored version, turned into a string so they
        // parse the same way as submitted values.
        if (cat_version == null && catalog != null) {
            cat_version = rptServer.getResourceManager().getPathInfo(strUsername, catalog).getLatestVersionNumber() +"";
        }

        String rpt_version = params.getProperty("jrs.rpt_version");
        if (rpt_version == null) {
            rpt_version = rptServer.getResourceManager().getPathInfo(strUsername, srpt).getLatestVersionNumber() +"";
        }

        Properties  user_props = rptServer.getUserPreferenceManager().getUserPreference(strUsername);
        String     result_type = params.getProperty("jrs.result_type");

        // Result type falls back from the request to the user's default_view_format preference,
        // then to "1".
        if (result_type == null) {
            result_type  = user_props.getProperty("default_view_format");
        }
        if (result_type == null) {
            result_type = String.valueOf(1);
        }

        Properties	param_Props = params;
        String   engine_id   = (String)param_Props.get("jrs.engine_id");

        String     sheet_param_name = null;
        // When several keys start with jrs.report_sheet, the last one enumerated wins, and
        // Properties gives no fixed enumeration order.
        Enumeration pnames           = param_Props.keys();

        while (pnames.hasMoreElements()) {
            String     pn            = (String)pnames.nextElement();

            if (pn.startsWith("jrs.report_sheet")) {
                sheet_param_name = pn;
            }
        }

        // Only connection overrides that were actually supplied are forwarded to getReportInfo.
        Properties   connectProps = new Properties();
        String     jdbcUrl    = (String)param_Props.get("jrs.jdbc_url");
        String     dbUser     = (String)param_Props.get("jrs.db_user");
        String     dbPswd     = (String)param_Props.get("jrs.db_pswd");
        String     jdbcDriver = (String)param_Props.get("jrs.jdbc_driver");

        if (jdbcUrl != null) {
            connectProps.put("jrs.jdbc_url", jdbcUrl);
        }
        if (dbUser != null) {
            connectProps.put("jrs.db_user", dbUser);
        }
        if (dbPswd != null) {
            connectProps.put("jrs.db_pswd", dbPswd);
        }
        if (jdbcDriver != null) {
            connectProps.put("jrs.jdbc_driver", jdbcDriver);
        }

        if (engine_id != null) {
            connectProps.put("jrs.engine_id", engine_id);
        }

        // A result type that parses to 8 selects parameter set 1, anything else set 0; this flag
        // is passed to every rptInfo parameter call below.
        int      param_flag = APIUtil.parseInt(result_type) == 8 ? 1 : 0;

        ReportInfo       rptInfo = null;
        rptInfo = rptServer.getReportInfo(strUsername, catalog,
                                         APIUtil.parseInt(cat_version),
                                         srpt,
                                         APIUtil.parseInt(rpt_version), connectProps);

        // If the report's parameter engine differs from the requested one, the requested engine is
        // dropped from rptInfo and the report's id is adopted. It is written back into param_Props
        // so filterParams and the hidden engine_id field both see it.
        if (!rptInfo.getParamEngineId().equals(engine_id)) {
            if (engine_id != null) {
                rptInfo.removeParamEngineById(engine_id);
            }
            engine_id = rptInfo.getParamEngineId();
            param_Props.put("jrs.engine_id", engine_id);
        }
        // collectParams may delete dependent values from param_Props, so it must run before the
        // row loop reads values from param_Props.
        Vector           params_vector = removeNonSheetParams(rptInfo,
                                                      collectParams(param_Props, rptInfo, engine_id, param_flag),
                                                      param_flag);

        // Reference time for dynamic date display values; a missing or unparsable currTime keeps
        // the server's current time.
        long       c_t      = System.currentTimeMillis();

        try {
            c_t = Long.parseLong(params.getProperty("currTime"));
        } catch (Throwable ex) {
            // do nothing
        }

        if (engine_id == null || engine_id.length() == 0) {
            engine_id = rptInfo.getParamEngineId();
        }
        
        String rptCountry = params.getProperty("jrs.rpt_country");
		String rptLanguage = params.getProperty("jrs.rpt_language");
          		
		out.write("  <!-- hidden fields, those server does not care(handle), just pass through them. -->\r\n");
		out.write("  <!--for preview dhtml from designer(dhtml need it)-->\r\n");
		out.write("  <input type=\"hidden\" name=\"");
		out.print("ispreviewfordesigner");
		out.write("\" \r\n");
		out.write("    value=\"");
		out.print(escapeValue(params.getProperty("ispreviewfordesigner")));
		out.write("\" />\r\n");
		out.write("<!--out table-->    \r\n");
		out.write("<table id=\"contentTbl\" width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"16\">\r\n");
		out.write("<tr><td align=\"left\" valign=\"top\">\r\n");
		out.write("      <div style=\"font-size:1.5em;font-weight:bold;height:35px;\">&nbsp;&nbsp;&nbsp;");
		out.print( message("2221690") );
		out.write(":</div>\r\n");
		out.write("    \r\n");
		out.write("      <!--main table-->  \r\n");
		out.write("      <table width=\"100%\" height=\"100\"  border=\"0\" cellpadding=\"16\" cellspacing=\"0\">\r\n");
		out.write("      <tr><td valign=\"top\">\r\n");
		out.write("            <table id=\"paramTable\" width=\"100%\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\"><!--param table-->\r\n");

        // One table row per parameter; the shown value is the submitted jrs.param$ value, else the
        // parameter's default.
        if (params_vector != null && params_vector.size() > 0) {
            int          psize = params_vector.size();   
            
            for (int k = 0; k < psize; k++) {
                ParamInfo      pinfo = (ParamInfo)params_vector.elementAt(k);
                String paramValue 	= (String)param_Props.get("jrs.param$" + pinfo.getName());
                
                if (paramValue == null) {
                    paramValue = pinfo.getDefaultValue();
                }
                String         prompt      = pinfo.getPrompt();
                // An empty or null prompt falls back to the HTML-escaped parameter name.
                String         promptShow  = (prompt != null && prompt.length() > 0) ? prompt : 
                    ServerUtil.escapeHTML(pinfo.getName());
                // Hides both cells with display:none only for a column parameter with the hide
                // flag set, no references in either direction, and exactly one value option,
                // fetched here with a null locale.
                boolean hideParamGrp = pinfo.isHideParameterWhenSingleValueReturn() && 
					pinfo.isColumn() && !pinfo.isReferedBy() &&  !pinfo.isReferOther() &&
					pinfo.getValueOptions(null).size() == 1;

				out.write("\r\n");
				out.write("      <tr><!--each parameter one row-->\r\n");
				out.write("\t    <td valign=\"top\" width=\"20%\">\r\n");
				out.write("\t      <div style=\"min-width:80px;");
				out.print(hideParamGrp? "display:none;": "");
				out.write("\" >\r\n");
				out.write("\t         ");
				out.print(promptShow);
				out.write("  \r\n");
				out.write("\t      </div>\r\n");
				out.write("\t    </td>\r\n");
				out.write("\t    \r\n");
				out.write("\t    <td><!--value td--><div style=\"");
				out.print(hideParamGrp? "display:none;": "");
				out.write("\" >\r\n");
				
                // Four layouts: parameters-type (a select that always refreshes), column (a select
                // that refreshes only when referenced), referenced (an optional select plus a text
                // box and a Refresh button), and all others (a text box, with an optional helper
                // select and date extras).
                if (pinfo.isParameters()) {
                    Vector          valueOptions = pinfo.getValueOptions(Locale.getDefault());
                    Vector		    displayValues = pinfo.getDisplayValues(Locale.getDefault());
                    int                       val_num = valueOptions.size();
                    out.write("\r\n");
					out.write("\t\t<select name=\"");
					out.print("jrs.param$" + ServerUtil.escapeHTML(pinfo.getName()));
					out.write("\" size=\"1\"\r\n");
					out.write("\t\t    style=\"width:");
					out.print(computeSelectWidth(valueOptions, displayValues));
					out.write(";\"\r\n");
					// A change records this parameter in change_value, marks the post as a refresh
					// and submits, which makes filterParams re-derive dependent parameters on the
					// server.
					out.write("\t\t    onchange=\"this.form.change_value.value='");
					out.print(ServerUtil.escapeHTML(pinfo.getName()));
					out.write("';\r\n");
					out.write(" this.form['" + jsLiteral(param_flag_name) + "'].value=true;");
					out.write(" this.form.submit();\">\r\n");

                    for (int j = 0; j < val_num; j++) {
                        String         value  = (String)valueOptions.elementAt(j);
                        String		   display = "";
                        // With no display values, each option shows an empty label; otherwise
                        // display entry j labels option j.
                        if (!displayValues.isEmpty()) {
							display = (String)displayValues.elementAt(j);
						}
                        out.write("\r\n");
						out.write("\t\t<option ");
						// Preselection is case-insensitive here; a null paramValue selects
						// nothing, because equalsIgnoreCase(null) is false.
						out.print(value.equalsIgnoreCase(paramValue) ? "selected" : "");
						out.write("\r\n");
						out.write("\t\t\tvalue=\"");
						out.print(APIUtil.escapeHtmlSpecialChars(value));
						out.write('"');
						out.write('>');
						out.print(APIUtil.escapeHtmlSpecialChars(display));
						out.write("</option>\r\n");
					
                    }

                    out.write("\r\n");
					out.write("\t\t</select>\r\n");

                } else if (pinfo.isColumn()) {

                    Vector          valueOptions = pinfo.getValueOptions(Locale.getDefault());
                    Vector		    displayValues = pinfo.getDisplayValues(Locale.getDefault());
                    int                      val_num = valueOptions.size();                   
					
					out.write("\r\n");
					out.write("\t\t<select name=\"");
					out.print("jrs.param$" + ServerUtil.escapeHTML(pinfo.getName()));
					out.write("\" size=\"1\"\r\n");
					out.write("\t\t    style=\"width:");
					out.print(computeSelectWidth(valueOptions, displayValues));
					out.write(";\" \r\n");
					// Only columns that other parameters refer to trigger a refresh on change;
					// plain columns just hold the choice until submit.
					if (pinfo.isReferedBy()) {
						out.write("\r\n");
						out.write("\t\t\t  onchange=\"this.form.change_value.value='");
						out.print(ServerUtil.escapeHTML(pinfo.getName()));
						out.write("';\r\n");
						out.write(" this.form['" + jsLiteral(param_flag_name) + "'].value=true;");
						out.write(" this.form.submit();\"\r\n");
					}

					out.write("\r\n");
					out.write("        >\r\n");

                    for (int j = 0; j < val_num; j++) {
                        String     value  = (String)valueOptions.elementAt(j);
                        String		   display = "";
                        if (!displayValues.isEmpty()) {
							display = (String)displayValues.elementAt(j);
						}
                        
                        out.write("\r\n");
						out.write("\t\t<option ");
						out.print(value.equalsIgnoreCase(paramValue) ? "selected" : "");
						out.write("\r\n");
						out.write("\t\t\tvalue=\"");
						out.print(APIUtil.escapeHtmlSpecialChars(value));
						out.write('"');
						out.write('>');
						out.print(APIUtil.escapeHtmlSpecialChars(display));
						out.write("</option>\r\n");
                    }

                    out.write("\r\n");
					out.write("\t\t</select>\r\n");

                } else if (pinfo.isReferedBy()) {
                    // The row index makes each pval_ id unique within one panel.
                    String   ind           = String.valueOf(k);
                    String   p_val_name    = "pval_" + ind;

					// A prompt ending in "*" or the isRequired flag registers the field for
					// judgeRequired, labelled by the prompt if one exists, else by the name.
					if ((prompt != null && prompt.endsWith("*")) ||pinfo.isRequired()) {
						requiredFields.put(p_val_name, prompt != null ? prompt : pinfo.getName());
					}
                    Vector   valueOptions  = pinfo.getValueOptions(Locale.getDefault());
                    Vector  displayValues	=  pinfo.getDisplayValues(Locale.getDefault());
                    int      val_num       = valueOptions.size();
                    if (val_num > 0) {
                        out.write("\r\n");
						out.write("\t\t\t<select name=\"");
						// The select is named with a "jrs.param$*" prefix. Its handler copies the
						// choice into the pval_ text box, which carries the plain jrs.param$ name,
						// before refreshing. Preselection here uses case-sensitive equals.
						out.print("jrs.param$*" + ServerUtil.escapeHTML(pinfo.getName()));
						out.write("\" size=\"1\"\r\n");
						out.write("\t\t\t    style=\"width:");
						out.print(computeSelectWidth(valueOptions, displayValues));
						out.write(";\"\r\n");
						out.write("\t\t\t    onchange=\"document.getElementById('");
						out.print(p_val_name);
						out.write("').value = this.value;\r\n");
						out.write("\t\t\t    this.form.change_value.value='");
						out.print(ServerUtil.escapeHTML(pinfo.getName()));
						out.write("';\r\n");
						out.write(" this.form['" + jsLiteral(param_flag_name) + "'].value=true;");
						out.write(" this.form.submit(); \">\r\n");

                        for (int j = 0; j < val_num; j++) {
                            String      value = (String)valueOptions.elementAt(j);
                            String		   display = "";
                            if (!displayValues.isEmpty()) {
    							display = (String)displayValues.elementAt(j);
    						}
                            
                            out.write("\r\n");
							out.write("\t\t\t<option ");
							out.print(value.equals(paramValue) ? "selected" : "");
							out.write("\r\n");
							out.write("\t\t\tvalue=\"");
							out.print(APIUtil.escapeHtmlSpecialChars(value));
							out.write('"');
							out.write('>');
							out.print(APIUtil.escapeHtmlSpecialChars(display));
							out.write("</option>\r\n");
                        
                        }
                        out.write("\r\n");
						out.write("\t\t\t</select><br>\r\n");
                    }

					out.write("\t\t\t\t\t\r\n");
					out.write("\t\t\t<input type=\"text\" name=\"");
					out.print("jrs.param$" + ServerUtil.escapeHTML(pinfo.getName()));
					out.write("\"\r\n");
					out.write("\t\t\t   style=\"width:");
					out.print(inputWidth);
					out.write(";\" onfocus=\"resizeParamInput(this);\" onblur=\"this.style.width='");
					out.print(inputWidth);
					out.write("';\"\r\n");
					out.write("\t\t\t   value=\"");
					out.print(APIUtil.escapeHtmlSpecialChars(paramValue));
					out.write("\" id=\"");
					out.print(p_val_name);
					out.write("\" >\r\n");
					// The Refresh button records this parameter in change_value and then calls
					// checkEnter(), so typed values can also trigger re-derivation.
					out.write("\t\t\t<input type=\"button\" name =\"checkButton\" class=\"portlet-form-button\" value =\"Refresh\" \r\n");
					out.write("\t\t\tonClick=\"this.form.change_value.value='");
					out.print(ServerUtil.escapeHTML(pinfo.getName()));
					out.write("';checkEnter();\">\r\n");
                } else {
                    String   ind           = String.valueOf(k);
                    String   p_val_name    = "pval_" + ind;
                    
                    if ((prompt != null && prompt.endsWith("*")) || pinfo.isRequired()){
						requiredFields.put(p_val_name, prompt != null ? prompt : pinfo.getName());
                    }

                    // dynamic date parameters get no value list
                    if (!pinfo.getType().equals("DateTime") && !pinfo.getType().equals("Date") &&
                         !pinfo.getType().equals("Time") || !pinfo.isDynamicDateParameter()) {
                        Vector   valueOptions  = pinfo.getValueOptions(Locale.getDefault());
                        Vector displayValues = pinfo.getDisplayValues(Locale.getDefault());
                        // A helper select appears only with two or more options. Its onChange
                        // refers to the text input by its id as a bare script name and copies the
                        // choice there.
                        if (valueOptions != null && valueOptions.size() > 1) {
                            String value_of_opt  = "vopt_" + k;
                            int vsize = valueOptions.size();
                            
                            out.write("\r\n");
							out.write("\t    \t<select name=\"");
							out.print(value_of_opt);
							out.write("\" onChange=\"");
							out.print(p_val_name + ".value=this.value");
							out.write("\"\r\n");
							out.write("\t    \t    style=\"width:");
							out.print(computeSelectWidth(valueOptions, displayValues));
							out.write(";\" >\r\n");
							out.write("\t    \t    \r\n");

                            for (int j = 0; j < vsize; j++) {
                                    String     value = (String)valueOptions.elementAt(j);
                                    String		   display = "";
                                    if (!displayValues.isEmpty()) {
            							display = (String)displayValues.elementAt(j);
            						}
                                    out.write("\r\n");
									out.write("\t\t\t<option ");
									out.print(value.equalsIgnoreCase(paramValue) ? "selected" : "");
									out.write("\r\n");
									out.write("\t\t\tvalue=\"");
									out.print(APIUtil.escapeHtmlSpecialChars(value));
									out.write('"');
									out.write('>');
									out.print(APIUtil.escapeHtmlSpecialChars(display));
									out.write("</option>\r\n");
                            }

                            out.write("\r\n");
							out.write("\t\t\t</select><br>\r\n");
                        }
                    }

					
					out.write("\r\n");
					out.write("\t\t  <input type=\"text\" name=\"");
					out.print("jrs.param$" + ServerUtil.escapeHTML(pinfo.getName()));
					out.write("\"\r\n");
					out.write("\t\t        style=\"width:");
					out.print(inputWidth);
					out.write(";\" onfocus=\"resizeParamInput(this);\" onblur=\"this.style.width='");
					out.print(inputWidth);
					out.write("';\"\r\n");
					String paramPromptValue = null;
					
                    // Dynamic date parameters show a value computed for c_t in the default locale
                    // instead of the stored or default value.
                    if ((pinfo.getType().equals("DateTime") || pinfo.getType().equals("Date") ||
                         pinfo.getType().equals("Time")) && pinfo.isDynamicDateParameter()) {
                        paramPromptValue = pinfo.getDynamicDisplayValue(c_t, Locale.getDefault());
                    } 
                    
                    if ((pinfo.getType().equals("DateTime") || pinfo.getType().equals("Date") ||
                         pinfo.getType().equals("Time")) && pinfo.isDynamicDateParameter()) {
                    	out.write("\t\t\t\t\t\r\n");
						out.write("\t\t\t\tvalue=\"");
						out.print(APIUtil.escapeHtmlSpecialChars(paramPromptValue));
						out.write("\" id=\"");
						out.print(p_val_name);
						out.write("\">&nbsp;\r\n");
                    } else {                    	
                    	out.write("\t\t\t\t\t\t\t\r\n");
						out.write("\t\t    value=\"");
						out.print(APIUtil.escapeHtmlSpecialChars(paramValue));
						out.write("\" id=\"");
						out.print(p_val_name);
						out.write("\">&nbsp;\r\n");
                    }
                    // Date parameters also post their user format (_uf) and a _isd marker
                    // alongside the value.
                    if (pinfo.getType().equals("Date")) {	
						String userFormat = pinfo.getUserFormat();

						out.write("\r\n");
						out.write("\t\t<input type=\"hidden\" name=\"");
						out.print("jrs.param$" + ServerUtil.escapeHTML(pinfo.getName()));
						out.write("_uf\" value=\"");
						out.print(userFormat);
						out.write("\" id=\"");
						out.print(p_val_name);
						out.write("_userFormat\">\r\n");
						out.write("\t        <input type=\"hidden\" name=\"");
						out.print("jrs.param$" + ServerUtil.escapeHTML(pinfo.getName()));
						out.write("_isd\" value=\"true\" id=\"isDateParameter\">\r\n");
						out.write("\t        <input type=\"hidden\" name=\"currentCalendar\" value=\"\" id=\"currentCalendar\">\r\n");
	                    // With Section 508 output, a format hint follows the input: the user
	                    // format when one is set, otherwise a generic message.
	                    if (use_508_output) {						
							if(userFormat != null && userFormat.length() != 0){
								out.write(" \r\n");
								out.write("\t\t\t");
								String formart_info =  formatMessage("2221697", new Object[]{ 
										((userFormat  != null && userFormat.length() != 0 )? userFormat : "MM/DD/YYYY") 
								});	
								
								out.print( formart_info );
								out.write('\r');
								out.write('\n');
							} else {
								out.write("\r\n");
								out.write("\t\t\t\t");
								String tmp = message("2221698");
								out.print( tmp );
								out.write('\r');
								out.write('\n');
							}
						}
                    }
                }
                out.write("\r\n");
				out.write("        </div></td><!--end of value-->\r\n");
				out.write("      </tr>\r\n");
            }
        }
		out.write(" \r\n");
		out.write("              <tr>\r\n");
		out.write("                <td width=\"20%\">&nbsp;</td>\r\n");
		out.write("                <td></td>\r\n");
		out.write("              </tr>\r\n");
		out.write("              <tr>\r\n");
		out.write("                <td width=\"20%\">&nbsp;</td>    \r\n");
		out.write("                <td> \r\n");
		out.write("                    <!--How to run report?\r\n");
		out.write("                        form1.action=runReport.jsp, form1.submit;\r\n");
		out.write("                    --->    \r\n");
				

		// The submit button stops when judgeRequired reports an empty required field; otherwise it
		// clears the refresh flag and submits.
		out.write("                    <input type=\"button\" class=\"portlet-form-button\" value=\"");
		out.print( message("2130059") );
		out.write("\" name=\"Submit_Btn2\" onClick=\"\r\n");
		out.write("                        if (judgeRequired() == true) {\r\n");
		out.write("                            return false;\r\n");
		out.write("                        }\r\n");
		out.write(" this.form['" + jsLiteral(param_flag_name) + "'].value=false; this.form.submit();");
		out.write("                        \">&nbsp;&nbsp;&nbsp;&nbsp;\r\n");
		out.write("                    <input type=\"reset\" class=\"portlet-form-button\" value=\"");
		out.print( message("91000020") );
		out.write("\" name=\"B2\">\r\n");
		out.write("                </td>\r\n");
		out.write("              </tr>\r\n");
		out.write("          </table><!--param table-->\r\n");
		out.write("      </td></tr></table><!--main table-->\r\n");
		out.write("\r\n");
		// change_value starts empty on every render, so a plain submit carries no
		// changed-parameter name and filterParams leaves the list as is.
		out.write("\t\t\t<input type=hidden name=change_value value=\"\">\r\n");
		out.write("            <input type=hidden name=\"");
		out.print( "jrs.cmd" );
		out.write("\" value=\"");
		out.print( "jrs.web_vw" );
		out.write("\">\r\n");
		out.write("\t\t\t<input type=hidden name=\"is_direct_run\" value=\"true\">\r\n");
		
		// These hidden fields echo the resolved values, so the next request does not have to look
		// them up again.
		if (catalog != null) {
		    out.write("\r\n");
			out.write("            <input type=hidden name=\"");
			out.print("jrs.catalog");
			out.write("\" value=\"");
			out.print(escapeValue(catalog));
			out.write("\">\r\n");
		}
		out.write("\r\n");
		out.write("            <input type=hidden name=\"");
		out.print("jrs.report");
		out.write("\" value=\"");
		out.print(escapeValue(srpt));
		out.write("\">\r\n");
		out.write("            <input type=hidden name=\"");
		out.print("jrs.path");
		out.write("\" value=\"");
		out.print(escapeValue(srpt));
		out.write("\">\r\n");
		out.write("            <input type=hidden name=\"");
		out.print("jrs.cat_version");
		out.write("\" value=\"");
		out.print(escapeValue(cat_version));
		out.write("\">\r\n");
		out.write("            <input type=hidden name=\"");
		out.print("jrs.rpt_version");
		out.write("\" value=\"");
		out.print(escapeValue(rpt_version));
		out.write("\">\r\n");
		out.write("            <input type=hidden name=\"");
		out.print("jrs.result_type");
		out.write("\" value=\"");
		// Re-emitted as the parsed integer rather than the raw text.
		out.print( APIUtil.parseInt(result_type));
		out.write("\">\r\n");
		out.write("            <input type=hidden name=\"");
		out.print("jrs.engine_id");
		out.write("\" value=\"");
		out.print(escapeValue(engine_id));
		out.write("\">\r\n");
		out.write("            <input type=hidden name=\"flag\" id=\"flag\" value=\"dropdown\">\r\n");
		out.write("\r\n");

        // Optional request values are echoed only when they were supplied.
        if (rptCountry != null) {
                out.write("\r\n");
			out.write("\t\t\t<input type=hidden name=\"");
			out.print("jrs.rpt_country");
			out.write("\" value=\"");
			out.print(escapeValue(rptCountry));
			out.write("\">\r\n");

            }
			
            if (rptLanguage != null) {
                    out.write("\r\n");
				out.write("\t\t\t<input type=hidden name=\"");
				out.print("jrs.rpt_language");
				out.write("\" value=\"");
				out.print(escapeValue(rptLanguage));
				out.write("\">\r\n");

            }
            
        if (jdbcUrl != null) {
            out.write("\r\n");
			out.write("            <input type=hidden name=\"");
			out.print("jrs.jdbc_url");
			out.write("\" value=\"");
			out.print(escapeValue(jdbcUrl));
			out.write("\">\r\n");
        }

        if (dbUser != null) {
            out.write("\r\n");
			out.write("            <input type=hidden name=\"");
			out.print("jrs.db_user");
			out.write("\" value=\"");
			out.print(escapeValue(dbUser));
			out.write("\">\r\n");
        }

        if (dbPswd != null) {
            out.write("\r\n");
			out.write("            <input type=hidden name=\"");
			out.print("jrs.db_pswd");
			out.write("\" value=\"");
			out.print(escapeValue(dbPswd));
			out.write("\">\r\n");
        }

        if (jdbcDriver != null) {
            out.write("\r\n");
			out.write("            <input type=hidden name=\"");
			out.print("jrs.jdbc_driver");
			out.write("\" value=\"");
			out.print(escapeValue(jdbcDriver));
			out.write("\">\r\n");
        }

        // The detected report_sheet key is sent back with value true.
        if (sheet_param_name != null) {
            out.write("\r\n");
			out.write("\t\t\t<input type=hidden name=\"");
			out.print(escapeValue(sheet_param_name));
			out.write("\" value=\"");
			out.print(true);
			out.write("\">\r\n");
        }
			
		// Section 508 mode also forces HTML table output, relative fonts and non-applet charts
		// through these fixed fields.
		if (use_508_output) {
		    out.write("\r\n");
			out.write("\t\t\t<input type=hidden name=\"");
			out.print("jrs.use_section508_output");
			out.write("\" value=\"");
			out.print(true);
			out.write("\">\r\n");
			out.write("\t\t\t<input type=hidden name=\"");
			out.print("jrs.use_html_table");
			out.write("\" value=\"");
			out.print(true);
			out.write("\">\r\n");
			out.write("\t\t\t<input type=hidden name=\"");
			out.print("jrs.relative_font_size");
			out.write("\" value=\"true\">\r\n");			
			out.write("\t\t\t<input type=hidden name=\"");
			out.print("jrs.is_applet_chart");
			out.write("\" value=\"false\">\r\n");
			out.write("\t\t\t<input type=hidden name=\"");
			out.print("jrs.format_chart");
			out.write("\" value=\"0\">\r\n");
		}
			
		out.write("\r\n");
		out.write("\r\n");
		// judgeRequired gets one check per registered field, alerting for each empty one and
		// returning true if any was empty.
		out.write("<script type=text/javascript>\r\n");
		out.write("function judgeRequired() {\r\n");
		out.write("    var disable = false;\r\n");
					
		if(!requiredFields.isEmpty()){
		Enumeration fieldKeys = requiredFields.keys();		
		while (fieldKeys.hasMoreElements()) {
						String fieldKey = (String) fieldKeys.nextElement();
						 
						out.write("\r\n");
						out.write("\tif (document.getElementById('");
						out.print(fieldKey);
						out.write("').value == '') {\r\n");
						out.write("\t\talert('");
						// The alert text is passed through jsLiteral so quotes and non-ASCII
						// characters in labels cannot end the single-quoted literal.
						out.print( jsLiteral(formatMessage("2150310",new Object[]{requiredFields.get(fieldKey)})));
						out.write("');\r\n");
						out.write("    \tdisable = true;\r\n");
						out.write("    }\t\r\n");
					}
			// Cleared so the next call on this instance starts without this panel's required
			// fields.
			requiredFields.clear();
		}
			
		out.write("\r\n");
		out.write("\treturn disable;\r\n");
		out.write("}\r\n");
			
		out.write("\r\n");
		out.write("\tfunction resizeParamInput(obj){\r\n");
		// Width in em is length*5/9, clamped to 20..40: 54 characters give 30em, 10 give 20em, and
		// 90 give 40em.
		out.write("\t   var w = obj.value.length * 5/9;\r\n");
		out.write("\t   w = Math.min(w, 40);\r\n");
		out.write("\t   w = Math.max(w, 20);\r\n");
		out.write("\t   obj.style.width = \"\"+ w +\"em\";\r\n");
		out.write("\t}\r\n");
		out.write("\t\r\n");
		out.write("</script>\r\n");	
		out.write("\r\n");
		out.write("</td></tr></table><!--out table-->\r\n");		
		// Writes the buffered text to baos; without this, the returned array could be missing its
		// tail.
		out.flush();  
		return baos.toByteArray();
}



    
}
