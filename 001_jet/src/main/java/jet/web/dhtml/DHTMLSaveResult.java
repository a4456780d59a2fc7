package jet.web.dhtml;

import com.jinfonet.util.JDLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jet.JDException;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.design.ReportRst;
import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.web.dhtml.util.MapUtil;

public class DHTMLSaveResult {

	private DHTMLRptSet rptSet;

	private class Parameter {

		private int errorKey = -1;
		private int exceptionKey = -1;
		private int optionFormat = -1;
		private String fileName;
		private String filePath;
		private boolean saveToVersion; //flag whether save to version file
		private boolean saveToFile; //flag whether save to file

		private boolean checkSaveInLocal; //flag whether save in local
		private boolean useScriptApi;//flag whether is use script api
		private String userSaveFileName; //file name that user defined to save in local
		private boolean zipFile = false; //export result file should be zipped

		/*used for zip rsd*/
		private boolean zipRsd = false;

		private Hashtable exportParam = null;
		private Hashtable returnParam = new Hashtable();
		private Hashtable configService = null;

		public final String zipFolder = "zipTempFolder";
		
		
		private boolean getFlag(Hashtable params, Object key){
			return Boolean.valueOf((String)params.get(key)).booleanValue();
		}

		private final String[][] pdfMapping = {
			{"pdf_is_check_simulated", "b_print_mode", "false"},
			{"pdf_is_check_pdf_content", "b_toc", "false"},
			{"pdf_is_check_pdf_drilldown", "b_drill", "false"},
			{"pdf_is_check_pdf_sign", "b_sign", "false"},
			{"pdf_is_check_pdf_encrypt", "b_encrypt", "false"},
			{"pdf_encrypt_check_enablecopy", "encrypt_allow_copy", "false"},
			{"pdf_is_check_pdf_nomargin", "b_no_margin", "true"},
			{"pdf_image_compress_ratio", "compress_image", "20", ""},  
			{"pdf_encrypt_compatibitly", "b_strength128bits", "1"},
			{"pdf_encrypt_doc_pasw", "encrypt_user_password"},
			{"pdf_encrypt_permis_pasw", "encrypt_owner_password"},
			{"pdf_encrypt_printing_allowed", "encrypt_print_allow", String.valueOf(0), ""},
			{"pdf_encrypt_changes_allowed", "encrypt_change_allow", String.valueOf(40), ""},
			{"pdf_encrypt_check_enableaccess", "encrypt_allow_screen_reader", "true"},
			{"pdf_sign_method", "signature_method", String.valueOf(2), ""},
			{"pdf_sign_digitalId", "pdf_sign_digitalId"},
			{"pdf_sign_user_pasw", "diginal_password"},
			{"pdf_sign_reason_for_sign", "signature_reason"},
			{"pdf_sign_edit_by_yourself", "signature_reason"},
			{"pdf_sign_location", "location"},
			{"pdf_sign_contact_information", "contact_information"},
			{"pdf_is_check_pdf_imagecompress", "pdf_is_check_pdf_imagecompress", "false"},
			{"pdf_encrypt_check_perms", "pdf_encrypt_check_perms", "false"},
			{"pdf_encrypt_check_option", "pdf_encrypt_check_option", "true"}
		};

		private final String[][] excelMapping = {
			{"word_wrap_select", "b_word_wrap", String.valueOf(0)},
			{"is_new_excel_layout_enable", "b_new_excel_layout", "true"},
			{"is_excel_2000_enable", "b_biff8", "false"},
			{"export_Advanced_Print_Page_Header", "page_header", ""},
			{"export_Advanced_Print_Page_Footer", "page_footer", ""},
			{"xls_is_print_gridline", "b_print_grid_lines", "false"},
			{"is_has_shapes_enable", "is_has_shapes_enable", "false"},
			{"is_advanced_enable", "is_advanced_enable", "false"}
		};

