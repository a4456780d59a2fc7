package jet.web.dhtml;

import com.jinfonet.util.JDLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JDException;
import jet.datastream.JRObjectResult;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableHeader;
import jet.server.ServerEnv;

public class DHTMLConfigImpl implements DHTMLConfig {
	private DHTMLService C = null;

	/**
	 * With every bit set, the tests against 4 and 0x20 in the drill menu code always pass for this
	 * value.
	 */
	private int CHART_TYPE_COMBO_ENUMERATIONS = 0xFFFFFFFF;

	private String CHART_TYPE_ENUMERATIONS = "errorpage.jsp";

	private String CHART_TYPE_INTEGERS = ServerEnv.homePath + "public_html" + File.separatorChar + "dhtmljsp" + File.separator + "skin.txt";

	private static DHTMLConfigImpl CHART_TYPE_LIMITETION_ENUMERATIONS = null;

	// Maps toolbar button ids to the feature names that control them.
	private static HashMap I = new HashMap();

	static {
		// Several ids share one feature name (2 to 6 are Navigation, 7 and 8 UndoRedo, 20 and 34
		// to 40 SaveResult), so a feature name does not identify a single button.
		I.put(String.valueOf(29), "feature_ChartType");
		I.put(String.valueOf(99997), "feature_CheckStaticResource");
		I.put(String.valueOf(13), "feature_DSOTree");
		I.put(String.valueOf(5), "feature_Navigation");
		I.put(String.valueOf(25), "feature_Filter");
		I.put(String.valueOf(42), "feature_BusinessFilter");
		I.put(String.valueOf(99999), "feature_Group");
		I.put(String.valueOf(15), "feature_Help");
		I.put(String.valueOf(31), "feature_Merge");
		I.put(String.valueOf(2), "feature_Navigation");
		I.put(String.valueOf(4), "feature_Navigation");
		I.put(String.valueOf(3), "feature_Navigation");
		I.put(String.valueOf(16), "feature_New");
		I.put(String.valueOf(17), "feature_Open");
		I.put(String.valueOf(6), "feature_Navigation");
		I.put(String.valueOf(21), "feature_PageSetup");
		I.put(String.valueOf(22), "feature_Print");
		I.put(String.valueOf(8), "feature_UndoRedo");
		I.put(String.valueOf(10), "feature_Refresh");
		I.put(String.valueOf(99998), "feature_Reset");
		I.put(String.valueOf(28), "feature_RotateCrosstab");
		I.put(String.valueOf(18), "feature_Save");
		I.put(String.valueOf(19), "feature_SaveAs");
		I.put(String.valueOf(20), "feature_SaveResult");
		I.put(String.valueOf(9), "feature_Search");
		I.put(String.valueOf(24), "feature_Sort");
		I.put(String.valueOf(30), "feature_Split");
		I.put(String.valueOf(23), "feature_Style");
		I.put(String.valueOf(26), "feature_ToChart");
		I.put(String.valueOf(27), "feature_ToCrosstab");
		I.put(String.valueOf(12), "feature_TOCTree");
		I.put(String.valueOf(7), "feature_UndoRedo");
		I.put(String.valueOf(14), "feature_UserInfoBar");
		I.put(String.valueOf(1), "feature_Zoom");
		I.put(String.valueOf(33), "feature_RecordNumber");
		I.put(String.valueOf(11), "feature_Toolbox");
		I.put(String.valueOf(32), "feature_preview");
		I.put(String.valueOf(34), "feature_SaveResult");
		I.put(String.valueOf(35), "feature_SaveResult");
		I.put(String.valueOf(36), "feature_SaveResult");
		I.put(String.valueOf(37), "feature_SaveResult");
		I.put(String.valueOf(38), "feature_SaveResult");
		I.put(String.valueOf(39), "feature_SaveResult");
		I.put(String.valueOf(40), "feature_SaveResult");
		I.put(String.valueOf(43), "feature_insertorremove");
	}

	public void setSkinFilePath(String rptset, String skinRootFilePath) {
		// The path is rebuilt from the home path on every call, so repeated calls do not pile up
		// skin roots.
		CHART_TYPE_INTEGERS = ServerEnv.homePath + "public_html" + File.separatorChar + "pages" + File.separatorChar + "dhtml" + File.separator + "skin.txt";
		CHART_TYPE_INTEGERS += File.separator + skinRootFilePath;
	}

