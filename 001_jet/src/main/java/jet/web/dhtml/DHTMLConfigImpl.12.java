package jet.web.dhtml;

import com.jinfonet.util.JDLog;
import java.util.Locale;
import jet.datastream.DSCTField;
import jet.datastream.JRObjectResult;
import jet.report.JetRptCTAggField;
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * DHTMLConfig Interface of the web reporting DHTML part. DHTMLConfig is the
 * abstract interface of DHTMLConfig, it defines some methods about some
 * operations and obtaining information about some items, which the interface
 * will need when the reporting engine runs.
 * 
 */
public class DHTMLConfigImpl implements DHTMLConfig {

// Private variables
//--------------------------------------------------------------------------
	
	/**
	 * Service handler 
	 */	
	private DHTMLService service = null;
	
	/**
	 * Initial flag to combobox constants
	 */
	private int CHART_TYPE_COMBO_ENUMERATIONS = -1;
	
// Public methods
//--------------------------------------------------------------------------
	/**
	 * Get current zoom of the report from a certain sheet.
	 * 
	 * @param sessionId
	 *            The id of current DHTML session.
	 * @param rptSetId
	 *            The id of current DHTML reportSet.
	 * @param sheetId
	 *            The id of current sheet.
	 * @return int The current zoom.
	 */
	public int getCurrentZoom(String sessionId, String rptSetId, String sheetId) {
		DHTMLRptSheet dhtmlSheet = service.getDHTMLRptSheet(sessionId,
				                                            rptSetId, sheetId);

		// A sheet that cannot be found yields a zoom of 100.
		if (dhtmlSheet == null)
			return 100;
		return dhtmlSheet.getZoom();
	}

	/**
	 * Get the curernt jsp URL, the URL is current DHTML Session.
	 * 
	 * @param sessionId
	 *            The id of current DHTML session.
	 * @return String Returns the result url_addres.
	 */
	public String getDHTMLJspUrl(String sessionId) {
		String jspUrl = null;
		// The session must exist for this id, because it is used without a null test. The same
		// holds for the other URL and context-path accessors.
		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);