		private final String[][] htmlMapping = {
			{"html_is_use_html_data_table", "use_html_table", "false"},
			{"html_is_use_scope_attribute", "use_scope", "false"},
			{"html_browser_type", "browser", String.valueOf(0)},
			{"html_export_image_type", "image_type", String.valueOf(0), ""},
			{"html_overflow_type", "over_flow_type", String.valueOf(0)},
			{"html_resolution", "resolution", "96", ""},

			{"html_title", "title", ""},
			{"html_is_export_applet_chart", "b_chart_applet", "true"},
			{"html_is_embedded_CSS", "embeded_css", "false"},
			{"html_is_export_to_multi_files", "b_multi_file", "false"},
			{"html_is_has_hyperlink", "b_hyperlink", "true"},
			{"html_is_has_pagenumber", "b_pageno", "true"},
			{"html_is_include_drill_down", "b_inc_drill_down_file", "false"},
			{"html_is_no_margin", "b_no_margin", "false"},
			{"html_is_absolute_font_size", "b_absolute", "true"},
			{"html_is_export_image_type", "html_is_export_image_type", "false"}
		};

		private String[][] textMapping = {
			{"txt_is_repeat", "b_report", "false"},
			{"txt_is_compress", "b_compress", "false"},
			{"txt_is_use_quote_mark", "quote_mark", "false"},
			{"txt_is_for_win_export", "b_for_win", "true"},
			{"txt_is_normal_text_file", "b_normal_text", "true"}, 
			{"txt_is_has_head_foot", "b_has_head_foot", "true"},
			{"txt_resolution", "resolution", "96", ""},
			{"txt_delimiter", "delimiter", ","},
			{"txt_udch_width", "udch_width", ""},
			{"txt_udch_height", "udch_height", ""}
		};

		private Hashtable mapParams(Hashtable params, String[][] mapping){
			Hashtable result = new Hashtable();
			for (int i = 0; i < mapping.length; i++){
				if (mapping[i].length == 3)
					result.put(mapping[i][1], MapUtil.getValue(params, mapping[i][0],  mapping[i][2]));
				else if (mapping[i].length == 4)
					result.put(mapping[i][1], MapUtil.getValue(params, mapping[i][0],  mapping[i][2], mapping[i][3]));
				else if (mapping[i].length == 2){
					Object value = params.get(mapping[i][0]);
					if (null != value)result.put(mapping[i][1], value);
				}		
			}
			return result;
		}

