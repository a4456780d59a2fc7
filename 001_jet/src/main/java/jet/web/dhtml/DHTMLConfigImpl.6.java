package jet.web.dhtml;

import com.jinfonet.util.JDLog;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptSectionObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.ServerEnv;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.util.Propertiable;
import jet.webreport.util.Tools;

public class DHTMLConfigImpl implements DHTMLConfig {

	private DHTMLService C = null;
	private String CHART_TYPE_ENUMERATIONS = "errorpage.jsp";
	private String CHART_TYPE_INTEGERS = ServerEnv.homePath + "public_html" + File.separatorChar + "dhtmljsp" + File.separator + "skin.txt";

	private static DHTMLConfigImpl CHART_TYPE_LIMITETION_ENUMERATIONS = null;

	private Menu contains(PropertyMessageResourcesFactory mf, DHTMLRptSheet dhtmlRptSheet, String sessionId) {
		String[][] vStyleList = C.getStyleList();
		String userName = C.getUserName(sessionId);
		String currentStyle = C.getCurrentStyle(dhtmlRptSheet.getSessionId(), dhtmlRptSheet.getRptSetId(), dhtmlRptSheet.getRptId());
		Menu menu = new Menu("menu_report_style", mf.getMessage("31012209"), "", "", "", 0, true, false);

		// onlyFSStyle is false only when the user preference "only_css_style" is exactly "true"; a
		// missing preference leaves it true.
		boolean onlyFSStyle = "true".equals(DHTMLHttpUtil.getHttpRptServer(null).getUserPreferenceManager().getUserPreference(userName).getProperty("only_css_style")) ? false : true;
		int i, n;

		if (vStyleList != null) {
			for (i = 0, n = vStyleList.length; i < n; i++) {
				// When that preference is "true", styles whose names end in "*" are left out of
				// the menu.
				if (!onlyFSStyle && vStyleList[i][0].endsWith("*"))
					continue;

				// Item ids use the index into the full style list, so skipped styles leave gaps in
				// the numbering.
				menu.addMenuItem("menu_report_style_" + i, vStyleList[i][0], "", "changeRptStyle('" + vStyleList[i][0] + "')", 2, true, currentStyle.equalsIgnoreCase(vStyleList[i][0]));
			}
		}

		return menu;
	}

	private Menu currentTimeMillis(PropertyMessageResourcesFactory mf, String skinImagePath, String sessionId, String rptSetId, String rptName) {
		Menu menu = new Menu("menu_help", mf.getMessage("31012221"), "", "", "", 0, true, false);

		if (isFeatureEnabled(sessionId, rptSetId, "feature_Help"))
			menu.addMenuItem("menu_help_userGuide", mf.getMessage("31012222"), "", "help('40035');", skinImagePath + "help.gif", 1, true);

		Properties props = Tools.getProperties("dhtml.properties");
		// The home and support sites come from dhtml.properties; the second argument is the
		// fallback used only when the key is absent.
		String homeSite = props.getProperty("jrd.home.site", "http://www.vendor.example");
		String supportSite = props.getProperty("jrd.support.site", "http://www.vendor.example/services");

		menu.addMenuItem("menu_help_jinfonetHomepage", mf.getMessage("31012223"), "", "window.open('" + homeSite + "').focus()", skinImagePath + "homesite.gif", 1, true);
		menu.addMenuItem("menu_help_technicalSupport", mf.getMessage("31012224"), "", "window.open('" + supportSite + "').focus()", 1, true);

		menu.addSplitLine();

		menu.addMenuItem("help_about", mf.getMessage("31012225"), "", "openDlg('dialogjsp/aboutdhtml.jsp', false, null, 450, 265)", 1, true);

		return menu;
	}

	/**
	 * Adds only the re-run item and reports one added item.
	 */
	private int currentToolBarId(String sessionId, String rptSetId, String rptName, ShortCutMenu menu, Hashtable params) {
		menu.addMenuItem("re-run", menu.getMessageFactory().getMessage("31012340"), "rerunEngineFromContext()", "", 1, false, "", "");
		return 1;
	}