	/**
	 * Only the first call stores the service; later calls return the same instance and ignore
	 * their argument.
	 */
	public static DHTMLConfig getInstance(DHTMLService service) {
		synchronized (DHTMLConfigImpl.class) {
			if (CHART_TYPE_LIMITETION_ENUMERATIONS == null) {
				CHART_TYPE_LIMITETION_ENUMERATIONS = new DHTMLConfigImpl();
				CHART_TYPE_LIMITETION_ENUMERATIONS.C = service;
			}
		}
		return CHART_TYPE_LIMITETION_ENUMERATIONS;
	}

	public void customizeToolbar(String rptsetid, int buttonid, boolean visible) {
		// The parsed runtime id must hold at least three parts, used in order as the report id,
		// report set and toolbar name.
		String[] ids = C.parseRuntimeID(rptsetid);
		int[] intbuttonid = new int[1];
		intbuttonid[0] = buttonid;
		customizeToolbar(ids[0], ids[1], ids[2], intbuttonid, visible);
	}

	public void customizeToolbar(String r, String s, String t, int[] buttonid) {
		customizeToolbar(r, s, t, buttonid, true);
	}

	/**
	 * With setdisplay true the toolbar's buttons are replaced by the given ids, each as {id,
	 * "false", "false"}; with false the given ids are removed from the existing toolbar. Blank
	 * names, empty id arrays or a missing set or toolbar list end the call with nothing changed.
	 */
	public void customizeToolbar(String r, String rptset, String toolbarname, int[] buttonid, boolean setdisplay) {
		if (toolbarname == null || toolbarname.trim().equals("")) {
			if (JDLog.isAd()) {
				JDLog.print("You have input a null toolbarname in the customizeToolbar()!");
			}
			return;
		}
		if (buttonid == null || buttonid.length == 0) {
			if (JDLog.isAd()) {
				JDLog.print("You have input a null buttonId in the customizeToolbar()!");
			}
			return;
		}
		DHTMLRptSet rptset1 = C.getDHTMLRptSet(r, rptset);
		if (rptset1 == null) {
			if (JDLog.isAd()) {
				JDLog.print("rptset is null in the customizeToolbar()!");
			}
			return;
		}
		List toolbarsinfo = rptset1.getToolbarsInfo();
		if (toolbarsinfo == null) {
			if (JDLog.isAd()) {
				JDLog.print("toolbarsinfo is null toolbarname in the customizeToolbar()!");
			}
			return;
		}
		Vector toolbar = null;
		Vector buttons = new Vector();
		if (setdisplay) {
			for (int i = 0; i < buttonid.length; i++) {
				buttons.add(new String[] { String.valueOf(buttonid[i]), "false", "false" });
			}
		}
		List toolbars = rptset1.getToolbarItems();
		if (toolbarsinfo.contains(toolbarname)) {
			int index = toolbarsinfo.indexOf(toolbarname);
			if (!setdisplay) {
				// Each id is wrapped in its own pipes so that a lookup of "|3|" cannot match
				// inside "|13|"; ids {3, 13} give "|3||13|".
				String buttonstr = "";
				for (int i = 0; i < buttonid.length; i++) {
					buttonstr += "|" + String.valueOf(buttonid[i]) + "|";
				}
				toolbar = rptset1.getToolbarItems(toolbarsinfo.indexOf(toolbarname));
				for (int i = 0; i < toolbar.size(); i++) {
					String[] button = (String[]) toolbar.get(i);
					// Entries that are not three-element arrays are skipped, so they always
					// survive a removal.
					if (button == null || button.length != 3)
						continue;
					int buttonidstr = buttonstr.indexOf("|" + button[0] + "|");
					if (buttonidstr >= 0) {
						// Step the index back after removing so the element that slides into this
						// slot is still checked.
						toolbar.remove(i--);
					}
				}
				// Remove and re-add at the same index so the toolbar keeps its position;
				// toolbarsInfo and the toolbar items are parallel lists matched by index.
				toolbars.remove(index);
				toolbars.add(index, toolbar);
				rptset1.setToolbarItems(toolbars);
				return;
			}
			toolbars.remove(index);
			toolbars.add(index, buttons);
			rptset1.setToolbarItems(toolbars);
		} else {
			// The name and its item list are appended together so the two parallel lists stay
			// aligned; when setdisplay is false the new toolbar gets an empty button list.
			toolbarsinfo.add(toolbarname);
			rptset1.setToolbarsInfo(toolbarsinfo);
			toolbars.add(buttons);
			rptset1.setToolbarItems(toolbars);
		}
	}