		public Parameter(Hashtable configService, DHTMLSession httpSession, DHTMLRptSet rptSet, DHTMLRptSheet rptSheet, DesignService designService) {
				
			this.configService = configService;
			optionFormat = Integer.parseInt((String) MapUtil.getValue(configService, "option_format", "-1", ""));
			fileName = (String) MapUtil.getValue(configService, "Save_to_Filename", rptSheet.getRptId(), "");
			saveToVersion = "true".equals((String) configService.get("Save_to_Version"));
			saveToFile =  "true".equals((String) configService.get("Save_to_File"));
			checkSaveInLocal = "true".equals((String) configService.get("check_saveinlocal"));
			useScriptApi = "true".equals((String) configService.get("is_use_script_api"));
			userSaveFileName = (String) MapUtil.getValue(configService, "usersavefilename", "");
				
			if(!"".equals(this.userSaveFileName))
				userSaveFileName =DHTMLUtil.unescape(this.userSaveFileName);

			if ((!saveToVersion) && (!checkSaveInLocal)) {
				saveToFile = true;
			}
			
			if (saveToVersion)
				fileName = new File(userSaveFileName).getName() ;	
			else {
				long nowTime = System.currentTimeMillis();
				fileName = new File(fileName).getName() + String.valueOf(nowTime);
			}
			switch (optionFormat) {
				case 0: // html
					errorKey = 2910039;
					exceptionKey = 910058;
					fileName += ".html";
					exportParam = buildHtmlParams(configService, rptSet);
					if("true".equals((String)this.getExportParam().get("b_multi_file"))){
						String mutiName = getFileName().replaceFirst("\\.html", "_1\\.html");
						String filePath = httpSession.getSessionId()+"/"+rptSet.getRptSetId()+"/"+rptSheet.getRptId()+"/"+mutiName;
						returnParam.put("open_multiple_file_path", filePath);
					} else {
						String filePath = httpSession.getSessionId()+"/"+rptSet.getRptSetId()+"/"+rptSheet.getRptId()+"/"+getFileName();
						returnParam.put("open_multiple_file_path", filePath);
					}
					if(this.checkSaveInLocal){  // if is check save in local,exportresult must be a zip file.
						zipFile = true;
					}
				break;

				case 2: // pdf
					errorKey = 2910031;
					exceptionKey = 910056;
					exportParam = buildPdfParams(configService, rptSheet);
					fileName += ".pdf";
					String filePath = httpSession.getSessionId()+"/"+rptSet.getRptSetId()+"/"+rptSheet.getRptId()+"/"+fileName+"?"+"opentype"+"="+String.valueOf(2);
					returnParam.put("open_multiple_file_path", filePath);
					if(this.checkSaveInLocal && "true".equals(exportParam.get("b_drill"))){
						zipFile = true;
					}
				break;

				case 6: // excel
					errorKey = 2910014;
					exceptionKey = 910057;
					fileName += ".xls";
					exportParam = buildExcelParams(configService);
				break;

				case 5: // text
					errorKey = 2910023;
					exceptionKey = 910059;
					exportParam = buildTextParams(configService);
					if(",".equals(getExportParam().get("delimiter")) && "false".equals(getExportParam().get("b_normal_text"))){
						fileName += ".csv";
					} else {
						fileName += ".txt";
					}
				break;

				case 3: // postscript
					errorKey = 2910051;
					exceptionKey = 910060;
					exportParam = new Hashtable();
					fileName += ".ps";
					boolean noMargin = "true".equals((String) configService.get("ps_is_no_margin"));
					exportParam.put("export_type", String.valueOf(3));
					exportParam.put("b_no_margin",noMargin + "");
				break;

				case 4: // rtf
					errorKey = 2910009;
					exceptionKey = 910061;
					exportParam = new Hashtable();
					fileName += ".rtf";


					noMargin = "true".equals((String) configService.get("rtf_is_no_margin"));
					boolean isRtfFlow = "true".equals((String) configService.get("rtf_is_rtf_flow"));

					exportParam.put("export_type", String.valueOf(4));
					exportParam.put("b_no_margin", noMargin + "");
					exportParam.put("b_rtf_flow", isRtfFlow + "");

				break;

				case 7: // xml
					errorKey = 2910020;
					exceptionKey = 910062;
					exportParam = new Hashtable();
					fileName += ".xml";
					boolean onlyData = "true".equals((String) configService.get("xml_is_only_data"));
					String schemaFileName = (String) configService.get("xml_schema_file_name");
					exportParam.put("export_type", String.valueOf(7));
					exportParam.put("b_only_data",  onlyData + "");
					if (schemaFileName == null) schemaFileName = "";
					if (!schemaFileName.equals(""))	exportParam.put("exist_schema_file", schemaFileName);
				break;
				
				/*process rsd*/
				case 999:
					exportParam = new Hashtable();
					fileName += ".rsd";
					zipRsd = "true".equals((String) configService.get("isZipRsd"));
				break;
			}

			if (this.saveToVersion) {
				filePath = DHTMLUtil.getVersionFile(httpSession.getUserName(), fileName);
				filePath = filePath.substring(0, filePath.indexOf(fileName));
			} else
				filePath = rptSheet.getPath() + File.separator;

			exportParam.put("rpt_set_id", rptSet.getRptSetId());
			exportParam.put("rpt_name", rptSheet.getRptId());

			if (isZipFile()) {
				exportParam.put("export_file_name", filePath + zipFolder + File.separator + fileName);
			} else {
				exportParam.put("export_file_name", filePath + fileName);
			}


			RuntimeInfo runtimeInfo = this.buildRuntimeInfo(configService);
			if (JDLog.isTrace(4))
				JDLog.trace(4, "dhtml export runtime info: styleGroup=" 
						   + runtimeInfo.getExportStyleGroup() + ",isHighPrecision=" + runtimeInfo.isHighPrecision());
			exportParam.put("runtime_info", runtimeInfo);

			DHTMLService.getInstance().getDHTMLConfig();
			fileName = (isZipFile() ? fileName.replaceFirst("\\.\\w+$", ".zip") : fileName);
			String downloadUrl = fileName + "?"
			+ "op" + "=" + 19 + "&"
			+ "isDynamic" + "=" + "true" + "&"
			+ "sessionid" + "=" + httpSession.getSessionId() + "&"
			+ "rptsetid" + "=" + rptSet.getRptSetId() + "&"
			+ "rptname" + "=" + URLEncoder.encode(rptSheet.getRptId());
			if (this.useScriptApi) {
				downloadUrl = downloadUrl + "&" +"is_use_script_api"+"="+"true";
			}
			returnParam.put("targeturi", "actionjsp/saveresult.jsp");
			returnParam.put("open_filename", downloadUrl);

			returnParam.put("download_filename", fileName);
			returnParam.put("Save_to_Version", saveToVersion + "");
			returnParam.put("Save_to_File", saveToFile + "");
			returnParam.put("is_save_in_local",checkSaveInLocal + "");
			returnParam.put("option_format", String.valueOf(optionFormat));
			returnParam.put("usersavefilename", userSaveFileName);
		}