	public ShortCutMenu getShortcutMenu(Hashtable params) {
		String sessionId = (String)params.get("sessionid");
		String rptSetId = (String)params.get("rptsetid");
		String rptName = (String)params.get("rptname");
		String dsId = (String)params.get("dsid");
		// A missing "BC" or "CC" entry parses as false.
		boolean bc = ((Boolean)Boolean.valueOf((String)params.get("BC"))).booleanValue();
		boolean cc = ((Boolean)Boolean.valueOf((String)params.get("CC"))).booleanValue();
		String instName = params.get("inst_name") != null ? (String)params.get("inst_name") : null;

		ShortCutMenu menu = new ShortCutMenu(getUILanguage(sessionId, rptSetId));
		DHTMLSession dhtmlSession = C.getDHTMLSession(sessionId);
		DHTMLRptSheet dhtmlRptSheet = C.getDHTMLRptSheet(sessionId, rptSetId, rptName);

		boolean isAdhoc = isAdhoc(sessionId, rptSetId);

		// With popup menus turned off, the empty menu is returned rather than null.
		if (dhtmlSession.isFeatureEnabled("feature_PopupMenu") && dhtmlSession.showPopupMenu) {
			// While a pipeline run has not finished, the menu stays empty.
			if (dhtmlRptSheet.isPipeLineMode() && !dhtmlRptSheet.isFinishPipeline())
				return menu;

			// RSD sheets get only the re-run item.
			if (dhtmlRptSheet.isRsd()) {
				currentToolBarId(sessionId, rptSetId, rptName, menu, params);
				return menu;
			}

			try {
				JRObjectResult result = C.getDHTMLRptSheet(sessionId, rptSetId, rptName).getRstObj(dsId);
				JetRptObject objTemplate = (JetRptObject) result.getTemplate();
				JetRptCTCrossTab tab = null;
				// An aggregate field in a crosstab with a blank structure yields null instead of a
				// menu, so callers must handle both.
				if((Object) objTemplate instanceof JetRptCTAggField){
					tab = (JetRptCTCrossTab) objTemplate.getParent();
					if(ObjectLogicFactory.getCrosstabLogic().isBlankStructureCrosstab(tab)){
						return null;
					}
				}
				if (objTemplate != null) {
					String subReportKey = DToolkit.getSubReportKey(dhtmlRptSheet, dsId);
					int ec = 0;

					// Goto-detail mode offers only the goto, search and new-report groups and
					// returns before any of the groups below.
					if (dhtmlRptSheet.isGoToDetailMode()) {
						int p = 0;

						if (firstElement(sessionId, rptSetId, "contextment_goto"))
							p += QOIV(sessionId, rptSetId, rptName, objTemplate, result, bc, cc, menu);

						// A type-3 item with empty strings serves as a separator; each group adds
						// one only when its counter shows it added items.
						if (p > 0)
							menu.addMenuItem("", "", "", "", 3);

						int s = 0;

						if (firstElement(sessionId, rptSetId, "contextment_search"))
							s += getSearchShortcutMenu(sessionId, rptSetId, rptName, objTemplate, menu, dsId);

						int n = 0;

						if (!C.getDHTMLRptSet(sessionId, rptSetId).isRsdFile() && subReportKey == null)
							n += canNewReport(sessionId, rptSetId, rptName, result, menu);

						return menu;
					}

					if (result instanceof DSChartPlatform) {
						ec += getAxisInfo(sessionId, rptSetId, rptName, (DSChartPlatform) result, dsId, instName, menu, objTemplate, params);

						if (ec > 0)
							menu.addMenuItem("", "", "", "", 3);

						ec = 0;
					} else {
						if (firstElement(sessionId, rptSetId, "contextment_displayname")) {
							String display_name = null;

							if (objTemplate instanceof JetRptDBField) {
								display_name = DisplayNames.getDisplayNameForDBField(sessionId, rptSetId, rptName, (DSDBField)result, null);

								if (display_name == null || display_name.equals(""))
									display_name = objTemplate.getRptObjectDisplayName();

								if (display_name == null || display_name.equals(""))
									display_name = objTemplate.getInstName();
							} else {
								display_name = objTemplate.getRptObjectDisplayName();

								if (display_name == null || display_name.equals(""))
									display_name = objTemplate.getInstName();
							}

							if (display_name != null && !display_name.equals("")) {
								menu.addMenuItem("displayName", DHTMLUtil.toHtmlString(display_name) + ":", "", "", 1, true);
								menu.addMenuItem("", "", "", "", 3);
								// The separator was added directly, so the counter is cleared to
								// avoid a second one.
								ec = 0;
							}
						}

						if (isFeatureEnabled(sessionId, rptSetId, "feature_Style"))
							if (firstElement(sessionId, rptSetId, "contextment_style"))
								ec += encoding(sessionId, rptSetId, rptName, objTemplate, menu, params);

						if (isFeatureEnabled(sessionId, rptSetId, "feature_Filter"))
							if (firstElement(sessionId, rptSetId, "contextment_filter"))
								ec += canConvertToRC(sessionId, rptSetId, rptName, objTemplate, result, menu, params);

						if (isFeatureEnabled(sessionId, rptSetId, "feature_Sort"))
							if (firstElement(sessionId, rptSetId, "contextment_sort"))
								ec += enableLinkCatalogMode(sessionId, rptSetId, rptName, subReportKey, objTemplate, result, menu);

						if (ec > 0)
							menu.addMenuItem("", "", "", "", 3);

						ec = 0;

						int p = 0;

						if (firstElement(sessionId, rptSetId, "contextment_goto"))
							p += QOIV(sessionId, rptSetId, rptName, objTemplate, result, bc, cc, menu);

						if (p > 0)
							menu.addMenuItem("", "", "", "", 3);
					}

					// Editing, hiding, expanding and reset items are offered only when no instance
					// name was given or it matches the clicked template.
					if (instName == null || objTemplate.getInstName().equals(instName)) {
						if (isFeatureEnabled(sessionId, rptSetId, "feature_insertorremove"))
							if (firstElement(sessionId, rptSetId, "contextment_delete"))
								if (isAdhoc) {
									// A null script means the object cannot be removed, and then
									// no delete item or separator is added.
									String script = ds(rptSetId, rptName, subReportKey, dsId, result, bc, cc);

									if (script != null) {
										menu.addMenuItem("delete", menu.getMessageFactory().getMessage("31012348"), script, "", 1);
										menu.addMenuItem("", "", "", "", 3);
										ec = 0;
									}
								}

						if (firstElement(sessionId, rptSetId, "contextment_showorhide"))
							ec += getHideMenu(sessionId, rptSetId, rptName, dsId, menu);

						if (isAdhoc)
							if (isFeatureEnabled(sessionId, rptSetId, "feature_insertorremove"))
								if (firstElement(sessionId, rptSetId, "contextment_delete"))
									ec += CHART_TYPE_INTEGERS(sessionId, rptSetId, rptName, subReportKey, objTemplate, result, bc, cc, menu);

						if (ec > 0)
							menu.addMenuItem("", "", "", "", 3);

						ec = 0;

						int item1 = 0;

						if (firstElement(sessionId, rptSetId, "contextment_expand"))
							item1 += filterOptionEnable(sessionId, rptSetId, rptName, result, objTemplate, menu)
									+ customizeToolbar(sessionId, rptSetId, rptName, dsId, result, objTemplate, menu);

						if (isAdhoc)
							item1 += filterOptions(sessionId, rptSetId, rptName, subReportKey, objTemplate, bc, cc, menu)
									+ CHART_TYPE_ENUMERATIONS(sessionId, rptSetId, rptName, objTemplate, result, menu);

						if (item1 > 0)
							menu.addMenuItem("", "", "", "", 3);

						int m = 0;

						if (!C.getDHTMLRptSet(sessionId, rptSetId).isRsdFile() && subReportKey == null)
							m += canNewReport(sessionId, rptSetId, rptName, result, menu);

						if (isAdhoc)
							m += CHART_TYPE_LIMITETION_ENUMERATIONS(sessionId, rptSetId, rptName, objTemplate, result, bc, cc, menu);

						if (m > 0)
							menu.addMenuItem("", "", "", "", 3);

						m = 0;

						if (firstElement(sessionId, rptSetId, "contextment_reset"))
							m += canConvertToCrosstab(sessionId, rptSetId, rptName, objTemplate, menu, params);

						if (firstElement(sessionId, rptSetId, "contextment_refresh"))
							m += canConvertToChart(sessionId, rptSetId, rptName, objTemplate, menu, params);

						if (m > 0)
							menu.addMenuItem("", "", "", "", 3);

						m = 0;

						if (isAdhoc)
							if (isFeatureEnabled(sessionId, rptSetId, "feature_BusinessFilter"))
								if (firstElement(sessionId, rptSetId, "contextment_bcfilter")) {
									m += canDoSortComponentTypes_fromContextMenu(sessionId, rptSetId, rptName, objTemplate, result, menu, params);

									if (m > 0)
										menu.addMenuItem("", "", "", "", 3);

									m = 0;
								}
					}

					if (getCanGotoMappingNamesAndDisplayNames(result))
						ec += getCanRedo(sessionId, rptSetId, rptName, objTemplate, result, menu, dsId);

					if (ec > 0)
						menu.addMenuItem("", "", "", "", 3);

					int s = 0;

					if (firstElement(sessionId, rptSetId, "contextment_search"))
						s += getSearchShortcutMenu(sessionId, rptSetId, rptName, objTemplate, menu, dsId);

					if (s > 0)
						menu.addMenuItem("", "", "", "", 3);

					s = 0;

					if (!(result instanceof DSChartPlatform) && isAdhoc(sessionId, rptSetId))
						if (firstElement(sessionId, rptSetId, "contextment_properties"))
							if (!dhtmlRptSheet.isGoToDetailMode()) {
								if (forName(sessionId, rptSetId, rptName, dsId, instName, menu) > 0)
									menu.addMenuItem("", "", "", "", 3);

								s = 0;

								if ((Object) objTemplate instanceof JetRptReportBody
										|| (Object) objTemplate instanceof JetRptReportHeaderPanel
										|| (Object) objTemplate instanceof JetRptReportFooterPanel
										|| (Object) objTemplate instanceof JetRptPageHeaderPanel
										|| (Object) objTemplate instanceof JetRptPageFooterPanel)
									s += canReset(sessionId, rptSetId, rptName, menu);

								if (result instanceof DSContainer)
									s += format(sessionId, rptSetId, rptName, dsId, instName, menu, true);
								else
									s += changeType(sessionId, rptSetId, rptName, objTemplate, dsId, menu);

								if (s > 0)
									menu.addMenuItem("", "", "", "", 3);

								s = 0;
							}

					// Each group above ends with a separator when it added items, so this drops
					// the trailing one; a menu of fewer than two entries is left intact.
					if (menu.getSubmenuSize() >= 2) {
						menu.removeMenuItem(menu.getSubmenuSize() - 1);
					}
				}
				return menu;
			} catch (Exception e) {
				// Any failure is logged, and the menu built up to that point is still returned.
				if (JDLog.isError(2)) {
					JDLog.error(2, e);
				}
			}
		}
		return menu;
	}
	// Adds the collapse/expand submenu of the enclosing group section in logic page mode.
	private int customizeToolbar(String sessionId, String rptSetId, String rptName, String dsId, JRObjectResult result, JetRptObject objTemplate, ShortCutMenu menu) {
		int ec = 0;
		DHTMLRptSheet dhtmlRptSheet = C.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		if (dhtmlRptSheet.isLogicPage()) {
			JRVisiableResult obj = null;
			int level = 1;
			// Only sections of object type 515 can be collapsed, and only in logic page mode.
			if(result instanceof DSSection && result.getObjectType() == 515){
				obj = (JRVisiableResult)result.getParent();
				// Walks up the result tree to the nearest result whose template is a section
				// object, stopping early at the body, at a child of a page, or at a result with no
				// parent.
				while(!(obj.getTemplate() instanceof JetRptSectionObject)){
					obj = (JRVisiableResult)((JRObjectResult)obj).getParent();
					if(obj.getParent() == null || obj instanceof DSBody || obj.getParent() instanceof DSPage){
						break;
					}
				}
				// The loop can stop without finding a section object, so the template is checked
				// again before the group panel is used.
				if(obj != null && obj.getTemplate() instanceof JetRptSectionObject){
					JetRptGroupPanel grpPanel = (JetRptGroupPanel)objTemplate.getParent();
					Propertiable prop = grpPanel.getPropertyByName("isExpandData");
					// A value set by another object is treated as expanded; otherwise the stored
					// Boolean decides.
					boolean masterExpanded = prop.isChangeByOther()? true:((Boolean)prop.getObject()).booleanValue();
					String instName = grpPanel.getInstName();
					PropertyMessageResourcesFactory mf = menu.getMessageFactory();
					String instJson = "[[\"inst_name\",\"" + instName + "\"]]";
					ShortCutMenu collapseExpandMenu = null;
					collapseExpandMenu = menu.addMenuItem("collapseExpand", mf.getMessage("31012327"), "", "", 0);
					// The collapse and expand items get opposite flags from masterExpanded, so
					// only one of them reflects the current state.
					collapseExpandMenu.addMenuItem("collapse", mf.getMessage("31012328"), "changeCompProperty(\"" + toJsStringContent(dsId) + "\", \"isExpandData\", \"false\", false," + instJson + ")", "", 1, !masterExpanded);
					collapseExpandMenu.addMenuItem("expand", mf.getMessage("31012329"), "changeCompProperty(\"" + toJsStringContent(dsId) + "\", \"isExpandData\", \"true\", false," + instJson + ")", "", 1, masterExpanded);
					ec++;
				}
			}
		}
		return ec;}