	/**
	 * Aggregate fields, header text fields and the crosstab itself get a disabled item; a DB title
	 * header is enabled only when its column name is non-empty.
	 */
	private int C(String uniqueId, String rptSheetName, JetRptObject selComp, JetRptCTCrossTab targetCrossTab,
			ShortCutMenu topMenu, int menuCount) {
		boolean disabled = false;
		if (selComp instanceof JetRptCTAggField) {
			disabled = true;
		}
		if (selComp instanceof JetRptCTHdTextField) {
			disabled = true;
		}
		if (selComp instanceof JetRptCTCrossTab) {
			disabled = true;
		}
		if (selComp instanceof JetRptCTHdDBTitleField) {
			String fieldName = RptToolkit.getCTDBFieldFromCTHDTitle((JetRptCTHdDBTitleField) selComp, targetCrossTab).getColumnName(null);
			if (fieldName != null && !fieldName.equals("")) {
				disabled = false;
			} else {
				disabled = true;
			}
		}
		menuCount = elementAt(uniqueId, rptSheetName, disabled, topMenu, menuCount);
		return menuCount;
	}

	/**
	 * Falls back to "standard" when no skin is set; if an exception is caught the value found so
	 * far, possibly null, is returned.
	 */
	public String getCurrentSkinName(String runtimeId, String sheetName) {
		String skinName = null;
		DHTMLRptSet rptset = null;
		try {
			DHTMLSession sess = C.getDHTMLSession(runtimeId);
			if (sess != null) {
				rptset = sess.getDHTMLRptSet(sheetName);
				if (rptset != null) {
					skinName = rptset.getSkinName();
					if (skinName == null) {
						skinName = "standard";
					}
				} else {
					skinName = sess.getSkinName();
					if (skinName == null) {
						skinName = "standard";
					}
				}
			} else {
				skinName = "standard";
				if (JDLog.isAd()) {
					JDLog.print("Session is null in the getCurrentToolbarInfo! ");
				}
			}
		} catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}
		return skinName;
	}

	/**
	 * Normally returns both keys, with id 0 and an empty name when the session, set or sheet is
	 * missing; after a caught exception the table comes back empty.
	 */
	public Hashtable getCurrentToolbarInfo(String runtimeID, String rptSetName, String rptSheetName) {
		Hashtable hash = new Hashtable();
		DHTMLRptSet rptset = null;
		DHTMLRptSheet rptshit = null;
		DHTMLSession sess = null;
		String toolBarName = "";
		int currentToolBarId = 0;
		try {
			sess = C.getDHTMLSession(runtimeID);
			if (sess != null) {
				rptset = sess.getDHTMLRptSet(rptSetName);
				if (rptset != null) {
					rptshit = rptset.getDHTMLRptSheet(rptSheetName);
					if (rptshit != null) {
						// currentToolBarId doubles as the index into the toolbar name list; an
						// index out of range is caught below and leaves the table empty.
						toolBarName = (String) rptset.getToolbarsInfo().get(rptshit.currentToolBarId);
						currentToolBarId = rptshit.currentToolBarId;
					} else {
						if (JDLog.isAd()) {
							JDLog.print("rpt sheet is null in the getCurrentToolbarInfo!");
						}
					}
				} else {
					if (JDLog.isAd()) {
						JDLog.print("rpt set is null in the getCurrentToolbarInfo!");
					}
				}
			} else {
				if (JDLog.isAd()) {
					JDLog.print("Session is null in the getCurrentToolbarInfo! ");
				}
			}
			hash.put("CurrentToolbarId", String.valueOf(currentToolBarId));
			hash.put("ToolbarDisplayName", toolBarName);
		} catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}
		return hash;
	}

	private int CHART_TYPE_COMBO_ENUMERATIONS(String uniqueId, String rptSheetName, JetRptObject selComp, JetRptSectionObject selSection,
			ShortCutMenu topMenu, int menuCount) {
		boolean disabled = false;
		if (selComp instanceof JetRptTextField) {
			// The item is disabled only for a text field with no bound column; other component
			// types keep it enabled.
			Object bindColumn = ((JetRptTextField) selComp).getPropertyByName("BindColumn").getObject();
			if (bindColumn == null || bindColumn.equals("")) {
				disabled = true;
			}
		}
		menuCount = elementAt(uniqueId, rptSheetName, disabled, topMenu, menuCount);
		return menuCount;
	}

	public String getDHTMLSkinCssPath(String runtimeId, String rptsetname) {
		StringBuffer dhtmlJsPath = new StringBuffer();
		String cssFileName = "dhtml_ie.css";
		// Browser type 0 selects the IE stylesheet; any other value selects the W3C one.
		if (C.getBrowserType(runtimeId, rptsetname, null) == 0) {
			cssFileName = "dhtml_ie.css";
		} else {
			cssFileName = "dhtml_w3c.css";
		}
		dhtmlJsPath.append(this.getDHTMLCssPath(runtimeId, rptsetname)).append(this.getCurrentSkinName(runtimeId, rptsetname)).append("/").append(cssFileName);
		return dhtmlJsPath.toString();
	}

	public String getDHTMLSkinImagePath(String runtimeId, String rptsetname) {
		StringBuffer dhtmlJsPath = new StringBuffer();
		dhtmlJsPath.append(this.getDHTMLJspUrl(runtimeId)).append("../images/dhtml/").append(this.getCurrentSkinName(runtimeId, rptsetname)).append("/");
		return dhtmlJsPath.toString();
	}

	public String getDHTMLCssPath(String runtimeId, String rptsetname) {
		StringBuffer dhtmlJsPath = new StringBuffer();
		dhtmlJsPath.append(this.getDHTMLJspUrl(runtimeId)).append("../style/dhtml/");
		return dhtmlJsPath.toString();
	}

	public String getDHTMLJsPath(String runtimeId) {
		StringBuffer dhtmlJsPath = new StringBuffer();
		dhtmlJsPath.append(this.getDHTMLJspUrl(runtimeId)).append("../javascript/dhtml/");
		return dhtmlJsPath.toString();
	}

	public String getDHTMLSkinPath(String runtimeId, String rptsetName) {
		return getCurrentSkinName(runtimeId, rptsetName);
	}

	public List getDHTMLSkins(String runtimeId, String rptsetName) throws JDException {
		DHTMLSession sess = C.getDHTMLSession(runtimeId);
		if (sess != null)
			return sess.getDHTMLSkins();
		else
			return new ArrayList();
	}

	/**
	 * Skins are only set when the session has none yet. "{a=b, c=d}" becomes the arrays [a, b] and
	 * [c, d]; braces are optional, and a pair without '=' yields a one-element array.
	 */
	public void setDHTMLSkins(String runtimeId, String skins) {
		if (skins == null)
			return;
		DHTMLSession sess = C.getDHTMLSession(runtimeId);
		if (sess == null)
			return;
		List currentskins = sess.getDHTMLSkins();
		if (currentskins != null)
			return;
		if (skins.startsWith("{") && skins.endsWith("}")) {
			skins = skins.substring(1, skins.length() - 1);
		}
		List list = new ArrayList();
		String[] liststr = skins.split(",");
		for (int i = 0; i < liststr.length; i++) {
			list.add(liststr[i].trim().split("="));
		}
		sess.setDHTMLSkins(list);
	}

	/**
	 * Returns the number of menu items added, 0 or 1; crosstabs get a rotate-crosstab item and new
	 * tables a rotate-table item.
	 */
	private int CHART_TYPE_ENUMERATIONS(String runtimeId, String rptSetName, String sheetName, JetRptObject baseScreenComp, JRObjectResult objResult, ShortCutMenu menuBar) {
		if (!firstElement(runtimeId, rptSetName, "contextment_rotate"))
			return 0;
		if (baseScreenComp != null && isFeatureEnabled(runtimeId, rptSetName, "feature_RotateCrosstab")) {
			if (baseScreenComp instanceof JetRptCTCrossTab) {
				menuBar.addMenuItem("rotate", menuBar.getMessageFactory().getMessage("31012206"), "rotateCrossTab();", "", 1, false, null, this.getDHTMLSkinImagePath(runtimeId, rptSetName)
						+ "rotatecrosstab.gif");
				return 1;
			} else if (baseScreenComp instanceof JetRptNewTable) {
				menuBar.addMenuItem("rotate", menuBar.getMessageFactory().getMessage("31012210"), "rotateTable();", "", 1, false, null, this.getDHTMLSkinImagePath(runtimeId, rptSetName)
						+ "rotatetable.gif");
				return 1;
			}
		}
		return 0;
	}

	private int CHART_TYPE_INTEGERS(String runtimeID, String rptSetName, String sheetName, String subReportKey, JetRptObject baseScreenComp, JRObjectResult objResult, boolean isRightEdge,
			boolean hasDrillUpPage, ShortCutMenu menuBar) {
		// Only a header cell qualifies: the component or its parent must be a table cell, and its
		// parent or grandparent a table header.
		if (baseScreenComp == null
				|| !((baseScreenComp instanceof JetRptTableCell || baseScreenComp.getParent() instanceof JetRptTableCell) && (baseScreenComp.getParent() instanceof JetRptTableHeader || ((JetRptObject) baseScreenComp
						.getParent()).getParent() instanceof JetRptTableHeader)))
			return 0;
		menuBar.addMenuItem("remove", menuBar.getMessageFactory().getMessage("31012337"), "removeTableCol();", "", 1);
		return 1;
	}

	private int CHART_TYPE_LIMITETION_ENUMERATIONS(String runtimeID, String rptSetName, String sheetName, JetRptObject baseScreenComp, JRObjectResult objResult, boolean isRightEdge, boolean hasDrillUpPage,
			ShortCutMenu menuBar) {
		// Only DB and system fields inside a crosstab, table or section can offer drilling;
		// designer view mode adds nothing.
		if (!(baseScreenComp instanceof JetRptDBField) && !(baseScreenComp instanceof JetRptSystemField)) {
			return 0;
		}
		int count = 0;
		DHTMLSession sess = C.getDHTMLSession(runtimeID);
		C.getDHTMLRptSet(runtimeID, rptSetName);
		if (!isFeatureEnabled(runtimeID, rptSetName, "feature_Drill"))
			return count;
		if (!firstElement(runtimeID, rptSetName, "contextment_drill"))
			return count;
		if (sess.isDesignerViewMode())
			return count;

		JetRptObject crosstab = null;
		String[] npComponents = { "CrossTab", "NewTable", "SectionObject" };

		crosstab = RptToolkit.getCrosstabLevelComponentBySubObject(baseScreenComp, npComponents);
		if (crosstab == null) {
			return count;
		}
		if ((CHART_TYPE_COMBO_ENUMERATIONS & 4) == 0)
			return count;
		if (!isFeatureEnabled(runtimeID, rptSetName, "feature_Drill"))
			return count;
		DHTMLRptSheet rptSheet = C.getDHTMLRptSheet(runtimeID, rptSetName, sheetName);
		String subReportKey = DToolkit.getSubReportKey(rptSheet, objResult);
		// On the right edge there is no drill-up; elsewhere the menu is built only when a drill-up
		// page exists.
		boolean drillUp = isRightEdge ? false : hasDrillUpPage;
		if (!isRightEdge && !drillUp) {
			return count;
		}
		count += I(rptSetName, sheetName, baseScreenComp, crosstab, menuBar, drillUp);
		count += PAGE_CONTROL_TOOLBAR(runtimeID, rptSetName, sheetName, subReportKey, baseScreenComp, crosstab, menuBar, drillUp);
		return count;
	}

	/**
	 * Adds one drill-down submenu holding an item per column, so the count is 0 or 1 however many
	 * columns exist; if the column lookup throws, nothing is added.
	 */
	private int I(String rptSetName, String sheetName, JetRptObject baseScreenComp, JetRptObject crosstab, ShortCutMenu menuBar, boolean hasDrillUpPage) {
		int count = 0;
		if ((CHART_TYPE_COMBO_ENUMERATIONS & 0x20) != 0) {
			Vector drillDownColumns = new Vector();
			try {
				C.getDrillDownColumns(drillDownColumns, rptSetName, sheetName, baseScreenComp);
			} catch (Exception e) {
				if (JDLog.isError(2))
					JDLog.error(2, e);
				return count;
			}
			if (drillDownColumns.size() > 0) {
				String action = "";
				ShortCutMenu drillDown = menuBar.addMenuItem("drilldown", menuBar.getMessageFactory().getMessage("31012317"), "", "", 0);
				for (int i = 0; i < drillDownColumns.size(); i++) {
					String[] dc = (String[]) drillDownColumns.get(i);
					action = "drillDown(" + 44 + ",this," + hasDrillUpPage + ");";
					// Each column entry supplies its item id first and its label second.
					drillDown.addMenuItem(dc[0], dc[1], action, "", 1);
				}
				count++;
			}
		}
		return count;
	}
}