		private Hashtable buildPdfParams(Hashtable configService, DHTMLRptSheet rptSheet) {
			
			Hashtable exportParam = mapParams(configService, pdfMapping);
			exportParam.put("export_type", String.valueOf(2));

			if (getFlag(exportParam,"b_sign")) {
				byte[] byteArrayContent = rptSheet.getByteArrayContent();
				InputStream stream = null;
				if (byteArrayContent == null) {
					try {
						String digitId = (String) exportParam.remove("pdf_sign_digitalId");
						File file = new File(digitId);
						stream = new FileInputStream(file);
					} catch (Exception ex) {
						JDLog.error(2, ex);
					}
				} else {
					stream = new ByteArrayInputStream(byteArrayContent);
				}
				if (exportParam.get("signature_method") == null || exportParam.get("diginal_password") == null){
					exportParam.remove("signature_method");
					exportParam.remove("diginal_password");
					close(stream);
				}else{
					exportParam.put("diginal_id_stream", stream);		
				}					
			}
			
			if (getFlag(exportParam, "b_encrypt")) {
				if(getFlag(exportParam, "pdf_encrypt_check_option")){
					if ("0".equals(exportParam.get("b_strength128bits")))
						exportParam.put("b_strength128bits", "false");
					if ("1".equals(exportParam.get("b_strength128bits")))
						exportParam.put("b_strength128bits", "true");
				}
				exportParam.remove("pdf_encrypt_check_option");
				
				if(!getFlag(exportParam, "pdf_encrypt_check_perms") && null == exportParam.get("encrypt_owner_password")){
					exportParam.remove("encrypt_owner_password");
					exportParam.remove("encrypt_print_allow");
					exportParam.remove("encrypt_change_allow");
					exportParam.remove("encrypt_allow_copy");
					exportParam.remove("encrypt_allow_screen_reader");
				}
				exportParam.remove("pdf_encrypt_check_perms");
			}
			exportParam.remove("pdf_is_check_pdf_imagecompress");
			return exportParam;
		}