		jspUrl = dhtmlSession.getJspUrl();
		return jspUrl;
	}

	/**
	 * Get the curernt servlet URL, the URL is current DHTML Session.
	 * 
	 * @param sessionId
	 *            The id of current DHTML session.
	 * @param rptSetId
	 * @return String Returns the servlet URL address.
	 */
	public String getDHTMLServletUrl(String sessionId, String rptSetId) {
		String servletUrl = null;

		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);

		servletUrl = dhtmlSession.getServletUrl();

		return servletUrl;
	}

	/**
	 * Get the current context path of the API.
	 * 
	 * @param sessionId
	 *            The id of current DHTML session.
	 * @return String Returns the context path of the API, it is a String value.
	 */
	public String getDHTMLContextPath(String sessionId) {
		String contextPath = null;
		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);

		contextPath = dhtmlSession.getContextPath();

		return contextPath;
	}

	/**
	 * Set the context path of the current DHTML session.
	 * 
	 * @param sessionId
	 *            The id of current DHTML session.
	 * @param contextPath
	 *            The context path for current DHTML session.
	 * 
	 * @return void
	 */
	public void setDHTMLContextPath(String sessionId, String contextPath) {
		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);
		dhtmlSession.setContextPath(contextPath);
	}

	/**
	 * Set the jsp URL address of the DHTML API.
	 * 
	 * @param sessionId
	 *            The id of current DHTML session.
	 * @param jspUrl
	 *            The jsp URL address of the DHTML API
	 * @return void
	 */
	public void setDHTMLJspUrl(String sessionId, String jspUrl) {
		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);

		dhtmlSession.setJspUrl(jspUrl);
	}

	/**
	 * Set the servlet url of the servlet for current report.
	 * 
	 * @param sessionId
	 *            DHTML session object id.
	 * @param rptSetId
	 *            Report set id.
	 * @param servletUrl
	 *            The servlet URL address.
	 */
	public void setDHTMLServletUrl(String sessionId, String rptSetId,
			String servletUrl) {
		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);

		dhtmlSession.setServletUrl(servletUrl);
	}

	/**
	 * <p>
	 * Get current user scheme from current DHTML session.
	 * </p>
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @return String Returns the user's scheme.
	 */
	public String getUserScheme(String sessionId) {
		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);

		// Unlike the URL and context-path getters, this one tolerates an unknown session and
		// returns null.
		if (dhtmlSession != null)
			return dhtmlSession.getServerScheme();
		return null;
	}

	/**
	 * Whether the first sub report whose filter components can be read has
	 * filter components.
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @param rptSetId
	 *            Report set id.
	 * @return boolean Whether filter components were found.
	 */
	private boolean getBrowserType(String sessionId, String rptSetId) {
		String subKeys[] = service.getSubReportKeys(sessionId, rptSetId);
		boolean isIE = false;
		String filters[] = null;
		// Sub reports whose filters cannot be read are logged and skipped, and the first one read
		// successfully decides the result. A key list that is empty or all failing gives false.
		// subKeys must not be null.
		for (int i = 0; i < subKeys.length; i++) {
			try {
				filters = service.getDHTMLDataInfo().getFilterComponents(
						sessionId, rptSetId, subKeys[i]);
			} catch (JRScheduleException e) {
				if (JDLog.isError(2))
					JDLog.error(2, null, e);
				continue;
			}
			if ((filters != null) && (filters.length > 0)) {
				isIE = true;
			}
			// only the first sub report read without error is checked
			break;
		}
		return isIE;
	}

	/**
	 * Whether the first sub report whose sort components can be read has
	 * sort components.
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @param rptSetId
	 *            Report set id.
	 * @return boolean Whether sort components were found.
	 */
	private boolean getCTDBFieldFromCTHDTitle(String sessionId, String rptSetId) {
		String subKeys[] = service.getSubReportKeys(sessionId, rptSetId);
		boolean isHDDBField = false;
		String sorts[] = null;
		// Works like the filter check above: read errors skip to the next key, the first
		// successful read decides, and an empty or all-failing list gives false.
		for (int i = 0; i < subKeys.length; i++) {
			sorts = null;
			try {
				sorts = service.getDHTMLDataInfo().getSortComponents(sessionId,
						rptSetId, subKeys[i]);
			} catch (JRScheduleException e) {
				if (JDLog.isError(2))
					JDLog.error(2, null, e);
				continue;
			}
			if ((sorts != null) && (sorts.length > 0)) {
				isHDDBField = true;
			}
			// only the first sub report read without error is checked
			break;
		}
		return isHDDBField;
	}

	/**
	 * Get current UI language from current DHTML Session.
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @param rptSetId
	 *            Report set id.
	 * @return String Returns result UI language.
	 */
	public String getUILanguage(String sessionId, String rptSetId) {
		String uiLanguage = null;

		// "EN" is the fallback for a missing session id, an unknown session, and a session with no
		// language and no browser locale.
		if (sessionId == null) {
			uiLanguage = "EN";
			return uiLanguage;
		}

		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);

		if (dhtmlSession == null) {
			uiLanguage = "EN";
			return uiLanguage;
		}

		//get from session
		String sessionLanguage = dhtmlSession.getNlsLocaleStr();
		uiLanguage = sessionLanguage;

		// The report set's own language is consulted only when the session has one. When the
		// session language is null, the browser locale is used even if the report set holds a
		// value.
		if (uiLanguage != null) {
			if (rptSetId != null) {
				DHTMLRptSet dhtmlRptSet = dhtmlSession.getDHTMLRptSet(rptSetId);
				if (dhtmlRptSet == null) {
					uiLanguage = sessionLanguage;
					return uiLanguage;
				} else {
					uiLanguage = dhtmlRptSet.getNlsLocaleStr();
					if (uiLanguage != null) {
						return uiLanguage;
					}
					uiLanguage = sessionLanguage;
					// Stores the session language on the report set so later calls find it there.
					// The session value is rewritten with the same string.
					setCurrentUILanguage(sessionId, rptSetId, null, uiLanguage);
					return uiLanguage;
				}

			}
			return uiLanguage;
		}

		// get from browser UILanguage
		Locale locale = dhtmlSession.getBrowserLocale();

		if (locale != null) {
			String country = locale.getCountry();
			StringBuffer newLocale = new StringBuffer();

			newLocale.append(locale.getLanguage());

			// A locale with a country gives "language_country", for example Locale("en","US")
			// gives "en_US". Without a country only the language is used, so Locale("fr") gives
			// "fr".
			if (country != null && country.length() > 0)
				newLocale.append("_").append(country);
			uiLanguage = newLocale.toString();
			return uiLanguage;
		}

		//default is English
		uiLanguage = "EN";
		return uiLanguage;
	}

	/**
	 * get current grid size from current DHTML session.
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @param rptSetId
	 *            Report set id.
	 * @return int Returns result grid size.
	 */
	public int getGridSize(String sessionId, String rptSetId) {
		int gridSize = 0;

		// Only a null rptSetId falls back to the session, and an empty string is passed on as a
		// report set id. isSnapGrid, by contrast, treats an empty id as absent.
		if (rptSetId != null) {
			DHTMLRptSet dhtmlRptSet = service.getDHTMLRptSet(sessionId,
					rptSetId);

			gridSize = dhtmlRptSet.getGridSize();
		} else {
			DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);

			gridSize = dhtmlSession.getGridSize();
		}
		return gridSize;
	}

	/**
	 * Whether to show the grid of the report set.
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @param rptSetId
	 *            Report set id.
	 * @return boolean Whether to show the grid.
	 */
	public boolean isShowGrid(String sessionId, String rptSetId) {
		// The report set must exist, since it is used without a null test, and no session fallback
		// is tried.
		DHTMLRptSet dhtmlRptSet = service.getDHTMLRptSet(sessionId, rptSetId);
		return dhtmlRptSet.isShowGrids();
	}

	/**
	 * Whether to snap the grid, from the report set if one is given,
	 * otherwise from the DHTML session.
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @param rptSetId
	 *            Report set id.
	 * @return boolean.Whether to snap the grid.
	 */
	public boolean isSnapGrid(String sessionId, String rptSetId) {
		// Both null and empty rptSetId fall back to the session's setting.
		if (rptSetId != null && !rptSetId.equals("")) {
			DHTMLRptSet dhtmlRptSet = service.getDHTMLRptSet(sessionId, rptSetId);
			return dhtmlRptSet.isSnapGrids();
		}
		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);
		return dhtmlSession.isSnapGrid();
	}

	/**
	 * Get current DHTML grid image path from current DHTML session.
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @param rptSetId
	 *            Report set id.
	 * @param sheetId
	 *            Report sheet id.
	 * @return String Returns the grid image path.
	 */
	public String getGridImagePath(String sessionId, String rptSetId,
			String sheetId) {
		String gridImgPath = null;
		// The sheet must exist for these ids, because it is used without a null test.
		DHTMLRptSheet dhtmlRptSheet = service.getDHTMLRptSheet(sessionId,
				rptSetId, sheetId);

		gridImgPath = dhtmlRptSheet.getGridImagePath();
		return gridImgPath;
	}

	/**
	 * enable hyper press the link to show the linked catalog .
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @return boolean.Whether to show linked catalog on hyper link.
	 */
	public boolean enableLinkCatalogMode(String sessionId) {
		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);
		return dhtmlSession.enableLinkCatalogMode();
	}

	/**
	 * get linked catalogs that you want to see on hyper link.
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @return The link catalog mode of the session.
	 */
	public String getLinkCatalogMode(String sessionId) {
		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);

		return dhtmlSession.getLinkCatalogMode();
	}

	/**
	 * Set current UI language to current DHTML session and, if given, to the
	 * report set.
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @param rptSetId
	 *            Report se id.
	 * @param sheetId
	 *            Report sheet id.
	 * @param language
	 *            the current language.
	 * @return void.
	 */
	public void setCurrentUILanguage(String sessionId, String rptSetId,
			String sheetId, String language) {
		// A null language is ignored, so this cannot clear a stored language. The session is
		// updated before the report set, so the session keeps the new value even when the report
		// set is not found.
		if (sessionId == null || language == null)
			return;

		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);
		if (dhtmlSession == null)
			return;

		dhtmlSession.setNlsLocaleStr(language);

		if (rptSetId == null)
			return;

		DHTMLRptSet dhtmlRptSet = dhtmlSession.getDHTMLRptSet(rptSetId);
		if (dhtmlRptSet == null)
			return;

		dhtmlRptSet.setNlsLocaleStr(language);
	}

	/**
	 * Set whether a toolbar is used, on the sheet, the report set or the
	 * DHTML session, whichever is the most specific one given.
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @param rptSetId
	 *            Report se id.
	 * @param sheetId
	 *            Report sheet id.
	 * @param toolbarName
	 *            the current toolbar name.
	 * @param isUsed
	 *            true if tool bar is used.
	 * @return void.
	 */
	public void setUsedToolbar(String sessionId, String rptSetId,
			String sheetId, String toolbarName, boolean isUsed) {
		if (sessionId == null) {
			return;
		}
		// Only the most specific level named is changed. When a sheetId is given, the report set
		// and session are left untouched. If the object at that level is not found, nothing is set
		// and no wider level is tried.
		if (sheetId != null) {
			DHTMLRptSheet dhtmlSheet = service.getDHTMLRptSheet(sessionId,
					rptSetId, sheetId);
			if (dhtmlSheet != null) {
				dhtmlSheet.setUsedToolbar(toolbarName, isUsed);
			}
		} else if (rptSetId != null) {
			DHTMLRptSet dhtmlRptSet = service.getDHTMLRptSet(sessionId,
					rptSetId);
			if (dhtmlRptSet != null) {
				dhtmlRptSet.setUsedToolbar(toolbarName, isUsed);
			}
		} else {
			DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);
			if (dhtmlSession != null) {
				dhtmlSession.setUsedToolbar(toolbarName, isUsed);
			}
		}
	}

	/**
	 * Whether the report is running in pipeline mode.
	 * 
	 * <p>
	 * The sheet's pipeline value is used if the sheet exists, otherwise the
	 * reportSet's value if the reportSet exists, otherwise the session's
	 * pipeline value.
	 * </p>
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @param rptSetId
	 *            Report set id.
	 * @param sheetId
	 *            Report sheet id.
	 * 
	 * @return boolean if report is running pipeline mode.
	 */
	public boolean isPipeLineMode(String sessionId, String rptSetId,
			String sheetId) {
		// The session must exist for this id, since it is used without a null test. The sheet wins
		// over the report set, and the report set wins over the session.
		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);
		DHTMLRptSet dhtmlRptSet = dhtmlSession.getDHTMLRptSet(rptSetId);
		DHTMLRptSheet dhtmlSheet = service.getDHTMLRptSheet(sessionId,
				rptSetId, sheetId);

		if (dhtmlSheet != null) {
			return dhtmlSheet.isPipeLineMode();
		}
		if (dhtmlRptSet != null) {
			return dhtmlRptSet.isPipeLineMode();
		}
		return dhtmlSession.isPipeLineMode();
	}

	/**
	 * Is it in simple view mode.
	 * 
	 * @param sessionId
	 *            DHTML session id.
	 * @param rptSetId
	 *            Report set id.
	 * @param sheetId
	 *            Report sheet id.
	 * @return boolean if it's in simple view mode.
	 */
	public boolean isSimpleViewMode(String sessionId, String rptSetId,
			String sheetId) {
		if (sessionId == null)
			return false;

		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);
		if (dhtmlSession == null)
			return false;

		// The answer comes only from the report set. A null session id, an unknown session, a null
		// rptSetId or an unknown report set all give false.
		DHTMLRptSet dhtmlRptSet = null;
		if (rptSetId != null) {
			dhtmlRptSet = dhtmlSession.getDHTMLRptSet(rptSetId);
			if (dhtmlRptSet != null)
				return dhtmlRptSet.isSimpleView();
		}

		return false;
	}

	/**
	 * is menu of current DHTML component visible.
	 * 
	 * @param sessionId
	 *            The id of the current session.
	 * @param rptSetId
	 *            The id of the current reportSet.
	 * @param sheetId
	 *            The id of the current sheet.
	 * @return boolean True for visible the menu, false for not visible the menu.
	 */
	public boolean isVisibleMenu(String sessionId, String rptSetId,
			String sheetId) {
		if (sessionId == null)
			return false;

		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);
		if (dhtmlSession == null)
			return false;

		// As in isSimpleViewMode, only the report set decides, and any missing level gives false.
		DHTMLRptSet dhtmlRptSet = null;
		if (rptSetId != null) {
			dhtmlRptSet = dhtmlSession.getDHTMLRptSet(rptSetId);
			if (dhtmlRptSet != null)
				return dhtmlRptSet.isVisibleMenu();
		}

		return false;
	}

	/**
	 * <p>
	 * Check whether current button is disabled.
	 * </p>
	 * 
	 * @param sessionId
	 *            The id of the current session.
	 * @param reportSetId
	 *            The id of the current report set.
	 * @param sheetId
	 *            The id of the current sheet.
	 * @param id
	 *            toolBar button id.
	 * @return boolean true if the button is disabled, which is also the
	 *         result when an id is missing.
	 */
	public boolean getCurrentToolbarButtonIsDisabled(String sessionId,
			String reportSetId, String sheetId, int id) {
		// An empty sheetId counts as missing and yields true, but an empty reportSetId does not.
		if ((sessionId == null) || (reportSetId == null) || (sheetId == null)
				|| (sheetId.equals(""))) {
			return true;
		}

		// Element 0 carries the button id as text, and elements 1 and 2 start as "false". Element
		// 1 of the returned array is read as the disabled flag. new Boolean(String) is true only
		// for "true", ignoring case.
		String status[] = new String[3];
		status[0] = id + "";
		status[1] = false + "";
		status[2] = false + "";

		return new Boolean(getToolbarBtnStatus(sessionId, reportSetId, sheetId,
				status)[1]).booleanValue();
	}

	/**
	 * get resolution DPI value by current report set.
	 * 
	 * @param sessionId
	 *            The id of the current session.
	 * @param rptSetId
	 *            The id of the current reportSet.
	 * @return int The result value.
	 */
	public int getResolutionValue(String sessionId, String rptSetId) {
		// 96 is returned when the session or the report set cannot be found.
		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);
		if (dhtmlSession == null) {
			return 96;
		}
		DHTMLRptSet dhtmlRptSet = dhtmlSession.getDHTMLRptSet(rptSetId);
		if (dhtmlRptSet == null) {
			return 96;
		}
		return dhtmlRptSet.getDefResolution();
	}

	/**
	 * get current resolution DPI value.
	 * 
	 * @param sessionId
	 *            The id of the current session.
	 * @param rptSetId
	 *            The id of the current reportSet.
	 * @param sheetId
	 *            The id of the current sheet.
	 * @return int The result value.
	 */
	public int getCurrentResolution(String sessionId, String rptSetId,
			String sheetId) {
		DHTMLSession dhtmlSession = service.getDHTMLSession(sessionId);
		if (dhtmlSession == null) {
			return 96;
		}
		DHTMLRptSet dhtmlRptSet = dhtmlSession.getDHTMLRptSet(rptSetId);
		if (dhtmlRptSet == null) {
			return 96;
		}
		// The sheet level adds one more fallback: an unknown sheet also yields 96.
		DHTMLRptSheet dhtmlRptSheet = dhtmlRptSet.getDHTMLRptSheet(sheetId);

		if (dhtmlRptSheet == null)
			return 96;

		return dhtmlRptSheet.getCurResolution();
	}

	/**
	 * Only template types 260, 261 and 258, or a DSCTField result, can pass. Types 261 and 258 and
	 * DSCTField results return true with no further check. Type 260 also needs field type 12 or 1,
	 * and a parent whose type is not one of the four listed.
	 */
	private boolean getCanGotoMappingNamesAndDisplayNames(JRObjectResult jrRes) {
		int jtype = jrRes.getTemplate().getObjectType();
		if (!(jtype == 260
				|| jtype == 261
				|| jtype == 258 || jrRes instanceof DSCTField)) {
			return false;
		}
		if (jtype == 260) {
			JetRptSystemField jrRptSysField = (JetRptSystemField) jrRes
					.getTemplate();
			if (jrRptSysField.getFieldType() != 12 && jrRptSysField.getFieldType() != 1) {
				return false;
			}
			JRObjectResult parent = jrRes.getSection();
			// The section is preferred as the parent, and the table row is used only when there is
			// none. With neither, the type-260 check passes.
			if (parent == null) {
				parent = jrRes.getTableRow();
			}
			if (parent != null) {
				int parenttype = parent.getTemplate().getObjectType();
				if (parenttype == 518
						|| parenttype == 515
						|| parenttype == 16777218
						|| parenttype == 16777219) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Get the context menu items for redo a filter wizard in conditional format mode
	 * @param sessionId The conditional format session ID.
	 * @param reportSetId The report set ID.
	 * @param sheetId The report sheet ID.
	 * @param jro The <code>JetRptObject</code> object
	 * @param jrRes The <code>JRObjectresult</code> object
	 * @param menu The ShortCutMenu object
	 * @param dsId The id passed as the dsid parameter of the dialog
	 * @return The menu count
	 */
	private int getCanRedo(String sessionId, String reportSetId, String sheetId,
			JetRptObject jro, JRObjectResult jrRes, ShortCutMenu menu,
			String dsId) throws Exception {
		// The flag starts at -1, which has every bit set, so this test passes unless the field
		// holds a value without bit 0x40000. In that case no menu item is added and 0 is returned.
		if (0 == (CHART_TYPE_COMBO_ENUMERATIONS & 0x40000)) {
			return 0;
		}

		String strComp = jro.getInstName();
		JetRptObject jroCrosstab = RptToolkit
				.getCrosstabLevelComponentBySubObject(jro, new String[] {
						"SectionObject",
						"CrossTab",
						"NewTable" });
		DHTMLRptSheet page = service.getDHTMLRptSheet(sessionId, reportSetId,
				sheetId);
		String subReportKey = DToolkit.getSubReportKey(page, jrRes);
		String strMappingName = null;

		// A redo item is offered only for objects that sit under one of the listed container
		// kinds. The sheet and sub report key lookups above run even when this returns 0.
		if (jroCrosstab == null) {
			return 0;
		}
		String strCrosstab = jroCrosstab.getInstName();
		// Business-logic datasets take their names from the business-logic column names. Other
		// datasets use the plain column or field names.
		boolean isBusinessLogic = service.ds.isBaseOnBusinessLogic(
				reportSetId, sheetId, subReportKey, strCrosstab);
		if (isBusinessLogic) {
			if (jro instanceof JetRptDBField) {
				strMappingName = (String) ((JetRptDBField) jro).blColumnName
				.getValue();
			} else if (jro instanceof JetRptSystemField) {
				int fieldType = ((JetRptSystemField) jro).getFieldType();
				strMappingName = JetRptSystemField
						.getPresentationName(fieldType);
			}
			// This test comes after the if/else chain. If jro also matches this type, the
			// aggregate's name replaces any value set above.
			if (jro instanceof JetRptCTAggField) {
				strMappingName = (((JetRptCTAggField) jro).getAggInfo().blColumnName
						.get());
			}

		} else {
			if (jro instanceof JetRptDBField) {
				strMappingName = (String) ((JetRptDBField) jro).columnName
				.getValue();
			} else if (jro instanceof JetRptSystemField) {
				int fieldType = ((JetRptSystemField) jro).getFieldType();
				strMappingName = JetRptSystemField
						.getPresentationName(fieldType);
			}
			if (jro instanceof JetRptCTAggField) {
				strMappingName = (((JetRptCTAggField) jro).getAggInfo().field
						.get());
			}

		}
		// Only the mapping name and the component name are URL-encoded here. dsId and the crosstab
		// name are appended exactly as they are.
		strMappingName = URLEncoder.encode(strMappingName);
		strComp = URLEncoder.encode(strComp);
		String param = "&dsid=" + dsId + "&comp=" + strComp
				+ "&datasetcomp=" + strCrosstab;
		// The mapping-name variable is reused to hold the whole query string. For example, dsId
		// "d1", component "f1", crosstab "ct1" and mapping name "Name" give
		// "&dsid=d1&comp=f1&datasetcomp=ct1&mappingName=Name".
		strMappingName = param + "&mappingName=" + strMappingName;

		String strAction = "conditionalFormat";
		String strText = menu.getMessageFactory().getMessage(
				"31012699"); // Redo filter command text
		// The query string is placed inside double quotes in the script, so it must not contain a
		// bare double quote.
		String strScript = "openCFFilterDialog(\"" + strMappingName + "\");";
		String strShortcut = "";

		// The returned count is the number of items this method added to the menu.
		menu.addMenuItem(strAction, strText, strScript, strShortcut, 1, false);
		return 1;
	}

	public boolean isGoToDetailMode(String sessionId, String rptSetId,
			String sheetId) {
		DHTMLRptSheet dhtmlSheet = service.getDHTMLRptSheet(sessionId,
				rptSetId, sheetId);
		// A sheet that cannot be found yields false.
		if (dhtmlSheet != null) {
			return dhtmlSheet.isGoToDetailMode();
		}
		return false;
	}
}