	// Encodes a value for use inside a quoted JavaScript string literal.
	private static String toJsStringContent(String value) {
		// A null value becomes the text "null".
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				// Integer.toHexString drops leading zeros, and a char never needs more than four
				// digits, so padding to four is always enough.
				for (int k = hex.length(); k < 4; k++)
					sb.append('0');
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	/**
	 * Builds the client script that removes the clicked object, or returns null when no removal
	 * applies.
	 */
	private String ds(String sessionId, String rptSetId, String subReportKey, String dsId, JRObjectResult result, boolean bc, boolean cc) {

		int type = result.getObjectType();

		if (type == 128 || type == 257 || type == 260)
			return "removeComponent('" + result.getTemplate().getInstName() + "','" + toJsStringContent(dsId) + "')";

		// The checks below run only when the "BC" or "CC" request flag is set.
		if (bc || cc) {
			if (type == 45 || type == 71 || type == 262179 || type == 34 || type == 46) {
				boolean mainBandedObj = false;
				try {
					// If this lookup throws, mainBandedObj stays false and the adhoc component
					// removal is offered.
					mainBandedObj = C.ds.isMainBandedObject(sessionId, rptSetId, result.getTemplate().getInstName(), subReportKey);
				} catch (JRScheduleException e) {
					if (JDLog.isError(2)) {
						JDLog.error(2, e);
					}
				}

				if (!mainBandedObj)
					return "dhtmlAdhoc.removeComponent();";
			}

			JetRptObject comp = (JetRptObject) result.getTemplate();
			JetRptObject crossLevelComp = RptToolkit.getCrosstabLevelComponentBySubObject(comp, new String[]{"NewTable", "SectionObject"});

			// Fields of types 256 to 267 inside a crosstab-level component are removed as fields.
			if (crossLevelComp != null)
				if (type >= 256 && type <= 267)
					return "dhtmlAdhoc.removeField();";
		}

		return null;
	}

	/**
	 * Adds the sort submenu with ascending, descending and no-sort items, using sortMode 0, 1 and
	 * 2 to pick the checked one; any other value checks none. Always counts as one added item.
	 */
	private int elementAt(String sessionId, String rptSetId, boolean canSort, ShortCutMenu menu, int sortMode) {
		PropertyMessageResourcesFactory mf = menu.getMessageFactory();
		ShortCutMenu mSort = menu.addMenuItem("sort", mf.getMessage("31012311"), "", "", 0, canSort, "", getDHTMLSkinImagePath(sessionId, rptSetId) + "sort.gif");

		mSort.addMenuItem("ascending", mf.getMessage("31012312"), "sortComponent(12,this);", "", 2, false, sortMode == 0 ? "true" : "false");
		mSort.addMenuItem("descending", mf.getMessage("31012313"), "sortComponent(12,this);", "", 2, false, sortMode == 1 ? "true" : "false");
		mSort.addMenuItem("nosort", mf.getMessage("31012314"), "sortComponent(12,this);", "", 2, false, sortMode == 2 ? "true" : "false");

		return 1;
	}

}