		private Hashtable buildExcelParams(Hashtable configService) {
			Hashtable exportParam = mapParams(configService, excelMapping);
			exportParam.put("export_type", String.valueOf(6));
			if (null == exportParam.get("b_word_wrap"))
				exportParam.put("b_word_wrap",String.valueOf(0));
			if ("".equals((String) exportParam.get("b_word_wrap"))) {
				exportParam.remove("b_word_wrap");
			}
			boolean isBif8 = "true".equals((String) exportParam.get("b_biff8"));
			if ("".equals((String) exportParam.get("b_biff8"))) {
				exportParam.remove("b_biff8");
			}
			
			if ("".equals((String) exportParam.get("b_new_excel_layout")) || isBif8) {
				exportParam.remove("b_new_excel_layout");
			}
			if (!"".equals((String) exportParam.get("is_has_shapes_enable")) && !isBif8) {
				if ("true".equals((String) exportParam.get("is_has_shapes_enable"))){
					exportParam.put("param",String.valueOf(1));
				}
				else{
					exportParam.put("param",String.valueOf(0));
				}
			}
			exportParam.remove("is_has_shapes_enable");
			if (!"true".equals((String) exportParam.get("is_advanced_enable")) || isBif8) {
				exportParam.remove("page_header");
				exportParam.remove("page_footer");
				exportParam.remove("b_print_grid_lines");
			}
			exportParam.remove("is_advanced_enable");
			return exportParam;
		}

		private Hashtable buildHtmlParams(Hashtable configService, DHTMLRptSet rptSet) {
			Hashtable exportParam = mapParams(configService, htmlMapping);
			exportParam.put("export_type", String.valueOf(0));
			// process html_title

			
			if ("".equals((String) exportParam.get("title")))
				exportParam.remove("title");

			if (!"true".equals((String) exportParam.get("html_is_export_image_type"))){
				exportParam.put("image_type", String.valueOf(0));
			}
			exportParam.remove("html_is_export_image_type");	

			if (!"true".equals((String) exportParam.get("embeded_css"))){
				exportParam.put("embeded_css", "false");
			}
			
			if("true".equals((String) exportParam.get("b_multi_file"))){
				exportParam.remove("b_hyperlink");
				exportParam.remove("b_pageno");
			}

			Properties properties = getNlsProperties(rptSet);
			try {
				exportParam.put("nls_properties", properties);
			} catch (Exception ex) {
				JDLog.print(ex);
				exportParam.put("nls_properties", new Properties());
			}
			return exportParam;
		}

		private Properties getNlsProperties(DHTMLRptSet rptSet) {		
			String locale= rptSet.language;
			if(rptSet.country != null && !"".equals(rptSet.country))
				locale+="_"+rptSet.country;
			return DToolkit.getHTMLNavigateNLSProperties(locale);
		}
		
		private Hashtable buildTextParams(Hashtable configService) {
			Hashtable exportParam = mapParams(configService, textMapping);
			exportParam.put("export_type", String.valueOf(5));
			String delimiter = (String) exportParam.get("delimiter");
			delimiter = DHTMLUtil.unescape(delimiter);
			exportParam.put("delimiter", delimiter);
			if("".equals(delimiter)){
				exportParam.remove("delimiter");
			} else if("tab".equals(delimiter))
				exportParam.put("delimiter", "\t"); 
			else if("csv".equals(delimiter))
				exportParam.put("delimiter", ",");
			if ("".equals((String) exportParam.get("udch_width"))) {
				exportParam.remove("udch_width");
			}
			if ("".equals((String) exportParam.get("udch_height"))) {
				exportParam.remove("udch_height");
			}

			return exportParam;
		}

		/**
		 * Builds the engine runtime info (precision and export style group)
		 * from the request parameters.
		 */
		private RuntimeInfo buildRuntimeInfo(Hashtable configService) {
			RuntimeInfo runtimeInfo = EngineRuntimeInfo.createDefaultRuntimeInfo();
			String exportStyle = (String)configService.remove("exportStyleGroup");
			String hasStyle = (String)configService.remove("hasStyle");
			String precision = (String)configService.remove("precision");
			boolean isHighPrecision;
			String exportStyleGroup;
			if (precision != null) {
				if (precision.equalsIgnoreCase("high")) {
					isHighPrecision = true;
				} else if (precision.equalsIgnoreCase("low")) {
					isHighPrecision = false;
				} else {
					isHighPrecision = precisionFor(Integer
							.parseInt((String) configService.get("option_format")));
				}
			} else {
				isHighPrecision = precisionFor(Integer
						.parseInt((String) configService.get("option_format")));
			}
			
			runtimeInfo.setHighPrecision(isHighPrecision);
			
			if (hasStyle != null) {
				if (hasStyle.equals("true")) {
					if (exportStyle == null || exportStyle.equals("")) {
						exportStyleGroup = "None";
					} else {
						if ((exportStyle.indexOf("Customize") >= 0 || exportStyle.endsWith("*"))
								) {
							exportStyleGroup = exportStyle;
						} else {
							exportStyleGroup = exportStyle + "<CSS>";
						}
					}
				} else {
					exportStyleGroup = styleNameFor(Integer
							.parseInt((String) configService.get("option_format")));
				}
			} else {
				exportStyleGroup = styleNameFor(Integer
						.parseInt((String) configService.get("option_format")));
			}
			runtimeInfo.setExportStyleGroup(exportStyleGroup);
			return runtimeInfo;
		}
		
		private boolean precisionFor(int exportFormat) {
			int formatKey = 2;
			switch(exportFormat){
				case 0: // html
					formatKey = 1;
					break;
				case 2: // pdf
					formatKey = 2;
					break;
				case 6: // excel
					formatKey = 4;
					break;
				case 5: // text
					formatKey = 3;
					break;
				case 3: // postscript
					formatKey = 5;
					break;
				case 4: // rtf
					formatKey = 6;
					break;
				case 7: // xml
					formatKey = 7;
					break;
			}
			
			ConfigurationPrecisionMapping precisionMap = DHTMLHttpUtil.getHttpRptServer(null).getAdminService().getConfigService().getConfigurationPrecisionMapping();
			boolean isHighPrecision  = true;
			if (precisionMap.getPrecision(formatKey) == 1) {
				isHighPrecision = false;
			}
		
			return isHighPrecision;
		}
		
		private String styleNameFor(int exportFormat) {
			String styleGroup = "None";
			switch(exportFormat){
				case 0:
					styleGroup = "defined\u0007html\u0007export\u0007style";
					break;
				case 2:
					styleGroup = "defined\u0007pdf\u0007export\u0007style";
					break;
				case 6:
					styleGroup = "defined\u0007excel\u0007export\u0007style";
					break;
				case 5:
					styleGroup = "defined\u0007text\u0007export\u0007style";
					break;
				case 3:
					styleGroup = "defined\u0007ps\u0007export\u0007style";
					break;
				case 4:
					styleGroup = "defined\u0007rtf\u0007export\u0007style";
					break;
				case 7:
					styleGroup = "defined\u0007xml\u0007export\u0007style";
					break;
			}
			return styleGroup;
		}

		public boolean isCheck_saveinlocal() {
			return checkSaveInLocal;
		}

		public Hashtable getExportParam() {
			return exportParam;
		}

		public String getFileName() {
			return fileName;
		}

		public String getFile_path() {
			return filePath;
		}

		public boolean isIs_use_script_api() {
			return useScriptApi;
		}

		public int getOption_format() {
			return optionFormat;
		}

		public String[][] getPdfCriterion() {
			return pdfMapping;
		}

		public Hashtable getReturnParam() {
			return returnParam;
		}

		public boolean isSave_to_File() {
			return saveToFile;
		}

		public boolean isSave_to_Version() {
			return saveToVersion;
		}

		public String getUsersavefilename() {
			return userSaveFileName;
		}

		public boolean isZipFile() {
			return zipFile;
		}

		public int getErrorKey() {
			return errorKey;
		}

		public int getExceptionKey() {
			return exceptionKey;
		}

		public boolean isZipRsd(){
			return zipRsd;
		}
	}

	public ReportRst exportReport(Parameter parameter, DesignService designService, int errorKey, int exceptionKey) throws JDException {
		Object message = null;
		try {
			long startTime = System.currentTimeMillis();
			ReportRst rst = null;
			rst = designService.exportTo(parameter.getExportParam());
			long endTime = System.currentTimeMillis();
			if (JDLog.isTrace(4)) {
				JDLog.trace(4, 34920041, Long.toString(endTime - startTime));// engine run duration
			}
			if (rptSet.getDErrorListener() != null) {
				List  allErrorList = (List) rptSet.getDErrorListener().getAllErrors();
				List allErrorTypeList = (List) rptSet.getDErrorListener().getAllErrorTypes();
				if (allErrorList != null && allErrorTypeList != null) {
					for(int i = 0; i < allErrorList.size(); i++) {
						Integer errorType = (Integer)allErrorTypeList.get(i);
						if (allErrorList.get(i) != null && errorType != null && errorType.intValue() == 1 ) {
							if (JDLog.isError(2))
								JDLog.error(2, errorKey, allErrorList.get(i));
							throw new JDException(exceptionKey, (Throwable) allErrorList.get(i));
						}	
					}
				}
			}
			if (DToolkit.getReportRstErrorMsg(rst) > 0) {
				if (JDLog.isError(2))
					JDLog.error(2, DToolkit.getReportRstErrorMsg(rst));
			}
			if (rst.getException() != null) {
				if (JDLog.isError(2))
					JDLog.error(2, errorKey, rst.getException());
				throw new JDException(exceptionKey, rst.getException());
			}
			return rst;
		} catch (Exception ex) {
			if (JDLog.isError(2))
				JDLog.error(2, errorKey, ex);
			throw new JDException(exceptionKey, ex);
		}
	}

	public Hashtable saveResult(Hashtable configService, DHTMLSession httpSession, DHTMLRptSet rptSet, DHTMLRptSheet rptSheet, DesignService designService) throws JDException {
		try {
			Parameter parameter = new Parameter(configService, httpSession, rptSet, rptSheet, designService);
			logParameters(parameter);
			createZipFolder(parameter);
			if (parameter.getOption_format() == 999) {
				// here, call saveRSD method
				designService.saveRSD(rptSet.getRptSetId(), parameter.zipRsd, parameter.getFile_path()+parameter.getFileName());
			} else {
				try {
					exportReport(parameter, designService, parameter.getErrorKey(), parameter.getExceptionKey());
				} finally {
					closeSignStream(parameter);
				}
			}
			zip(parameter);
			if (parameter.isSave_to_Version()) {
				DHTMLUtil.addResultInReport(httpSession.getUserName(), rptSet.getReportSetName(), parameter.getFileName(), parameter.getFile_path() + parameter.getFileName(), httpSession.getSessionId(), rptSet.getRptSetId(), rptSheet.getRptId());
			}
			return parameter.getReturnParam();
		} catch (Exception ex) {
			if (JDLog.isError(2))
				JDLog.error(2, ex);
			throw new JDException(ex);
		}
	}

	private void closeSignStream(Parameter parameter) {
		Object stream = parameter.getExportParam().get("diginal_id_stream");
		if (stream instanceof InputStream)
			close((InputStream) stream);
	}

	private static void close(InputStream stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (Exception ex) {
			JDLog.print(ex);
		}
	}

	private void createZipFolder(Parameter parameter){
		if (!parameter.isZipFile())
			return;
		File zipPath = new File(parameter.getFile_path() + parameter.zipFolder);
		zipPath.mkdir();
	}
	
	private void logParameters(Parameter parameter) {
		if (!JDLog.isTrace(6))
			return;
			
		JDLog.indent("value use for all");
		JDLog.trace(6, 34940031, parameter.getOption_format() + "");
		JDLog.trace(6, 34940032, parameter.isSave_to_Version() + "");
		JDLog.trace(6, 34940033, parameter.getFileName() + "");
		JDLog.trace(6, 34940034, parameter.isSave_to_File() + "");
		JDLog.trace(6, 34940035, parameter.isCheck_saveinlocal() + "");
		JDLog.trace(6, 34940036, parameter.getFile_path() + parameter.getFileName() + "");
		JDLog.trace(6, 34940037, parameter.isIs_use_script_api() + "");
		JDLog.deIndent("value use for all");

		String title = null;
		String[][] criterion = null;

		switch (parameter.getOption_format()) {
			case 0: // html
				title = "HTML";
				criterion = parameter.htmlMapping;
				break;
			case 2: // pdf
				criterion = parameter.pdfMapping;
				title = "PDF";
				break;
			case 6: // excel
				title = "XLS";
				criterion = parameter.excelMapping;
				break;
			case 5: // text
				criterion = parameter.textMapping;
				break;
			case 3: // postscript
				JDLog.indent("value use for postscript");
				JDLog.trace(6, 34940039, parameter.getExportParam().get("b_no_margin") + "");
				JDLog.deIndent("value use for postscript");
				break;
			case 4: // rtf
				JDLog.indent("value use for rtf");
				JDLog.trace(6, 34940040, parameter.getExportParam().get("b_no_margin") + "");
				JDLog.trace(6, 34940041, parameter.getExportParam().get("b_rtf_flow") + "");
				JDLog.deIndent("value use for rtf");
				break;
			case 7: // xml
				JDLog.indent("value use for xml");
				JDLog.trace(6, 34940042, parameter.getExportParam().get("b_only_data") + "");
				JDLog.trace(6, 34940043, parameter.getExportParam().get("exist_schema_file") + "");
				JDLog.deIndent("value use for xml");
				break;
		}
		if (criterion != null) {
			JDLog.indent("value use for " + title);
			for (int i = 0; i < criterion.length; i++) {
				Object value = parameter.getExportParam().get(criterion[i][1]);
				// passwords are not written to the log
				if (value != null && criterion[i][1].endsWith("password"))
					value = "******";
				JDLog.trace(6, 34940044, new String[]{criterion[i][0] + "", value + ""});
			}
			JDLog.deIndent("value use for " + title);
		}
	}

	//zip
	private void zip(Parameter parameter) {
		if (!parameter.isZipFile())
			return;
		String tempZipFile = "";
		if (File.separator.equals("\\")){ 
			tempZipFile = parameter.getFile_path().replaceFirst("\\\\\\\\", "\\\\");
		}
		else if(File.separator.equals("/")) 
		{ 
			tempZipFile = parameter.getFile_path().replaceFirst("//", "/");
		}
		String tempZipFolder = tempZipFile;
		tempZipFile = tempZipFile + parameter.zipFolder;
		File tempFile = new File(tempZipFile);
		File[] fileList = tempFile.listFiles();

		Vector referrers = new Vector();
		for (int i = 0; i < fileList.length; i++) {
			referrers.add(fileList[i].toString() );
		}
		
		String zipName = parameter.getFileName().replaceFirst("\\.\\w+$", ".zip");
		if ((zipName != null) && referrers != null) {
			DHTMLUtil.zip(tempZipFolder+zipName, referrers);
		}
		DToolkit.deleteFile(tempZipFile);
	}

	public void setDRptSet(DHTMLRptSet rptSet) {
		this.rptSet = rptSet;
	}
}
