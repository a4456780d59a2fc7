/*
 * Builds the browser report viewer's main menu, right-click (shortcut) menus, chart-type menus and
 * toolbar button lists, and reads or writes viewer settings kept on DHTMLSession, DHTMLRptSet and
 * DHTMLRptSheet objects reached through the shared DHTMLService. Most setting getters look up the
 * session first, then the report set, and fall back to the session's value when the report set is
 * missing. Context menus start in getShortcutMenu, which calls the add*Menu helpers in a fixed
 * order; each helper returns how many entries it added, so a separator (item type 3) follows only
 * groups that added something. Feature names, context-menu keys and the shared featureFlags bit
 * mask decide which items appear, while isToolbarButtonEnabled decides whether a shown item is
 * enabled. One instance is shared through getInstance, so featureFlags, errorPage and skinFilePath
 * are common to every session.
 */
package jet.web.dhtml;

import chart.ChartDefinition;
import chart.ChartPropertyValues;
import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;

import com.jinfonet.util.JDLog;

import java.io.File;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JDException;
import jet.ReportEnv;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.datastream.CTGridInfo;
import jet.datastream.DSArea;
import jet.datastream.DSBody;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSSubBody;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JetLink;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartLabel;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableHeader;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.design.BrowseInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.ServerEnv;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;
import jet.util.DbValueFormat;
import jet.util.IntVector;
import jet.util.Propertiable;
import jet.webreport.service.DSResultKit;
import jet.webreport.util.Tools;

/**
 * DHTML configuration implementation.
 */
/**
 * Contains functions which interact with the user-interface.
 */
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
	// Service that provides the DHTML sessions and report sheets.
	/**
	 * Service handler 
	 */	
	private DHTMLService dhtmlService = null;

    /**
     * All bits are set, so every feature gated by this mask is on: bit 1 for the DB filter menu,
     * 0x4000 for link items and 0x8000 for detail items.
     */
	// feature bit mask
	/**
	 * The value -1 has every bit set, so each feature bit test passes unless this field is
	 * changed.
	 */
	// bit mask of the shortcut menu items that are currently enabled
	/**
	 * Initial flag to combobox constants
	 */
	private volatile int featureFlags = 0xFFFFFFFF;

	// error page URL
	private String errorPage = "errorpage.jsp";

	/**
	 * Starts as the skin.txt file under the server home's public_html/dhtmljsp folder and is
	 * replaced by setSkinFilePath. File.separatorChar and File.separator give the same separator,
	 * so mixing them changes nothing in the result.
	 */
	private String skinFilePath = ServerEnv.homePath + "public_html" + File.separatorChar + "dhtmljsp" + File.separator + "skin.txt";

	/**
	 * Created lazily by getInstance under the class lock; once set it is never replaced, so the
	 * service given on the first call is the one every later caller works with.
	 */
	private static DHTMLConfigImpl instance = null;

	// Maps toolbar button ids to the feature names that control them.
	private static HashMap toolbarFeatures = new HashMap();

	static {
		// Several button ids share one feature. Ids 2 to 6 all map to feature_Navigation, 7 and 8
		// to feature_UndoRedo, and 20 and 34 to 40 to feature_SaveResult, so turning one feature
		// off hides every button in its group. The keys are the decimal text of the id because
		// getToolbar looks them up with the first String of each button triple, and
		// getToolbarIndexArray fills its missing feature names from here.
		toolbarFeatures.put(String.valueOf(29), "feature_ChartType");
		toolbarFeatures.put(String.valueOf(99997), "feature_CheckStaticResource");
		toolbarFeatures.put(String.valueOf(13), "feature_DSOTree");
		toolbarFeatures.put(String.valueOf(5), "feature_Navigation");
		toolbarFeatures.put(String.valueOf(25), "feature_Filter");
		toolbarFeatures.put(String.valueOf(42), "feature_BusinessFilter");
		toolbarFeatures.put(String.valueOf(99999), "feature_Group");
		toolbarFeatures.put(String.valueOf(15), "feature_Help");
		toolbarFeatures.put(String.valueOf(31), "feature_Merge");
		toolbarFeatures.put(String.valueOf(2), "feature_Navigation");
		toolbarFeatures.put(String.valueOf(4), "feature_Navigation");
		toolbarFeatures.put(String.valueOf(3), "feature_Navigation");
		toolbarFeatures.put(String.valueOf(16), "feature_New");
		toolbarFeatures.put(String.valueOf(17), "feature_Open");
		toolbarFeatures.put(String.valueOf(6), "feature_Navigation");
		toolbarFeatures.put(String.valueOf(21), "feature_PageSetup");
		toolbarFeatures.put(String.valueOf(22), "feature_Print");
		toolbarFeatures.put(String.valueOf(8), "feature_UndoRedo");
		toolbarFeatures.put(String.valueOf(10), "feature_Refresh");
		toolbarFeatures.put(String.valueOf(99998), "feature_Reset");
		toolbarFeatures.put(String.valueOf(28), "feature_RotateCrosstab");
		toolbarFeatures.put(String.valueOf(18), "feature_Save");
		toolbarFeatures.put(String.valueOf(19), "feature_SaveAs");
		toolbarFeatures.put(String.valueOf(20), "feature_SaveResult");
		toolbarFeatures.put(String.valueOf(9), "feature_Search");
		toolbarFeatures.put(String.valueOf(24), "feature_Sort");
		toolbarFeatures.put(String.valueOf(30), "feature_Split");
		toolbarFeatures.put(String.valueOf(23), "feature_Style");
		toolbarFeatures.put(String.valueOf(26), "feature_ToChart");
		toolbarFeatures.put(String.valueOf(27), "feature_ToCrosstab");
		toolbarFeatures.put(String.valueOf(12), "feature_TOCTree");
		toolbarFeatures.put(String.valueOf(7), "feature_UndoRedo");
		toolbarFeatures.put(String.valueOf(14), "feature_UserInfoBar");
		toolbarFeatures.put(String.valueOf(1), "feature_Zoom");
		toolbarFeatures.put(String.valueOf(33), "feature_RecordNumber");
		toolbarFeatures.put(String.valueOf(11), "feature_Toolbox");
		toolbarFeatures.put(String.valueOf(32), "feature_preview");
		toolbarFeatures.put(String.valueOf(34), "feature_SaveResult");
		toolbarFeatures.put(String.valueOf(35), "feature_SaveResult");
		toolbarFeatures.put(String.valueOf(36), "feature_SaveResult");
		toolbarFeatures.put(String.valueOf(37), "feature_SaveResult");
		toolbarFeatures.put(String.valueOf(38), "feature_SaveResult");
		toolbarFeatures.put(String.valueOf(39), "feature_SaveResult");
		toolbarFeatures.put(String.valueOf(40), "feature_SaveResult");
		toolbarFeatures.put(String.valueOf(43), "feature_insertorremove");
	}

	/**
	 * Rebuilds the path from the server home on each call, so repeated calls don't pile up
	 * suffixes; the given root path is appended after a separator that follows skin.txt. The
	 * rptset argument plays no part in the result.
	 */
	public void setSkinFilePath(String rptset, String skinRootFilePath) {
		skinFilePath = ServerEnv.homePath + "public_html" + File.separatorChar + "pages" + File.separatorChar + "dhtml" + File.separator + "skin.txt";
		skinFilePath += File.separator + skinRootFilePath;
	}

	/**
	 * The service is stored only when the instance is first created; later calls return the
	 * existing instance and leave its service as it was. The read of instance after the
	 * synchronized block happens on the same thread that ran the block, so it sees the value set
	 * inside it.
	 */
	public static DHTMLConfig getInstance(DHTMLService service) {
		synchronized (DHTMLConfigImpl.class) {
			if (instance == null) {
				instance = new DHTMLConfigImpl();
				instance.dhtmlService = service;
			}
		}
		return instance;
	}

	public void customizeToolbar(String rptsetid, int buttonid, boolean visible) {
		// parseRuntimeID splits the runtime id into three parts, which go on as the report, report
		// set and toolbar name; the single button id is wrapped in a one-element array so the full
		// overload can handle it.
		String[] ids = dhtmlService.parseRuntimeID(rptsetid);
		int[] intbuttonid = new int[1];
		intbuttonid[0] = buttonid;
		customizeToolbar(ids[0], ids[1], ids[2], intbuttonid, visible);
	}

	public void customizeToolbar(String r, String s, String t, int[] buttonid) {
		// Shorthand that always takes the display path of the full overload, replacing the named
		// toolbar's buttons or creating the toolbar.
		customizeToolbar(r, s, t, buttonid, true);
	}

	/**
	 * Works in two modes. With setdisplay true the named toolbar's button list is replaced by the
	 * given ids, each stored as a triple {id, "false", "false"}, or a new toolbar is appended when
	 * the name is unknown. With setdisplay false the listed ids are removed from the existing
	 * toolbar. getToolbarsInfo holds toolbar names and getToolbarItems holds button lists at the
	 * same indexes, so every change keeps both lists in step. Blank names, empty id arrays and a
	 * missing report set or toolbar name list are logged and ignored.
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
		DHTMLRptSet rptset1 = dhtmlService.getDHTMLRptSet(r, rptset);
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
		// Button triples are built only in display mode; in remove mode buttons stays empty. When
		// setdisplay is false and the toolbar name is new, the else branch below still adds the
		// name with an empty button list.
		if (setdisplay) {
			for (int i = 0; i < buttonid.length; i++) {
				buttons.add(new String[] { String.valueOf(buttonid[i]), "false", "false" });
			}
		}
		List toolbars = rptset1.getToolbarItems();
		if (toolbarsinfo.contains(toolbarname)) {
			int index = toolbarsinfo.indexOf(toolbarname);
			if (!setdisplay) {
				// Wrapping each id in pipes lets indexOf match whole ids: for ids 1 and 12 the
				// string is "|1||12|", so searching for "|2|" finds nothing while "|12|" matches
				// at position 3.
				String buttonstr = "";
				for (int i = 0; i < buttonid.length; i++) {
					buttonstr += "|" + String.valueOf(buttonid[i]) + "|";
				}
				toolbar = rptset1.getToolbarItems(toolbarsinfo.indexOf(toolbarname));
				for (int i = 0; i < toolbar.size(); i++) {
					String[] button = (String[]) toolbar.get(i);
					// Entries that are not three-element {id, enabled, visible} arrays are left in
					// place untouched.
					if (button == null || button.length != 3)
						continue;
					int buttonidstr = buttonstr.indexOf("|" + button[0] + "|");
					if (buttonidstr >= 0) {
						// remove(i--) steps the index back so the element that shifted into slot i
						// is checked on the next pass instead of being skipped.
						toolbar.remove(i--);
					}
				}
				// Removing and re-inserting at the same index keeps the toolbar's position in the
				// list; the edited Vector goes back in and the whole list is stored on the report
				// set before returning.
				toolbars.remove(index);
				toolbars.add(index, toolbar);
				rptset1.setToolbarItems(toolbars);
				return;
			}
			toolbars.remove(index);
			toolbars.add(index, buttons);
			rptset1.setToolbarItems(toolbars);
		} else {
			// The new name and its buttons both go to the end of their lists, so their indexes
			// stay aligned for getToolbarItems(index) and getCurrentToolbarInfo.
			toolbarsinfo.add(toolbarname);
			rptset1.setToolbarsInfo(toolbarsinfo);
			toolbars.add(buttons);
			rptset1.setToolbarItems(toolbars);
		}
	}

	/**
	 * Decides whether the crosstab Sort submenu is shown disabled and then delegates to
	 * addSortMenu. Aggregate fields, header text fields and the crosstab itself get a disabled
	 * menu. The incoming menuCount is passed through as the current sort state (0 ascending, 1
	 * descending, 2 none), and the return value is addSortMenu's count of 1.
	 */
	private int addCrossTabSortMenu(String uniqueId, String rptSheetName, JetRptObject selComp, JetRptCTCrossTab targetCrossTab,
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
		// A header title field stays enabled only if it resolves to a crosstab DB field with a
		// non-empty column name; this test is made last, so it decides the outcome for such
		// fields.
		if (selComp instanceof JetRptCTHdDBTitleField) {
			String fieldName = RptToolkit.getCTDBFieldFromCTHDTitle((JetRptCTHdDBTitleField) selComp, targetCrossTab).getColumnName(null);
			if (fieldName != null && !fieldName.equals("")) {
				disabled = false;
			} else {
				disabled = true;
			}
		}
		menuCount = addSortMenu(uniqueId, rptSheetName, disabled, topMenu, menuCount);
		return menuCount;
	}

	/**
	 * Resolution order: the report set's skin, else the session's skin, else "standard". The
	 * sheetName argument is looked up as a report set name. If the session lookup throws, the
	 * exception is logged and null is returned, since skinName is still unset then; the CSS and
	 * image paths built from it would then contain "null".
	 */
	public String getCurrentSkinName(String runtimeId, String sheetName) {
		String skinName = null;
		DHTMLRptSet rptset = null;
		try {
			DHTMLSession sess = dhtmlService.getDHTMLSession(runtimeId);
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
	 * Returns a table with CurrentToolbarId and ToolbarDisplayName. When the session, set or sheet
	 * is missing, the defaults "0" and "" are stored. The sheet's currentToolBarId indexes the
	 * report set's toolbar name list; an exception there, for example an index past the end, is
	 * logged and leaves the table empty because both puts come after the lookup.
	 */
	public Hashtable getCurrentToolbarInfo(String runtimeID, String rptSetName, String rptSheetName) {
		Hashtable hash = new Hashtable();
		DHTMLRptSet rptset = null;
		DHTMLRptSheet rptshit = null;
		DHTMLSession sess = null;
		String toolBarName = "";
		int currentToolBarId = 0;
		try {
			sess = dhtmlService.getDHTMLSession(runtimeID);
			if (sess != null) {
				rptset = sess.getDHTMLRptSet(rptSetName);
				if (rptset != null) {
					rptshit = rptset.getDHTMLRptSheet(rptSheetName);
					if (rptshit != null) {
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

	/**
	 * A text field without a BindColumn has no column to sort by, so its Sort submenu is shown
	 * disabled; any other clicked object leaves the menu enabled.
	 */
	private int addSectionSortMenu(String uniqueId, String rptSheetName, JetRptObject selComp, JetRptSectionObject selSection,
			ShortCutMenu topMenu, int menuCount) {
		boolean disabled = false;
		if (selComp instanceof JetRptTextField) {
			Object bindColumn = ((JetRptTextField) selComp).getPropertyByName("BindColumn").getObject();
			if (bindColumn == null || bindColumn.equals("")) {
				disabled = true;
			}
		}
		menuCount = addSortMenu(uniqueId, rptSheetName, disabled, topMenu, menuCount);
		return menuCount;
	}

	public String getDHTMLSkinCssPath(String runtimeId, String rptsetname) {
		StringBuffer dhtmlJsPath = new StringBuffer();
		String cssFileName = "dhtml_ie.css";
		if (dhtmlService.getBrowserType(runtimeId, rptsetname, null) == 0) {
			cssFileName = "dhtml_ie.css";
		} else {
			cssFileName = "dhtml_w3c.css";
		}
		dhtmlJsPath.append(this.getDHTMLCssPath(runtimeId, rptsetname)).append(this.getCurrentSkinName(runtimeId, rptsetname)).append("/").append(cssFileName);
		return dhtmlJsPath.toString();
	}

	/**
	 * Images for the current skin live at <jsp url>../images/dhtml/<skin>/ with a trailing slash,
	 * so callers only append a file name such as "sort.gif" or "filter.gif".
	 */
	public String getDHTMLSkinImagePath(String runtimeId, String rptsetname) {
		StringBuffer dhtmlJsPath = new StringBuffer();
		dhtmlJsPath.append(this.getDHTMLJspUrl(runtimeId)).append("../images/dhtml/").append(this.getCurrentSkinName(runtimeId, rptsetname)).append("/");
		return dhtmlJsPath.toString();
	}

	/**
	 * Resolved relative to the session's JSP URL; getDHTMLSkinCssPath appends the skin folder and
	 * CSS file name to this.
	 */
	public String getDHTMLCssPath(String runtimeId, String rptsetname) {
		StringBuffer dhtmlJsPath = new StringBuffer();
		dhtmlJsPath.append(this.getDHTMLJspUrl(runtimeId)).append("../style/dhtml/");
		return dhtmlJsPath.toString();
	}

	/**
	 * Script folder of the viewer, resolved relative to the session's JSP URL like the style and
	 * image paths.
	 */
	public String getDHTMLJsPath(String runtimeId) {
		StringBuffer dhtmlJsPath = new StringBuffer();
		dhtmlJsPath.append(this.getDHTMLJspUrl(runtimeId)).append("../javascript/dhtml/");
		return dhtmlJsPath.toString();
	}

	public String getDHTMLSkinPath(String runtimeId, String rptsetName) {
		// Gives the same value as getCurrentSkinName, that is the skin name itself rather than a
		// file path.
		return getCurrentSkinName(runtimeId, rptsetName);
	}

	public List getDHTMLSkins(String runtimeId, String rptsetName) throws JDException {
		// With no session an empty list is returned rather than null, so callers can iterate
		// without a check.
		DHTMLSession sess = dhtmlService.getDHTMLSession(runtimeId);
		if (sess != null)
			return sess.getDHTMLSkins();
		else
			return new ArrayList();
	}

	/**
	 * Parses text such as "{a=Blue, b=Red}" into a list of String arrays {"a","Blue"} and
	 * {"b","Red"} and stores it on the session. It does nothing when the session already has a
	 * skin list, so only the first call per session takes effect. An entry without '=' becomes a
	 * one-element array.
	 */
	public void setDHTMLSkins(String runtimeId, String skins) {
		if (skins == null)
			return;
		DHTMLSession sess = dhtmlService.getDHTMLSession(runtimeId);
		if (sess == null)
			return;
		List currentskins = sess.getDHTMLSkins();
		if (currentskins != null)
			return;
		// Surrounding braces are optional; without them the whole string is split on commas as it
		// is.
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
	 * Adds at most one Rotate item: crosstabs get rotateCrossTab(), new-style tables get
	 * rotateTable(), both behind the contextment_rotate key and feature_RotateCrosstab. Returns 1
	 * when an item was added so getShortcutMenu can decide on a separator, else 0.
	 */
	private int addRotateMenuItem(String runtimeId, String rptSetName, String sheetName, JetRptObject baseScreenComp, JRObjectResult objResult, ShortCutMenu menuBar) {
		if (!isContextMenuItemVisible(runtimeId, rptSetName, "contextment_rotate"))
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

	private int addRemoveMenuItem(String runtimeID, String rptSetName, String sheetName, String subReportKey, JetRptObject baseScreenComp, JRObjectResult objResult, boolean isRightEdge,
			boolean hasDrillUpPage, ShortCutMenu menuBar) {
		// Applies only to table header cells or fields inside one: the object or its parent must
		// be a table cell, and its parent or grandparent a table header. Such objects get one
		// removeTableCol() item and the method returns 1; all others return 0.
		if (baseScreenComp == null
				|| !((baseScreenComp instanceof JetRptTableCell || baseScreenComp.getParent() instanceof JetRptTableCell) && (baseScreenComp.getParent() instanceof JetRptTableHeader || ((JetRptObject) baseScreenComp
						.getParent()).getParent() instanceof JetRptTableHeader)))
			return 0;
		menuBar.addMenuItem("remove", menuBar.getMessageFactory().getMessage("31012337"), "removeTableCol();", "", 1);
		return 1;
	}

	private int addDrillMenuItems(String runtimeID, String rptSetName, String sheetName, JetRptObject baseScreenComp, JRObjectResult objResult, boolean isRightEdge, boolean hasDrillUpPage,
			ShortCutMenu menuBar) {
		// Drill items apply only to DB and system fields inside a crosstab, table or section, when
		// feature_Drill, the contextment_drill key and bit 0x4 of featureFlags allow it and the
		// session is not in designer view mode. isRightEdge and hasDrillUpPage arrive from
		// getShortcutMenu as its BC and CC request flags. Returns the sum of the drill-down and
		// drill-to helpers' counts. The session is assumed to exist, since isDesignerViewMode is
		// called on it directly.
		if (!(baseScreenComp instanceof JetRptDBField) && !(baseScreenComp instanceof JetRptSystemField)) {
			return 0;
		}
		int count = 0;
		DHTMLSession sess = dhtmlService.getDHTMLSession(runtimeID);
		dhtmlService.getDHTMLRptSet(runtimeID, rptSetName);
		if (!isFeatureEnabled(runtimeID, rptSetName, "feature_Drill"))
			return count;
		if (!isContextMenuItemVisible(runtimeID, rptSetName, "contextment_drill"))
			return count;
		if (sess.isDesignerViewMode())
			return count;

		JetRptObject crosstab = null;
		String[] npComponents = { "CrossTab", "NewTable", "SectionObject" };

		crosstab = RptToolkit.getCrosstabLevelComponentBySubObject(baseScreenComp, npComponents);
		if (crosstab == null) {
			return count;
		}
		if ((featureFlags & 4) == 0)
			return count;
		if (!isFeatureEnabled(runtimeID, rptSetName, "feature_Drill"))
			return count;
		DHTMLRptSheet rptSheet = dhtmlService.getDHTMLRptSheet(runtimeID, rptSetName, sheetName);
		String subReportKey = DToolkit.getSubReportKey(rptSheet, objResult);
		// With isRightEdge true drillUp is forced to false; otherwise it copies hasDrillUpPage, so
		// the check below returns early only when both flags are false.
		boolean drillUp = isRightEdge ? false : hasDrillUpPage;
		if (!isRightEdge && !drillUp) {
			return count;
		}
		count += addDrillDownMenu(rptSetName, sheetName, baseScreenComp, crosstab, menuBar, drillUp);
		count += addDrillToMenuItems(runtimeID, rptSetName, sheetName, subReportKey, baseScreenComp, crosstab, menuBar, drillUp);
		return count;
	}

	private int addDrillDownMenu(String rptSetName, String sheetName, JetRptObject baseScreenComp, JetRptObject crosstab, ShortCutMenu menuBar, boolean hasDrillUpPage) {
		int count = 0;
		// Under bit 0x20 of featureFlags, asks the service for drill-down columns, each a {key,
		// label} pair, and adds a Drill Down submenu with one item per column. A service failure
		// is logged and yields 0. Every item runs the same drillDown(44,this,flag) script, so the
		// item's own key is what tells the columns apart. Returns 1 when the submenu was added.
		if ((featureFlags & 0x20) != 0) {
			Vector drillDownColumns = new Vector();
			try {
				dhtmlService.getDrillDownColumns(drillDownColumns, rptSetName, sheetName, baseScreenComp);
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
					drillDown.addMenuItem(dc[0], dc[1], action, "", 1);
				}
				count++;
			}
		}
		return count;
	}


	private int addDrillToMenuItems(String sessionID, String rptsetID, String rptID, String cpName, JetRptObject obj, JetRptObject cloneTemplate, ShortCutMenu parentMenu, boolean isMenu) {
		// Fills dimension and measure column lists from the service, then adds up to two submenus:
		// Drill To under bit 0x8 and Drill To By Value under bit 0x10, the latter only for DB and
		// system fields. Dimension items use dimension.gif and pass isMenu to the script; measure
		// items use field.gif and pass false. Returns the number of submenus added, 0 to 2; a
		// JRScheduleException ends the method with 0.
		int menuCount = 0;

		// enabled stays true throughout, so both submenus are added with false in the flag
		// position that other callers use for noGoto and similar values.
		boolean enabled = true;
		Vector dimensionVec = new Vector();
		Vector measureVec = new Vector();

		try {
			dhtmlService.getDrilltoColumns(dimensionVec, measureVec, rptsetID, rptID, cpName, obj);
		} catch (JRScheduleException se) {
			if(JDLog.isError(2)) {
				JDLog.error(2, se);
			}
			return menuCount;
		}

		PropertyMessageResourcesFactory resourcesFactory = parentMenu.getMessageFactory();

		if ((featureFlags & 0x8) != 0 &&
			(dimensionVec.size() > 0 || measureVec.size() > 0)) {
			ShortCutMenu parent = parentMenu.addMenuItem("drillto",  resourcesFactory.getMessage("31012315"), "", "", 0, !enabled);
			menuCount++;

			for (int i = 0; i < dimensionVec.size(); i++) {
				// The two submenus build the same items and differ only in the first drillTo
				// argument, 13 here and 39 below, and in which parent they hang from.
				parent.addMenuItem(((String[]) dimensionVec.get(i))[0], ((String[]) dimensionVec.get(i))[1], "drillTo(13,this," + isMenu + ");",  resourcesFactory.getMessage("31012315") + ((String[]) dimensionVec.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionID, rptsetID) + "dimension.gif");
			}

			for (int i = 0; i < measureVec.size(); i++) {
				parent.addMenuItem(((String[]) measureVec.get(i))[0], ((String[]) measureVec.get(i))[1], "drillTo(13,this,false);", resourcesFactory.getMessage("31012315") + ((String[]) measureVec.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionID, rptsetID) + "field.gif");
			}
		}

		if ((featureFlags & 0x10) != 0 &&
			(dimensionVec.size() > 0 || measureVec.size() > 0)) {
			if (obj instanceof JetRptDBField || obj instanceof JetRptSystemField) {

				ShortCutMenu parent = parentMenu.addMenuItem("drilltobyvalue",  resourcesFactory.getMessage("31012316"), "", "", 0, !enabled);
				menuCount++;

				for (int i = 0; i < dimensionVec.size(); i++) {
					parent.addMenuItem(((String[]) dimensionVec.get(i))[0], ((String[]) dimensionVec.get(i))[1], "drillTo(39,this," + isMenu + ");",  resourcesFactory.getMessage("31012315") + ((String[]) dimensionVec.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionID, rptsetID) + "dimension.gif");
				}

				for (int i = 0; i < measureVec.size(); i++) {
					parent.addMenuItem(((String[]) measureVec.get(i))[0], ((String[]) measureVec.get(i))[1], "drillTo(39,this,false);", resourcesFactory.getMessage("31012315") + ((String[]) measureVec.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionID, rptsetID) + "field.gif");

				}
			}
		}
		return menuCount;
	}

	private int addNavigationMenuItems(String sessionID, String rptsetID, String rptID, JetRptObject itemClicked, JRObjectResult sheetResult, boolean drillTo, boolean isDrillDown, ShortCutMenu parentMenu) {
		// Builds the Goto, Go Up, Go Down and Goto Detail items for the group the clicked object
		// sits in, returning 0 at once when drillTo (the BC flag) is set. The section result comes
		// from the first child of a subreport result or from getSection() otherwise; the template
		// section is found from the enclosing group panel, with table groups excluded, or else
		// from the clicked object. Items need bit 0x80 and feature_goto and a section that is not
		// an HDS section; the three group-path menus also need the section to have a group.
		int menuCount = 0;
		if (drillTo) {
			return menuCount;
		}

		DSSection sheetCMResult = null;

		// For a subreport the first child stands for the sheet only if it is a section; any other
		// child leaves sheetCMResult null and the method returns 0 below.
		if (sheetResult instanceof DSSubReport) {
			Object result = ((DSSubReport)sheetResult).getChildren().firstElement();
			if(result instanceof DSSection){
				sheetCMResult = (DSSection) result;
			}
		}else	{
  		sheetCMResult = sheetResult.getSection();
		}

		JetRptObject sectionCMResult = null;

		// Calculate Group
		JetRptObject cloneTemplate = (JetRptObject) sheetResult.getTemplate();

		JetRptObject groupPanel = RptToolkit.getCrosstabLevelComponentBySubObject(cloneTemplate, new String[]{"GroupPanel", "SectionObject"});

		// Table groups are not navigated as groups; clearing the panel makes the search fall back
		// to the section enclosing the clicked object.
		if (groupPanel instanceof JetRptTableGroup) {
			groupPanel = null;
		}

		if (groupPanel != null) {
			sectionCMResult = RptToolkit.getCrosstabLevelComponentBySubObject(groupPanel, new String[]{"SectionObject"});
		} else {
			sectionCMResult = RptToolkit.getCrosstabLevelComponentBySubObject(itemClicked, new String[]{"SectionObject"});
		}

		if (sheetCMResult == null || sectionCMResult == null) {
			return menuCount;
		}

		if (((this.featureFlags & 0x80) != 0) && this.isFeatureEnabled(sessionID, rptsetID, "feature_goto")) {
			DHTMLRptSheet dhtmlRptSheet;
			try {
				dhtmlRptSheet = this.dhtmlService.getDHTMLRptSheet(sessionID, rptsetID, rptID);

				if (!RptToolkit.isHDS((JetRptObject) sheetCMResult.getTemplate())) {
					if (DHTMLExporter.hasGroup(sheetCMResult)) {
						String subReportKey = DToolkit.getSubReportKey(dhtmlRptSheet, sheetCMResult);
						JetRptObject crosstabLevel = RptToolkit.getCrosstabLevelComponentBySubObject( (JetRptObject) sheetCMResult.getTemplate(), new String[] {
								"SectionObject"});
						// The selected component, the section and the group tree index are
						// recorded on the sheet before any item is built, so the sheet holds the
						// current selection while the helpers run.
						int coadaveIndex = sheetCMResult.getGroupTreeIDX();
						// Set the current selected CPName and CoadaveIndex
						dhtmlRptSheet.setSelectedCp(crosstabLevel.getInstName(), coadaveIndex);

						dhtmlRptSheet.setSelectedSection(subReportKey, sheetCMResult, coadaveIndex);

						// namesAndLabels pairs group names with display names; of the three
						// helpers it is passed to, only addGoDownMenuItems reads it, to label
						// branches.
						String[][] namesAndLabels = DHTMLUtil.buildDisplayNameListArray(DisplayNames.getCanGotoMappingNamesAndDisplayNames(sessionID,
								rptsetID, rptID, subReportKey, sectionCMResult.getInstName()));

						menuCount += addGotoMenuItems(dhtmlRptSheet, subReportKey, sectionCMResult, sheetCMResult, parentMenu, namesAndLabels);
						menuCount += addGoUpMenuItem(dhtmlRptSheet, subReportKey, sectionCMResult, sheetCMResult, parentMenu, namesAndLabels);
						menuCount += addGoDownMenuItems(dhtmlRptSheet, subReportKey, sectionCMResult, sheetCMResult, parentMenu, namesAndLabels);
					}

					// Goto Detail is tried for every non-HDS section, grouped or not, because
					// addGotoDetailMenuItem makes its own group checks.
					menuCount += addGotoDetailMenuItem(dhtmlRptSheet, itemClicked, sectionCMResult, sheetCMResult, parentMenu);
				}
			} catch (JRScheduleException jse) {
				if(JDLog.isError(2)) {
					JDLog.error(2, null, jse);
				}
				return menuCount;
			}
		}
		return menuCount;
	}

	/**
	 * Add menu items for goto actions.
	 */
	private int addGotoMenuItems(DHTMLRptSheet dhtmlRptSheet, String subReportKey, JetRptObject sectionCMResult, DSSection sheetCMResult, ShortCutMenu parentMenu, String[][] namesAndLabels) throws JRScheduleException {
		// Under bit 0x100 adds the Goto submenu. It is disabled when the go-down roots are empty,
		// a single null or a single node without children. Otherwise each non-empty root gets a
		// ROOT item keyed by its group path, a split line and its subtree from addGotoBranchItems;
		// with more than one root each goes under its own Branch(label) submenu. Returns 1
		// whenever the submenu was added, 0 when the bit is clear.
		int menuCount = 0;

		if ((this.featureFlags & 0x100) != 0) {
			String cpName = sectionCMResult.getInstName();
			BrowseInfoNode[] rootAndBranchNodes = dhtmlRptSheet.getGoDownRoots(cpName, sheetCMResult.getGroupTreeIDX());
			// The null test precedes size() in each clause, so a single null root marks the menu
			// disabled instead of throwing.
			boolean noGoto = (rootAndBranchNodes.length <= 0) || (rootAndBranchNodes.length == 1 && rootAndBranchNodes[0] == null) || (rootAndBranchNodes.length == 1 && rootAndBranchNodes[0].size() == 0);
			ShortCutMenu goTo = parentMenu.addMenuItem("goto",  parentMenu.getMessageFactory().getMessage("31012331"), "", "", 0, noGoto);
			menuCount++;
			if (!noGoto) {
				for (int i = 0; i < rootAndBranchNodes.length; i++) {
					if (rootAndBranchNodes[i].size() != 0) {
						/**Calculate the GotoKey and build the ShortCutMenu entry*/
						int branchIdx = rootAndBranchNodes[i].getValue().getBranchIndex();
						// The root's group node indexes seed the key; addGotoBranchItems then
						// replaces them with each child's own indexes as it descends.
						int[][] groupIndexes = rootAndBranchNodes[i].getValue().getGroupNodeIndex();
						String key = buildGroupPathKey(dhtmlRptSheet, cpName, groupIndexes, sheetCMResult.getGroupTreeIDX());

						ShortCutMenu branch = goTo;
						if (rootAndBranchNodes.length > 1) {
							String branchNamePrefix = "Branch(" + rootAndBranchNodes[i].getBranchLabel(branchIdx) + ")";
							branch = goTo.addMenuItem(branchNamePrefix + i, branchNamePrefix , "", "", 0);
						}
						branch.addMenuItem(key, "ROOT", "goTo(105,this);", "", 1);
						if(rootAndBranchNodes[i].size()>0){
							branch.addSplitLine();
							addGotoBranchItems(branch, dhtmlRptSheet, subReportKey, cpName, rootAndBranchNodes[i], groupIndexes, sheetCMResult.getGroupTreeIDX());
						}						
					}
				}
			}
		}
		return menuCount;
	}

	private void addGotoBranchItems(ShortCutMenu parent, DHTMLRptSheet dhtmlRptSheet, String subReportKey, String cpName, BrowseInfoNode node, int[][] groupIndexes, int coadaveIndex) throws JRScheduleException {

		try {
			if (node == null) {
				return;
			}

			// A node without a value adds nothing itself; its children attach to the parent menu
			// passed in, so the menu skips that level.
			ShortCutMenu nextParent = parent;
			// When node.hasNoValue() is true the node adds no item of its own, and its children attach
			// directly to the current parent.
			if(!node.hasNoValue()){	
				String key = buildGroupPathKey(dhtmlRptSheet, cpName, groupIndexes, coadaveIndex);
				
				int type = 1;
				if(node.size()>0)
					type=4;
				nextParent = parent.addMenuItem(key, getDisplayValue(dhtmlRptSheet, subReportKey, cpName, node.getValue()), "goTo(101,this);", "", type);
			}

			Integer[] branches = node.getBranches();
			int count = branches.length;
			for (int i = 0; i < count; i++) {
				BrowseInfoNode[] child = node.getChildren(branches[i]);
				ShortCutMenu nextParent2 = nextParent;
				if (count > 1) {
					String branchNamePrefix = "Branch(" + node.getBranchLabel(branches[i].intValue()) + ")";
					nextParent2 = nextParent.addMenuItem(branchNamePrefix + i, branchNamePrefix, "", "", 0);
				}
				// Null children and children without a value are skipped together with their whole
				// subtrees.
				for (int k = 0; k < child.length; k++) {
					if(child[k]!=null && child[k].getValue()!=null){
						// Each child's own group indexes are passed down, so every item's key
						// reflects its own position in the tree rather than the root's.
						int[][] childIndexes = child[k].getValue().getGroupNodeIndex();	
						addGotoBranchItems(nextParent2, dhtmlRptSheet, subReportKey, cpName, child[k], childIndexes, coadaveIndex);					
					}
				}
			}
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}

		}
	}

	/**
	 * Add a menu item for the goUp action.
	 */
	private int addGoUpMenuItem(DHTMLRptSheet dhtmlRptSheet, String subReportKey, JetRptObject sectionCMResult, DSSection sheetCMResult, ShortCutMenu parentMenu, String[][] namesAndLabels) throws JRScheduleException {
		// Under bit 0x400 adds a Go Up submenu when the data service reports that the current
		// group path can go up. The submenu is disabled when no values come back; otherwise each
		// value becomes an item labeled through buildValueLabels, keyed by its group node index
		// and running goUp(102,this). Returns 1 when the submenu was added.
		int menuCount = 0;
		if ((this.featureFlags & 0x400) != 0) {
			String cpName = sectionCMResult.getInstName();
			int coadaveIdx = sheetCMResult.getGroupTreeIDX();
			int[][] thisGroupIndexes = DSResultKit.getGroupPath(sheetCMResult);
			// Without a group path there is nothing to go up to.
			if(thisGroupIndexes == null) {
					return menuCount;
 			}
 			
			// The service is asked with the sheet's report set and report ids, the subreport key,
			// the component name, the group tree index and the current path; values[i] and
			// displayValues[i] line up by index.
			if (dhtmlService.ds.canGoUp(dhtmlRptSheet.getRptSetId(), dhtmlRptSheet.getRptId(), subReportKey, cpName, coadaveIdx, thisGroupIndexes)) {
				BrowseInfo[] values = dhtmlService.ds.getGoUpValues(dhtmlRptSheet.getRptSetId(), dhtmlRptSheet.getRptId(), subReportKey, cpName, coadaveIdx,thisGroupIndexes);
				boolean noGoUp = values.length <= 0;

				ShortCutMenu goUp = parentMenu.addMenuItem("goup",  parentMenu.getMessageFactory().getMessage("31012332"), "", "", 0, noGoUp);
				menuCount++;

				if (!noGoUp) {
					String[] displayValues = buildValueLabels(dhtmlRptSheet, subReportKey, cpName, values);

					for (int i = 0; i < values.length; i++) {
							/**Calculate the GoUpKey and build the ShortCutMenu entry*/
							String key = buildGroupPathKey(dhtmlRptSheet, cpName, values[i].getGroupNodeIndex(), coadaveIdx);
							goUp.addMenuItem(key, displayValues[i], "goUp(102,this);", "", 1);
					}
				}
			}
		}
		return menuCount;
	}

	/**
	 * Add menu items for the goDown action
	 */
	private int addGoDownMenuItems(DHTMLRptSheet dhtmlRptSheet, String subReportKey, JetRptObject sectionCMResult, DSSection sheetCMResult, ShortCutMenu parentMenu, String[][] namesAndLabels) throws JRScheduleException {
		// Under bit 0x200 adds a Go Down submenu, disabled when canGoDown is false. For each
		// branch whose group name maps to a label, the values one level down are listed, directly
		// under Go Down when there is only one branch and under a per-branch submenu otherwise.
		// Each item's key is the current path extended by one column for the value's position, and
		// each runs goDown(103,this).
		int menuCount = 0;

		if ((this.featureFlags & 0x200) != 0) {
			String cpName = sectionCMResult.getInstName();
			int coadaveIdx = sheetCMResult.getGroupTreeIDX();
			int[][] thisGroupIndexes = DSResultKit.getGroupPath(sheetCMResult);
			// Without a group path no goDown menu item is added.
			if(thisGroupIndexes == null) {
				return menuCount;
 			}
 			
			boolean noGoDown = ! dhtmlService.ds.canGoDown(dhtmlRptSheet.getRptSetId(), dhtmlRptSheet.getRptId(), subReportKey, cpName, coadaveIdx, thisGroupIndexes);
			ShortCutMenu goDown = parentMenu.addMenuItem("godown",  parentMenu.getMessageFactory().getMessage("31012333"), "", "", 0, noGoDown);
			menuCount++;

			if (!noGoDown) {
				ShortCutMenu child;
				int iBranch = -1;
				String beLevelDownBranchName = null;
				BrowseInfo[] branchs = dhtmlService.ds.getGoDownBranches(dhtmlRptSheet.getRptSetId(), dhtmlRptSheet.getRptId(), subReportKey, cpName, coadaveIdx, thisGroupIndexes);

				for (int i = 0; i < branchs.length; i++) {
					iBranch = branchs[i].getBranchIndex();
					// An empty names-and-labels array is treated as no mapping, so
					// getMappedDisplayName returns the raw group name instead of null and the
					// branch is kept.
					if (branchs[i].getGroupName() != null && namesAndLabels != null && namesAndLabels.length == 0) {
						namesAndLabels = null;
					}
					beLevelDownBranchName = getMappedDisplayName(branchs[i].getGroupName(), namesAndLabels);

					// Branches whose name has no mapped label are skipped along with their values.
					if (beLevelDownBranchName != null) {
						// If there is only one branch, we don't need the
						//  sub menu.  Add menu items directly to goDown
						//  submenu.  Both the parent and the child refer
						//  to the same goDown menu object.
						if (branchs.length <= 1) {
							child = goDown;
						} else {
							// Generate sub menu for splitting branch
							child = goDown.addMenuItem("godown" + i, beLevelDownBranchName, "", "", 0);
						}
						BrowseInfo[] values = dhtmlService.ds.getGoDownValues(dhtmlRptSheet.getRptSetId(), dhtmlRptSheet.getRptId(), subReportKey, sectionCMResult.getInstName(), coadaveIdx, thisGroupIndexes, iBranch);

						if (values.length > 0) {
							String[] displayValues = buildValueLabels(dhtmlRptSheet, subReportKey, cpName, values);

							for (int j = 0; j < values.length; j++) {
								// Every row of the current path gains one extra column: row 0 gets
								// the value's group index and each later row its group number. For
								// a path {{1},{2}} and a value with group index 5 and group number
								// 7 the new path is {{1,5},{2,7}}. A fresh array is built per
								// value, so the current path itself is not changed.
								int[][] branchIndexByReportSheet = new int[thisGroupIndexes.length][thisGroupIndexes[0].length + 1];
								for (int k = 0; k < thisGroupIndexes.length; k++) {
									for (int m = 0; m < thisGroupIndexes[k].length; m++) {
										branchIndexByReportSheet[k][m] = thisGroupIndexes[k][m];
										if (m == thisGroupIndexes[k].length - 1) {
											// if is first set, then get the groupindex; else is get the  groupno
											if (k == 0) {
												branchIndexByReportSheet[k][m + 1] = values[j].getGroupIndex();
											} else {
												branchIndexByReportSheet[k][m + 1] = values[j].getGroupNo();
											}
										}
									}
								}
								/**Calculate the GoDownKey and build the ShortCutMenu entry*/
								String key = buildGroupPathKey(dhtmlRptSheet, cpName, branchIndexByReportSheet, sheetCMResult.getGroupTreeIDX());
								child.addMenuItem(key, displayValues[j], "goDown(103,this);", "", 1);
							}
						}

					}
				}
			}
		}

		return menuCount;
	}

	/**
	 * Returns the display name mapped to the branchName if one is found; returns the branchName itself
	 * when no mapping is given; otherwise, returns null
	 */
	private String getMappedDisplayName(String branchName, String[][] namesAndLabels) {
		// For the mapping {{"Region","Area"}} a branch named "Region" gives "Area" and a branch
		// named "City" gives null, which makes addGoDownMenuItems skip it.
		if (namesAndLabels == null) return branchName;

		for (int i = 0; i < namesAndLabels.length; i++) {
			if (branchName.equals(namesAndLabels[i][0])) {
				return namesAndLabels[i][1];
			}
		}

		return null;
	}

	private String[] buildValueLabels(DHTMLRptSheet dhtmlRptSheet, String subReportKey, String cpName, BrowseInfo[] values) throws JRScheduleException {
		// The pattern and format are worked out once from values[0] and reused for every value, so
		// all values are taken to share the first value's column and SQL type. values must not be
		// empty; both callers check its length first.
		String pattern = getDisplayPattern(dhtmlRptSheet, subReportKey, cpName, values[0]);
		DbValueFormat f = makeValueFormat(dhtmlRptSheet.getSession().getBrowserLocale(), pattern, values[0].getValue());
		String[] names = new String[values.length];

		for (int i = 0; i < values.length; i++) {
			names[i] = formatBrowseValue(dhtmlRptSheet, f, values[i]);
		}

		return names;
	}

	/**
	 * Get the display name for the value of BrowseInfo
	 */
	private String getDisplayValue(DHTMLRptSheet dhtmlRptSheet, String subReportKey, String cpName, BrowseInfo value) throws JRScheduleException {
		// Resolves the display pattern of the value's own column and formats that single value
		// with it.
		return formatValue(dhtmlRptSheet, getDisplayPattern(dhtmlRptSheet, subReportKey, cpName, value), value);
	}

	private String formatValue(DHTMLRptSheet dhtmlRptSheet, String pattern, BrowseInfo value) {
		// Builds a one-off format in the session's browser locale and formats one value with it.
		return formatBrowseValue(dhtmlRptSheet, makeValueFormat(dhtmlRptSheet.getSession().getBrowserLocale(), pattern, value.getValue()), value);
	}

	private String formatBrowseValue(DHTMLRptSheet dhtmlRptSheet, DbValueFormat f, BrowseInfo value) {
		// With no format the raw value is converted to text using the sheet's encoding; otherwise
		// the DbValueFormat formats it.
		return (f == null) ? DataTools.parseValueToString(value.getValue(), dhtmlRptSheet.encoding) : f.format(value.getValue());
	}

	private String getDisplayPattern(DHTMLRptSheet dhtmlRptSheet, String subReportKey, String cpName, BrowseInfo value) throws JRScheduleException {
		// Looks up the display pattern of the value's column within the given component and
		// subreport, passing false and a null locale to the data info service.
		return this.dhtmlService.getDHTMLDataInfo().getDisplayPattern(dhtmlRptSheet.getSessionId(), dhtmlRptSheet.getRptSetId(), dhtmlRptSheet.getRptId(), subReportKey, cpName, value.getValue().getColDesc().getColName(), false, null);
	}

	private DbValueFormat makeValueFormat(Locale locale, String pattern, DbValue value) {
		// Returns null for a null or empty pattern, which makes formatBrowseValue fall back to
		// plain text.
		DbValueFormat r = null;
		if (pattern != null && !pattern.equals("")) {
			r = DataTools.makeDbValueFormat(value.getSqlType(), pattern, locale);
		}
		return r;
	}


	/**
	 * Builds the key from the group path of the section, with the measure index applied.
	 * The indexes of one path are separated by ',' and the paths by '~', for example:
	 * 1,0~2,0
	 */
	private static String buildGroupPathKey(DHTMLRptSheet dhtmlRptSheet, String cpName, int[][] groupIndexes, int coadaveIndex) {
		// Defaults to 0 when the component has no go-down roots; otherwise the first root value's
		// group index is appended to the path by appendMeasureIndex.
		int measureIdx = 0;
		BrowseInfoNode[] nodes = dhtmlRptSheet.getGoDownRoots(cpName, coadaveIndex);

		if (nodes.length > 0) {
			measureIdx = nodes[0].getValue().getGroupIndex();
		}
		int[][] indexesWithMeasure = DHTMLRptSheet.appendMeasureIndex(groupIndexes, measureIdx);
		StringBuffer key = new StringBuffer();

		// Commas go only between numbers of one row and tildes only between rows, so the key never
		// ends in a separator.
		for (int i = 0; i < indexesWithMeasure.length; i++) {
			for (int j = 0; j < indexesWithMeasure[i].length; j++) {
				key.append(indexesWithMeasure[i][j]);
				if (j < indexesWithMeasure[i].length - 1) {
					key.append(",");
				}
			}

			if (i < indexesWithMeasure.length - 1) {
				key.append("~");
			}
		}
		return key.toString();
	}


	/**
	 * Add goto detail menu item
	 */
	private int addGotoDetailMenuItem(DHTMLRptSheet dhtmlRptSheet, JetRptObject itemClicked, JetRptObject sectionCMResult, DSSection sheetCMResult, ShortCutMenu parentMenu) {
		// Under bit 0x800, for a grouped section that is not the root group, adds Goto Detail when
		// the clicked field or picture allows it. A GotoDetail property decides when present;
		// without one only a DB field can qualify, and only if it is a summary. The item also
		// needs getToDetailOP to be positive, runs goDetail(104,this) and counts as 1.
		int menuCount = 0;

		if ((this.featureFlags & 0x800) != 0) {
			if (DHTMLExporter.hasGroup(sheetCMResult) && !DHTMLExporter.isRootGroup(sheetCMResult)) {
				/**
				 * hide the goto detail menu item if the GotoDetail property of the selected field is false or, without it, the field is not a summary
				 */
				boolean summary = false;
				Propertiable pb = null;

				if (itemClicked instanceof JetRptField) {
					pb = ((JetRptField) itemClicked).getPropertyByName("GotoDetail");
				} else if (itemClicked instanceof JetRptPicture) {
					pb = ((JetRptPicture) itemClicked).getPropertyByName("GotoDetail");
				}

				if (pb != null) {
					// The property's value is unboxed as a Boolean directly, so it must hold one.
					summary = ((Boolean) pb.getObject()).booleanValue();
				}else if (itemClicked instanceof JetRptDBField){
					summary = ((JetRptDBField) itemClicked).beSummary();
				}

				if (summary) {
					boolean enabled = DHTMLExporter.getToDetailOP(itemClicked) > 0;
					if (enabled) {
						parentMenu.addMenuItem("gotodetail",  parentMenu.getMessageFactory().getMessage("31012334"), "goDetail(104,this);", "", 1);
						menuCount++;
					}
				}
			}
		}

		return menuCount;
	}




	public String getErrorPage() {
  	// Defaults to errorpage.jsp until setErrorPage changes it; the value is shared by all sessions
  	// because the configuration is a single instance.
  	return errorPage;
  }



    /**
     * Gets default filter option. <br>
     * 0x0008 - Support more dialog. <br>
     * 0x0004 - Support bottomN. <br>
     * 0x0002 - Support topN. <br>
     * 0x0001 - Support clear filter. <br>
     */
    public int getFilterOption(final Hashtable params, final String sXSL) {
        // Derives the quick-filter bit mask for the clicked field from the filter options selected
        // on it. Option indexes 0 to 3 map to bits 1, 2, 4 and 8, so selections {0, 3} give 9. If
        // option 4 is selected the report set's filterOptionEnable replaces the mask. It returns 0
        // when the field lacks filter options or a column, is a summary DB field, is a text field
        // without a bound column, or when no column name can be found at all.
        int option = 0;
        DHTMLRptSheet rptsheet;
        JRObjectResult rstobj;
        JetRptObject dbField;
        JetRptObject crossTabLevelComponent;
        IntVector filterOptions = null;
        final String sSessionID = (String) params.get("sessionid");
        DHTMLSession dhtmlSession = null;
        dhtmlSession = dhtmlService.getDHTMLSession(sSessionID);
        final String sRptSetId = (String) params.get("rptsetid");
        final DHTMLRptSet dhtmlRptSet = dhtmlSession.getDHTMLRptSet(sRptSetId);
        final String rptName = (String) params.get("rptname");
        final String sRstObjID = (String) params.get("dsid");
        // The template of the result named by dsid is the clicked field; its nearest sortable
        // container is where the walk below starts.
        dbField = (JetRptObject) dhtmlService.getDHTMLRptSheet(sSessionID, sRptSetId, rptName).getRstObj(sRstObjID).getTemplate();
        crossTabLevelComponent = RptToolkit.getCrosstabLevelComponentBySubObject(dbField,
                DHTMLConstant.canDoSortComponentTypes_fromContextMenu);
        rptsheet = dhtmlService.getDHTMLRptSheet(sSessionID, sRptSetId, rptName);
        rstobj = rptsheet.getRstObj(sRstObjID);
        boolean isDataProviderReady = true;
        boolean isDefaultReport = false;
        final String subReportName_UniqueInDomStack = DToolkit.getSubReportKey(dhtmlService.getDHTMLRptSheet(sSessionID, sRptSetId, rptName),
                sRstObjID);
        String columnDispName = null;

        // Climbs the template tree until the report: passing a detail panel or table detail marks
        // the data as not ready, and a section, table or crosstab, or a group panel while still
        // ready, ends the walk. Because && binds tighter than ||, only the group panel test
        // depends on isDataProviderReady.
        while (!(crossTabLevelComponent instanceof JetRptReport) && null != crossTabLevelComponent) {
            if (crossTabLevelComponent instanceof JetRptTableDetail || crossTabLevelComponent instanceof JetRptDetailPanel) {
                isDataProviderReady = false;
                // detail value
            } else if (isDataProviderReady && crossTabLevelComponent instanceof JetRptGroupPanel
                    || crossTabLevelComponent instanceof JetRptSectionObject
                    || crossTabLevelComponent instanceof JetRptNewTable
                    || crossTabLevelComponent instanceof JetRptCTCrossTab) {
                break;
            }
            crossTabLevelComponent = (JetRptObject) crossTabLevelComponent.getParent();
        }

        // DB fields need both filterOptions and columnName; a summary field, or one whose summary
        // check throws, gets no filter options.
        if (dbField instanceof JetRptDBField) {
            if (((JetRptDBField) dbField).filterOptions == null
                    || ((JetRptDBField) dbField).columnName == null) {
                return 0;
            }

            try {
                if (dbField != null && ((JetRptDBField) dbField).checkIsSummary()) {
                    return 0;
                }
            } catch (final Exception ex) {
                return 0;
            }

            filterOptions = ((JetRptDBField) dbField).filterOptions.getSelectedItems();
            isDefaultReport = ((JetRptDBField) dbField).filterOptions.isSelected(4);
            columnDispName = ((JetRptDBField) dbField).columnName.getDispName();
        }
        try {
            // Text fields use their BindColumn as the column name, and a blank binding means no
            // filter options.
            if (dbField instanceof JetRptTextField) {

                if (((JetRptTextField) dbField).filterOptions == null
                        || ((JetRptTextField) dbField).bindColumn == null) {
                    return 0;
                }

                filterOptions = ((JetRptTextField) dbField).filterOptions.getSelectedItems();
                isDefaultReport = ((JetRptTextField) dbField).filterOptions.isSelected(4);
                columnDispName = (String) ((JetRptTextField) dbField).getPropertyByName("BindColumn").getObject();
                if (columnDispName == null || columnDispName.trim().equals("")) {
                    return 0;
                }
            } else if (dbField instanceof JetRptField) {
                if (dbField instanceof JetRptDBField) {
                    columnDispName = DisplayNames.getMappingName(sSessionID, sRptSetId, rptName, (DSDBField) rstobj, null);
                } else {
                    columnDispName = ((JetRptField) dbField).getColumnName(null);
                }
            }
            // When no column was found and the walk stopped at a group panel, the group-by column
            // is used, and if that is blank the name mapped from the panel's blColumnName.
            if (columnDispName == null && crossTabLevelComponent instanceof JetRptGroupPanel) {
                final JetRptGroupPanel group = (JetRptGroupPanel) crossTabLevelComponent;
                columnDispName = group.groupBy.get();
                if (columnDispName == null || columnDispName.trim().equals("")) {
                    columnDispName = DisplayNames.getMappinNameByBlname(sSessionID, sRptSetId, rptName, subReportName_UniqueInDomStack,
                            crossTabLevelComponent.getInstName(), group.blColumnName.get());
                }
            }
        } catch (final Exception ex) {
            return 0;
        }

        if (columnDispName == null) {
            return 0;
        }

        // Collect the selected filter options into a bit mask.
        boolean hasContainedAutoOption = false;
        int filterOptions_length = 0;
        int subOption_for_CompositeOption = 0;

        if (null != filterOptions) {
            filterOptions_length = filterOptions.size();
        }
        for (int index = 0; index < filterOptions_length; index++) {
            // Each selected option index is turned into its bit and OR-ed into option, so
            // duplicates don't change the result.
            switch (filterOptions.elementAt(index)) {
                case 0:
                    subOption_for_CompositeOption = 1;
                    break;
                case 1:
                    subOption_for_CompositeOption = 2;
                    break;
                case 2:
                    subOption_for_CompositeOption = 4;
                    break;
                case 3:
                    subOption_for_CompositeOption = 8;
                    break;
            }// end switch
            option |= subOption_for_CompositeOption;
        }//end for 

        // With option 4 selected the report set's filterOptionEnable becomes the whole result,
        // discarding the bits collected above.
        if (isDefaultReport) {
            option = dhtmlRptSet.filterOptionEnable;
        }
        if (hasContainedAutoOption && option > 7) {
            option = 7;
        }

        return option;
    }

    /**
     * Adds the "refresh" item for container-like templates when feature_Refresh is on and the
     * further isToolbarButtonEnabled check passes. Returns the number of items added, 0 or 1.
     */
    private int addRefreshMenuItem(final String sSessionID,
                                  final String sRptSetId,
                                  final String reportName,
                                  final JetRptObject dbField,
                                  final ShortCutMenu contextMenu,
                                  final Hashtable params) {

        // The type test uses the template of the result named by dsid rather than the dbField
        // argument. Only sections, tables, crosstabs, text boxes, tabulars and chart platforms
        // qualify.
        boolean showConvertToChart;

        int numOfMenuItems = 0;
        showConvertToChart = false;
        final String sRstObjID = (String) params.get("dsid");
        final DHTMLRptSheet rptsheet = dhtmlService.getDHTMLRptSheet(sSessionID, sRptSetId, reportName);
        final JRObjectResult rstobj = rptsheet.getRstObj(sRstObjID);
        final JetRptObject cdbField = (JetRptObject) rstobj.getTemplate();

        if (cdbField instanceof JetRptSectionObject
                || cdbField instanceof JetRptNewTable
                || cdbField instanceof JetRptCTCrossTab
                || cdbField instanceof JetRptTextBox
                || cdbField instanceof JetRptTabular
                || cdbField instanceof JetRptChartPlatform) {
            showConvertToChart = true;
        }

        // Button 10 is the Refresh button in toolbarFeatures; in goto-detail mode or an unfinished
        // pipeline isToolbarButtonEnabled reports it disabled, and otherwise it needs a report set
        // that is not an rsd file, so no item appears in those cases.
        if (showConvertToChart && isFeatureEnabled(sSessionID, sRptSetId, "feature_Refresh") && isToolbarButtonEnabled(sSessionID, sRptSetId, reportName, 10)) {

            // The dsid is escaped before going inside the script's double-quoted argument.
            contextMenu.addMenuItem("refresh", contextMenu.getMessageFactory().getMessage("31012336"), "refreshReport(\"" + escapeId(sRstObjID) + "\")", "", 1, false, "", getDHTMLSkinImagePath(
                    sSessionID, sRptSetId) + "refresh.gif");
            numOfMenuItems++;
        }
        return numOfMenuItems;
    }

    private int addResetMenuItem(final String sSessionID,
                                     final String sRptSetId,
                                     final String reportName,
                                     final JetRptObject dbField,
                                     final ShortCutMenu contextMenu,
                                     final Hashtable params) {
        // Adds Reset when the clicked object's section can be reset. It climbs from the result's
        // parent to the nearest section template or child of a page, giving up when a subreport is
        // met first, then asks the data service canReset for that component in the subreport. A
        // failing check is printed and counts as not resettable. feature_Reset must also be on.
        // Returns 0 or 1.
        int numOfMenuItems = 0;
        boolean canReset;

        canReset = false;

        final String sRstObjID = (String) params.get("dsid");
        final DHTMLRptSheet rptsheet = dhtmlService.getDHTMLRptSheet(sSessionID, sRptSetId, reportName);
        final JRObjectResult rstobj = rptsheet.getRstObj(sRstObjID);
        final JRObjectResult rstobj4SectionOrCrossTab = rstobj.getSection();

        // Objects without a section, or whose section has no result as parent, have nothing to
        // reset.
        if (rstobj4SectionOrCrossTab == null || !(rstobj4SectionOrCrossTab.getParent() instanceof JRObjectResult)) {
            return numOfMenuItems;
        }
        // The climb starts from the clicked result's own parent, not from the section found above.
        JRObjectResult parentOfSection = (JRObjectResult) rstobj.getParent();

        while (parentOfSection != null) {
            if (parentOfSection.getTemplate() instanceof JetRptSubReport) {
                parentOfSection = null;// subreport should be skipped.
                break;
            }
            if (parentOfSection.getTemplate() instanceof JetRptSectionObject
                    || parentOfSection.getParent() instanceof DSPage) {
                break;// Get the existing section.
            }
            parentOfSection = (JRObjectResult) parentOfSection.getParent();
        }

        if (parentOfSection != null) {
            final String subDatasetName = parentOfSection.getTemplate().getInstName();
            final String subReportName_UniqueInDomStack = DToolkit.getSubReportKey(rptsheet, sRstObjID);
            try {
                canReset = dhtmlService.ds.canReset(sRptSetId, reportName, subDatasetName, subReportName_UniqueInDomStack);
            } catch (Exception ex) {
                if (JDLog.isAd()) {
                    JDLog.print(ex);
                }
            }
            if (isFeatureEnabled(sSessionID, sRptSetId, "feature_Reset") && canReset) {

                contextMenu.addMenuItem("reset", contextMenu.getMessageFactory().getMessage("31012335"), "resetReport(\"" + escapeId(sRstObjID) + "\")", "", 1, false, "", "");
                numOfMenuItems++;
            }
        }

        return numOfMenuItems;
    }

    /**
     * Builds the Filter submenu for a DB or text field inside a section or table, under bit 1 of
     * featureFlags. It finds the container, checks the field can be filtered, fetches display and
     * real values, then adds Clear, Top N and Bottom N items as getFilterOption allows, a
     * separator, up to ten filter-by-value items and, with option bit 8, a More item. Returns 1
     * once the submenu exists and 0 when no value was found or the submenu was not added.
     */
    private int addFilterMenu(final String sSessionID,
                               final String sRptSetId,
                               final String reportName,
                               final JetRptObject dbField,
                               final JRObjectResult rstobj,
                               final ShortCutMenu contextMenu,
                               final Hashtable params) {
        int numOfMenuItems = 0;
        int numOfMenuItems_topN = 0;

        final String sRstObjID = (String) params.get("dsid");
        // The top-N component name is passed on to checkCanFilterClear, which decides whether
        // Clear has anything to undo.
        final String topNInfo = dhtmlService.getDHTMLDataInfo().getTopNCompName(sRstObjID, sSessionID, sRptSetId, reportName);

        String fieldBL = null; // field BL
        String curCompName = ""; // component name

        String fld_value = null;

        int filterAvailable = 0;

        boolean isReadOnly = false;

        boolean filter_clear_enable = false;

        final Vector values = new Vector();
        String pattern = null;

        String valPattern = null;

        int retCode = -1;

        DHTMLSession session = null;

        Locale locale = null;

        session = dhtmlService.getDHTMLSession(sSessionID);
        final DHTMLRptSheet rptsheet = dhtmlService.getDHTMLRptSheet(sSessionID, sRptSetId, reportName);
        if (session != null) {
            locale = session.getBrowserLocale();
        }

        String subReportName_UniqueInDomStack = null;
        if (sRstObjID != null) {
            subReportName_UniqueInDomStack = DToolkit.getSubReportKey(rptsheet, sRstObjID);
        }
        if ((featureFlags & 1) != 0) {// begin DBFilter
            final PropertyMessageResourcesFactory messages = contextMenu.getMessageFactory();
            final int filterOption = getFilterOption(params, "Filter");
            // The climb starts at the clicked field and stops at a section, table or report; a
            // crosstab ends it as well and then counts as no container, so crosstab fields get no
            // Filter submenu.
            JetRptObject crossTabLevelComponent = dbField;

            // retrieve the parent section or table of the calling component
            while (!(crossTabLevelComponent instanceof JetRptSectionObject)
                    && !(crossTabLevelComponent instanceof JetRptNewTable)
                    && !(crossTabLevelComponent instanceof JetRptReport)) {
                crossTabLevelComponent = (JetRptObject) crossTabLevelComponent.getParent();

                if (crossTabLevelComponent instanceof JetRptCTCrossTab)// skipped for crosstab
                {
                    break;
                }
            }
            if (crossTabLevelComponent instanceof JetRptSectionObject
                    || crossTabLevelComponent instanceof JetRptNewTable) {
                if (true) {
                    curCompName = crossTabLevelComponent.getInstName();
                }

                // fieldBL is the field's column: the mapped name for DB fields or the bound column
                // for text fields; other field types leave it null, which disables filtering
                // below.
                if (dbField instanceof JetRptDBField) {
                    fieldBL = DisplayNames.getMappingName(sSessionID, sRptSetId, reportName, (DSDBField) rstobj, null);
                }
                if (dbField instanceof JetRptTextField) {
                    fieldBL = ((JetRptTextField) dbField).bindColumn.get();
                }

                // Computed only when a section or table was found; it stays false otherwise.
                filter_clear_enable = RptToolkit.checkCanFilterClear(dhtmlService.ds, sSessionID, sRptSetId, reportName, subReportName_UniqueInDomStack, topNInfo, fieldBL);
            } else {
                curCompName = null;
            }
            if (filterOption > 0) {
                filterAvailable = 1;
            } else {
                filterAvailable = 0;
            }

            try {

                // A missing container, a failed checkCanFilter or a missing column each disable
                // filtering; an exception is logged and leaves the decision made so far.
                if (curCompName == null) {
                    filterAvailable = 0;
                } else if (!RptToolkit.checkCanFilter(dhtmlService.ds, sSessionID, sRptSetId, reportName, subReportName_UniqueInDomStack, curCompName, fieldBL)) {
                    filterAvailable = 0;
                }

                // must have fieldbl
                if (fieldBL == null) {
                    filterAvailable = 0;
                }
            } catch (Exception ex) {
                if (JDLog.isError(2)) {
                    JDLog.error(2, ex);
                }
            }

            // A zero filter option mask disables filtering even when every check above passed.
            if (filterOption == 0) {
                filterAvailable = 0;
            }

            // Patterns that fail to load become empty strings so values can still be fetched;
            // values receives String arrays {display, real}.
            if (filterAvailable == 1 && curCompName != null && fieldBL != null && fieldBL.length() > 0) {
                try {
                    pattern = dhtmlService.getDHTMLDataInfo().getDisplayPattern(sSessionID, sRptSetId, reportName, subReportName_UniqueInDomStack, curCompName, fieldBL, false, locale);
                    valPattern = dhtmlService.getDHTMLDataInfo().getInputPattern(sSessionID, sRptSetId, reportName, subReportName_UniqueInDomStack, curCompName, fieldBL, false, locale);
                } catch (JRScheduleException ex) {
                    if (JDLog.isError(2)) {
                        JDLog.error(2, ex);
                    }
                    pattern = "";
                    valPattern = "";
                }
                final DHTMLDataInfoImpl dataProviderDHTML = (DHTMLDataInfoImpl) dhtmlService.getDHTMLDataInfo();
                retCode = dataProviderDHTML.getComponentDisplayAndRealValues(sSessionID, sRptSetId, reportName, subReportName_UniqueInDomStack, curCompName, fieldBL, 0, 11, values, pattern, locale, true);
            }

            // No values means no submenu at all, even for Clear or Top N; the condition is logged
            // at error level 5.
            if (values.size() == 0) {

                if (JDLog.isError(5)) {
                    JDLog.error(5, 30940012);
                }
                return 0;
            }
            if (values.size() > 0) {
                final String[] strs = (String[]) values.get(0);
            }

            ShortCutMenu dbfilterMenu = null;
            // retCode is reset to 0 once the submenu is added, so the value loop below runs even
            // when fetching returned a negative code.
            if (filterAvailable != 0 && isFeatureEnabled(sSessionID, sRptSetId, "feature_Filter")) {

                dbfilterMenu = contextMenu.addMenuItem("filter", messages.getMessage("31012310"), "", "", 0, false, "", getDHTMLSkinImagePath(
                        sSessionID, sRptSetId) + "filter.gif");
                retCode = 0;
            }
            if (dbfilterMenu == null) {
                return 0;
            }

            // The flag from checkCanFilterClear is inverted before being passed as the Clear
            // item's last argument, the position where Top N and Bottom N pass false.
            if (filter_clear_enable) {
                filter_clear_enable = false;
            } else {
                filter_clear_enable = true;
            }

            // Component, field and id are escaped because they are placed inside double-quoted
            // script arguments.
            final String jcCompNameWithRC = DHTMLUtil.escape(curCompName);
            String jcFieldName = DHTMLUtil.escape(fieldBL);
            final String jcRstObjID = escapeId(sRstObjID);
            
            if ((filterOption & 1) != 0) {

                dbfilterMenu.addMenuItem("filterclear", messages.getMessage("31012300"), "filter_clear(\"" + jcRstObjID + "\",\"" + jcFieldName + "\", \"" + jcCompNameWithRC + "\")", messages.getMessage("31012300"), 1, filter_clear_enable);

                numOfMenuItems += 1;
            }
            if ((filterOption & 2) != 0) {

                dbfilterMenu.addMenuItem("filtertopn",
                        messages.getMessage("31012303"),
                        "filter_topN(\"" + jcRstObjID + "\", \"topN\", \"" + jcCompNameWithRC + "\", \"" + jcFieldName + "\" )",
                        messages.getMessage("31012307"), 1, false);
                numOfMenuItems += 1;
            }
            if ((filterOption & 4) != 0) {

                dbfilterMenu.addMenuItem("filterbottomn",
                        messages.getMessage("31012304"),
                        "filter_topN(\"" + jcRstObjID + "\", \"bottomN\", \"" + jcCompNameWithRC + "\", \"" + jcFieldName + "\" )", messages.getMessage("31012308"), 1, false);
                numOfMenuItems += 1;
            }
            // The separator (type 3) is added only when at least one of Clear, Top N or Bottom N
            // was added.
            if (numOfMenuItems != 0) {
                dbfilterMenu.addMenuItem("", "", "", "", 3);
            }

            // At most 10 values are listed; the "more" item stays read-only when all of them fit.
            if (values.size() <= 10) {
                isReadOnly = true;
                numOfMenuItems_topN = values.size();
            } else {
                isReadOnly = false;
                numOfMenuItems_topN = 10;
            }

            String fld_display_value;

            // Entries whose display or real value is null or "NULL" are skipped, but their index
            // still counts toward the ten and item ids are "value" plus the index, so ids can have
            // gaps.
            if (retCode >= 0) {
                fld_display_value = null;
                fld_value = null;
                for (int i = 0; i < numOfMenuItems_topN; i++) {
                    final String[] strs = (String[]) values.get(i);

                    fld_display_value = strs[0];
                    fld_value = strs[1];
                    if (fld_display_value == null || fld_display_value.equals("NULL")
                            || fld_value == null || fld_value.equals("NULL")) {
                        continue;
                    }

                    // Line breaks in the display text become spaces so each value fits on one menu
                    // line, then the text is HTML-escaped; the real value is escaped for the
                    // script.
                    fld_display_value = DHTMLUtil.toHtmlString(fld_display_value.replaceAll("\\r\\n", " ").replaceAll("\\n", " "));
                    fld_value = DHTMLUtil.escape(fld_value);
                    dbfilterMenu.addMenuItem("value" + String.valueOf(i),
                            fld_display_value, "filter_by_value(\"" + jcRstObjID + "\",\"" + jcCompNameWithRC + "\",\"" + jcFieldName + "\",\"" + fld_value + "\")", fld_value,
                            1);

                }// end for  

                // fld_value holds the last listed value; if that entry was skipped as null or
                // "NULL" the method returns 1 before adding the More item.
                if ((filterOption & 8) != 0) {
                    if (fld_value == null || fld_value.equals("NULL")) {
                        return 1;
                    }
                    dbfilterMenu.addMenuItem("", "", "", "", 3);
                    String fieldDisName = "UNKNOWN";
                    String[][] filterFields = null;

                    // When the filter columns cannot be read, isReadOnly is set, so the loop below
                    // is skipped and the More item goes in with the field name UNKNOWN.
                    try {
                        // Gets all filter fields and field names in current node.
                        filterFields = dhtmlService.getDHTMLDataInfo().getFilterColumns(sSessionID, sRptSetId, reportName, subReportName_UniqueInDomStack, curCompName, false);
                    } catch (Exception ex) {
                        isReadOnly = true;
                    }

                    // Finds the filter column whose name in column 1 matches fieldBL, ignoring
                    // surrounding spaces, and takes its display name from column 2. When all
                    // values fit (isReadOnly already true) the search is skipped and the name
                    // stays UNKNOWN.
                    for (int k = 0; !isReadOnly && k < filterFields.length; k++) {
                        if (fieldBL != null && filterFields[k][1] != null && fieldBL.trim().equals(filterFields[k][1].trim())) {
                            fieldDisName = filterFields[k][2];
                            break;
                        }// end if
                    }// end for

                    // Both patterns are URL-encoded before being passed as script string arguments
                    // to the More dialog; null patterns become empty strings.
                    dbfilterMenu.addMenuItem("filtermore",
                            messages.getMessage("31012305"),
                            "filter_more(\"" + jcRstObjID + "\"," // rstobjid
                            + "\"" + jcFieldName + "\"," // field BL
                            + "\"" + jcCompNameWithRC + "\"," // component name
                            + "\"" + fieldDisName + "\"," // field name
                            + "\"" + URLEncoder.encode(pattern == null ? "" : pattern) + "\","
                            + "\"" + URLEncoder.encode(valPattern == null ? "" : valPattern) + "\")"
                            , messages.getMessage("31012309"), 1, isReadOnly);
                }// end "more" menu item.

            }

            return 1;
        }

        return 0;
    }

    /**
     * Adds the business filter menu item for crosstabs, tables, sections and charts.
     */
    private int addBusinessFilterMenuItem(final String sSessionID,
                                                        final String sDHTMLRptSetID,
                                                        final String reportName,
                                                        final JetRptObject dbField,
                                                        final JRObjectResult rstobj,
                                                        final ShortCutMenu contextMenu,
                                                        final Hashtable params)
            throws JRScheduleException {
        // Only tables, sections, crosstabs and chart platforms qualify; any other object, or a
        // null one, returns 0.
        int numOfMenuItems = 0;
        final boolean isPro = isFeatureEnabled(sSessionID, sDHTMLRptSetID, "feature_BusinessFilter");

        if (dbField != null) {
            if (dbField instanceof JetRptNewTable
                    || dbField instanceof JetRptSectionObject
                    || dbField instanceof JetRptCTCrossTab
                    || dbField instanceof JetRptChartPlatform) {

                final String nodeName = dbField.getInstName();
                final String rptName = reportName;
                final DHTMLRptSheet rptsheet = dhtmlService.getDHTMLRptSheet(sSessionID, sDHTMLRptSetID, rptName);
                final String subReportName = DToolkit.getSubReportKey(rptsheet, rstobj);
                // The item is always added for these component types, but with an empty script and
                // disabled unless the component is based on business logic.
                final boolean canGoDown = isBasedOnBusinessLogic(rptsheet, nodeName, subReportName);

                final StringBuffer jsBCFilterFunc = new StringBuffer();               

                if (canGoDown) {
                    final String rcName = dhtmlService.ds.getRCNameForComp(sDHTMLRptSetID, rptName, nodeName, subReportName);
                    // The script gets the RC name from the data service, the escaped dsid, the
                    // subreport key and the component name, followed by fixed trailing arguments.
                    jsBCFilterFunc.append("showBcFilter(\"" + rcName + "\"," +
                            "\"" + escapeId((String) params.get("dsid")) + "\"," +
                            "\"" + subReportName + "\"," +
                            "\"" + nodeName + "\"," +
                            "true," +
                            "\"\"," +
                            "\"false\");");
                }

                contextMenu.addMenuItem("menu_bcFilter", contextMenu.getMessageFactory().getMessage("31012212"),
                        jsBCFilterFunc.toString(), "", 1, !canGoDown, "", getDHTMLSkinImagePath(sSessionID,
                        sDHTMLRptSetID) + "bcfilter.gif");
                numOfMenuItems++;
            }
        }

        return numOfMenuItems;

    }

    private boolean isBasedOnBusinessLogic(final DHTMLRptSheet rptsheet, final String nodeName, final String subReportKey) {
        // A failing data service call is logged and read as false, which disables the business
        // filter item.
        boolean candoBCFilter = false;
        try {
            candoBCFilter = dhtmlService.ds.isBaseOnBusinessLogic(rptsheet.getRptSetId(), rptsheet.getRptId(), subReportKey, nodeName);
        } catch (JRScheduleException ex) {
            if (JDLog.isError(2)) {
                JDLog.error(2, ex);
            }
        }
        return candoBCFilter;
    }

    private static String escapeId(final String id) {
        // Keeps null as null instead of passing it to DHTMLUtil.escape.
        return id == null ? null : DHTMLUtil.escape(id);
    }

    private int addGroupPanelSortMenu(final String sSessionID,
                        final String sDHTMLRptSetID,
                        final JetRptObject crossTabLevelComponent,
                        final JetRptGroupPanel cell,
                        final ShortCutMenu contextMenu,
                        final int numOfMenuItems) {
        // The object argument is the clicked object; a text field without a BindColumn gets a
        // disabled Sort submenu and any other object an enabled one. numOfMenuItems is passed on
        // as the current sort state.
        boolean cross_panel = false;

        final JetRptObject rptObj = crossTabLevelComponent;

        if (rptObj instanceof JetRptTextField) {
            final Object bl = ((JetRptTextField) rptObj).getPropertyByName("BindColumn").getObject();
            if (bl == null || bl.equals("")) {
                cross_panel = true;
            }
        }

        return addSortMenu(sSessionID, sDHTMLRptSetID, cross_panel, contextMenu, numOfMenuItems);
    }

    private int addLinkAndDetailMenuItems(final String sSessionID,
                             final String sDHTMLRptSetID,
                             final String reportName,
                             final JRObjectResult selectedObj,
                             final ShortCutMenu contextMenu) {
        // Adds up to two items. Link To, under bit 0x4000, needs a report link on the clicked
        // picture or field, and for fields the link must not point back to the current report.
        // Detail, under bit 0x8000, needs a detail on the object. Each also needs its context-menu
        // key. Templates are cast by result type, so a picture result must carry a picture
        // template and a field result a field template.
        int numOfMenuItems = 0;
        if ((featureFlags & 0x4000) != 0
                && isContextMenuItemVisible(sSessionID, sDHTMLRptSetID, "contextment_linkreport")
                && RptToolkit.hasLink((JRObjectResult) selectedObj)) {
            JetLink link = null;
            boolean showMenuItem = false;
            if (selectedObj instanceof DSPicture) {
                link = ((JetRptPicture) (selectedObj.getTemplate())).link;
            } else if (selectedObj instanceof DSField) {
                link = ((JetRptField) (selectedObj.getTemplate())).link;
            }
            if (selectedObj instanceof DSPicture) {
                showMenuItem = link.linkReport();
            } else if (selectedObj instanceof DSField) {
                showMenuItem = link.linkReport();
                if (showMenuItem) {
                    showMenuItem = !RptToolkit.isLinkSelf(dhtmlService.getDHTMLRptSet(sSessionID, sDHTMLRptSetID), link, reportName);

                }
            }
            if (showMenuItem) {
                contextMenu.addMenuItem("linkto",
                        contextMenu.getMessageFactory().getMessage("31012320"), "linkTo(this);", "", 1);

                numOfMenuItems += 1;
            }
        }

        if ((featureFlags & 0x8000) != 0 
                && isContextMenuItemVisible(sSessionID, sDHTMLRptSetID, "contextment_detailreport")
                && RptToolkit.hasDetail((JRObjectResult) selectedObj)) {
            
            // The template's sameEnc flag becomes detailTo's second argument; result types other
            // than pictures and fields pass false.
            boolean freqMinable;
            
            if (selectedObj instanceof DSPicture) {
                freqMinable = ((JetRptPicture) (selectedObj.getTemplate())).sameEnc.get();
            } else if (selectedObj instanceof DSField) {
                freqMinable = ((JetRptField) (selectedObj.getTemplate())).sameEnc.get();
            } else {
                freqMinable = false;
            }
            
            contextMenu.addMenuItem("detail",
                                    contextMenu.getMessageFactory().getMessage("31012321"), 
                                    "detailTo(this,"+freqMinable+");",
                                    "",
                                    1);            
            numOfMenuItems++;
        }

        return numOfMenuItems;
    }


	private int addReportPropertyMenuItem(String sessionID, String rptSetID, String rptName,
		ShortCutMenu shortmenu)
	{
		// Offers the report property dialog for report-level panels in ad hoc mode under bit
		// 0x2000. The item is added only for advanced users and is disabled when the sheet has no
		// report panel. The return value feeds the separator decision in getShortcutMenu and is 1
		// once both checks pass, whether or not the advanced-user test added the item.
		if (!isAdhoc(sessionID, rptSetID))
			return 0;
		// Bit 0x2000 gates both this entry and the property entry in addPropertyMenuItem. The field starts
		// at -1, with every bit set, so each mask test passes unless the field is changed.
		if ((featureFlags & 0x2000) == 0)
			//cannot change type or lock&reset
		{
			return 0;
		}
		DHTMLRptSheet rptsheet = dhtmlService.getDHTMLRptSheet(sessionID, rptSetID, rptName);
		JetRptReport panel = rptsheet.getReportPanel();
		if (isAdvanceUser(sessionID, rptSetID))
			shortmenu.addMenuItem("reportproperty", shortmenu.getMessageFactory().getMessage("31012324"),
				"openDlg(\"dialogjsp/reportproperty.jsp\",false, \"\", 590, 390,\"&dsid=REPORT_PANEL&\");", "", 1,
				panel == null);
		return 1;
	}
	/**
	 * Adds the property dialog entry of a field or picture to the shortcut menu.
	 */
	private int addPropertyMenuItem(String sessionID, String rptSetID, String rptname,
		JetRptObject obj, String dsname, ShortCutMenu shortmenu)
	{
		// Text, DB, system and parameter fields get fieldproperty.jsp with draw types 12, 11, 13
		// and 14 and are always enabled; pictures get imageproperty.jsp with type -1 and are
		// enabled only for advanced users; other objects get nothing. For fields the current
		// render type is appended, so render type 3 yields "...&rendertype=3"; render types
		// outside 0 to 14 add nothing. Needs ad hoc mode and bit 0x2000.
		if (!isAdhoc(sessionID, rptSetID))
			return 0;
		if ((featureFlags & 0x2000) == 0)
			//cannot change type or lock&reset
		{
			return 0;
		}
		String link = "";
		int drawType = -1;
		String title = "";
		if (obj instanceof JetRptTextField)
		{
			link = link + "dialogjsp/fieldproperty.jsp";
			drawType = 12;
			title = "Label Properties";
		}
		else if (obj instanceof JetRptDBField)
		{
			link = link + "dialogjsp/fieldproperty.jsp";
			drawType = 11;
			title = "Data Field Properties";
		}
		else if (obj instanceof JetRptSystemField)
		{
			link = link + "dialogjsp/fieldproperty.jsp";
			drawType = 13;
			title = "Special Field Properties";
		}
		else if (obj instanceof JetRptPicture)
			link = link + "dialogjsp/imageproperty.jsp";
		else if (obj instanceof JetRptParameterField)
		{
			link = link + "dialogjsp/fieldproperty.jsp";
			drawType = 14;
			title = "Parameter Field Properties";
		}

		boolean disable = !isAdvanceUser(sessionID, rptSetID);
		int renderType = -1;
		String forreader = "";

		// All four field types become enabled here regardless of the advanced-user result above.
		if (drawType == 12 ||
			drawType == 11 ||
			drawType == 13 ||
			drawType == 14)
		{
			disable = false;
			renderType = ( (JetRptField) obj).getJetRptMode().getCurrentRender().
				getRenderType();
			switch (renderType)
			{
				case 0:
					forreader = forreader + "rendertype=" + 0;
					break;
				case 1:
					forreader = forreader + "rendertype=" + 1;
					break;
				case 2:
					forreader = forreader + "rendertype=" + 2;
					break;
				case 3:
					forreader = forreader + "rendertype=" + 3;
					break;
				case 4:
					forreader = forreader + "rendertype=" + 4;
					break;
				case 5:
					forreader = forreader + "rendertype=" + 5;
					break;
				case 6:
					forreader = forreader + "rendertype=" + 6;
					break;
				case 7:
					forreader = forreader + "rendertype=" + 7;
					break;
				case 8:
					forreader = forreader + "rendertype=" + 8;
					break;
				case 9:
					forreader = forreader + "rendertype=" + 9;
					break;
				case 10:
					forreader = forreader + "rendertype=" + 10;
					break;
				case 11:
					forreader = forreader + "rendertype=" + 11;
					break;
				case 12:
					forreader = forreader + "rendertype=" + 12;
					break;
				case 13:
					forreader = forreader + "rendertype=" + 13;
					break;
				case 14:
					forreader = forreader + "rendertype=" + 14;
					break;
			}
		}
		if (drawType == -1)
			if (!(obj instanceof JetRptPicture))
				disable = true;
		if (!disable)
		{
			// Pictures use a 385-pixel-high dialog and fields a 405-pixel one; both are 620 wide.
			int height = 405;
			if (obj instanceof JetRptPicture)
				height = 385;
			shortmenu.addMenuItem("property", shortmenu.getMessageFactory().getMessage("31012322"),
				"openDlg(\"" +
				link + "\",false, \"\", 620, " + height + ",\"" + "&type=" +
				drawType + "&title=" + title + "&dsid=" + dsname + "&" +
				forreader + "\");", "", 1, disable);
			return 1;
		}
		return 0;
	}

	/**
	 * Adds the search entry to the shortcut menu.
	 */
	public int getSearchShortcutMenu(String sessionID, String rptSetID, String rptname, JetRptObject rptobj, ShortCutMenu shortmenu, String dsname)
	{
		// Under bit 0x40000 adds Search. Fields and paragraph text pass their dsid to openSearch,
		// so the search starts from that object; other objects, and DB fields holding a non-null
		// BLOB value, pass an empty id. Returns 1 whenever the item is added. Session, report set
		// and sheet must all exist.
		if ((featureFlags & 0x40000) == 0)
			return 0;
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet set = session.getDHTMLRptSet(rptSetID);
		DHTMLRptSheet sheet = set.getDHTMLRptSheet(rptname);
		JRObjectResult result = sheet.getRstObj(dsname);
		boolean enabled = false;
		if ( (result instanceof DSField) || (result instanceof DSParagraphText))
		{
			enabled = true;
			if (result instanceof DSDBField)
			{
				DSDBField field = (DSDBField) result;
				DbValue value = field.getValue();
				if (value != null && !value.isNull())
				{
					if (value.getColDesc().getSqlType() == Types.BLOB)
					{
						enabled = false;
					}
				}
			}
		}
		shortmenu.addMenuItem("search", shortmenu.getMessageFactory().
							  getMessage("31012326"), "openSearch(true,\"" +
							  (enabled ? dsname : "") + "\")", "",
							  1, false, "",
							  getDHTMLSkinImagePath(sessionID, rptSetID) +
							  "finddbfield.gif");
		return 1;
	}

	public Menu getMainMenu(Hashtable prop)
	{
		// Builds the top menu bar for one sheet: File, Edit when undo/redo or search is on, View,
		// Insert when web ad hoc mode and feature_insertorremove allow it, Report when any of its
		// features is on, and Help. Returns null when any of the three ids is missing. A failure
		// while building submenus is logged and the menu is returned with what was built so far.
		// Elapsed time is traced at trace level 4.
		long startTime = System.currentTimeMillis();
		Menu menu = null;
		String sessionId = (String) prop.get("sessionid");
		String rptsetid = (String) prop.get("rptsetid");
		String rptName = (String) prop.get("rptname");
		if (sessionId != null && rptsetid != null && rptName != null)
		{
			String skinImagePath = getDHTMLSkinImagePath(sessionId, rptsetid);
			DHTMLRptSheet sheet = dhtmlService.getDHTMLRptSheet(sessionId, rptsetid, rptName);
			menu = new Menu(getUILanguage(sessionId, rptsetid));
			PropertyMessageResourcesFactory mf = menu.getMessageFactory();
			// Menu escapes the quotes around the src value for the script string itself.
			Menu topMenu = new Menu("menu_top", "<strong>" + mf.getMessage("31012915") +
									"</strong> <img src=\"" +
									skinImagePath + "menu_more.gif" + " \" />", "", "",
									"", 0, true, false);

			menu.addMenuItem(topMenu);
			try
			{
				Menu submenu = buildFileMenu(mf, sheet, skinImagePath);
				topMenu.addMenuItem(submenu);
				boolean egg1 = isFeatureEnabled(sessionId, rptsetid, "feature_UndoRedo");
				boolean egg2 = isFeatureEnabled(sessionId, rptsetid, "feature_Search");
				if (egg1 || egg2)
					topMenu.addMenuItem(buildEditMenu(mf, sheet, skinImagePath));
				topMenu.addMenuItem(buildViewMenu(mf, sheet, skinImagePath));
				if(ReportEnv.isWebAdHoc() && isFeatureEnabled(sessionId, rptsetid, "feature_insertorremove"))	
					topMenu.addMenuItem(buildInsertMenu(mf, sheet, skinImagePath));
				submenu = buildReportMenu(mf, sheet, skinImagePath);
				// buildReportMenu may return null, and then no entry is added.
				if (submenu != null)
					topMenu.addMenuItem(submenu);
				topMenu.addMenuItem(buildHelpMenu(mf, skinImagePath, sessionId, rptsetid, rptName));
			}
			catch (Exception ex)
			{
				if (JDLog.isError(2))
					JDLog.error(2, ex);
			}
		}
		if (JDLog.isTrace(4))
		{
			long endTime = System.currentTimeMillis();
			StringBuffer errorMessage = new StringBuffer();
			errorMessage.append("[DHTML--TIMEELAPSE--getMainMenu()]").append(" RptSetID=").append(rptsetid)
			    .append(",cost=").append(endTime - startTime).append("ms").append(",RptName=").append(rptName);
			JDLog.trace(4, errorMessage.toString());
		}
		return menu;
	}

	private Menu buildFileMenu(PropertyMessageResourcesFactory messagefactory, DHTMLRptSheet rptsheet, String icon_path)
	{
		// Feature flags decide which of New, Open, Save, Save As, Save Result, Page Setup and
		// Print appear; Rename, Close, Delete and Exit are always present. Separators after the
		// save group and after the print group are added only when one of their items is shown.
		String sessionID = rptsheet.getSessionId();
		String rptsetid = rptsheet.getRptSetId();
		String rptName = rptsheet.getRptId();
		String fileName = dhtmlService.ds.getReportSetById(rptsetid).getFullFileName();

		boolean canNew = isFeatureEnabled(sessionID, rptsetid, "feature_New");
		boolean canOpen = isFeatureEnabled(sessionID, rptsetid,	"feature_Open");
		boolean canSave = isFeatureEnabled(sessionID, rptsetid,	"feature_Save");
		boolean canSaveAs = isFeatureEnabled(sessionID, rptsetid, "feature_SaveAs");
		boolean canSaveResult = isFeatureEnabled(sessionID, rptsetid, "feature_SaveResult");
		boolean canPageSetup = isFeatureEnabled(sessionID, rptsetid, "feature_PageSetup");
		boolean canPrint = isFeatureEnabled(sessionID, rptsetid, "feature_Print");

		// The feature flags decide whether an item appears at all. These isToolbarButtonEnabled results only
		// decide whether a shown item is enabled.
		boolean isNewEnable = isToolbarButtonEnabled(sessionID, rptsetid,rptName, 16);
		// A new report set can't be created while the current one is a file ending in .clx, even
		// when New itself is enabled.
		boolean isNewReportSetEnable = isNewEnable && !(fileName != null && fileName.endsWith(".clx"));
		boolean isSaveEnable = isToolbarButtonEnabled(sessionID, rptsetid,rptName, 18);
		boolean isSaveAsEnable = isToolbarButtonEnabled(sessionID, rptsetid,rptName, 19);
		boolean isOpenEnable = isToolbarButtonEnabled(sessionID, rptsetid,rptName, 17);
		boolean isSaveResultEnable = isToolbarButtonEnabled(sessionID, rptsetid,rptName, 20);
		boolean isPageSetupEnable = isToolbarButtonEnabled(sessionID, rptsetid,rptName, 21);
		boolean isPrintEnable = isToolbarButtonEnabled(sessionID, rptsetid,rptName, 22);

		boolean isNewReportSet = dhtmlService.isNewReportSet(sessionID, rptsetid);
		String[] rptNames = dhtmlService.getOpenedRptNames(rptsetid);
		String closeRptSheet = null;
		// Close runs closeCurrRptSheet() in goto-detail mode, for sheets with a master or when
		// more than one report is open; for the last sheet closeLastRptSheet gets the new, saved
		// and designer-view flags as text, such as closeLastRptSheet('false','true','false').
		if (rptsheet.isGoToDetailMode() || rptsheet.hasMaster())
		{
			closeRptSheet = "closeCurrRptSheet()";
		}
		else if (rptNames != null && rptNames.length > 1)
		{
			closeRptSheet = "closeCurrRptSheet()";
		}
		else
		{
			boolean saved = dhtmlService.isSaved(sessionID, rptsetid);
			boolean designer = dhtmlService.isDesignerViewMode(sessionID, rptsetid);
			closeRptSheet = new StringBuffer().append("closeLastRptSheet('").append(isNewReportSet).append("','").append(saved).append("','").append(designer).append("')").toString();
		}
		Menu filemenu = new Menu("menu_file",messagefactory.getMessage("31012100"), "", "", "", 0, true, false);
		if (canNew == true)
		{
			filemenu.addMenuItem("menu_file_new",messagefactory.getMessage("31012101"), "", "createRptSet(this,false);",new StringBuffer().append(icon_path).append("new.gif").toString(), 1, isNewEnable);
			filemenu.addMenuItem("menu_file_newSet", messagefactory.getMessage("31012110"), "", "createRptSet(this,true);", new StringBuffer().append(icon_path).append("new.gif").toString(), 1, isNewReportSetEnable);
		}
		if (canOpen == true)
			filemenu.addMenuItem("menu_file_openReportSet",
								 messagefactory.getMessage("31012102"),
								 "", "openDlg('openrptdlg.jsp',1,window,580,350);",
								 new StringBuffer().append(icon_path).append("open.gif").
								 toString(), 1, isOpenEnable);
		filemenu.addSplitLine();
		filemenu.addMenuItem("menu_file_renameReport", messagefactory.getMessage("31012111"), "", "OpenRenameCurrRptSheetDlg()",
			1, !rptsheet.isGoToDetailMode());
		filemenu.addMenuItem("menu_file_closeReport",
							 messagefactory.getMessage("31012103"), "",
							 closeRptSheet, 1, true);

		// Delete is enabled only with more than one active sheet, and not for an on-demand sheet
		// whose total page count is still unknown (-1).
		boolean isDeleteReportSheetEnable = rptsheet.getRptSet().getActiveRptSheetNumber()>1 && !(rptsheet.isOnDemandMode() && rptsheet.getTotalPageNum()==-1);
		filemenu.addMenuItem("menu_file_deleteReport",
							 messagefactory.getMessage("31012112"), "",
							 "deleteCurrRptSheet()", 1, isDeleteReportSheetEnable);
		filemenu.addSplitLine();
		boolean linkCatalog = rptsheet.getSession().enableLinkCatalogMode();
		if (canSave == true)
		{
			boolean isFirstOpen = dhtmlService.isReportSetFirstOpen(sessionID, rptsetid);
			// The first save of a new report set opens the Save As dialog with 'notClose' instead
			// of saving in place.
			String onclick = isNewReportSet && isFirstOpen ?
							 ("saveAsDlg('isNew', 'notClose', " + linkCatalog + ");") : "save(this);";
			filemenu.addMenuItem("menu_file_save",
								 messagefactory.getMessage("31012104"), "",
								 onclick,
								 new StringBuffer().append(icon_path).append("save.gif").
								 toString(), 1, isSaveEnable);
		}
		if (canSaveAs == true)
			filemenu.addMenuItem("menu_file_saveAs",
								 messagefactory.getMessage("31012105"), "",
								 "saveAsDlg(null, null, " + linkCatalog + ");",
								 new StringBuffer().append(icon_path).append("saveas.gif").
								 toString(), 1, isSaveAsEnable);
		if (canSaveResult == true)
			filemenu.addMenuItem("menu_file_saveTo",
								 messagefactory.getMessage("31012106"), "",
								 "saveResultDlg();",
								 new StringBuffer().append(icon_path).append("export.gif").
								 toString(), 1, isSaveResultEnable);
		if (canSave || canSaveAs || canSaveResult)
		{
			filemenu.addSplitLine();
		}
		if (canPageSetup == true)
			filemenu.addMenuItem("menu_file_pageSetup",
								 messagefactory.getMessage("31012107"), "",
								 "openPageSetupDlg('dialogjsp/pageproperty.jsp',false,'','&dsid=REPORT_PAGE_PANEL&');",
								 new StringBuffer().append(icon_path).append("pagesetup.gif").
								 toString(), 1, isPageSetupEnable);
		if (canPrint == true)
			filemenu.addMenuItem("menu_file_print",
								 messagefactory.getMessage("31012108"), "",
								 "printDlg();",
								 new StringBuffer().append(icon_path).append("print.gif").
								 toString(), 1, isPrintEnable);
		if (canPageSetup || canPrint)
		{
			filemenu.addSplitLine();
		}
		// exit document
		filemenu.addMenuItem("menu_file_exit",
							 messagefactory.getMessage("31012109"), "",
							 "closeWindow(false, false, false);",
							 new StringBuffer().append(icon_path).append("exit.gif").
							 toString(), 1, true);
		return filemenu;
	}

	private Menu buildEditMenu(PropertyMessageResourcesFactory
									 messagefactory,
									 DHTMLRptSheet rptsheet, String icon_path)
	{
		// Undo and Redo appear together under feature_UndoRedo and Search under feature_Search;
		// their enabled state comes from toolbar buttons 7, 8 and 9. The split line appears only
		// when both groups are present.
		String sessionID = rptsheet.getSessionId();
		String rptsetid = rptsheet.getRptSetId();
		String rptName = rptsheet.getRptId();
		boolean feature_UndoRedo = isFeatureEnabled(sessionID, rptsetid,
			"feature_UndoRedo");
		boolean feature_Search = isFeatureEnabled(sessionID, rptsetid,
			"feature_Search");
		boolean isUndoEnabled = isToolbarButtonEnabled(sessionID, rptsetid, rptName,
										 7);
		boolean isRedoEnabled = isToolbarButtonEnabled(sessionID, rptsetid, rptName,
										 8);
		boolean isSearchEnabled = isToolbarButtonEnabled(sessionID, rptsetid, rptName,
										   9);
		Menu editmenu = new Menu("menu_edit",
								 messagefactory.getMessage("31012121"),
								 "", "", "", 0, true, false);
		if (feature_UndoRedo == true)
		{
			editmenu.addMenuItem("menu_edit_undo",
								 messagefactory.getMessage("31012122"),
								 "", "undoAction(this);",
								 new StringBuffer().append(icon_path).append("undo.gif")
								 .toString(),
								 1, isUndoEnabled);
			editmenu.addMenuItem("menu_edit_redo",
								 messagefactory.getMessage("31012123"),
								 "", "redoAction(this);",
								 new StringBuffer().append(icon_path).append("redo.gif")
								 .toString(),
								 1, isRedoEnabled);
		}
		if (feature_UndoRedo && feature_Search == true)
		{
			editmenu.addSplitLine();
		}
		if (feature_Search == true)
			editmenu.addMenuItem("menu_edit_search",
								 messagefactory.getMessage("31012124"), "",
								 "openSearch(false,null);",
								 new StringBuffer().append(icon_path).append("finddbfield.gif").toString(), 1,
								 isSearchEnabled);
		return editmenu;
	}
    static Class class$jet$web$dhtml$DHTMLConfigImpl;

    // Builds the "View" menu; each item is shown only when its feature is enabled.
    private Menu buildViewMenu(jet.server.util.nls.PropertyMessageResourcesFactory property_messages, jet.web.dhtml.DHTMLRptSheet rptSheet, java.lang.String dir)
    {
        // Most entries pair a feature flag, which decides whether the entry appears, with a
        // toolbar button id for its enabled state and a component key for its checked state.
        // Separators are added only after groups that had at least one feature on.
        String sessionid = rptSheet.getSessionId();
        String rptsetid = rptSheet.getRptSetId();
        String rptId = rptSheet.getRptId();
        boolean previewEnabled = isFeatureEnabled(sessionid, rptsetid, "feature_preview");
        boolean toolbarEnabled = isFeatureEnabled(sessionid, rptsetid, "feature_ToolBar");
        boolean userInfoBarEnabled = isFeatureEnabled(sessionid, rptsetid, "feature_UserInfoBar");
        boolean toolboxEnabled = isFeatureEnabled(sessionid, rptsetid, "feature_Toolbox");
        boolean dsoTreeEnabled = isFeatureEnabled(sessionid, rptsetid, "feature_DSOTree");
        boolean todTreeEnabled = isFeatureEnabled(sessionid, rptsetid, "feature_TOCTree");
        boolean navigationEnabled = isFeatureEnabled(sessionid, rptsetid, "feature_Navigation");
        boolean refreshEnabled = isFeatureEnabled(sessionid, rptsetid, "feature_Refresh");
        boolean zoomEnabled = isFeatureEnabled(sessionid, rptsetid, "feature_Zoom");
        boolean gridsEnabled = isFeatureEnabled(sessionid, rptsetid, "feature_grid");
        boolean canPreview = isToolbarButtonEnabled(sessionid, rptsetid, rptId, 32 );
        boolean canRefresh = isToolbarButtonEnabled(sessionid, rptsetid, rptId, 10 );
        Menu menu_view = new Menu("menu_view", property_messages.getMessage("31012141"), "", "", "", 0, true, false);
        if(toolbarEnabled)
            menu_view.addMenuItem(buildToolbarMenu(property_messages, rptSheet));
        if(userInfoBarEnabled)
        {
            // The User Info Bar entry is always enabled and checked when component_UserInfoBar is
            // visible.
            boolean canDisplayInfoBar = isComponentVisible(sessionid, rptsetid, "component_UserInfoBar");
            menu_view.addMenuItem("menu_view_userInfoBar", property_messages.getMessage("31012143"), "", "showUserInfoBar();", 2, true, canDisplayInfoBar);
        }
        if(toolbarEnabled || userInfoBarEnabled)
            menu_view.addSplitLine();
        if(toolboxEnabled)
        {
            boolean canShowToolBox = isToolbarButtonEnabled(sessionid, rptsetid, rptId, 11 );
            boolean canDisplayToolBox = isComponentVisible(sessionid, rptsetid, "component_Toolbox");
            // Toolbox is enabled by toolbar button 11 and checked only when it is both enabled and
            // visible; the single & is a plain boolean AND here.
            menu_view.addMenuItem("menu_view_toolBox", property_messages.getMessage("31012144"), "", "controlLeftPanel('toolbox');", 2, canShowToolBox, canDisplayToolBox & canShowToolBox);
        }
        if(dsoTreeEnabled)
        {
            boolean canDisplayResourceView = isToolbarButtonEnabled(sessionid, rptsetid, rptId, 13 );
            boolean canDisplayResource = isComponentVisible(sessionid, rptsetid, "component_DSOTree");
            menu_view.addMenuItem("menu_view_resourceView", property_messages.getMessage("31012145"), "", "controlLeftPanel('dso');", 2, canDisplayResourceView, canDisplayResource & canDisplayResourceView);
        }
        if(todTreeEnabled)
        {
            boolean canDisplayToc = isToolbarButtonEnabled(sessionid, rptsetid, rptId, 12 );
            boolean canDisplayTocTree = isComponentVisible(sessionid, rptsetid, "component_TOCTree");
            // TOC is enabled by button 12 but checked from component_TOCTree alone, unlike Toolbox
            // and Resource View.
            menu_view.addMenuItem("menu_view_tocBrowser", property_messages.getMessage("31012146"), "", "controlLeftPanel('toc');", 2, canDisplayToc, canDisplayTocTree);
        }
        if(toolboxEnabled || dsoTreeEnabled || todTreeEnabled)
            menu_view.addSplitLine();
        if(previewEnabled)
        {
            boolean canSetEditable = isComponentVisible(sessionid, rptsetid, "preview_mode");
            // Editing Marks is checked when preview_mode is not visible, the inverse of the
            // component flag.
            menu_view.addMenuItem("menu_view_editingMarks", property_messages.getMessage("31012156"), "", "controlPriview();", 2, canPreview, !canSetEditable);
        }
        if(previewEnabled)
            menu_view.addSplitLine();
        if(navigationEnabled)
            menu_view.addMenuItem(buildGotoMenu(property_messages, rptSheet, dir));
        if(refreshEnabled)
            menu_view.addMenuItem("menu_view_refresh", property_messages.getMessage("31012148"), "", "refreshAllDataSet();", (new StringBuilder(String.valueOf(dir))).append("refresh.gif").toString(), 1, canRefresh);
        if(zoomEnabled)
        {
            boolean zoom = isToolbarButtonEnabled(sessionid, rptsetid, rptId, 1 );
            menu_view.addMenuItem("menu_view_zoom", property_messages.getMessage("31012155"), "", "openDlg('zoom.jsp', false, null, 350, 130)", 1, zoom);
        }
        if(navigationEnabled || refreshEnabled || zoomEnabled)
            menu_view.addSplitLine();
        menu_view.addMenuItem("menu_view_options", property_messages.getMessage("31012149"), "", (new StringBuilder("openDlg('")).append("option.jsp").append("',false,window,560,370);").toString(), 1, true);
        // isNoFrame returns true in this class, so the grid entries depend only on feature_grid;
        // their checked states come from the report set's show and snap settings.
        if(gridsEnabled && isNoFrame(sessionid, rptsetid))
        {
            menu_view.addSplitLine();
            boolean isShowGrids = rptSheet.getRptSet().isShowGrids();
            boolean isSnapGrids = rptSheet.getRptSet().isSnapGrids();
            menu_view.addMenuItem("menu_view_showGrids", property_messages.getMessage("31012157"), "", "controlShowGrids()", 2, true, isShowGrids);
            menu_view.addMenuItem("menu_view_snapToGrids", property_messages.getMessage("31012158"), "", "controlSnapGrids()", 2, true, isSnapGrids);
        }
        return menu_view;
    }

    // One checkable item per toolbar; clicking toggles the toolbar's visibility.
    private Menu buildToolbarMenu(jet.server.util.nls.PropertyMessageResourcesFactory property_messages, jet.web.dhtml.DHTMLRptSheet rptSheet)
    {
        // Each row from getToolbarInfo is {name, "true" or "false"}; clicking passes the opposite
        // state so changeToolbar toggles it, as in changeToolbar('X','false') for a used toolbar
        // named X.
        String sessionId = rptSheet.getSessionId();
        String rptSetId = rptSheet.getRptSetId();
        String rptId = rptSheet.getRptId();
        String toolBars[][] = getToolbarInfo(sessionId, rptSetId, rptId);
        Menu menu = new Menu("menu_view_toolbar", property_messages.getMessage("31012142"), "", "", "", 0, true, false);
        if(toolBars != null)
        {
            for(int i = 0; i < toolBars.length; i++)
            {
                boolean selected = Boolean.valueOf(toolBars[i][1]).booleanValue();
                menu.addMenuItem((new StringBuilder("menu_toolbar_")).append(i).toString(), toolBars[i][0], "", (new StringBuilder("changeToolbar('")).append(toolBars[i][0]).append("','").append(!selected).append("');").toString(), 2, true, selected);
            }

            return menu;
        }
        else
        {
            return menu;
        }
    }

    // Page navigation ("Go to") submenu.
    private Menu buildGotoMenu(jet.server.util.nls.PropertyMessageResourcesFactory property_messages, jet.web.dhtml.DHTMLRptSheet rptSheet, java.lang.String dir)
    {
        // Page items follow toolbar buttons 2 first, 3 previous, 4 next, 5 last and 6 page dialog.
        // In isToolbarButtonEnabled first and previous need a current page above 1, and next and
        // last a page below the total or an unknown total (-1).
        String sessionId = rptSheet.getSessionId();
        String rptSetId = rptSheet.getRptSetId();
        String rptId = rptSheet.getRptId();
        boolean firstPage = isToolbarButtonEnabled(sessionId, rptSetId, rptId, 2);
        boolean prevPage = isToolbarButtonEnabled(sessionId, rptSetId, rptId, 3);
        boolean nextPage = isToolbarButtonEnabled(sessionId, rptSetId, rptId, 4);
        boolean page = isToolbarButtonEnabled(sessionId, rptSetId, rptId, 6);
        boolean lastPage = isToolbarButtonEnabled(sessionId, rptSetId, rptId, 5);
        Menu menu = new Menu("menu_view_goto", property_messages.getMessage("31012147"), "", "", "", 0, true, false);
        menu.addMenuItem("menu_view_firstPage", property_messages.getMessage("31012150"), "", "firstPage(this);", (new StringBuilder(String.valueOf(dir))).append("first.gif").toString(), 1, firstPage);
        menu.addMenuItem("menu_view_previousPage", property_messages.getMessage("31012151"), "", "prevPage(this);", (new StringBuilder(String.valueOf(dir))).append("prev.gif").toString(), 1, prevPage);
        menu.addMenuItem("menu_view_nextPage", property_messages.getMessage("31012152"), "", "nextPage(this);", (new StringBuilder(String.valueOf(dir))).append("next.gif").toString(), 1, nextPage);
        menu.addMenuItem("menu_view_lastPage", property_messages.getMessage("31012153"), "", "lastPage(this);", (new StringBuilder(String.valueOf(dir))).append("last.gif").toString(), 1, lastPage);
        menu.addMenuItem("menu_view_page", property_messages.getMessage("31012154"), "", "openDlg('gotopage.jsp', false, null, 350, 180-10)", 1, page);
        return menu;
    }

    // Special field submenu of the "Insert" menu; every item is always enabled.
    private Menu buildSpecialFieldMenu(jet.server.util.nls.PropertyMessageResourcesFactory property_messages, jet.web.dhtml.DHTMLRptSheet rptSheet, java.lang.String dir)
    {
        rptSheet.getSessionId();
        rptSheet.getRptSetId();
        rptSheet.getRptId();
        Menu menu = new Menu("menu_insert_specialfield", property_messages.getMessage("31012189"), "", "", "", 0, true, false);
        // Every entry runs dragMenuInsert and is told apart by its special_ id; icons follow the
        // com_<name>.gif pattern under the given skin folder.
        menu.addMenuItem("special_printdate", property_messages.getMessage("310121891"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_printdate.gif").toString(), 1, true);
        menu.addMenuItem("special_printtime", property_messages.getMessage("310121892"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_printtime.gif").toString(), 1, true);
        menu.addMenuItem("special_fetchdate", property_messages.getMessage("310121893"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_fetchdate.gif").toString(), 1, true);
        menu.addMenuItem("special_fetchtime", property_messages.getMessage("310121894"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_fetchtime.gif").toString(), 1, true);
        menu.addMenuItem("special_recordnumber", property_messages.getMessage("310121895"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_recordnumber.gif").toString(), 1, true);
        menu.addMenuItem("special_totalrecords", property_messages.getMessage("3101218920"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_totalrecords.gif").toString(), 1, true);
        menu.addMenuItem("special_totalfetchrecords", property_messages.getMessage("3101218921"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_totalfetchedrecords.gif").toString(), 1, true);
        menu.addMenuItem("special_groupname", property_messages.getMessage("310121896"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_groupname.gif").toString(), 1, true);
        menu.addMenuItem("special_groupnumber", property_messages.getMessage("310121897"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_groupnumber.gif").toString(), 1, true);
        menu.addMenuItem("special_totalgroupnumber", property_messages.getMessage("310121898"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_totalgroupnumber.gif").toString(), 1, true);
        menu.addMenuItem("special_pagenumber", property_messages.getMessage("310121899"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_pagenumber.gif").toString(), 1, true);
        menu.addMenuItem("special_globalpagenumber", property_messages.getMessage("3101218910"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_globalpagenumber.gif").toString(), 1, true);
        menu.addMenuItem("special_totalpagenumber", property_messages.getMessage("3101218911"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_totalpagenumber.gif").toString(), 1, true);
        menu.addMenuItem("special_globaltotalpagenumber", property_messages.getMessage("3101218912"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_globaltotalpagenumber.gif").toString(), 1, true);
        menu.addMenuItem("special_sqlstatement", property_messages.getMessage("3101218913"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_sqlstatement.gif").toString(), 1, true);
        menu.addMenuItem("special_username", property_messages.getMessage("3101218914"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_username.gif").toString(), 1, true);
        menu.addMenuItem("special_modifieddate", property_messages.getMessage("3101218915"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_modifieddate.gif").toString(), 1, true);
        menu.addMenuItem("special_modifiedtime", property_messages.getMessage("3101218916"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_modifiedtime.gif").toString(), 1, true);
        menu.addMenuItem("special_taskid", property_messages.getMessage("3101218917"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_taskid.gif").toString(), 1, true);
        menu.addMenuItem("special_pagenofm", property_messages.getMessage("3101218918"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_pagenofm.gif").toString(), 1, true);
        menu.addMenuItem("special_globalpagenofm", property_messages.getMessage("3101218919"), "", "dragMenuInsert(event,this);", (new StringBuilder(String.valueOf(dir))).append("com_globalpagenofm.gif").toString(), 1, true);
        return menu;
    }

    // "Insert" menu; both checks are always evaluated (non-short-circuit &).
    private Menu buildInsertMenu(jet.server.util.nls.PropertyMessageResourcesFactory property_messages, jet.web.dhtml.DHTMLRptSheet rptSheet, java.lang.String dir)
    {
        String sessionId = rptSheet.getSessionId();
        String rptSetId = rptSheet.getRptSetId();
        // Insertion needs a sheet outside goto-detail mode and an enabled toolbox, which in turn
        // needs an ad hoc, non-rsd report set with a business view.
        boolean insertEnable = !rptSheet.isGoToDetailMode() & isToolboxEnabled(sessionId, rptSetId);
        Menu menu = new Menu("menu_insert", property_messages.getMessage("31012181"), "", "", "", 0, true, false);
        menu.addMenuItem("label", property_messages.getMessage("31012187"), "", "dragMenuInsert(event,this)", (new StringBuilder(String.valueOf(dir))).append("com_label.gif").toString(), 1, insertEnable);
        menu.addMenuItem("image", property_messages.getMessage("31012188"), "", "dragMenuInsert(event,this)", (new StringBuilder(String.valueOf(dir))).append("com_image.gif").toString(), 1, insertEnable);
        menu.addMenuItem("section", property_messages.getMessage("31012186"), "", "dragMenuInsert(event,this)", (new StringBuilder(String.valueOf(dir))).append("com_section.gif").toString(), 1, insertEnable);
        menu.addMenuItem("table", property_messages.getMessage("31012182"), "", "dragMenuInsert(event,this)", (new StringBuilder(String.valueOf(dir))).append("com_table.gif").toString(), 1, insertEnable);
        menu.addMenuItem("crosstab", property_messages.getMessage("31012183"), "", "dragMenuInsert(event,this)", (new StringBuilder(String.valueOf(dir))).append("com_crosstab.gif").toString(), 1, insertEnable);
        menu.addMenuItem("chart", property_messages.getMessage("31012184"), "", "dragMenuInsert(event,this)", (new StringBuilder(String.valueOf(dir))).append("com_chart.gif").toString(), 1, insertEnable);
        // The special field submenu appears only when insertion is enabled, so a disabled Insert
        // menu lists just the six component entries.
        if(insertEnable)
        {
            menu.addSplitLine();
            menu.addMenuItem(buildSpecialFieldMenu(property_messages, rptSheet, dir));
        }
        return menu;
    }

    // "Report" menu; returns null when none of its features is enabled.
    private Menu buildReportMenu(jet.server.util.nls.PropertyMessageResourcesFactory property_messages, jet.web.dhtml.DHTMLRptSheet rptSheet, java.lang.String dir)
    {
        // The menu itself is created only when at least one of its features is on; getMainMenu
        // checks for null before adding it.
        String sessionId = rptSheet.getSessionId();
        String rptSetId = rptSheet.getRptSetId();
        String rptId = rptSheet.getRptId();
        boolean businessFilterEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_BusinessFilter");
        boolean filterEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_Filter");
        boolean sortedEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_Sort");
        boolean convertTableEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_ToChart");
        boolean rotateTableEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_RotateCrosstab");
        boolean convertCrossTabEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_ToCrosstab");
        // Rotate Table and Rotate Crosstab are both gated by feature_RotateCrosstab. Buttons 26 to
        // 31, 41 and 42 are reported disabled by isToolbarButtonEnabled in every mode, so the
        // business filter, conversion, rotation, merge and split entries appear disabled.
        boolean rotatCrossTabEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_RotateCrosstab");
        boolean mergeEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_Merge");
        boolean splitEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_Split");
        boolean recordnumberEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_RecordNumber");
        boolean styleEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_Style");
        Menu menu = null;
        if(businessFilterEnabled || filterEnabled || sortedEnabled || convertTableEnabled || rotateTableEnabled || convertCrossTabEnabled || rotatCrossTabEnabled || mergeEnabled || splitEnabled || recordnumberEnabled || styleEnabled)
        {
            menu = new Menu("menu_report", property_messages.getMessage("31012201"), "", "", "", 0, true, false);
            if(businessFilterEnabled)
            {
                boolean bcFilter = isToolbarButtonEnabled(sessionId, rptSetId, rptId, 42 );
                menu.addMenuItem("menu_report_bcFilter", property_messages.getMessage("31012212"), "", "toShowBcFilter()", (new StringBuilder(String.valueOf(dir))).append("bcfilter.gif").toString(), 1, bcFilter);
            }
            if(businessFilterEnabled)
                menu.addSplitLine();
            if(filterEnabled)
            {
                boolean filter = isToolbarButtonEnabled(sessionId, rptSetId, rptId, 25 );
                menu.addMenuItem("menu_report_filter", property_messages.getMessage("31012202"), "", "filterDlg(this);", (new StringBuilder(String.valueOf(dir))).append("filter.gif").toString(), 1, filter);
            }
            if(sortedEnabled)
            {
                boolean sorted = isToolbarButtonEnabled(sessionId, rptSetId, rptId, 24 );
                menu.addMenuItem("menu_report_sort", property_messages.getMessage("31012203"), "", "sortDlg(this);", (new StringBuilder(String.valueOf(dir))).append("sort.gif").toString(), 1, sorted);
            }
            if(filterEnabled || sortedEnabled)
                menu.addSplitLine();
            if(convertTableEnabled)
            {
                menu.addMenuItem("menu_report_toChart", property_messages.getMessage("31012204"), "", "toChartDlg(this)", (new StringBuilder(String.valueOf(dir))).append("tochart.gif").toString(), 1, isToolbarButtonEnabled(sessionId, rptSetId, rptId, 26 ));
            }
            if(convertCrossTabEnabled)
            {
                menu.addMenuItem("menu_report_toCrosstab", property_messages.getMessage("31012205"), "", "toCrosstabDlg(this)", (new StringBuilder(String.valueOf(dir))).append("tocrosstab.gif").toString(), 1, isToolbarButtonEnabled(sessionId, rptSetId, rptId, 27 ));
            }
            if(rotateTableEnabled)
            {
                menu.addMenuItem("menu_report_rotateTable", property_messages.getMessage("31012210"), "", "rotateTable()", (new StringBuilder(String.valueOf(dir))).append("rotatetable.gif").toString(), 1, isToolbarButtonEnabled(sessionId, rptSetId, rptId, 41 ));
            }
            if(rotatCrossTabEnabled)
            {
                menu.addMenuItem("menu_report_rotateCrosstab", property_messages.getMessage("31012206"), "", "rotateCrossTab()", (new StringBuilder(String.valueOf(dir))).append("rotatecrosstab.gif").toString(), 1, isToolbarButtonEnabled(sessionId, rptSetId, rptId, 28 ));
            }
            if(convertTableEnabled || convertCrossTabEnabled || rotateTableEnabled || rotatCrossTabEnabled)
                menu.addSplitLine();
            if(mergeEnabled)
            {
                menu.addMenuItem("menu_report_merge", property_messages.getMessage("31012207"), "", "mergeCell();", (new StringBuilder(String.valueOf(dir))).append("merge.gif").toString(), 1, isToolbarButtonEnabled(sessionId, rptSetId, rptId, 31 ));
            }
            if(splitEnabled)
            {
                menu.addMenuItem("menu_report_split", property_messages.getMessage("31012208"), "", (new StringBuilder("openDlg('")).append("split.jsp").append("',false,window,360,210-10);").toString(), (new StringBuilder(String.valueOf(dir))).append("split.gif").toString(), 1, isToolbarButtonEnabled(sessionId, rptSetId, rptId, 30 ));
            }
            if((mergeEnabled || splitEnabled) && recordnumberEnabled)
                menu.addSplitLine();
            if(recordnumberEnabled)
            {
                boolean recordNumber = isToolbarButtonEnabled(sessionId, rptSetId, rptId, 33 );
                menu.addMenuItem("view_recordnumber", property_messages.getMessage("31012211"), "", "openDlg('recordnumber.jsp', false, null, 350, 180-10)", 1, recordNumber);
            }
            // Advanced users get a checkable switchDyFormula entry that reflects the report set's
            // isUseDyFormula.
            if(isAdvanceUser(sessionId, rptSetId))
                menu.addMenuItem("menu_report_use_dy_formula", property_messages.getMessage("31012213"), "", "switchDyFormula()", 2, true, rptSheet.getRptSet().isUseDyFormula);
            // The Style submenu is left out in goto-detail mode.
            if((styleEnabled & !rptSheet.isGoToDetailMode()))
            {
                menu.addSplitLine();
                menu.addMenuItem(buildStyleMenu(property_messages, rptSheet, sessionId));
            }
        }
        return menu;
    }



	private Menu buildStyleMenu(PropertyMessageResourcesFactory mf, DHTMLRptSheet dhtmlRptSheet, String sessionId) {
		// Lists the service's styles as checkable items and checks the one equal to the current
		// style, ignoring case. Names ending in * are left out when the user's only_css_style
		// preference is "true" and listed otherwise.
		String[][] vStyleList = dhtmlService.getStyleList();
		String userName = dhtmlService.getUserName(sessionId);
		String currentStyle = dhtmlService.getCurrentStyle(dhtmlRptSheet.getSessionId(), dhtmlRptSheet.getRptSetId(), dhtmlRptSheet.getRptId());
		Menu menu = new Menu("menu_report_style", mf.getMessage("31012209"), "", "", "", 0, true, false);

		boolean onlyFSStyle = "true".equals(DHTMLHttpUtil.getHttpRptServer(null).getUserPreferenceManager().getUserPreference(userName).getProperty("only_css_style")) ? false : true;
		int i, n;

		if (vStyleList != null) {
			for (i = 0, n = vStyleList.length; i < n; i++) {
				if (!onlyFSStyle && vStyleList[i][0].endsWith("*"))
					continue;

				// currentStyle is compared with equalsIgnoreCase on its own reference, so the
				// service must return a non-null current style whenever a style list exists.
				menu.addMenuItem("menu_report_style_" + i, vStyleList[i][0], "", "changeRptStyle('" + vStyleList[i][0] + "')", 2, true, currentStyle.equalsIgnoreCase(vStyleList[i][0]));
			}
		}

		return menu;
	}

	private Menu buildHelpMenu(PropertyMessageResourcesFactory mf, String skinImagePath, String sessionId, String rptSetId, String rptName) {
		Menu menu = new Menu("menu_help", mf.getMessage("31012221"), "", "", "", 0, true, false);

		if (isFeatureEnabled(sessionId, rptSetId, "feature_Help"))
			menu.addMenuItem("menu_help_userGuide", mf.getMessage("31012222"), "", "help('40035');", skinImagePath + "help.gif", 1, true);

		// The home and support links come from the jrd.home.site and jrd.support.site keys of
		// dhtml.properties, with built-in defaults; only User Guide depends on a feature flag.
		Properties props = Tools.getProperties("dhtml.properties");
		String homeSite = props.getProperty("jrd.home.site", "http://www.vendor.example");
		String supportSite = props.getProperty("jrd.support.site", "http://www.vendor.example/services");

		menu.addMenuItem("menu_help_jinfonetHomepage", mf.getMessage("31012223"), "", "window.open('" + homeSite + "').focus()", skinImagePath + "homesite.gif", 1, true);
		menu.addMenuItem("menu_help_technicalSupport", mf.getMessage("31012224"), "", "window.open('" + supportSite + "').focus()", 1, true);

		menu.addSplitLine();

		menu.addMenuItem("help_about", mf.getMessage("31012225"), "", "openDlg('dialogjsp/aboutdhtml.jsp', false, null, 450, 265)", 1, true);

		return menu;
	}

	private int addReRunMenuItem(String sessionId, String rptSetId, String rptName, ShortCutMenu menu, Hashtable params) {
		// The only item offered for rsd sheets; it runs rerunEngineFromContext() and counts as
		// one.
		menu.addMenuItem("re-run", menu.getMessageFactory().getMessage("31012340"), "rerunEngineFromContext()", "", 1, false, "", "");
		return 1;
	}

	public ShortCutMenu getShortcutMenu(Hashtable params) {
		// Builds the right-click menu for the object named by dsid. Nothing is added unless
		// feature_PopupMenu and showPopupMenu allow it, or while a pipeline is unfinished; rsd
		// sheets get only Re-run and goto-detail sheets only navigation, search and link items.
		// Otherwise groups follow in order: chart or display name, style, filter and sort,
		// navigation, delete, hide and remove, expand and conversion, link and drill, reset and
		// refresh, business filter, conditional format, search and properties. Exceptions are
		// logged and the menu built so far is returned.
		String sessionId = (String)params.get("sessionid");
		String rptSetId = (String)params.get("rptsetid");
		String rptName = (String)params.get("rptname");
		String dsId = (String)params.get("dsid");
		// BC and CC are parsed from request text, so a missing value is false; they are passed on
		// positionally to the navigation, remove, conversion and drill helpers.
		boolean bc = ((Boolean)Boolean.valueOf((String)params.get("BC"))).booleanValue();
		boolean cc = ((Boolean)Boolean.valueOf((String)params.get("CC"))).booleanValue();
		String instName = params.get("inst_name") != null ? (String)params.get("inst_name") : null;

		ShortCutMenu menu = new ShortCutMenu(getUILanguage(sessionId, rptSetId));
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);
		DHTMLRptSheet dhtmlRptSheet = dhtmlService.getDHTMLRptSheet(sessionId, rptSetId, rptName);

		boolean isAdhoc = isAdhoc(sessionId, rptSetId);

		if (dhtmlSession.isFeatureEnabled("feature_PopupMenu") && dhtmlSession.showPopupMenu) {
			if (dhtmlRptSheet.isPipeLineMode() && !dhtmlRptSheet.isFinishPipeline())
				return menu;

			if (dhtmlRptSheet.isRsd()) {
				addReRunMenuItem(sessionId, rptSetId, rptName, menu, params);
				return menu;
			}

			try {
				JRObjectResult result = dhtmlService.getDHTMLRptSheet(sessionId, rptSetId, rptName).getRstObj(dsId);
				JetRptObject objTemplate = (JetRptObject) result.getTemplate();
				JetRptCTCrossTab tab = null;
				// An aggregate field of a blank-structure crosstab gets no menu at all: null is
				// returned rather than an empty menu.
				if(objTemplate instanceof JetRptCTAggField){
					tab = (JetRptCTCrossTab) objTemplate.getParent();
					if(ObjectLogicFactory.getCrosstabLogic().isBlankStructureCrosstab(tab)){
						return null;
					}
				}
				if (objTemplate != null) {
					String subReportKey = DToolkit.getSubReportKey(dhtmlRptSheet, dsId);
					int ec = 0;

					// In goto-detail mode only navigation, search and link or detail items are
					// offered, and the method returns right after them.
					if (dhtmlRptSheet.isGoToDetailMode()) {
						int p = 0;

						if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_goto"))
							p += addNavigationMenuItems(sessionId, rptSetId, rptName, objTemplate, result, bc, cc, menu);

						if (p > 0)
							menu.addMenuItem("", "", "", "", 3);

						int s = 0;

						if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_search"))
							s += getSearchShortcutMenu(sessionId, rptSetId, rptName, objTemplate, menu, dsId);

						int n = 0;

						// Link and detail items are skipped for rsd files and for objects inside a
						// subreport, where the subreport key is not null.
						if (!dhtmlService.getDHTMLRptSet(sessionId, rptSetId).isRsdFile() && subReportKey == null)
							n += addLinkAndDetailMenuItems(sessionId, rptSetId, rptName, result, menu);

						return menu;
					}

					// Chart results get their display name, chart type, style and property items
					// from getAxisInfo instead of the generic groups in the else branch.
					if (result instanceof DSChartPlatform) {
						ec += getAxisInfo(sessionId, rptSetId, rptName, (DSChartPlatform) result, dsId, instName, menu, objTemplate, params);

						if (ec > 0)
							menu.addMenuItem("", "", "", "", 3);

						ec = 0;
					} else {
						if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_displayname")) {
							String display_name = null;

							// For DB fields the label prefers the mapped display name, then the
							// object's display name, then its instance name; other objects skip
							// the first choice. The label is followed by a colon and a separator.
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
								ec = 0;
							}
						}

						if (isFeatureEnabled(sessionId, rptSetId, "feature_Style"))
							if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_style"))
								ec += addApplyStyleMenu(sessionId, rptSetId, rptName, objTemplate, menu, params);

						if (isFeatureEnabled(sessionId, rptSetId, "feature_Filter"))
							if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_filter"))
								ec += addFilterMenu(sessionId, rptSetId, rptName, objTemplate, result, menu, params);

						if (isFeatureEnabled(sessionId, rptSetId, "feature_Sort"))
							if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_sort"))
								ec += addSortMenuItems(sessionId, rptSetId, rptName, subReportKey, objTemplate, result, menu);

						if (ec > 0)
							menu.addMenuItem("", "", "", "", 3);

						ec = 0;

						int p = 0;

						if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_goto"))
							p += addNavigationMenuItems(sessionId, rptSetId, rptName, objTemplate, result, bc, cc, menu);

						if (p > 0)
							menu.addMenuItem("", "", "", "", 3);
					}

					// The editing groups apply only when no inst_name was given or it names the
					// clicked template itself.
					if (instName == null || objTemplate.getInstName().equals(instName)) {
						if (isFeatureEnabled(sessionId, rptSetId, "feature_insertorremove"))
							if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_delete"))
								if (isAdhoc) {
									String script = buildRemoveScript(rptSetId, rptName, subReportKey, dsId, result, bc, cc);

									if (script != null) {
										menu.addMenuItem("delete", menu.getMessageFactory().getMessage("31012348"), script, "", 1);
										menu.addMenuItem("", "", "", "", 3);
										ec = 0;
									}
								}

						if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_showorhide"))
							ec += getHideMenu(sessionId, rptSetId, rptName, dsId, menu);

						if (isAdhoc)
							if (isFeatureEnabled(sessionId, rptSetId, "feature_insertorremove"))
								if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_delete"))
									ec += addRemoveMenuItem(sessionId, rptSetId, rptName, subReportKey, objTemplate, result, bc, cc, menu);

						if (ec > 0)
							menu.addMenuItem("", "", "", "", 3);

						ec = 0;

						int item1 = 0;

						// filterOptionEnable supplies the crosstab Collapse/Expand submenu and
						// addCollapseExpandMenu the group section one; both are behind the
						// contextment_expand key.
						if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_expand"))
							item1 += filterOptionEnable(sessionId, rptSetId, rptName, result, objTemplate, menu)
									+ addCollapseExpandMenu(sessionId, rptSetId, rptName, dsId, result, objTemplate, menu);

						// In ad hoc mode the chart/crosstab conversion item and the rotate item
						// join the same group.
						if (isAdhoc)
							item1 += filterOptions(sessionId, rptSetId, rptName, subReportKey, objTemplate, bc, cc, menu)
									+ addRotateMenuItem(sessionId, rptSetId, rptName, objTemplate, result, menu);

						if (item1 > 0)
							menu.addMenuItem("", "", "", "", 3);

						int m = 0;

						if (!dhtmlService.getDHTMLRptSet(sessionId, rptSetId).isRsdFile() && subReportKey == null)
							m += addLinkAndDetailMenuItems(sessionId, rptSetId, rptName, result, menu);

						if (isAdhoc)
							m += addDrillMenuItems(sessionId, rptSetId, rptName, objTemplate, result, bc, cc, menu);

						if (m > 0)
							menu.addMenuItem("", "", "", "", 3);

						m = 0;

						if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_reset"))
							m += addResetMenuItem(sessionId, rptSetId, rptName, objTemplate, menu, params);

						if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_refresh"))
							m += addRefreshMenuItem(sessionId, rptSetId, rptName, objTemplate, menu, params);

						if (m > 0)
							menu.addMenuItem("", "", "", "", 3);

						m = 0;

						if (isAdhoc)
							if (isFeatureEnabled(sessionId, rptSetId, "feature_BusinessFilter"))
								if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_bcfilter")) {
									m += addBusinessFilterMenuItem(sessionId, rptSetId, rptName, objTemplate, result, menu, params);

									if (m > 0)
										menu.addMenuItem("", "", "", "", 3);

									m = 0;
								}
					}

					if (canRedoConditionalFormat(result))
						ec += addConditionalFormatRedoMenuItem(sessionId, rptSetId, rptName, objTemplate, result, menu, dsId);

					if (ec > 0)
						menu.addMenuItem("", "", "", "", 3);

					int s = 0;

					if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_search"))
						s += getSearchShortcutMenu(sessionId, rptSetId, rptName, objTemplate, menu, dsId);

					if (s > 0)
						menu.addMenuItem("", "", "", "", 3);

					s = 0;

					if (!(result instanceof DSChartPlatform) && isAdhoc(sessionId, rptSetId))
						if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_properties"))
							if (!dhtmlRptSheet.isGoToDetailMode()) {
								if (addParentPropertyDialogItems(sessionId, rptSetId, rptName, dsId, instName, menu) > 0)
									menu.addMenuItem("", "", "", "", 3);

								s = 0;

								if (objTemplate instanceof JetRptReportBody
										|| objTemplate instanceof JetRptReportHeaderPanel
										|| objTemplate instanceof JetRptReportFooterPanel
										|| objTemplate instanceof JetRptPageHeaderPanel
										|| objTemplate instanceof JetRptPageFooterPanel)
									s += addReportPropertyMenuItem(sessionId, rptSetId, rptName, menu);

								if (result instanceof DSContainer)
									s += addPropertyDialogItems(sessionId, rptSetId, rptName, dsId, instName, menu, true);
								else
									s += addPropertyMenuItem(sessionId, rptSetId, rptName, objTemplate, dsId, menu);

								if (s > 0)
									menu.addMenuItem("", "", "", "", 3);

								s = 0;
							}

					// Each group above ends with a separator when it added items, so the last
					// entry is normally that separator; it is removed when the menu holds at least
					// two entries.
					if (menu.getSubmenuSize() >= 2) {
						menu.removeMenuItem(menu.getSubmenuSize() - 1);
					}
				}
				return menu;
			} catch (Exception e) {
				if (JDLog.isError(2)) {
					JDLog.error(2, e);
				}
			}
		}
		return menu;
	}
	// Adds the collapse/expand submenu of the enclosing group section in logic page mode.
	private int addCollapseExpandMenu(String sessionId, String rptSetId, String rptName, String dsId, JRObjectResult result, JetRptObject objTemplate, ShortCutMenu menu) {
		// Works only in logic page mode and only for section results of object type 515. It climbs
		// from the result's parent to the nearest section-object template, stopping early at a
		// body, a child of a page or a root, then adds a Collapse/Expand submenu for the clicked
		// template's group panel. Returns 1 when the submenu was added.
		int ec = 0;
		DHTMLRptSheet dhtmlRptSheet = dhtmlService.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		if (dhtmlRptSheet.isLogicPage()) {
			JRVisiableResult obj = null;
			int level = 1;
			if(result instanceof DSSection && result.getObjectType() == 515){
				obj = (JRVisiableResult)result.getParent();
				while(!(obj.getTemplate() instanceof JetRptSectionObject)){
					obj = (JRVisiableResult)((JRObjectResult)obj).getParent();
					if(obj.getParent() == null || obj instanceof DSBody || obj.getParent() instanceof DSPage){
						break;
					}
				}
				if(obj != null && obj.getTemplate() instanceof JetRptSectionObject){
					// The clicked template's parent is taken as the group panel; its isExpandData
					// property decides which of Collapse and Expand is disabled, and a value
					// changed by another object counts as expanded.
					JetRptGroupPanel grpPanel = (JetRptGroupPanel)objTemplate.getParent();
					Propertiable prop = grpPanel.getPropertyByName("isExpandData");
					boolean masterExpanded = prop.isChangeByOther()? true:((Boolean)prop.getObject()).booleanValue();
					String instName = grpPanel.getInstName();
					PropertyMessageResourcesFactory mf = menu.getMessageFactory();
					// The inst_name pair is passed as a JSON-like array so the property change
					// targets the group panel; a panel named G1 gives [["inst_name","G1"]].
					String instJson = "[[\"inst_name\",\"" + instName + "\"]]";
					ShortCutMenu collapseExpandMenu = null;
					collapseExpandMenu = menu.addMenuItem("collapseExpand", mf.getMessage("31012327"), "", "", 0);
					collapseExpandMenu.addMenuItem("collapse", mf.getMessage("31012328"), "changeCompProperty(\"" + toJsStringContent(dsId) + "\", \"isExpandData\", \"false\", false," + instJson + ")", "", 1, !masterExpanded);
					collapseExpandMenu.addMenuItem("expand", mf.getMessage("31012329"), "changeCompProperty(\"" + toJsStringContent(dsId) + "\", \"isExpandData\", \"true\", false," + instJson + ")", "", 1, masterExpanded);
					ec++;
				}
			}
		}
		return ec;}

	// Encodes a value for use inside a quoted JavaScript string literal.
	private static String toJsStringContent(String value) {
		// Only ASCII letters, digits and underscore pass through; every other char becomes a
		// backslash-u escape padded to four hex digits, so '-' becomes the six characters
		// backslash, u, 0, 0, 2, d. A null value is written as the text "null".
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++)
					sb.append('0');
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	private String buildRemoveScript(String sessionId, String rptSetId, String subReportKey, String dsId, JRObjectResult result, boolean bc, boolean cc) {

		// Picks the delete script by object type. Types 128, 257 and 260 get removeComponent with
		// the instance name and encoded dsid. With BC or CC set, types 45, 71, 262179, 34 and 46
		// get dhtmlAdhoc.removeComponent() unless they are the main banded object, and types 256
		// to 267 inside a table or section get dhtmlAdhoc.removeField(). Anything else returns
		// null and getShortcutMenu adds no Delete item.
		int type = result.getObjectType();

		if (type == 128 || type == 257 || type == 260)
			return "removeComponent('" + result.getTemplate().getInstName() + "','" + toJsStringContent(dsId) + "')";

		if (bc || cc) {
			if (type == 45 || type == 71 || type == 262179 || type == 34 || type == 46) {
				boolean mainBandedObj = false;
				try {
					// A failing check is logged and leaves mainBandedObj false, so the remove
					// script is offered.
					mainBandedObj = dhtmlService.ds.isMainBandedObject(sessionId, rptSetId, result.getTemplate().getInstName(), subReportKey);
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

			if (crossLevelComp != null)
				if (type >= 256 && type <= 267)
					return "dhtmlAdhoc.removeField();";
		}

		return null;
	}

	private int addSortMenu(String sessionId, String rptSetId, boolean canSort, ShortCutMenu menu, int sortMode) {
		// Adds the Sort submenu with Ascending, Descending and No Sort, all running
		// sortComponent(12,this); sortMode 0, 1 or 2 picks the entry whose flag is "true", and any
		// other value leaves all three "false". The canSort value goes straight to the submenu
		// item. Returns 1.
		PropertyMessageResourcesFactory mf = menu.getMessageFactory();
		ShortCutMenu mSort = menu.addMenuItem("sort", mf.getMessage("31012311"), "", "", 0, canSort, "", getDHTMLSkinImagePath(sessionId, rptSetId) + "sort.gif");

		mSort.addMenuItem("ascending", mf.getMessage("31012312"), "sortComponent(12,this);", "", 2, false, sortMode == 0 ? "true" : "false");
		mSort.addMenuItem("descending", mf.getMessage("31012313"), "sortComponent(12,this);", "", 2, false, sortMode == 1 ? "true" : "false");
		mSort.addMenuItem("nosort", mf.getMessage("31012314"), "sortComponent(12,this);", "", 2, false, sortMode == 2 ? "true" : "false");

		return 1;
	}

	
	
	/**
	 * Under bit 2 finds the sortable container of the clicked object, mapping detail panels to
	 * their section and table details to their table, works out the column as getFilterOption does
	 * and asks checkCanSort. The current state from getSortColState marks the checked entry, and
	 * the container type picks the helper. Crosstab header DB fields and objects without a column
	 * get no Sort menu; a failing check is logged and gives 0.
	 */
	private int addSortMenuItems(String svrId, String rptsetid, String shtname, String subshtid,
			JetRptObject clickObj,
			JRObjectResult shtObj, ShortCutMenu menu) {

		// bit 2 of the feature mask enables sorting from the context menu
		if ((featureFlags & 2) == 0) {
			return 0;
		}
		JetRptObject comObj = RptToolkit.getCrosstabLevelComponentBySubObject(clickObj, DHTMLConstant.canDoSortComponentTypes_fromContextMenu);

		if (comObj == null) {
			return 0;
		}

		if (comObj instanceof JetRptDetailPanel) {
			comObj = RptToolkit.getCrosstabLevelComponentBySubObject(comObj, new String[] { "SectionObject" });
		}else if (comObj instanceof JetRptTableDetail) {
			comObj = RptToolkit.getCrosstabLevelComponentBySubObject(comObj, new String[] { "NewTable" });
		}

		JetRptObject originalComObj = comObj;

		String columnName = null;

		// Crosstab header DB fields are left out even though their crosstab can be sorted.
		if ((clickObj instanceof JetRptCTHdDBField)) {
			//do not sort.
			return 0;
		}

		if (clickObj instanceof JetRptTextField) {
			columnName = (String) ((JetRptTextField) clickObj).getPropertyByName("BindColumn").getObject();
		} else if (clickObj instanceof JetRptField) {
			if (clickObj instanceof JetRptDBField) {
				columnName = DisplayNames.getMappingName(svrId, rptsetid, shtname, (DSDBField) shtObj, null);
			}
			else {
				columnName = ((JetRptField) clickObj).getColumnName(null);
			}
		}

		// get column name from the BLColName
		if ((columnName == null) && (comObj instanceof JetRptGroupPanel)) {
			columnName = ((JetRptGroupPanel) comObj).groupBy.get();
			if ( columnName == null || columnName.trim().equals("") ) {
				columnName = DisplayNames.getMappinNameByBlname(svrId, rptsetid, shtname, subshtid, comObj.getInstName(), ((JetRptGroupPanel) comObj).blColumnName.get());
			}
		}

		if ((columnName == null) || columnName.equals("")) {
			return 0;
		}

		try {
			if (!RptToolkit.checkCanSort(dhtmlService.ds, svrId, rptsetid, subshtid, shtname, originalComObj.getInstName(), columnName)) {
				return 0;
			}
		} catch (JRScheduleException e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
			return 0;
		}

		// The state is passed to addSortMenu as its sort mode, where 0, 1 and 2 check Ascending,
		// Descending and No Sort.
		int oldAscState = RptToolkit.getSortColState(dhtmlService.ds, svrId, rptsetid, shtname, subshtid, originalComObj.getInstName(), columnName);

		int ret = 0;
		if (comObj != null) {
			if (comObj instanceof JetRptCTCrossTab) {
				ret = addCrossTabSortMenu(svrId, rptsetid, clickObj, (JetRptCTCrossTab) comObj, menu, oldAscState);
			}
			else if (comObj instanceof JetRptGroupPanel) {
				ret = addGroupPanelSortMenu(svrId, rptsetid, clickObj, (JetRptGroupPanel) comObj, menu, oldAscState);
			}
			else if (comObj instanceof JetRptNewTable) {
				ret = addTableSortMenu(svrId, rptsetid, clickObj, (JetRptNewTable) comObj, menu, oldAscState);
			}
			else if (comObj instanceof JetRptSectionObject) {
				ret = addSectionSortMenu(svrId, rptsetid, clickObj, (JetRptSectionObject) comObj, menu, oldAscState);
			}
		}

		return ret;
	}
	
	public String[] getStyle() {
		// Returns a fixed list of three style names, independent of any session.
		return new String[]{"style1", "style2", "style3"};
	}
	
	private int addTableSortMenu(String svrid, String rptsetid, JetRptObject clickObj, JetRptNewTable cell, ShortCutMenu menu, int ascState) {
		// Tables always get an enabled Sort submenu; the clicked object and table are not
		// examined.
		return addSortMenu(svrid, rptsetid, false, menu, ascState);
	}
	
	private int addApplyStyleMenu(String svrId, String rptsetid, String shtname, JetRptObject clickObj, ShortCutMenu menu, Hashtable shortCutInfo) {
		// Adds Apply Style for crosstabs, charts, tables and sections when feature_Style is on.
		// The dialog parameters carry the component type and name, the current style (StyleFile,
		// else StyleName, else empty), the chart's type, the StyleInherit value and the report
		// set's version flag. Returns 1 when the item is added.
		int ret = 0;

		boolean hasSub = false;
		String oddCtrl = "";
		String dsId = (String) shortCutInfo.get("dsid");
		JRObjectResult rstObj = dhtmlService.getDHTMLRptSheet(svrId, rptsetid, shtname).getRstObj(dsId);
		String compType = RptToolkit.getComponentTypeString(clickObj);
		String compName = clickObj.getInstName();
		String styleFile = "";
		if( rstObj != null )
		{
			Propertiable prop = rstObj.getPropertyByName("StyleFile");
			rstObj.getPropertyByName("StyleList");
			if( prop != null )
				styleFile = (String)prop.getObject();
			else
			{
				prop = rstObj.getPropertyByName("StyleName");
				styleFile = prop == null ? "" : (String)prop.getObject();
			}
			Propertiable tmp = rstObj.getPropertyByName("StyleInherit");
			if( tmp != null )
				oddCtrl = String.valueOf(tmp.getObject());
		}
		String chartType = "";
		if ( rstObj instanceof DSChartPlatform )
		{
			// The chart type comes from the first dataset name: a name containing High-Low becomes
			// Stock, otherwise the first known chart type name found inside it is used, and an
			// unmatched name is kept as it is.
			chartType = (String)((JetRptChartPlatform)clickObj).getChartDefinition().getChartDatasetSequence().get(0);
			if(chartType == null)
				chartType = "";
			else if(chartType.indexOf("High-Low")==-1){
				String[] chartTypeNames = dhtmlService.getChartTypeInfo().getChartTypeNames();
				for(int i=0;i<chartTypeNames.length;i++){
					if(chartType.indexOf(chartTypeNames[i])!=-1){
						chartType=chartTypeNames[i];
						break;
					}
				}
			}else{
				chartType = "Stock";
			}
		}
		if(compType == null || compName == null || styleFile == null || chartType == null)
		{
			return 0;
		}
		
		if( !compType.equals("CrossTab") &&
				!compType.equals("Chart") &&
					!compType.equals("NewTable")  &&
						!compType.equals("SectionObject") )
		{
			return 0;
		}
		
		if(compType.equals(""))
		{
			return 0;
		}
		if(compName.equals(""))
		{
			return 0;
		}
		
		String isOldRptSet = null;
		JetRptReportSet rptSet = dhtmlService.ds.getReportSetById(rptsetid);
		if(rptSet != null)
		{
			// Versions from 8.2 on count as new. Version 8.1 gives "true"; 8.3 and 9.0 give "false".
			// With no report set, the text "null" goes into the parameter.
			isOldRptSet = rptSet.major.get() > 8 || (rptSet.major.get() == 8 && rptSet.minor.get() >= 2)?"false":"true";
		}
		
		// The parameters form a query string such as
		// &comp_style_type=Chart&comp_style_name=Chart1&..., passed as the last argument of the
		// change_style.jsp dialog.
		String apply_param   = "&comp_style_type=" + compType;
		apply_param += "&comp_style_name=" + compName;
        apply_param += "&comp_style_current_style=" + styleFile;
        apply_param += "&comp_style_chart_current_ptype=" + chartType;
	    apply_param += "&comp_style_inherit=" + oddCtrl;
	    apply_param += "&isOldRptSet=" + isOldRptSet;
		if(isFeatureEnabled(svrId, rptsetid, "feature_Style")) { 
			menu.addMenuItem("applyStyle", menu.getMessageFactory().getMessage("31012708"), 
				"openDlg(\"change_style.jsp\",false, \"\", 575, 425+10,\""+apply_param+"\");", "", 1, hasSub);
			ret = 1;
		}
		
		return ret;
	}
	
	public String getTitle(String svrId)
	{
		String dhtmltitle = "";
		// Returns the parsed session title, or the parse of an empty title when there is no
		// session.
		DHTMLSession session = dhtmlService.getDHTMLSession(svrId);
		if (session != null)
		{
			dhtmltitle = session.getDHTMLtitle();
		}

		return TitleHelper.titleParser(dhtmltitle, null);

	}
	//set new title
	public void setTitle(String svrId, String title)
	{
		
		// The title is also stored in viewerSettings under dhtml.title; nothing happens without a
		// session.
		DHTMLSession session = dhtmlService.getDHTMLSession(svrId);
		if (session != null)
		{
			session.setDHTMLtitle(title);
			session.viewerSettings
					.put("dhtml.title", title);
		}
	}
	
	public static HashMap getFeatureMap(){
		// Returns the shared static map itself, so a change made by a caller affects every later
		// toolbar lookup.
		return toolbarFeatures;
	}
	
	public String[] getToolbarBtnStatus(String svrid, String rptsetid, String shtname, String[] param) {

		// Fills in a button's {id, disabled, state} triple in place and returns the same array;
		// param[1] is the disabled text. Toolbox (11) and Resource View (13) are marked only when
		// enabled and visible; TOC (12) and User Info (14) set only param[2]; Save (18) reports
		// "false-saveAs" for an enabled button on a new report set; Editing Marks (32) sets
		// param[2] when preview_mode is hidden. A null id leaves the array unchanged.
		int toolbarBtnId = -1;
		if (param[0] != null) {

			// A non-numeric id throws NumberFormatException to the caller.
			toolbarBtnId = Integer.parseInt(param[0]);
			switch (toolbarBtnId) {
			  case 11:
				boolean ts = isToolbarButtonEnabled(svrid, rptsetid, shtname, toolbarBtnId);
				param[1] = String.valueOf(!ts);
				if (ts)
					param[2] = isComponentVisible(svrid, rptsetid, "component_Toolbox") ? "true" : "false";
				else
					param[2] = "false";
			
				break;
			case 12:
				param[2] = isComponentVisible(svrid, rptsetid, "component_TOCTree") ? "true": "false";
				break;
			case 13:
				boolean flag = isToolbarButtonEnabled(svrid, rptsetid, shtname,toolbarBtnId);
				param[1] = String.valueOf(!flag);
				if (flag)
					param[2] = isComponentVisible(svrid, rptsetid, "component_DSOTree") ? "true" : "false";
				else
					param[2] = "false";
				break;
			case 14:
				param[2] = isComponentVisible(svrid, rptsetid, "component_UserInfoBar") ? "true": "false";
				break;
			case 18:
				param[1] = (isToolbarButtonEnabled(svrid, rptsetid, shtname,toolbarBtnId) ? "false" : "true");
				if(param[1].equals("false")){
					if( dhtmlService.isNewReportSet(svrid, rptsetid) ){
						param[1] = "false-saveAs";
					}
				}
				break;
			case 32:
				if ( !isToolbarButtonEnabled(svrid, rptsetid, shtname,toolbarBtnId))
				{
					param[1] = "true";	
					param[2] =  "false";
				}
				else
				{
					// The button is known to be enabled on this path, so param[1] becomes "false".
					param[1] = !isToolbarButtonEnabled(svrid, rptsetid, shtname,toolbarBtnId) ? "true" : "false";
					param[2] = !isComponentVisible(svrid, rptsetid, "preview_mode") ? "true" : "false";
				}
				
				break;
			default:
				param[1] = isToolbarButtonEnabled(svrid, rptsetid, shtname,toolbarBtnId) ? "false" : "true";
				break;
			}

		}
		
		return param; 		
	}
	
	private boolean isToolbarButtonEnabled(String svrid, String rptsetid, String rptsheetid,int toolbarId)
	{
		DHTMLSession session = dhtmlService.getDHTMLSession(svrid);
		DHTMLRptSet rptset   = session.getDHTMLRptSet(rptsetid);
		DHTMLRptSheet rptsheet = rptset.getDHTMLRptSheet(rptsheetid);
		boolean flag = true;
		if( rptsheet.isGoToDetailMode() )
		{
			switch(toolbarId)
			{
			case 2:
			case 3:
				flag = rptsheet.getCurPageNum()>1;
				break;
			case 4:
			case 5:
				int totalPage = dhtmlService.getTotalPageNumnber(svrid, rptsetid, rptsheetid);
				flag = totalPage == -1 || rptsheet.getCurPageNum()<totalPage;
				break;
			case 1:
			case 9:
			case 12:
			case 14:
			case 17:
			case 20:
			case 6:
				flag = true;
				break;
			default:
				flag = false;
			}
		}
		else
		{
			// A finished pipeline behaves like no pipeline; the else-if below handles the pipeline
			// that is still running.
			boolean open = rptsheet.isPipeLineMode() ;
			boolean finish = rptsheet.isFinishPipeline();
			
			if( !open || (open && finish))
			{
				switch(toolbarId)
				{
					case 2:
					case 3:
						flag = rptsheet.getCurPageNum() > 1;
						break;
					case 4:
					case 5:
						int totalPage = dhtmlService.getTotalPageNumnber(svrid, rptsetid, rptsheetid);
						flag = totalPage == -1 || rptsheet.getCurPageNum() < totalPage;
						break;
					case 32:
						flag = !rptset.isRsd(); //false if is rsd				 
						break;
					case 11:
						flag = (isToolboxEnabled(svrid,rptsetid));
						break;
					case 13:
						flag = (isDSOTreeEnabled(svrid,rptsetid));
						break;
					case 33:
						// Record Number (33) is enabled only when the sheet's head() is null.
						flag = rptsheet.head() == null;
						break;
					case 18:
						flag = isSaveEnabled(svrid,rptsetid,rptsheetid);
						break;
					case 19:
						flag = isSaveAsEnabled(svrid,rptsetid);
						break;
					case 10:
						flag = (isRefreshEnabled(svrid,rptsetid));
						break;
					case 16:
						flag = dhtmlService.canNewReport(svrid, rptsetid, rptsheetid);
						break;
					case 24:
						flag = hasSortComponents(rptsetid,rptsheetid);
						break;
					case 25:
					{
						flag = this.hasFilterComponents(rptsetid, rptsheetid);
					}
					break;
					
					case 26:
					case 27:
					case 28:
					case 29:
					case 30:
					case 31:				
					case 41:
					case 42:
						flag = false;
						break;
						case 7:
						flag = dhtmlService.getCanUndo( svrid,  rptsetid, rptsheetid);
						break;
					case 8:
						flag = dhtmlService.getCanRedo( svrid,  rptsetid, rptsheetid);
						break;
				default:
					  flag = true;
				}
			}
			else if(open && !finish)
			{
				switch(toolbarId)
				{
				case 1:
				case 6:
				case 14:
				case 15:  
					flag = true;
					break;
				case 2:
				case 3:
					flag = rptsheet.getCurPageNum() > 1;
					break;
				case 4:
				case 5:
					int totalPage = dhtmlService.getTotalPageNumnber(svrid, rptsetid, rptsheetid);
					flag = ( totalPage == -1 ) ||  rptsheet.getCurPageNum() < totalPage;
					break;
				default :
					flag = false;
				}
			}
		}
		
		return flag;
	}
	
	private boolean isToolboxEnabled(String svrid, String rptsetid)
	{
		// Needs an ad hoc report set outside designer view that is not an rsd file and has a
		// business view; a missing report set gives false. The session must exist.
		boolean flag = false;
		DHTMLSession session = dhtmlService.getDHTMLSession(svrid);
	
		DHTMLRptSet rptset	= session.getDHTMLRptSet(rptsetid);
		if( rptset != null ){
			if (!rptset.isAdhoc||session.isDesignerViewMode())
				flag = false;
			else
				flag = !rptset.isRsdFile() && rptset.hasBusinessView(dhtmlService.ds);
		}
		return flag;
	}
	
	private boolean isRefreshEnabled(String svrid, String rptsetid) {
		// Refresh is off only for rsd files or a missing report set; the session must exist.
		boolean flag = false;

		DHTMLSession session = dhtmlService.getDHTMLSession(svrid);

		DHTMLRptSet rptset = session.getDHTMLRptSet(rptsetid);
		if (rptset != null)
			flag = !rptset.isRsdFile();

		return flag;
	}

	private boolean isDSOTreeEnabled(String svrid, String rptsetid)
	{
		// Same as isToolboxEnabled except that an rsd file does not disable it.
		boolean flag = false;
		DHTMLSession session = dhtmlService.getDHTMLSession(svrid);
	
		DHTMLRptSet rptset	= session.getDHTMLRptSet(rptsetid);
		if( rptset != null ){
			if (!rptset.isAdhoc||session.isDesignerViewMode())
				flag = false;
			else
				flag = rptset.hasBusinessView(dhtmlService.ds);
		}
		return flag;
	}

	private boolean isSaveEnabled(String svrid, String rptsetid, String rptsheetid){
		// Save needs a session outside designer view. A new report on its first open is savable;
		// otherwise the report set must be modified and not an rsd file. Then, when the report has
		// a resource name, that name must contain '/' and the user must have write permission on
		// its folder.
		boolean flag = false;
		
		DHTMLSession session = dhtmlService.getDHTMLSession(svrid);
		if( session != null ){
			if(session.isDesignerViewMode()){
				flag = false;
			}else{
				DHTMLRptSet rptset   = session.getDHTMLRptSet(rptsetid);
				if (rptset != null){
					boolean oldFlag = dhtmlService.isReportSetFirstOpen(svrid, rptsetid);
					
				    // On the first open of a new report, save is enabled and rptset.saveEnabledOnFirstOpen is set.
				    // Otherwise save follows the modified state, but never for an rsd file.
				    if (rptset.isNewReport() && oldFlag) {
						// This branch also records on the report set that save was enabled on its
						// first open.
						rptset.saveEnabledOnFirstOpen = true;
						flag = true;
					} else {
						flag = dhtmlService.isModified(svrid, rptsetid);
						if(rptset.isRsdFile()){
							flag = false;
						}	
					}
				}
			}
			
			if(flag){
				String resourceName = dhtmlService.getReportResourceName(svrid,rptsetid, rptsheetid);
				// A null resource name keeps the result; a name without any '/' disables save.
				if( resourceName != null){
					if(resourceName.lastIndexOf("/") >= 0){
						if(!DToolkit.getDirWritePermission(session.getUserName(),resourceName)){
							flag = false;
						}
					}else{
						flag = false;
					}
				}
			}
		}
		return flag;
	}
	
	private boolean isSaveAsEnabled( String svrId,String rptsetid){
	   // Defaults to true with no session; otherwise off in designer view or for rsd files, and
	   // the report set must exist.
	   boolean flag = true;
	   DHTMLSession session = dhtmlService.getDHTMLSession(svrId);
	   if( session != null ){
		   DHTMLRptSet dhtmlRptSet = session.getDHTMLRptSet(rptsetid);
		   flag = !session.isDesignerViewMode() && !dhtmlRptSet.isRsdFile();
	   }
	   return flag; 
	}
	
	public Vector getToolbar(String svrid, String rptsetid, String shtname, int toolbarNO) throws JDException{
		// Shorthand for the full toolbar, not the simple view.
		return getToolbar(svrid, rptsetid, shtname , toolbarNO,false);
	}

	public Vector getToolbar(String svrid, String rptsetid, String shtname, int toolbarNO,boolean simpleView) throws JDException{
		// Returns the buttons of one toolbar, each a {id, disabled, state} String array. In simple
		// view the report set lazily gets two toolbars, simple view (0) and page control (1), from
		// DHTMLConstant, and other numbers give an empty vector. Buttons whose feature is off are
		// removed and the rest get their status filled in by getToolbarBtnStatus. Any exception is
		// logged and rethrown as JDException; elapsed time is traced at level 4.
		long start = System.currentTimeMillis();
		Vector vector = new Vector(); 
		DHTMLSession session=null;
		DHTMLRptSet rptset=null;
		try{
			//get the current session
			session = dhtmlService.getDHTMLSession(svrid);
			if(session != null){
				rptset  = session.getDHTMLRptSet(rptsetid);
				if(rptset != null){
					if(simpleView){
						// Built once per report set and stored on it; every entry starts as {id,
						// "false", "false"}.
						if(rptset.getSimpleViewAndPageControlItems() == null){
							List combinationItems = new ArrayList();
							Vector simpleViewItems = new Vector();
							for(int i = 0; i < DHTMLConstant.SIMPLE_VIEW_TOOLBAR.length;i++){
								simpleViewItems.add(new String[]{String.valueOf(DHTMLConstant.SIMPLE_VIEW_TOOLBAR[i]), "false", "false"});
							}						
							combinationItems.add(simpleViewItems);
							
							Vector pageControlItems1 = new Vector();
							for(int i = 0; i < DHTMLConstant.PAGE_CONTROL_TOOLBAR.length;i++){
								pageControlItems1.add(new String[]{String.valueOf(DHTMLConstant.PAGE_CONTROL_TOOLBAR[i]), "false", "false"});
							}						
							combinationItems.add(pageControlItems1);
							rptset.setSimpleViewAndPageControlItems(combinationItems);
						}					
						if (toolbarNO < 0 || toolbarNO >= rptset.getSimpleViewAndPageControlItems().size()) {
							vector = new Vector();
						} else {
							vector = rptset.getSimpleViewAndPageControlItems(toolbarNO);
						}
					}else{
						  vector = rptset.getToolbarItems(toolbarNO);
					}
					DHTMLRptSheet rptSheet = rptset.getDHTMLRptSheet(shtname);  
					if(rptSheet == null){
						if(JDLog.isAd())
						{
							JDLog.print("RptSheet is null in the getToolbar!");
						}
					}
				}else if(JDLog.isAd()){
					JDLog.print("RptSet is null in the getToolbar!");
				} 
			}else if(JDLog.isAd()){
				JDLog.print("Session is null in the getToolbar!");
			}		
			
			// Ids missing from toolbarFeatures are kept without a status update. When the session
			// or report set is missing, vector is still the empty one created above, so the loop
			// doesn't run.
			if (vector != null)
			{
				HashMap featureMap = getFeatureMap();
				for(int i=0; i<vector.size(); i++)
				{
					String[] elements = (String[]) vector.get(i);
					if (elements[0] != null && featureMap.get(elements[0]) != null)
					{
						if ( ! rptset.isFeatureEnabled((String) featureMap.get(elements[0]))){
							// remove(i--) keeps the index on the element that moved into slot i.
							vector.remove(i--);
						}else {
							getToolbarBtnStatus(svrid, rptsetid, shtname, elements);							
						}
					}				

				}
			}
			

			
		}catch(Exception ex){
			if(JDLog.isError(2)){
				JDLog.error(2, ex);
			}
			throw new JDException(ex);
		}
		
			
		if(JDLog.isTrace(4))
		{
			long end = System.currentTimeMillis();
			StringBuffer buf = new StringBuffer();
			buf.append("[DHTML--TIMEELAPSE--getToolbar()]");
			buf.append(" RptSetID=").append(rptsetid);
			buf.append(",cost=").append((end-start)).append("ms");
			buf.append(",RptName=").append(shtname);
			buf.append(",toolbarID=").append(toolbarNO);
			JDLog.trace(4, buf.toString());
		}
		
		return vector;
	}	
	public List getToolbarsDisplayName(String sessionID, String rptSetID, String key) throws JDException {
		// Returns the report set's list of toolbar names, or null when the session or report set
		// is missing; exceptions are logged and rethrown as JDException.
		List buttonList = null;
		try {
			DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
			if (session != null) {
				DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
				if (rptSet != null) {
					buttonList = rptSet.getToolbarsInfo();
				} else {
					if (JDLog.isAd())
						JDLog.print("RptSet is null in the getToolbar!");
				}
			} else {
				if (JDLog.isAd())
					JDLog.print("Session is null in the getToolbar!");
			}

		} catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
			throw new JDException(e);
		}
		return buttonList;

	}




	private int filterOptionEnable(String sessionID, String rptSetID, String key,
			JRObjectResult result, JetRptObject selectedObject, ShortCutMenu contextMenu) {
		// Adds the crosstab Collapse/Expand submenu when the clicked object is a header DB field
		// of a crosstab whose canExpandData is true and its grid cell spans more than one column
		// (type 1) or more than one row (type 2). Collapse runs expandCrosstab(this,true) and
		// Expand expandCrosstab(this,false). Returns 1 when added.
		int joinCounter = 0;
		JetRptObject component = RptToolkit.getCrosstabLevelComponentBySubObject(selectedObject,
				new String[] { "CrossTab" });
		if (component instanceof JetRptCTCrossTab && ((JetBoolean) ((JetRptCTCrossTab) component).getPropertyByName("canExpandData")).get()
				&& selectedObject instanceof JetRptCTHdDBField) {
			CTGridInfo gridInfo = ((DSCTField) result).getParentGridInfo();
			if ((gridInfo.type == 1 && gridInfo.getColSpan() > 1)
					|| (gridInfo.type == 2 && gridInfo.getRowSpan() > 1)) {
				PropertyMessageResourcesFactory messageResourceFactory = contextMenu.getMessageFactory();
				ShortCutMenu cTSubMenu = contextMenu.addMenuItem("collapseExpand", messageResourceFactory.getMessage("31012327"),
						"", "", 0/* submenu */);
				cTSubMenu.addMenuItem("collapse", messageResourceFactory.getMessage("31012328"),
						"expandCrosstab(this,true);", "", 1);
				cTSubMenu.addMenuItem("expand", messageResourceFactory.getMessage("31012329"),
						"expandCrosstab(this,false);", "", 1);
				joinCounter++;
			}
		}
		return joinCounter;
	}

	private int filterOptions(String sessionID, String rptSetID, String key, String name,
			JetRptObject data, boolean designerMode, boolean sharedObj, ShortCutMenu shortCutMenu) {
		// Under bit 0x1000 adds one conversion item: charts get To Crosstab and crosstabs To
		// Chart, each behind its context-menu key and feature. Nothing is added unless
		// designerMode or sharedObj is set, and designerMode forces shared to false in the script.
		// With sharedObj a chart's item is enabled outright; otherwise the data service decides,
		// and a failing check leaves the item disabled.
		if ((featureFlags & 0x1000) == 0) {
			return 0;
		}

		if (data == null) {
			return 0;
		}

		boolean shared = sharedObj;
		if (designerMode) {
			shared = false;
		}
		if (designerMode == false && shared == false) {
			return 0;
		}
		int ds = 0;
		if (data instanceof JetRptChartPlatform) {
			if (isContextMenuItemVisible(sessionID, rptSetID, "contextment_tocrosstab")) {
				if (isFeatureEnabled(sessionID, rptSetID, "feature_ToCrosstab")) {
					boolean disabled = true;
					try {
						disabled = sharedObj ? false : !dhtmlService.ds.canConvertToCrosstab(rptSetID, key, data.getInstName(), name);
					} catch (JRScheduleException e) {
						if (JDLog.isError(2))
							JDLog.error(2, e);
					}
					shortCutMenu.addMenuItem("turnto",
							shortCutMenu.getMessageFactory().getMessage("31012339"),
							"openConvertDlg(this, \"crosstab\",\"chart\"," + shared + ");",
							"", 1, disabled, null, getDHTMLSkinImagePath(sessionID, rptSetID) + "tocrosstab.gif");
					ds = 1;
				} else {
					return 0;
				}
			}
		} else if (data instanceof JetRptCTCrossTab) {
			if (isContextMenuItemVisible(sessionID, rptSetID, "contextment_tochart")) {
				if (isFeatureEnabled(sessionID, rptSetID, "feature_ToChart")) {
					boolean disabled = true;
					try {
						disabled = !dhtmlService.ds.canConvertToChart(rptSetID, key, data.getInstName(), name);
					} catch (JRScheduleException e) {
						if (JDLog.isError(2))
							JDLog.error(2, e);
					}
					shortCutMenu.addMenuItem("turnto",
							shortCutMenu.getMessageFactory().getMessage("31012338"),
							"openConvertDlg(this, \"chart\",\"crosstab\"," + shared + ");",
							"", 1, disabled, null, getDHTMLSkinImagePath(sessionID, rptSetID) + "tochart.gif");
					ds = 1;
				} else {
					return 0;
				}
			}
		}

		return ds;
	}

	public boolean isNoFrame(String sessionID, String rptSetID) {
		// Returns true for every session and report set, whatever setIsNoFrame stored.
		return true;
	}

	public void setIsNoFrame(String sessionID, String rptSetID, boolean value) {
		// Stored on the report set when it exists, else on the session and in its viewerSettings
		// under dhtml.frame.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				rptSet.isNoFrame = value;
			} else {
				session.setNoFrame(value);
				session.viewerSettings.put("dhtml.frame", String.valueOf(value));
			}
		}
	}

	public void setErrorPage(String url) {
		// The page is shared by every session through the single instance.
		errorPage = url;
	}

	public void setPopupFilterItemEnabled(String sessionID, int filterOption, boolean enable) {
		// Handed straight to the service, keyed by session.
		this.dhtmlService.setPopupFilterItemEnabled(sessionID, filterOption, enable);
	}

	public void setShortcutMenu(String sessionID, String rptSetID, int flag, boolean enabled) {
		// Rebuilds featureFlags: the filter, sort, goto, drill, search and chart type bits are
		// first cleared, then set again for each group whose feature is on in the report set, and
		// disabled groups are also removed from the requested flag. With enabled true the
		// remaining requested bits are OR-ed in; with enabled false the requested bits are
		// cleared. The result replaces featureFlags for every session. The report set must exist.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = null;
		if (session != null) {
			rptSet = session.getDHTMLRptSet(rptSetID);
		}
		int enforceFlags = flag;
		// Show all items at first, then look if any change needs to be made per feature on/off.
		// The mask is built in flags and stored once, so no reader sees a half-built one.
		int flags = 0xFFFFFFFF;
		{
			// uncheck items for features first

			// uncheck Filter options first
			flags &= ~1;
			flags &= ~1;
			flags &= ~2;
			flags &= ~4;
			flags &= ~8;

			// uncheck Sort options first
			flags &= ~2;

			// uncheck Goto options first
			flags ^= 0x80;
			// XOR clears these bits only because flags starts with every bit set.
			flags ^= 0x100;
			flags ^= 0x200;
			flags ^= 0x400;
			flags ^= 0x800;

			// uncheck Drill options first
			flags &= ~4;
			flags &= ~8;
			flags ^= 0x10;
			flags ^= 0x20;
			flags ^= 0x40;

			// uncheck Search and Chart type
			flags ^= 0x40000;
			flags ^= 0x80000;
			if (rptSet.isFeatureEnabled("feature_Filter")) {
				// Filter group
				flags |= 1;
				flags |= 1;
				flags |= 2;
				flags |= 4;
				flags |= 8;
			} else {
				// Masking the request keeps it from turning on a bit whose feature is off in the
				// report set.
				enforceFlags = enforceFlags & ~1 & ~1 & ~2 & ~4 & ~8;
			}
			if (rptSet.isFeatureEnabled("feature_Sort")) {
				// Sort group
				flags |= 2;
			} else {
				enforceFlags = enforceFlags & ~2;
			}
			if (rptSet.isFeatureEnabled("feature_goto")) {
				// Goto group
				flags |= 0x80;
				flags |= 0x100;
				flags |= 0x200;
				flags |= 0x400;
				flags |= 0x800;
			} else {
				enforceFlags = enforceFlags & ~0x80 & ~0x100 & ~0x200 & ~0x400 & ~0x800;
			}
			if (rptSet.isFeatureEnabled("feature_Drill")) {
				// Drill group
				flags |= 4;
				flags |= 8;
				flags |= 0x10;
				flags |= 0x20;
				flags |= 0x40;
			} else {
				enforceFlags = enforceFlags & ~4 & ~8 & ~0x10 & ~0x20 & ~0x40;
			}
			if (rptSet.isFeatureEnabled("feature_Search")) {
				// Search group
				flags |= 0x40000;
			} else {
				enforceFlags = enforceFlags & ~0x40000;
			}
			if (rptSet.isFeatureEnabled("feature_ChartType")) {
				// Charttype group
				flags |= 0x80000;
			} else {
				enforceFlags = enforceFlags & ~0x80000;
			}
			if (enabled) {
				// enable
				flags |= enforceFlags;
			} else {
				// disable
				flags &= ~flag;
			}
		}
		featureFlags = flags;
	}

	public void setStyle(String[] properties) {
	}

	public boolean isCloseWindow(String sessionID, String rptSetID) {
		// True when the report set's closeMode is 0, or the session's when there is no report set;
		// no session gives true.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				return rptSet.closeMode == 0;
			} else {
				return session.closeMode == 0;
			}
		}
		return true;
	}

	public boolean isFeatureEnabled(String sessionID, String rptSetID, String key) {
		// The report set's setting wins when it exists, otherwise the session's; with no session
		// every feature reads as off.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				return rptSet.isFeatureEnabled(key);
			} else {
				return session.isFeatureEnabled(key);
			}
		}

		return false;
	}

	public void setFeatureEnabled(String sessionID, String rptSetID, String key, boolean isEnabled) {
		// Without a report set the value also goes into the session's viewerSettings under the
		// feature key.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				rptSet.setFeatureEnabled(key, isEnabled);
			} else {
				session.setFeatureEnabled(key, isEnabled);
				session.viewerSettings.put(key, String.valueOf(isEnabled));
			}
		}
	}

	public boolean isComponentVisible(String sessionID, String rptSetID, String key) {
		// Report set first, then session; with no session every component reads as hidden.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				return rptSet.isComponentVisible(key);
			} else {
				return session.isComponentVisible(key);
			}
		}

		return false;
	}

	public void setComponentVisible(String sessionID, String rptSetID, String key, boolean isVisible) {
		// Without a report set the value also goes into the session's viewerSettings under the
		// component key.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				rptSet.setComponentVisible(key, isVisible);
			} else {
				session.setComponentVisible(key, isVisible);
				session.viewerSettings.put(key, String.valueOf(isVisible));
			}
		}
	}

	// whether the given context menu item is visible
	private boolean isContextMenuItemVisible(String sessionID, String rptSetID, String key) {
		// Report set first, then session; with no session every context menu item is hidden, so
		// getShortcutMenu adds almost nothing.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				return rptSet.isContextMenuItemVisible(key);
			} else {
				return session.isContextMenuItemVisible(key);
			}
		}
		return false;
	}

	public int getRecordNumber(String sessionID, String rptSetID) {
		// -1 when there is no session.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = null;
		if (session != null) {
			rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				return rptSet.recordNumber;
			} else {
				return session.recordNumber;
			}
		}
		return -1;
	}

	public void setRecordNumber(String sessionID, String rptSetID, int recordNumber) {
		// A session-level value is also stored in viewerSettings as dhtml.recordnumber.default.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = null;
		if (session != null) {
			rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				rptSet.recordNumber = recordNumber;
			} else {
				session.recordNumber = recordNumber;
				session.viewerSettings.put("dhtml.recordnumber.default", String.valueOf(recordNumber));
			}
		}
	}

	public int getZoomValue(String sessionID, String rptSetID) {
		// 100 when there is no session.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = null;
		if (session != null) {
			rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				return rptSet.zoomValue;
			} else {
				return session.zoomValue;
			}
		}
		return 100;
	}

	public void setZoomValue(String sessionID, String rptSetID, int zoomValue) {
		// A session-level value is also stored in viewerSettings as dhtml.zoom.default.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = null;
		if (session != null) {
			rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				rptSet.zoomValue = zoomValue;
			} else {
				session.zoomValue = zoomValue;
				session.viewerSettings.put("dhtml.zoom.default", String.valueOf(zoomValue));
			}
		}
	}

	public String getUserEncoding(String rptSetID) {
		// Returns UTF-8 for every report set.
		return "UTF-8";
	}

	public void setLeftPanelWidth(String sessionID, String rptSetID, int width) {
		// The session and report set must both exist; there is no session-level fallback for panel
		// sizes.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		rptSet.setLeftPanelWidth(width);
	}

	public int getLeftPanelWidth(String sessionID, String rptSetID) {
		// Read from the report set; the session and report set must both exist.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		return rptSet.getLeftPanelWidth();
	}

	public void setToolBoxPanelHeight(String sessionID, String rptSetID, int height) {
		// Same lookup chain as the left panel width, with no fallback.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		rptSet.setToolBoxPanelHeight(height);

	}

	public int getToolBoxPanelHeight(String sessionID, String rptSetID) {
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		return rptSet.getToolBoxPanelHeight();

	}

	public void setTocPanelHeight(String sessionID, String rptSetID, int height) {
		// Same lookup chain as the left panel width, with no fallback.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		rptSet.setTocPanelHeight(height);

	}

	public int getTocPanelHeight(String sessionID, String rptSetID) {
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		return rptSet.getTocPanelHeight();

	}

	public void setDSOPanelHeight(String sessionID, String rptSetID, int height) {
		// Same lookup chain as the left panel width, with no fallback.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		rptSet.setDSOPanelHeight(height);
	}

	public int getDSOPanelHeight(String sessionID, String rptSetID) {
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		return rptSet.getDSOPanelHeight();

	}

	public boolean isAdhoc(String sessionID, String rptSetID) {
		// A report set counts as ad hoc only when flagged so, not an rsd report and the session is
		// not in designer view; without a report set the session decides. The session must exist.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		if (rptSet != null) {
			return rptSet.isAdhoc && !rptSet.isRsd() && !session.isDesignerViewMode();
		}
		return session.isAdhoc();
	}

	public int getAutoRefreshInterval(String sessionID, String rptSetID) {
		// -1 when there is no session.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				return rptSet.autoRefreshInterval;
			} else {
				return session.autoRefreshInterval;
			}
		}
		return -1;
	}

	public void setAutoRefreshInterval(String sessionID, String rptSetID, int autoRefreshInterval) {
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				rptSet.autoRefreshInterval = autoRefreshInterval;
			} else {
				session.autoRefreshInterval = autoRefreshInterval;
			}
		}
	}

	public int getLockScreenTimeOut(String sessionID, String rptSetID) {
		// -1 when there is no session.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				return rptSet.lockScrTimeOut;
			} else {
				return session.lockScrTimeOut;
			}
		}
		return -1;
	}

	public void setLockScreenTimeOut(String sessionID, String rptSetID, int lockScrTimeOut) {
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				rptSet.lockScrTimeOut = lockScrTimeOut;
			} else {
				session.lockScrTimeOut = lockScrTimeOut;
			}
		}
	}

	public boolean isAdvanceUser(String sessionID, String rptSetID) {
		// Report set flag first, else the session's; the session must exist.
		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		if (rptSet != null) {
			return rptSet.isAdvanceUser;
		}
		return session.isAdvanceUser();
	}



  public List getToolbarIndexArray(String sessionKey, String sheetKey, String rptKey) throws JDException {
    // Lists the button ids a user may place on a toolbar: a leading 0 for the separator, then each
    // template id whose feature is enabled. Templates 0 to 35 name their feature directly and the
    // rest take theirs from toolbarFeatures. Lookup failures are logged and rethrown as
    // JDException.
    List result = null;
    try {
      result = getToolbarsDisplayName(sessionKey, sheetKey, rptKey);
    } catch (Exception e) {
      if (JDLog.isError(2)) {
        JDLog.error(2, e);
      }
      throw new JDException(e);
    }
    // A null name list, from a missing session or report set, makes this call throw
    // NullPointerException.
    result.size();


    // Position 11 holds id 99998 (Reset) and position 32 holds id 11 (Toolbox), so array positions
    // and ids differ from there on; positions 36 to 42 hold ids 34 to 40.
    int[] templateIds = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 99998, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                          27, 28, 29, 30, 31, 11, 32, 33, 42, 34, 35, 36, 37, 38, 39, 40 };

    // column 0: toolbar template, column 1: feature key
    String[][] templates = new String[templateIds.length][2];
      templates[0][0] ="[\"0\",\"Separator\",\"-------------------------------------\", \"blank.gif\",\"Separator\"]";
      templates[1][0] ="[\"1\",\"Zoom\",\"Zoom\", \"blank.gif\" , \"Zoom\"]";
      templates[2][0] ="[\"2\",\"First\",\"First\", \"first.gif\" , \"First\"]";
      templates[3][0] ="[\"3\",\"Previous\",\"Previous\", \"prev.gif\" , \"Previous\"]";
      templates[4][0] = "[\"4\",\"Next\",\"Next\", \"next.gif\" , \"Next\"]";
      templates[5][0] ="[\"5\",\"End\",\"End\", \"end.gif\" , \"End\"]";
      templates[6][0] ="[\"6\",\"Page Number\",\"Page Number\", \"blank.gif\" , \"Page Number\"]";
      templates[7][0] ="[\"7\",\"Undo\",\"Undo\", \"undo.gif\" , \"Undo\"]";
      templates[8][0] ="[\"8\",\"Redo\",\"Redo\", \"redo.gif\" , \"Redo\"]";
      templates[9][0] ="[\"9\",\"Search\",\"Search\", \"finddbfield.gif\" , \"Search\"]";
      templates[10][0] = "[\"10\",\"Refresh\",\"Refresh\", \"refresh.gif\" , \"Refresh\"]";
      templates[11][0] = "[\"99998\",\"Reset\",\"Reset\", \"reset.gif\" , \"Reset\"]";
      templates[12][0] = "[\"12\",\"TOC\",\"TOC\", \"toc.gif\" , \"TOC\"]";
      templates[13][0] = "[\"13\",\"Resource View\",\"Resource View\", \"dso.gif\" , \"Resource View\"]";
      templates[14][0] = "[\"14\",\"User Information\",\"User Information\", \"userinformation.gif\" , \"User Information\"]";
      templates[15][0] = "[\"15\",\"Help\",\"Help\", \"help.gif\" , \"Help\"]";
      templates[16][0] = "[\"16\",\"New\",\"New\", \"new.gif\" , \"New\"]";

      templates[17][0] = "[\"17\",\"Open\",\"Open\", \"open.gif\" , \"Open\"]";
      templates[18][0] = "[\"18\",\"Save\",\"Save\", \"save.gif\" , \"Save\"]";
      templates[19][0] = "[\"19\",\"Save As\",\"Save As\", \"saveas.gif\" , \"Save As\"]";

      templates[20][0] = "[\"20\",\"Save Result\",\"Save Result\", \"saveresult.gif\" , \"Save Result\"]";
      templates[21][0] = "[\"21\",\"Page Setup\",\"Page Setup\", \"pagesetup.gif\" , \"Page Setup\"]";
      templates[22][0] = "[\"22\",\"Print\",\"Print\", \"print.gif\" , \"Print\"]";
      templates[23][0] = "[\"23\",\"Style\",\"Style\", \"blank.gif\" , \"Style\"]";
      templates[24][0] = "[\"24\",\"Sort\",\"Sort\", \"sort.gif\" , \"Sort\"]";

      templates[25][0] = "[\"25\",\"Filter\",\"Filter\", \"filter.gif\" , \"Filter\"]";
      templates[26][0] = "[\"26\",\"To Chart\",\"To Chart\", \"tochart.gif\" , \"To Chart\"]";
      templates[27][0] = "[\"27\",\"To Crosstab\",\"To Crosstab\", \"tocrosstab.gif\" , \"To Crosstab\"]";
      templates[28][0] = "[\"28\",\"Rotate Crosstab\",\"Rotate Crosstab\", \"rotatecrosstab.gif\" , \"Rotate Crosstab\"]";
      templates[29][0] = "[\"29\",\"Chart Type\",\"Chart Type\", \"charttype_bar.gif\" , \"Chart Type\"]";

      templates[30][0] = "[\"30\",\"Split\",\"Split\", \"split.gif\" , \"Split\"]";
      templates[31][0] = "[\"31\",\"Merge\",\"Merge\", \"merge.gif\" , \"Merge\"]";
      templates[32][0] = "[\"11\",\"Toolbox\",\"Toolbox\", \"toolbox.gif\" , \"Toolbox\"]";

      templates[33][0] = "[\"32\",\"Editing Marks\",\"Editing Marks\", \"editing-marks.gif\" , \"Editing Marks\"]";
      templates[34][0] = "[\"33\",\"Record Number\",\"Record Number\", \"blank.gif\" , \"Record Number\"]";
      templates[35][0] = "[\"42\",\"Business Cube Filter\",\"Business Cube Filter\", \"bcfilter.gif\" , \"Business Cube Filter\"]";

      templates[0][1] ="SEPARATOR";
      templates[1][1] ="feature_Zoom";
      templates[2][1] ="feature_Navigation";
      templates[3][1] ="feature_Navigation";
      templates[4][1] ="feature_Navigation";
      templates[5][1] ="feature_Navigation";
      templates[6][1] ="feature_Navigation";
      templates[7][1] ="feature_UndoRedo";
      templates[8][1] ="feature_UndoRedo";
      templates[9][1] ="feature_Search";
      templates[10][1] = "feature_Refresh";
      templates[11][1] = "feature_Reset";
      templates[12][1] ="feature_TOCTree";
      templates[13][1] ="feature_DSOTree";
      templates[14][1] ="feature_UserInfoBar";
      templates[15][1] ="feature_Help";
      templates[16][1] ="feature_New";
      templates[17][1] ="feature_Open";
      templates[18][1] ="feature_Save";
      templates[19][1] ="feature_SaveAs";
      templates[20][1] ="feature_SaveResult";
      templates[21][1] ="feature_PageSetup";
      templates[22][1] ="feature_Print";
      templates[23][1] ="feature_Style";
      templates[24][1] ="feature_Sort";
      templates[25][1] ="feature_Filter";
      templates[26][1] ="feature_ToChart";
      templates[27][1] ="feature_ToCrosstab";
      templates[28][1] ="feature_RotateCrosstab";
      templates[29][1] ="feature_ChartType";
      templates[30][1] ="feature_Split";
      templates[31][1] ="feature_Merge";
      templates[32][1] ="feature_Toolbox";
      templates[33][1] ="feature_preview";
      templates[34][1] ="feature_RecordNumber";
      templates[35][1] ="feature_BusinessFilter";
      // Positions 36 to 42 (ids 34 to 40) take feature_SaveResult from toolbarFeatures.
      for (int m = 0; m < templateIds.length; m++)
        if (templates[m][1] == null) templates[m][1] = (String) toolbarFeatures.get(String.valueOf(templateIds[m]));

    List list = new ArrayList();


    // The separator id is always listed first; id 0 appears again only if the SEPARATOR key reads
    // as an enabled feature.
    list.add(new Integer(templateIds[0])); //SEPARATOR
    for(int m = 0; m < templateIds.length; m++) {
      if(this.isFeatureEnabled(sessionKey, sheetKey, templates[m][1])) {
        list.add(new Integer(templateIds[m]));
      }
    }

    return list;
  }

  public boolean isCheckAllReportTimeOut(String sessionKey, String rptOrSheetKey) {
    // True when the report set is missing.
    DHTMLRptSet rptSet = dhtmlService.getDHTMLRptSet(sessionKey,
        rptOrSheetKey);
    if (rptSet != null) {
      return rptSet.isCheckAllReportTimout;
    } else
      return true;
  }

  public void setIsCheckAllReportTimeOut(String sessionKey, String rptOrSheetKey,
      boolean isCheckTimeOut) {
    DHTMLRptSet rptSet = dhtmlService.getDHTMLRptSet(sessionKey,
        rptOrSheetKey);
    if (rptSet != null) {
      rptSet.isCheckAllReportTimout = isCheckTimeOut;
    }

  }

  public String getHostName(String rptOrSheetKey) {
   // rptOrSheetKey is used as the session id; null when there is no session.
   String hostName = null;
   DHTMLSession session = dhtmlService.getDHTMLSession(rptOrSheetKey);
   if (session != null) {
     hostName = session.getServerHost();
   }
   return hostName;
 }

 public void setHostName(String sessionKey, String hostName) {
   DHTMLSession session = dhtmlService.getDHTMLSession(sessionKey);
   if (session != null) {
     session.setServerHost(hostName);
   }
 }

 public String getHostPort(String sessionKey) {
   String hostPort = null;
   DHTMLSession session = dhtmlService.getDHTMLSession(sessionKey);
   if (session != null) {
     hostPort = session.getServerPort();
   }
   return hostPort;
 }

 public void setHostPort(String sessionKey, String hostPort) {
   DHTMLSession session = dhtmlService.getDHTMLSession(sessionKey);
   if (session != null) {
     session.setServerPort(hostPort);
   }
 }

  private int addParentPropertyDialogItems(String sessionKey, String sheetKey, String rptKey, String dsid, String type, ShortCutMenu thisMenu) {
    // Starts from the clicked object's parent and climbs, used for the items shown above the
    // object's own properties.
    return addPropertyDialogItems(sessionKey, sheetKey, rptKey, dsid, type, thisMenu, false/*singleMenuItem*/);
  }

  private int addPropertyDialogItems(String sessionKey, String sheetKey, String rptKey, String dsid, String type, ShortCutMenu thisMenu, boolean singleMenuItem) {
    // Adds container property dialog items in ad hoc mode under bit 0x2000. With singleMenuItem
    // true only the object itself is examined and its item takes the generic properties title.
    // Otherwise the walk starts at its parent, which must be a table cell, row or table, and
    // climbs, adding an item per row, cell or tabular cell and stopping at the first body,
    // subreport, table, crosstab, section, tabular, text box or multi-value container. Returns 1
    // if any item was added.
    if( !isAdhoc( sessionKey, sheetKey ) )
      return 0;
    boolean isIE = dhtmlService.getBrowserType( sessionKey, sheetKey, rptKey ) == 0;
    // featureFlags starts at -1, which has every bit set, so -1 & 0x2000 is
    // 0x2000 and the menus are built unless that field is given a value with bit 0x2000 cleared.
    boolean isChartTypeEnbaled = (featureFlags & 0x2000) != 0;

    if (isChartTypeEnbaled == false) return 0;
    String location = "";
    String title = "";
    int result = 0;

    // The map goes from result objects to their dsids, so each container climbed to gets its own
    // id in its dialog parameters.
    Map objToKeys = dhtmlService.getDHTMLRptSheet( sessionKey, sheetKey, rptKey).getRstObjMap();
    JRObjectResult obj = dhtmlService.getDHTMLRptSheet( sessionKey, sheetKey, rptKey).getRstObj(dsid);

    //if single menu item , not up to parent.
    if( !singleMenuItem ) {
    	if (obj.getParent() instanceof DSPage)
    		return 0;
    	obj = (JRObjectResult)obj.getParent();
    	dsid = (String)objToKeys.get(obj);
    	if( !(obj instanceof DSTableCell) && !(obj instanceof DSTableRow) && !(obj instanceof DSTableObject) )
    		return 0;
    }

    //get dhtml resource factory
    PropertyMessageResourcesFactory factory = PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(this.getUILanguage(sessionKey, sheetKey));
    while(obj != null) {
      location = "dialogjsp/containerproperty.jsp";
      String menuTitle = factory.getMessage("31012322");
      if( isChartTypeEnbaled ) {
	      if (obj instanceof DSBody) {
	        type = "15";
	        title = factory.getMessage("31012595");
	        thisMenu.addMenuItem("reportBody", singleMenuItem?menuTitle:factory.getMessage("31013051"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40043+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if (obj instanceof DSSubReport) {
	        if (obj.getTemplate() instanceof JetRptSectionObject) {
	          type = "16";
	          title = factory.getMessage("31012597");
	          thisMenu.addMenuItem("sectionObject", singleMenuItem?menuTitle:factory.getMessage("31013050"),
	        		  "openDlg(\"" + location + "\",false, \"\",  590, 390"
	        		  +",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40044+"&\");", "", 1,!location.endsWith(".jsp"));
	          result = 1;
	        }
	        return result;
	      }
	      else if (obj instanceof DSTableObject) {
	        type = "0";
	        title = factory.getMessage("31012598");
	        thisMenu.addMenuItem("table", singleMenuItem ? menuTitle : factory.getMessage("31013049"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40046+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if (obj instanceof DSCrossTab) {
	        location = "dialogjsp/containerproperty.jsp";
	        type = "1";
	        title = factory.getMessage("31012599");
	        thisMenu.addMenuItem("crosstab", singleMenuItem?menuTitle:factory.getMessage("31013048"),
	        		"openDlg(\"" + location + "\",false, \"\", 695, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40039+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if (obj instanceof DSSection) {
	        DSTemplatible tmp = obj.getTemplate();
	        // A group header or footer section adds a Group item for its panel before the Section
	        // item, so this case adds two entries.
	        if (tmp instanceof JetRptGroupHeaderPanel || tmp instanceof JetRptGroupFooterPanel) {
	          JetRptGroupPanel grpPanel = (JetRptGroupPanel) ((JetRptObject)tmp).getParent();
	          location = "dialogjsp/groupproperty.jsp";
	          type = "18";
	          title = factory.getMessage("31012602");
	          thisMenu.addMenuItem("group", factory.getMessage("31013040"),
                        "openDlg(\"" + location + "\",false, \"\", 650, 390"
                        +",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&"+"inst_name" +"="+grpPanel.getInstName()+"&helpId="+40040+"&\");", "", 1,!location.endsWith(".jsp"));
	        }
	        location = "dialogjsp/containerproperty.jsp";
	        type = "3";
	        title = factory.getMessage("31012600");
	        thisMenu.addMenuItem("section", singleMenuItem ? menuTitle : factory.getMessage("31013047"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40045+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if (obj instanceof DSTabular) {
	        type = "5";
	        title = factory.getMessage("31012583");
	        thisMenu.addMenuItem("tabular", singleMenuItem?menuTitle:factory.getMessage("31013046"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40049+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if (obj instanceof DSTextBox) {
	        type = "4";
	        title = factory.getMessage("31012584");
	        thisMenu.addMenuItem("textBox", singleMenuItem?menuTitle:factory.getMessage("31013045"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40051+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if(obj instanceof DSMultiValueContainer) {
	        type = "6";
	        title = factory.getMessage("31012585");
	        thisMenu.addMenuItem("multiValue", singleMenuItem?menuTitle:factory.getMessage("31013044"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40041+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if (obj instanceof DSTableRow) {
	        type = "8";
	        title = factory.getMessage("31012611");
	        thisMenu.addMenuItem("tableRow", singleMenuItem?menuTitle:factory.getMessage("31013041"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40048+"&\");", "", 1,!location.endsWith(".jsp"));
	        result = 1;
	      }
	      else if (obj instanceof DSTableCell) {
	        type = "9";
	        title = factory.getMessage("31012612");
	        thisMenu.addMenuItem("tableCell", singleMenuItem?menuTitle:factory.getMessage("31013042"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40047+"&\");", "", 1,!location.endsWith(".jsp"));
	        result = 1;
	      }
	      else if (obj instanceof DSTabularCell) {
	        type = "10";
	        title = factory.getMessage("31012613");
	        thisMenu.addMenuItem("tabularCell", singleMenuItem?menuTitle:factory.getMessage("31013043"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40050+"&\");", "", 1,!location.endsWith(".jsp"));
	        result = 1;
	      }
      }

      // A single-item request stops after the first object; otherwise the climb goes on until the
      // next parent is a page.
      if( singleMenuItem ) return result;
      if (obj.getParent() instanceof DSPage) return result;
      obj = (JRObjectResult) obj.getParent();
      dsid = (String) objToKeys.get(obj);
    } // end while


    return result;

  }




	public ShortCutMenu getChartTypeMenu(Hashtable params) {        	
		// Builds the chart-type toolbar menu for a chart result. Single-dataset charts get groups
		// of chart types; combo charts get one submenu per dataset, and the limited enumeration
		// replaces either list when the first dataset's name is among its types. Returns null for
		// rsd sheets, when feature_ChartType is off at the session level, or when the chart has no
		// dataset; other results, and failures, return an empty menu.
		String sessionId = (String)params.get("sessionid");
		String rptSetId = (String)params.get("rptsetid");
		String rptName = (String)params.get("rptname");
		String dsId = (String)params.get("dsid");

		ShortCutMenu menu = new ShortCutMenu(getUILanguage(sessionId, rptSetId));					

		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);
		DHTMLRptSheet dhtmlRptSheet = dhtmlService.getDHTMLRptSheet(sessionId, rptSetId, rptName); 	 
		if(!dhtmlRptSheet.isRsd())
		{   			
			if(dhtmlSession.isFeatureEnabled("feature_ChartType"))
			{
				try {
					JRObjectResult objRst = dhtmlRptSheet.getRstObj(dsId);
					if(objRst instanceof DSChartPlatform)
					{
						JetRptChartPlatform chartPlatform = (JetRptChartPlatform) objRst.getTemplate();    				
						ChartDefinition chartDefinition = chartPlatform.getChartDefinition();
						List rpts = chartDefinition.getChartDatasetSequence();					
						Hashtable chartTypeInts = ChartPropertyValues.CHART_TYPE_INTEGERS;
						Object[][] enumerations = null;
						if(rpts != null)
						{
							if(rpts.size() < 1) return null;
							if(rpts.size() == 1)		    						
								//Only one dataset, get the chart type list.	    							
								enumerations = PropertyConstant.CHART_TYPE_ENUMERATIONS;							
							else if(rpts.size() > 1) 
								//More than one dataset, get the combo chart type list.
								enumerations = PropertyConstant.CHART_TYPE_COMBO_ENUMERATIONS;						
							//If the firstDatasetName belongs to a limited chart type group, adjust the chart type enumerations specially.	
							for(int i = 0; i < rpts.size(); i++)
							{
								// The first dataset's name is compared with the name of every
								// chart type in the limited groups.
								String firstDatasetName = (String)rpts.get(0);
								for(int j = 0; j < PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS.length; j++)
								{
									int [] chartTypes = (int [])PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS[j][1];
									for(int k = 0; k < chartTypes.length; k++)
									{
										if(firstDatasetName.equals((String)chartTypeInts.get(new Integer(chartTypes[k]))))
										{
											enumerations = PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS;
										}
									}
								}
	    						
							}
							// With one dataset the groups go straight onto the given menu, with no
							// "chartType" submenu as addChartTypeMenu() adds.
							if(rpts.size() == 1)
							{
								addSingleDatasetChartTypeItems((DSChartPlatform)objRst, dsId, enumerations, menu);
								return menu;
							}
							else if(rpts.size() > 1)
							{
								addMultiDatasetChartTypeItems((DSChartPlatform)objRst, dsId, enumerations, menu);  
							}	    					
							return menu;
						}
					}
					return menu;
				}
				catch (Exception e) {
					if(JDLog.isError(2))	
						JDLog.error(2, e);
					return menu;
				}
			}
		}
		return null;
	}
	   
	private int addChartTypeMenu(DSChartPlatform platform, String dsId, ShortCutMenu menu)
	{
		ChartDefinition chartDefinition = ((JetRptChartPlatform)platform.getTemplate()).getChartDefinition();
		List rpts = chartDefinition.getChartDatasetSequence();
		Hashtable chartTypeInts = ChartPropertyValues.CHART_TYPE_INTEGERS;
		Object[][] enumerations = null;
		if(rpts != null)
		{
			if(rpts.size() < 1) return 0;
			if(rpts.size() == 1)		    						
				//Only one dataset, get the chart type list.	    							
				enumerations = PropertyConstant.CHART_TYPE_ENUMERATIONS;								
			else if(rpts.size() > 1)							
				//More than one dataset, get the combo chart type list.
				enumerations = PropertyConstant.CHART_TYPE_COMBO_ENUMERATIONS;								
			//If the firstDatasetName belongs to a limited chart type group, adjust the chart type enumerations specially.
			for(int i = 0; i < rpts.size(); i++)
			{
				String firstDatasetName = (String)rpts.get(0);
				for(int j = 0; j < PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS.length; j++)
				{
					int [] chartTypes = (int [])PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS[j][1];
					for(int k = 0; k < chartTypes.length; k++)
					{
						if(firstDatasetName.equals((String)chartTypeInts.get(new Integer(chartTypes[k]))))
						{
							enumerations = PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS;
						}
					}
				}
				
			}
			ShortCutMenu menuChartType = menu.addMenuItem("chartType", menu.getMessageFactory().getMessage("31012342"), "", "", 0);
			if(rpts.size() == 1)
			{
				return addSingleDatasetChartTypeItems(platform, dsId, enumerations, menuChartType);
			}
			else if(rpts.size() > 1)
			{
				return addMultiDatasetChartTypeItems(platform, dsId, enumerations, menuChartType);
			}	    					
			return 0;
		} 
		return 0;
	}
	   
	/**
	 * Adds the chart type items for a chart with a single dataset.
	 * @param platform
	 * @param dsId
	 * @param enumerations
	 * @param menu
	 * @return
	 */
	private int addSingleDatasetChartTypeItems(DSChartPlatform platform, String dsId, Object[][] enumerations, ShortCutMenu menu)
	{
		// Items are grouped into one submenu per enumeration group, named by the group's first
		// column.
		ChartDefinition chartDefinition = ( (JetRptChartPlatform)platform.getTemplate()).getChartDefinition();		
    	ChartDataSetInfo [] dataInfos = chartDefinition.getChartDataSetInfos();
    	Hashtable chartTypeInts = ChartPropertyValues.CHART_TYPE_INTEGERS;
    	ChartDataSetInfo dataInfo = dataInfos[0];
    	int axis = dataInfo.getAxisInfo();
    	String currentChartTypeString = (String)chartTypeInts.get(new Integer(dataInfo.getChartType()));
		boolean selected;
    	for(int i=0; i < enumerations.length; i++)
    	{
    		String name = (String)enumerations[i][0];
    		int [] chartTypes = (int [])enumerations[i][1];
    		ShortCutMenu menuComboChartType = menu.addMenuItem(name, name, "", "", 0);
    		for(int j = 0; j < chartTypes.length; j++)
    		{
    			selected = false;
    			String currentChartType = (String)chartTypeInts.get(new Integer(chartTypes[j]));
    			// The current type is marked, and so is any type that changeType rejects with
    			// IllegalArgumentException when tried on getCopyInstance(), so only switchable
    			// types stay unmarked.
    			if(currentChartTypeString.equals(currentChartType))    					
    				selected = true;	
    			if(!selected)    				
    			{
    				ChartDefinition copyDefinition = chartDefinition.getCopyInstance();
    				try {
    					copyDefinition.changeType(currentChartTypeString, currentChartType, axis != 0);
    				}
    				catch (IllegalArgumentException e) {
    					selected = true;
    				}
    			}
    			// The action argument is a list of name/value pairs, such as
    			// [["op","119"],["type","Bar"],["combo","false"],["dsid","d1"],["axis","0"],["actionType","type"]].
    			StringBuffer param = new StringBuffer();
    			param.append("[[\"");
    			param.append("op");
    			param.append("\",\"");
    			param.append("119");	    			
    			param.append("\"],[\"");
    			param.append("type");
    			param.append("\",\"");
    			param.append(currentChartType);
    			param.append("\"],[\"");
    			param.append("combo");
    			param.append("\",\"");
    			param.append("false");
    			param.append("\"],[\"");
    			param.append("dsid");
    			param.append("\",\"");
    			param.append(jsStringContent(dsId));
    			param.append("\"],[\"");
    			param.append("axis");
    			param.append("\",\"");
    			param.append(axis);
    			param.append("\"],[\"");
    			param.append("actionType");
    			param.append("\",\"");
    			param.append("type");
    			param.append("\"]]");
    			String actionParams = param.toString();
    			menuComboChartType.addMenuItem(currentChartType, currentChartType, "changeChartType(" + actionParams + ");", "", 1, selected);	
    		}
    	}
		return 1;
	}
	
	/**
	 * Adds the chart type items for each dataset of a combo chart.
	 * @param platform
	 * @param dsId
	 * @param enumerations
	 * @param menu
	 * @return
	 */
	private int addMultiDatasetChartTypeItems(DSChartPlatform platform, String dsId, Object[][] enumerations, ShortCutMenu menu)
	{
		// Builds one submenu per dataset of a combo chart, each holding the enumeration groups; a
		// type is marked when it is the dataset's own, is already used by another dataset on the
		// same axis, or is rejected by changeType.
		ChartDefinition chartDefinition = ( (JetRptChartPlatform)platform.getTemplate()).getChartDefinition();	        		        		
    	chartDefinition.getChartDatasetSequence();

    	ChartDataSetInfo [] dataInfos = chartDefinition.getChartDataSetInfos();
    	Hashtable chartTypeInts = ChartPropertyValues.CHART_TYPE_INTEGERS;   
    	
    	//Counter for the Axis Y1 menu titles
    	int axis1 = 1;
    	//Counter for the Axis Y2 menu titles
    	int axis2 = 1;
    	for(int i=0; i < dataInfos.length; i++)
    	{
    		ChartDataSetInfo dataInfo = dataInfos[i];
    		int axis = dataInfo.getAxisInfo();    		
    		String currentChartTypeString = (String)chartTypeInts.get(new Integer(dataInfo.getChartType()));
    		String title = "";
    		if(axis == 0) title = "(Axis Y1) type" + (axis1++) ;
    		else title = "(Axis Y2) type" + (axis2++);
    		// Titles count per axis, so datasets on Y1, Y2, Y1 are titled (Axis Y1) type1, (Axis
    		// Y2) type1 and (Axis Y1) type2.
    		ShortCutMenu menuAggChartTypeDataset = menu.addMenuItem("type" + (i+1), title, "", "", 0);
    		for(int j=0; j < enumerations.length; j++)
	    	{
	    		String name = (String)enumerations[j][0];
	    		int [] chartTypes = (int [])enumerations[j][1];
	    		
	    		//Chart types already used by other datasets on the same axis are marked.
	    		Iterator iterator = axis == 0 ? chartDefinition.getY1Datasets().keySet().iterator()
	    				: chartDefinition.getY2Datasets().keySet().iterator();
	    		List axisList = new ArrayList();
	    		while(iterator.hasNext())
	    		{
	    			axisList.add((String)iterator.next());
	    		}
	    		// The dataset's own type is removed from the list of taken types; it is still
	    		// marked by the equality test below.
	    		axisList.remove(currentChartTypeString);
	    		ShortCutMenu menuAggChartType = menuAggChartTypeDataset.addMenuItem(name, name, "", "", 0);
	    		for(int k = 0; k < chartTypes.length; k++)
	    		{	    			
	    			boolean selected = false;
	    			String currentChartType = (String)chartTypeInts.get(new Integer(chartTypes[k]));
	    			if(!currentChartTypeString.equals(currentChartType))
	    			{
	    				int size = axisList.size();
	    				for(int t = 0; t < size; t++)
	    				{
		    				if(currentChartType.equalsIgnoreCase((String)axisList.get(t)))
		    				{
		    					selected = true;
		    					break;
		    				}
	    				}
	    			}
	    			else selected = true;
	    			if (!selected) {
	    				ChartDefinition copyDefinition = chartDefinition.getCopyInstance();
	    				try {
	    					copyDefinition.changeType(currentChartTypeString, currentChartType, axis != 0);
	    				}
	    				catch (IllegalArgumentException e) {
	    					selected = true;
	    				}
	    			}
	    			StringBuffer param = new StringBuffer();
	    			param.append("[[\"");
	    			param.append("op");
	    			param.append("\",\"");
	    			param.append("119");	    			
	    			param.append("\"],[\"");
	    			param.append("type");
	    			param.append("\",\"");
	    			param.append(currentChartType);
	    			param.append("\"],[\"");
	    			param.append("combo");
	    			param.append("\",\"");
	    			param.append("true");
	    			// Combo items add typeidx, the dataset's position, so the request names which
	    			// dataset to change.
	    			param.append("\"]");
	    			param.append(",[\"");
	    			param.append("typeidx");
	    			param.append("\",\"");
	    			param.append(i);
	    			param.append("\"]");
	    			param.append(",[\"");
	    			param.append("dsid");
	    			param.append("\",\"");
	    			param.append(jsStringContent(dsId));
	    			param.append("\"],[\"");
	    			param.append("axis");
	    			param.append("\",\"");
	    			param.append(axis);
	    			param.append("\"],[\"");
	    			param.append("actionType");
	    			param.append("\",\"");
	    			param.append("type");
	    			param.append("\"]]");
	    			String actionParams = param.toString();
	    			menuAggChartType.addMenuItem(currentChartType, currentChartType, "changeChartType(" + actionParams + ");", "", 1, selected);
	    		}
	    	}	    		    	    		    	
    	}
		return 1;
	}
	/**
	 * Builds the context menu items of a chart platform.
	 * @param sessionId
	 * @param rptSetId
	 * @param rptName
	 * @param platform
	 * @param dsId
	 * @param instIndex
	 * @param menu
	 * @param jo
	 * @param params
	 * @return
	 */
	private int getAxisInfo(String sessionId, String rptSetId, String rptName,
			DSChartPlatform platform, String dsId, String instIndex, ShortCutMenu menu, JetRptObject jo, Hashtable params) {

		// Nothing is built unless the chart type bit 0x80000 or bit 0x2000 is set.
		boolean chartType = (featureFlags & 0x80000) != 0;
		boolean encoding = (featureFlags & 0x2000) != 0;

		if (!chartType && !encoding) {
			return 0;
		}	      		
		int type = 2;
		String innerInstName = "";				
		Vector children = platform.getChildren();
	   
		ChartDefinition chartDefinition= null;      
	
    	// This definition comes from the data loader, whereas addChartTypeMenu() reads the one on the template.
    	chartDefinition = platform.getDataLoader().getChartDefinition();
        
		
		String displayName = ((JetRptObject)platform.getTemplate()).getRptObjectDisplayName();
		
		// When inst_name names a child of the chart, that child's display name is shown; a chart
		// label child also gets its own property item and ends the method with 1, and any other
		// child falls through to the chart-wide items.
		for (int i = 0; i < children.size(); i++) 
		{			
			DSTemplatible template = ((JRObjectResult)children.get(i)).getTemplate();  
			String name = template.getInstName();
			if(instIndex != null && name.equals(instIndex))
			{
				if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_displayname")) {			
					displayName = ((JetRptObject)template).getRptObjectDisplayName() ;
					if (displayName == null || displayName.equals(""))
						displayName = instIndex;
					if(displayName != null && !displayName.equals(""))
					{
			    		menu.addMenuItem("displayName", DHTMLUtil.toHtmlString(displayName) + ":", "", "", 1, true);
			    		menu.addMenuItem("", "", "", "", 3);
					}
			    }
								
				if(!isAdhoc(sessionId, rptSetId))
					return 0;	
				if (!isContextMenuItemVisible(sessionId, rptSetId, "contextment_properties"))
					return 0;
				
				if (template instanceof JetRptChartLabel) {
					String url = "dialogjsp/chartlabelproperty.jsp";
					
					String title = menu.getMessageFactory().getMessage("31012344");			    				
					innerInstName = template.getInstName();
					menu.addMenuItem("chartLabel", title + "...", "openDlg(\""+url+"\",false, \"\", 670,400," + "\"&title=" + title+ "&dsid=" +jsStringContent(dsId) + "&type="+ type + "&" + "inst_name" + "=" + innerInstName + "&" + "\");", "", 1, !url.endsWith(".jsp"));								
					return 1;
				}
			}

		}
       
        
        if (isContextMenuItemVisible(sessionId, rptSetId, "contextment_displayname")) {			
        	if (displayName == null || displayName.equals(""))
				displayName = platform.getTemplate().getInstName();
			if(displayName != null && !displayName.equals(""))
			{
	    		menu.addMenuItem("displayName", DHTMLUtil.toHtmlString(displayName) + ":", "", "", 1, true);
	    		menu.addMenuItem("", "", "", "", 3);
			}
	    }

		if(!isAdhoc(sessionId, rptSetId))
			return 0;	
		
		// Hiding contextment_charttype turns the chart type part off even when its bit allows it.
		if (!isContextMenuItemVisible(sessionId, rptSetId, "contextment_charttype")) {
			chartType = false;
		}

		int attachNumber = 0;
		if (chartType && isContextMenuItemVisible(sessionId, rptSetId, "contextment_charttype"))
			attachNumber += addChartTypeMenu(platform, dsId, menu);
		if (isFeatureEnabled(sessionId, rptSetId, "feature_Style")
				&& isContextMenuItemVisible(sessionId, rptSetId, "contextment_style")) {
			attachNumber += addApplyStyleMenu(sessionId, rptSetId, rptName, jo, menu,
					params);
		}
		
		if (!isContextMenuItemVisible(sessionId, rptSetId, "contextment_properties"))
			return attachNumber;
		
	    String engineKeyword = DToolkit.getSubReportKey(
				dhtmlService.getDHTMLRptSheet(sessionId, rptSetId, rptName), platform);
		String componentName = platform.getTemplate().getInstName();
		try {   			
	       	// Business-logic charts open the chart format dialog directly; charts that can be
	       	// converted go through openConvertQueryDlg first; otherwise no format item is added. A
	       	// failing data service call is logged and skips only this item.
	       	boolean isBaseOnBusinessLogic = dhtmlService.ds.isBaseOnBusinessLogic(rptSetId, rptName, engineKeyword, componentName);	      	       	
	       	boolean canConvertToRC = dhtmlService.ds.canConvertToRC(rptSetId, rptName, componentName, engineKeyword );		        
	       	String rcName = dhtmlService.ds.getRCNameForComp(rptSetId, rptName, componentName, engineKeyword);
	       	String url ="";
	       	String script ="";
	       	
			JRObjectResult objRst = dhtmlService.getDHTMLRptSheet(sessionId, rptSetId, rptName).getRstObj(dsId);
			
		 	Propertiable prop;
		 	String oldStyleName = "";
		 	if (objRst != null) {
		 		prop = objRst.getPropertyByName("StyleFile");
		 		if(prop != null) {
		 			oldStyleName = (String)prop.getObject();
		 		}else{
		 			prop = objRst.getPropertyByName("StyleName");
		    		oldStyleName = prop == null? "" : (String)prop.getObject();
		 		}
		 		
		 	}
			String style = oldStyleName;
	    	if(isBaseOnBusinessLogic)
	    {				        	
			url ="dialogjsp/chartformat.jsp";
			
			script = "openDlg(\"" + url + "\",false, \"\", 570,520," + 
			"\"&rcName=" + rcName + 
			"&" + "dsid" + "=" + jsStringContent(dsId) +
			"&" + "com_inst_name" + "=" + componentName + 
			"&" + "actionType" + "=" + "format" +	    							
			"&engineKeyword="+ ( engineKeyword==null?"":engineKeyword ) +
			(  (style==null
			|| "".equals(style) )
			?"":"&comp_style_current_style="+style ) +
			"&\");";	    				
	    }
	    else if(canConvertToRC)
	    {
			url ="dialogjsp/chartformat.jsp"; 
			script = "openConvertQueryDlg([[\"convertURL\",\""+ url + "\"]," +
			"[\"width\",\"570\"]," +
			"[\"height\",\"520\"]," +
			"[\"rcName\",\"" + rcName + "\"]," +
			"[\"" + "comp_style_current_style" + "\",\"" + style + "\"]," +
			"[\"" + "dsid" + "\",\"" + jsStringContent(dsId) + "\"]" +
			",[\"" + "actionop" + "\",\"" + 119 + "\"]"+
			",[\"" + "com_inst_name" + "\",\"" + componentName + "\"]" +
			",[\"" + "actionType" + "\",\"" + "format" + "\"]" +	    					  		
			",[\"engineKeyword\",\"" + ( engineKeyword==null?"":engineKeyword ) + "\"]"+
			"]);";
	    }
		
		if(!script.equals(""))
		{	
			String title = menu.getMessageFactory().getMessage("31012345");
			menu.addMenuItem("chartDefinition", title + "...", script, "", 1, !url.endsWith(".jsp"));								
		}
   	} 
		catch (JRScheduleException e) {
			if(JDLog.isError(2))	
				JDLog.error(2, e);
		}
		/**
		 * Add chart platform adjustment
		 */
		{
			// The chart platform item is added whenever this point is reached; its title is
			// escaped and wrapped in encodeURL(...) inside the parameter string.
			String url = "dialogjsp/chartplatformproperty.jsp";
			
			String title = menu.getMessageFactory().getMessage("31012346");			    				

			menu.addMenuItem("chartplatform", title + "...", "openDlg(\""+url+"\",false, \"\", 670,400," + 
					"\"&encodeURL("+"title=" + DHTMLUtil.escape(title)+")" + "&dsid=" +jsStringContent(dsId) + "&type="+ type + "&" + "inst_name" + "=" + platform.getTemplate().getInstName() + "&\");", "", 1, !url.endsWith(".jsp"));
			
		}
		/**
		 * Add paper and legend adjustment
		 */
		DSTemplatible template = null; 
		for (int j = 0; j<children.size(); j++) {
			template = ((JRObjectResult) children.get(j)).getTemplate();
			template.getInstName();							
			if (template instanceof JetRptChartPaper) {
				String url = "dialogjsp/chartpaperproperty.jsp";
				String title = menu.getMessageFactory().getMessage("31012347");			    				
				// The paper dialog is told which axes and whether a threshold line the chart has,
				// as true/false values worked out from the data loader's definition.
				menu.addMenuItem("chartPaper", title + "...", "openDlg(\""+url+"\",false, \"\", 670,400," + "\"&encodeURL("+"title=" + DHTMLUtil.escape(title)+")" + "&dsid=" +jsStringContent(dsId) + "&type="+ type + "&" + "inst_name" + "=" + template.getInstName() + "&" +
						"hasAxisX" + "=" + hasAxisX(chartDefinition) + "&" +
						"hasAxisZ" + "=" + hasAxisZ(chartDefinition) + "&" +
						"hasAxisY1" + "=" + hasAxisY1(chartDefinition) + "&"+ 
						"hasAxisY2" + "=" + hasAxisY2(chartDefinition) + "&"+ 
						"hasThresholdLine" + "=" + hasThresholdLine(chartDefinition) + "&"+ 
						"\");", "", 1, !url.endsWith(".jsp"));
				
			}
			else if(template instanceof JetRptChartLegend)
			{
				String url = "dialogjsp/chartlegendproperty.jsp";
				String title = menu.getMessageFactory().getMessage("31012343");
				innerInstName = template.getInstName();
				menu.addMenuItem("chartLegend" , title + "...", "openDlg(\"" + url + "\",false, \"\", 670,400," + "\"&encodeURL(" + "title=" + DHTMLUtil.escape(title)+ ")" + "&dsid=" + jsStringContent(dsId) + "&type=" + type + "&" + "inst_name" + "=" + innerInstName + "&\");", "", 1, !url.endsWith(".jsp")); 
			}
		}
		
		 // Returns 1 once the chart-wide items are reached, whatever the counts of the parts
		 // before.
		 return 1;
	}
	private boolean hasAxisX(ChartDefinition chartDefinition) {
		// An X axis exists for 3D charts or any primary type other than 4, judged from the first
		// dataset only; no datasets gives false.
		boolean hasAxisX = false;
		ChartDataSetInfo[] dataSetInfos = chartDefinition.getChartDataSetInfos();
		if(dataSetInfos != null && dataSetInfos.length > 0)
		{
			int type = dataSetInfos[0].getChartType();
			int primType = ChartTypeInfo.getPrimType(type);
			hasAxisX = (chartDefinition.is3DEffect() || primType != 4);
		} 
		return hasAxisX;
	}
	
	private boolean hasAxisZ(ChartDefinition chartDefinition) {
		// A Z axis exists for 3D charts of subtype 768, or for primary type 6 with subtype 512,
		// judged from the first dataset only.
		boolean hasAxisZ = false;
		ChartDataSetInfo[] dataSetInfos = chartDefinition.getChartDataSetInfos();
		if(dataSetInfos != null && dataSetInfos.length > 0)
		{
			int type = dataSetInfos[0].getChartType();
			
			int primType = ChartTypeInfo.getPrimType(type);
			int subType = ChartTypeInfo.getSubType(type);
			hasAxisZ = chartDefinition.is3DEffect() && subType == 768 
				|| primType == 6 && subType == 512;
		} 
		return hasAxisZ;
	}
	
	/**
	 * Escapes a value for use inside a JavaScript string literal.
	 */
	private static String jsStringContent(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Quotes, angle brackets and ampersand become backslash-x hex escapes, so the result
			// can sit inside either quote style and inside HTML; a"b becomes a\x22b. Line breaks
			// and the two Unicode line separators are escaped as well.
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\x22"); break;
				case '\'': sb.append("\\x27"); break;
				case '<': sb.append("\\x3c"); break;
				case '>': sb.append("\\x3e"); break;
				case '&': sb.append("\\x26"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	

	// Tells whether the chart has a Y1 axis.
	private boolean hasAxisY1(ChartDefinition chartDef)
	{
		boolean hasAxisY1 = false;

		ChartDataSetInfo[] chartInfos = chartDef.getChartDataSetInfos();
		if(chartInfos != null && chartInfos.length > 0)
		{
			int primType = ChartTypeInfo.getPrimType(chartInfos[0].getChartType());
			// 3D charts always report Y1; otherwise it needs a primary type other than 4 and at
			// least one Y1 dataset.
			hasAxisY1 = chartDef.is3DEffect() ||
						(primType != 4 && chartDef.getY1Datasets() != null && chartDef.getY1Datasets().size() > 0);
		}
		return hasAxisY1;
	}

	// Tells whether the chart has a Y2 axis.
	private boolean hasAxisY2(ChartDefinition chartDef)
	{
		// Y2 exists only in 2D charts with at least one Y2 dataset.
		return !chartDef.is3DEffect() && chartDef.getY2Datasets() != null && chartDef.getY2Datasets().size() > 0;
	}

	// Tells whether chart has a threshold line.
	private boolean hasThresholdLine(ChartDefinition chartDef)
	{
		boolean hasThresholdLine = false;

		ChartDataSetInfo[] chartInfos = chartDef.getChartDataSetInfos();
		if(chartInfos != null && chartInfos.length > 0)
		{
			final int primType = ChartTypeInfo.getPrimType(chartInfos[0].getChartType());
			// A threshold line applies unless the first dataset's primary type is 4, 5, 6, 8, 9 or
			// 10.
			hasThresholdLine = (primType != 4 && primType != 6 &&
								primType != 5 && primType != 8 &&
								primType != 9 && primType != 10);
		}
		return hasThresholdLine;
	}

	public String[][] getToolbarInfo(String sessionID, String viewID, String sheetName)
	{
		// Returns one {name, used} row per toolbar of the report set, used being "true" or "false"
		// from the sheet; viewID is the report set id. Missing objects, an empty toolbar list or
		// an exception give an empty array rather than null, so buildToolbarMenu then lists
		// nothing.
		String[]   info;
		String[][] toolbarsInfo  = null;
		DHTMLSession session       = null;
		DHTMLRptSheet rptSheet     = null;
		DHTMLRptSet dhtmlRptSet  = null;

		try
		{	
			session = dhtmlService.getDHTMLSession(sessionID); 
			if(session != null)
			{
				dhtmlRptSet = session.getDHTMLRptSet(viewID);
				if(dhtmlRptSet != null)
				{
					 rptSheet = dhtmlRptSet.getDHTMLRptSheet(sheetName);
					if(rptSheet != null)
					{
						List toolbars = dhtmlRptSet.getToolbarsInfo();
						if(toolbars != null && toolbars.size() > 0)
						{
							toolbarsInfo = new String[toolbars.size()][2];
							for(int i = 0; i < toolbars.size(); i++)
							{
								String toolbarName = (String)toolbars.get(i);
								info               = new String[2];
								info[0]            = toolbarName;
								info[1]            = rptSheet.isUsedToolbar(toolbarName) ? "true" : "false";
								toolbarsInfo[i]    = info;
							}
							return toolbarsInfo;
						}
					}
					else if(JDLog.isAd())
					{
						JDLog.print("rpt sheet is null in the getCurrentToolbarInfo!");
					}
				}
				else if(JDLog.isAd())
				{
					JDLog.print("rpt set is null in the getCurrentToolbarInfo!");
				}
			}
			else if(JDLog.isAd())
			{
				JDLog.print("Session is null in the getCurrentToolbarInfo! ");
			}
		}
		catch(Exception ex)
		{
			if(JDLog.isError(2))
			{
				JDLog.error(2, ex);
			}
		}

		return new String[0][];	
	}

	private int addShowFieldMenu(String sessionID, String viewID, String sheetName, String rstObjID, ShortCutMenu shortCutMenu)
	{
		// Lists, in a Show Field submenu, the fields found in sections of a subreport result, each
		// toggling its Invisible property. A field template appears once even if several sections
		// hold it. Returns 0 when no scanned section holds a field; a result that is not a
		// DSSubReport fails the cast, is logged and gives 0.
		DHTMLRptSheet dhtmlRptSheet = dhtmlService.getDHTMLRptSheet(sessionID, viewID, sheetName);
		PropertyMessageResourcesFactory factory = shortCutMenu.getMessageFactory();
		try
		{
			DSSubReport subReport = (DSSubReport)dhtmlRptSheet.getRstObj(rstObjID);
			boolean empty = false;
			Vector sections = subReport.getChildren();
			List newFields = new ArrayList();

			for(int j = 0; j < sections.size(); j++)
			{
				boolean visible = true;
				JRObjectResult result = (JRObjectResult)sections.get(j);
				if(result instanceof DSSection)
				{
					Propertiable property = result.getPropertyByName("Invisible");

					// visible takes the raw Invisible value, so only sections whose Invisible is
					// the Boolean false are scanned; a non-Boolean value leaves visible true and
					// skips the section.
					if(property.getObject() instanceof Boolean)
					{
						visible = ((Boolean)property.getObject()).booleanValue();
					}

					if(!visible)
					{
						Vector vecField = ((DSSection)result).getChildren();
						for(int i = 0; i < vecField.size(); i++)
						{
							boolean isHasField = true;
							JRObjectResult objResult = (JRObjectResult)vecField.get(i);
							DSTemplatible template = objResult.getTemplate();
							if(objResult instanceof DSField)
							{
								if(!empty)
								{
									empty = true;
								}
								for(int m = 0; m < newFields.size(); m++)
								{
									DSTemplatible temp = ((JRObjectResult)newFields.get(m)).getTemplate();
									// Templates are compared with equals, so a field repeated per
									// record is listed once.
									if(template.equals(temp))
									{
										isHasField = false;
									}
								}

								if(isHasField)
								{
									newFields.add(objResult);
								}
							}
						}
					}
				}
			}

			if(empty == false)
			{
				return 0;
			}

			ShortCutMenu menu = shortCutMenu.addMenuItem("showField", factory.getMessage("31012341"),"", "", 0);

			for(int k = 0; k < newFields.size(); k++)
			{
				boolean visible = true;
				JRObjectResult fieldResult = (JRObjectResult)newFields.get(k);
				if(fieldResult instanceof DSField)
				{
					String objID = (String)dhtmlRptSheet.getRstObjMap().get(fieldResult);
					String fieldName = null;
					DSTemplatible fieldTemplate = fieldResult.getTemplate();

					Propertiable property = fieldTemplate.getPropertyByName("Invisible");

					// Each item sets Invisible to the opposite of the field's current value and is
					// checked when Invisible is false.
					if(property.getObject() instanceof Boolean)
					{
						visible = ((Boolean)property.getObject()).booleanValue();
					}

					if(fieldTemplate instanceof JetRptDBField)
					{	 
						// Get the display name for DB field.
						fieldName = DisplayNames.getDisplayNameForDBField(sessionID, viewID,
																		  sheetName, (DSDBField)fieldResult, null);
						if((fieldName == null) || fieldName.equals(""))
						{
							fieldName = ((JetRptObject)fieldTemplate).getRptObjectDisplayName();
						}
						if((fieldName == null) || fieldName.equals(""))
						{
							fieldName = fieldTemplate.getInstName();
						}
					}
					else
					{
						fieldName = (((JetRptObject)fieldTemplate).getRptObjectDisplayName());

						if(fieldName == null || fieldName.equals(""))
						{
							fieldName = fieldTemplate.getInstName();
						}
					}

					menu.addMenuItem(fieldName, fieldName, "changeCompProperty(\"" + objID + "\", \"" + "Invisible" +
									 "\", \"" + !visible  + "\", \"false\");","", 2, false, !visible ? "true": "false");
				}
			} // END for
			return newFields.size() > 0? 1 : 0;
		}
		catch(Exception ex)
		{
			if(JDLog.isError(2))
			{
				JDLog.error(2, ex);
			}
		}
		return 0;
	}

	private int addShowColumnMenu(String sessionID, String viewID, String rptSheet,
								 String rstSubeObjID, ShortCutMenu shortCutMenu)
	{
		// Lists each table column by the joined display names the service returns for it, so a
		// column with names A and B shows as "A,B". Each item calls hidenTableColumn with the
		// opposite of its current state and is checked when the column is in getShowColumns.
		// Returns 0 even after adding the submenu, so it never counts toward a separator.
		DHTMLRptSheet dhtmlRptSheet = dhtmlService.getDHTMLRptSheet(sessionID, viewID, rptSheet);
		PropertyMessageResourcesFactory factory = shortCutMenu.getMessageFactory();
		try
		{
			DSTableObject dsTable = (DSTableObject)dhtmlRptSheet.getRstObj(rstSubeObjID);
			JetRptNewTable table = (JetRptNewTable)dsTable.getTemplate();

			ShortCutMenu menu = shortCutMenu.addMenuItem("showColumn", factory.getMessage("31012696"),"", "", 0);
			int colNum = table.getColumNum();
			IntVector disabledCols = table.getShowColumns();
			String index = DToolkit.getSubReportKey(dhtmlRptSheet, rstSubeObjID);

			for(int i = 0; i < colNum; i++)
			{
				List columnUtil = dhtmlService.ds.getTableDisplayNameInfomationInComponent(viewID,
																						   rptSheet,
																						   table.getInstName(),
																						   index);
				Vector columnInfo = (Vector)columnUtil.get(i);
				if(columnInfo != null && columnInfo.size() != 0)
				{
					String displayName = "";
					for(int count = 0; count < columnInfo.size(); count++)
					{
						displayName = displayName + columnInfo.get(count);
						if(count < columnInfo.size() - 1)
						{
							displayName = displayName + ",";
						}
					}

					menu.addMenuItem(displayName, displayName, "hidenTableColumn(\"" + table.getInstName() + 
									 "\",\"" + rstSubeObjID + "\",\"" + !disabledCols.contains(i) + "\"," + i +
									 ", 1);", "", 2, false,  disabledCols.contains(i) ? "true" : "false");
				}
			}
			return 0;
		}
		catch(Exception ex)
		{
			if(JDLog.isError(2))
			{
				JDLog.error(2, ex);
			}
		}
		return 0;
	}

	public int getHideMenu(String sessionID, String viewID, String rptSheetName,
						   String rstObjID, ShortCutMenu shortCutMenu)
	{
		// Builds the Show submenu and Hide items for the clicked result and returns 1 if anything
		// was added. Sections and tables list their distinct child sections or rows; other
		// containers list their child containers, and a report body also lists the page's
		// sections. Tables add column toggles, sections the field list, table header cells a Hide
		// Column item, and fields and containers a Hide item. Any exception is logged and gives 0.
		DHTMLRptSheet dhtmlRptSheet = dhtmlService.getDHTMLRptSheet(sessionID, viewID, rptSheetName);
		PropertyMessageResourcesFactory factory = shortCutMenu.getMessageFactory();
		try
		{
			JRObjectResult result = dhtmlRptSheet.getRstObj(rstObjID);
			JetRptObject  rptObject = (JetRptObject)result.getTemplate();
			boolean canHide = false;

			if(rptObject instanceof JetRptSectionObject || rptObject instanceof JetRptNewTable)
			{
				// show menu
				ShortCutMenu showField = shortCutMenu.addMenuItem("show", factory.getMessage("31012693"),"", "", 0);
				Vector  showInfo = ((DSContainer)result).getChildren();
				List infoList = new ArrayList();
				for(int i = 0; i < showInfo.size(); i++)
				{					
					boolean isHasField = true;
					DSTemplatible objTemplate = ((JRObjectResult)showInfo.get(i)).getTemplate();
					// Rows and sections repeat per record, so equal templates are listed only
					// once.
					if((showInfo.get(i) instanceof DSSection) || (showInfo.get(i) instanceof DSTableRow))
					{
						for(int m = 0;m<infoList.size();m++)
						{
							DSTemplatible temp = ((JRObjectResult)infoList.get(m)).getTemplate();
							if(objTemplate.equals(temp))
							{
								isHasField = false;
							}
						}
						if(isHasField)
						{
							infoList.add(showInfo.get(i));
						}
					}
				}
				for(int j = 0; j < infoList.size(); j++)
				{
					boolean visible = true;
					JRObjectResult showInfoObj = (JRObjectResult)infoList.get(j);
					String   showObjID = (String)dhtmlRptSheet.getRstObjMap().get(showInfoObj);
					DSTemplatible template = showInfoObj.getTemplate();				
					
					Propertiable property = template.getPropertyByName("Invisible");

					if(property.getObject() instanceof Boolean)
					{
						visible = ((Boolean)property.getObject()).booleanValue();
					}
					
					String rptObjectDisplayName = ((JetRptObject)template).getRptObjectDisplayName();
					if(rptObjectDisplayName == null || rptObjectDisplayName.equals(""))
					{
							rptObjectDisplayName = template.getInstName();
					}
					showField.addMenuItem(rptObjectDisplayName, rptObjectDisplayName, "changeCompProperty(\"" + showObjID + "\", \"" + "Invisible" +
										  "\", \"" + !visible  + "\", \"false\");","", 2, false, !visible ? "true": "false");

				}
				canHide = true;
			}
			else if(result instanceof DSContainer)
			{
				Vector showInfo = ((DSContainer)result).getChildren();
				ShortCutMenu showField = null;
				for(int i = 0; i < showInfo.size(); i++)
				{
					Object obj = showInfo.get(i);
					if(obj instanceof DSContainer)
					{
						// The Show submenu is created at the first child container that is not a
						// cell, paragraph or area; areas still get entries in the loop below.
						if(!(obj instanceof DSTableCell) && !(obj instanceof DSTabularCell) && !(obj instanceof DSParagraph) && !(obj instanceof DSArea))
						{
							showField = shortCutMenu.addMenuItem("show", factory.getMessage("31012693"),"", "", 0);
							break;
						}
					}
				}
				// For a report body, also list the sections of its page.
				if(result instanceof DSBody)
				{					
					if(!(result instanceof DSSubBody))
					{
						Vector showObj = ((DSPage)result.getParent()).getChildren();
						// For a report body the submenu can also be created by a page section when
						// no child container qualified.
						if(showField == null)
						{
							for(int z = 0; z < showObj.size(); z++)
							{
								if(showObj.get(z) instanceof DSSection)
								{
									showField = shortCutMenu.addMenuItem("show", factory.getMessage("31012693"),"", "", 0);
									break;
								}
							}
						}
						if(showField != null)
						{
							for(int m = 0; m < showObj.size(); m++)
							{
								Object obj = showObj.get(m);
								if(obj instanceof DSSection)
								{
									String objID = (String)dhtmlRptSheet.getRstObjMap().get(obj);
									DSTemplatible template = ((DSContainer)obj).getTemplate();
									Propertiable property = template.getPropertyByName("Invisible");					
									boolean visible = true;

									if(property.getObject() instanceof Boolean)
									{
										visible = ((Boolean)property.getObject()).booleanValue();
									}
									String rptObjectDisplayName = ((JetRptObject)template).getRptObjectDisplayName();
									if(rptObjectDisplayName == null || rptObjectDisplayName.equals(""))
									{
										rptObjectDisplayName = template.getInstName();
									}
									showField.addMenuItem(rptObjectDisplayName, rptObjectDisplayName, "changeCompProperty(\"" + objID + "\", \"" + "Invisible" +
														  "\", \"" + !visible  + "\", \"false\");","", 2, false, !visible ? "true": "false");
									canHide = true;
								}
							}					
						}
					}
				}

				if(showField != null)
				{
					for(int j = 0; j < showInfo.size(); j++)
					{
						Object obj = showInfo.get(j);
						if(obj instanceof DSContainer)
						{
							if( !(obj instanceof DSTableCell) && !(obj instanceof DSTabularCell) && !(obj instanceof DSParagraph))
							{
								String objID = (String)dhtmlRptSheet.getRstObjMap().get(obj);
								DSTemplatible template = ((DSContainer)obj).getTemplate();
								Propertiable property = template.getPropertyByName("Invisible");					
								boolean visible = true;

								if(property.getObject() instanceof Boolean)
								{
									visible = ((Boolean)property.getObject()).booleanValue();
								}
								String rptObjectDisplayName = ((JetRptObject)template).getRptObjectDisplayName();
								if(rptObjectDisplayName == null || rptObjectDisplayName.equals(""))
								{
										rptObjectDisplayName = template.getInstName();
								}
								showField.addMenuItem(rptObjectDisplayName, rptObjectDisplayName, "changeCompProperty(\"" + objID + "\", \"" + "Invisible" +
													  "\", \"" + !visible  + "\", \"false\");","", 2, false, !visible ? "true": "false");
								canHide = true;
							}
						}
					}
				}
			}
				
			if(result instanceof DSTableObject)
			{
				addShowColumnMenu(sessionID, viewID, rptSheetName, rstObjID, shortCutMenu);

				canHide = true;
			}
			
			if(rptObject instanceof JetRptSectionObject)
			{
				addShowFieldMenu(sessionID, viewID, rptSheetName, rstObjID, shortCutMenu);
				canHide = true;
			}

			// Same header-cell test as addRemoveMenuItem. For a field in a cell the cell result is
			// used; the table result sits two levels above the cell, and xIndex and colNum locate
			// the column to hide.
			if( ((rptObject instanceof JetRptTableCell) || (rptObject.getParent() instanceof JetRptTableCell)) &&
				( (rptObject.getParent() instanceof JetRptTableHeader) || (((JetRptObject)rptObject.getParent()).getParent()
																	instanceof JetRptTableHeader)) )
			{
				JRObjectResult rstObjResult = result;
				if(rptObject.getParent() instanceof JetRptTableCell)
					rstObjResult = (JRObjectResult)result.getParent();

				JetRptObject cellTemplate = (JetRptObject)rstObjResult.getTemplate();
				JRObjectResult rstObj =(JRObjectResult)((JRObjectResult)rstObjResult.getParent()).getParent();

				String objID = (String)dhtmlRptSheet.getRstObjMap().get(rstObj);
				String template = rstObj.getTemplate().getInstName();

				int xIndex  = ((JetRptTableCell) cellTemplate).getXIndex();
				int colNum  = ((JetRptTableCell) cellTemplate).getColNum();

				shortCutMenu.addMenuItem("hide column", factory.getMessage("31012695"), "hidenTableColumn(\"" + template + 
										 "\",\"" + objID + "\",\"false\"," + xIndex + "," + colNum + ");","",1);
				canHide = true;
			}

			if(result instanceof DSField)
			{
				Object parent = result.getParent();
				if((parent instanceof DSSection))
				{
					int type = ((DSSection)parent).getObjectType();
					// Fields in sections of object types 514 and 517 get no Hide item.
					if(type != 514 && type != 517)
					{
						shortCutMenu.addMenuItem("hide", factory.getMessage("31012694"), 
												 "changeCompProperty(\"" + rstObjID + "\", \"" +
												 "Invisible"  + "\", \"true" + "\", \"false\");", "", 1);
						canHide = true;
					}
				}
			}

			// Any container except cells, tabular cells, bodies and paragraphs can hide itself.
			if(result instanceof DSContainer && !(result instanceof DSTableCell) && !(result instanceof DSTabularCell) && !(result instanceof DSBody) && !(result instanceof DSParagraph))
			{
				shortCutMenu.addMenuItem("hide", factory.getMessage("31012694"), 
										 "changeCompProperty(\"" + rstObjID + "\", \"" +
										 "Invisible"  + "\", \"true" + "\", \"false\");", "", 1);
				canHide = true;
			}

			return canHide?1:0;
		}
		catch(Exception ex)
		{
			if(JDLog.isError(2))
			{
				JDLog.error(2, ex);
			}
			return 0;
		}
	}

    /**
	 * It deny/agree the report displayNameSort.
	 * @param sessionID A sessionID.
	 * @param enable If it is true, the displayNameSort is enabled.
	 */
	public void setDisplayNameSortEnabled(String sessionID, boolean enable)
	{
		DHTMLSession sessionBean = dhtmlService.getDHTMLSession(sessionID);

		if(sessionBean != null)
		{
			sessionBean.setDisplayNameSort(enable);
		}
	}

	/**
	 * It tells whether the report displayNameSort is allowable.
	 * @param sessionID A sessionID.
	 * @return If it is disable, return false.
	 */
	public boolean isDisplayNameSortEnabled(String sessionID)
	{
		DHTMLSession sessionBean = dhtmlService.getDHTMLSession(sessionID);
		// Defaults to true when there is no session.
		boolean display = true;
		if(sessionBean != null)
		{
			display = sessionBean.isDisplayNameSort();
		}

		return display;
	}
	
	/**
	 * Saves the session's display name sort type for sorting.
	 * @param sessionID A sessionID.
	 * @param type The type of display name sorting.
	 */
	public void setSortDisplayNameSortType(String sessionID, int type)
	{
		DHTMLSession sessionBean = dhtmlService.getDHTMLSession(sessionID);
		if(sessionBean != null)
		{
			sessionBean.setSortDisplayNameSortType(type);
		}
	}

	/**
	 * Gets the session's display name sort type for sorting.
	 * @param sessionID A sessionID.
	 * @return The sort type, or 0 if there is no session.
	 */
	public int getSortDisplayNameSortType(String sessionID)
	{
		DHTMLSession sessionBean = dhtmlService.getDHTMLSession(sessionID);
		int type = 0;
		if(sessionBean != null)
		{
			type = sessionBean.getSortDisplayNameSortType();
		}

		return type;
	}

	/**
	 * Saves the session's display name sort type for filtering.
	 * @param sessionID A sessionID.
	 * @param type The sort type for filtering.
	 */
	public void setFilterDisplayNameSortType(String sessionID, int type)
	{
		DHTMLSession sessionBean = dhtmlService.getDHTMLSession(sessionID);
		if(sessionBean != null)
		{
			sessionBean.setFilterDisplayNameSortType(type);
		}
	}

	/**
	 * Gets the session's display name sort type for filtering.
	 * @param sessionID A sessionID.
	 * @return The sort type, or 0 if there is no session.
	 */
	public int getFilterDisplayNameSortType(String sessionID)
	{
		DHTMLSession sessionBean = dhtmlService.getDHTMLSession(sessionID);
		int type = 0;
		if(sessionBean != null)
		{
			type = sessionBean.getFilterDisplayNameSortType();
		}

		return type;
	}

	/**
	 * Saves the session's display name sort type for searching.
	 * @param sessionID A sessionID.
	 * @param type The sort type for searching.
	 */
	public void setSearchDisplayNameSortType(String sessionID, int type)
	{
		DHTMLSession sessionBean = dhtmlService.getDHTMLSession(sessionID);
		if(sessionBean != null)
		{
			sessionBean.setSearchDisplayNameSortType(type);
		}
	}

	/**
	 * Gets the session's display name sort type for searching.
	 * @param sessionID A sessionID.
	 * @return The sort type, or 0 if there is no session.
	 */
	public int getSearchDisplayNameSortType(String sessionID)
	{
		DHTMLSession sessionBean = dhtmlService.getDHTMLSession(sessionID);
		int type = 0;
		if(sessionBean != null)
		{
			type = sessionBean.getSearchDisplayNameSortType();
		}

		return type;
	}

	public boolean isLocked(String sessionID, String viewID, String sheetID)
	{
		// False when the sheet cannot be found.
		DHTMLRptSheet rptSheet = dhtmlService.getDHTMLRptSheet(sessionID, viewID, sheetID);
		if (rptSheet == null)
		{
			return false;
		}
		return rptSheet.getLocked();
	}

	/**
	 * Set the scroll to be showed in report.
	 * @param sessionId A sessionID.
	 * @param scroll The scroll setting.
	 */
	public void setReportScroll(String sessionId, int scroll)
	{
		// The session must exist; the value is kept per session.
		DHTMLSession sessionBean = this.dhtmlService.getDHTMLSession(sessionId);
		sessionBean.setReportScroll(scroll);
	}

	/**
	 * Get the report scroll setting.
	 * @param sessionId A sessionID.
	 */
	public int getReportScroll(String sessionId)
	{
		// The session must exist.
		DHTMLSession sessionBean = this.dhtmlService.getDHTMLSession(sessionId);
		return sessionBean.getReportScroll();
	}

	
	
	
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
		// 100 when the sheet is missing, matching getZoomValue's default.
		DHTMLRptSheet dhtmlSheet = dhtmlService.getDHTMLRptSheet(sessionId,
				                                            rptSetId, sheetId);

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
		// The session must exist; the skin, style and script paths are all built on this URL.
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);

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

		// The URL is kept per session, so every report set in it shares one servlet URL.
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);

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
		// The session must exist.
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);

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
		// The session must exist.
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);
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
		// The session must exist; changing it moves every path built by getDHTMLJsPath and the
		// skin helpers.
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);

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
		// Stored on the session, so it applies to every report set of that session.
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);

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
		// null when there is no session.
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);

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
	private boolean hasFilterComponents(String sessionId, String rptSetId) {
		// A sub report whose read throws is skipped, and the result depends only on the first one
		// that reads without error.
		String subKeys[] = dhtmlService.getSubReportKeys(sessionId, rptSetId);
		boolean isIE = false;
		String filters[] = null;
		for (int i = 0; i < subKeys.length; i++) {
			try {
				filters = dhtmlService.getDHTMLDataInfo().getFilterComponents(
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
	private boolean hasSortComponents(String sessionId, String rptSetId) {
		// Works like hasFilterComponents: the first sub report read without error decides the
		// result.
		String subKeys[] = dhtmlService.getSubReportKeys(sessionId, rptSetId);
		boolean isHDDBField = false;
		String sorts[] = null;
		for (int i = 0; i < subKeys.length; i++) {
			sorts = null;
			try {
				sorts = dhtmlService.getDHTMLDataInfo().getSortComponents(sessionId,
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
		// Resolves the UI language: "EN" without a session id or session; the report set's
		// language when set, else the session's, which is then copied to the report set; the
		// session's when the report set is missing; and, when the session has none, the browser
		// locale as language_COUNTRY, such as fr_CA, or just the language. "EN" is the last
		// resort.
		String uiLanguage = null;

		if (sessionId == null) {
			uiLanguage = "EN";
			return uiLanguage;
		}

		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);

		if (dhtmlSession == null) {
			uiLanguage = "EN";
			return uiLanguage;
		}

		//get from session
		String sessionLanguage = dhtmlSession.getNlsLocaleStr();
		uiLanguage = sessionLanguage;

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
					// Copies the session language to the session and report set, so later calls
					// find it on the report set directly.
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
		// With a report set id the report set must exist; otherwise the session's grid size is
		// used.
		int gridSize = 0;

		if (rptSetId != null) {
			DHTMLRptSet dhtmlRptSet = dhtmlService.getDHTMLRptSet(sessionId,
					rptSetId);

			gridSize = dhtmlRptSet.getGridSize();
		} else {
			DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);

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
		// The report set must exist; there is no session fallback here, unlike isSnapGrid.
		DHTMLRptSet dhtmlRptSet = dhtmlService.getDHTMLRptSet(sessionId, rptSetId);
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
		// An empty id is treated like a missing one and falls back to the session.
		if (rptSetId != null && !rptSetId.equals("")) {
			DHTMLRptSet dhtmlRptSet = dhtmlService.getDHTMLRptSet(sessionId, rptSetId);
			return dhtmlRptSet.isSnapGrids();
		}
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);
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
		// The sheet must exist.
		String gridImgPath = null;
		DHTMLRptSheet dhtmlRptSheet = dhtmlService.getDHTMLRptSheet(sessionId,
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
		// The session must exist.
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);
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
		// The session must exist.
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);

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
		// Writes the session language first and then the report set's when both the id and the set
		// exist; a null session id, language or session changes nothing.
		if (sessionId == null || language == null)
			return;

		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);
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
		// With a sheet id the rptSetId is used for the lookup as well; a missing sheet is ignored
		// rather than passed up to the report set or session.
		if (sessionId == null) {
			return;
		}
		if (sheetId != null) {
			DHTMLRptSheet dhtmlSheet = dhtmlService.getDHTMLRptSheet(sessionId,
					rptSetId, sheetId);
			if (dhtmlSheet != null) {
				dhtmlSheet.setUsedToolbar(toolbarName, isUsed);
			}
		} else if (rptSetId != null) {
			DHTMLRptSet dhtmlRptSet = dhtmlService.getDHTMLRptSet(sessionId,
					rptSetId);
			if (dhtmlRptSet != null) {
				dhtmlRptSet.setUsedToolbar(toolbarName, isUsed);
			}
		} else {
			DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);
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
		// The session must exist even when the sheet is found, since the report set is looked up
		// on it first.
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);
		DHTMLRptSet dhtmlRptSet = dhtmlSession.getDHTMLRptSet(rptSetId);
		DHTMLRptSheet dhtmlSheet = dhtmlService.getDHTMLRptSheet(sessionId,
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
		// False without a report set; there is no session-level fallback.
		if (sessionId == null)
			return false;

		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);
		if (dhtmlSession == null)
			return false;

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
		// False without a report set; there is no session-level fallback.
		if (sessionId == null)
			return false;

		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);
		if (dhtmlSession == null)
			return false;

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
		// Builds a {id, "false", "false"} status and reads back param[1], the disabled text; for
		// Save (18) on a new report set that text is "false-saveAs", which Boolean parses as
		// false.
		if ((sessionId == null) || (reportSetId == null) || (sheetId == null)
				|| (sheetId.equals(""))) {
			return true;
		}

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
		// 96 when the session or report set is missing.
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);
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
		// 96 when the session, report set or sheet is missing.
		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);
		if (dhtmlSession == null) {
			return 96;
		}
		DHTMLRptSet dhtmlRptSet = dhtmlSession.getDHTMLRptSet(rptSetId);
		if (dhtmlRptSet == null) {
			return 96;
		}
		DHTMLRptSheet dhtmlRptSheet = dhtmlRptSet.getDHTMLRptSheet(sheetId);

		if (dhtmlRptSheet == null)
			return 96;

		return dhtmlRptSheet.getCurResolution();
	}

	private boolean canRedoConditionalFormat(JRObjectResult jrRes) {
		// Conditional-format redo applies to object types 258, 260 and 261 and to crosstab fields.
		// For type 260 the system field type must be 12 or 1, and the field must not sit in a
		// section or table row whose template type is 518, 515, 16777218 or 16777219.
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
	private int addConditionalFormatRedoMenuItem(String sessionId, String reportSetId, String sheetId,
			JetRptObject jro, JRObjectResult jrRes, ShortCutMenu menu,
			String dsId) throws Exception {
		// Under bit 0x40000 adds the Redo filter item for a field inside a section, crosstab or
		// table. For business-logic components the mapping name comes from blColumnName, otherwise
		// from columnName; system fields use their presentation name and crosstab aggregate fields
		// their aggregate info. The mapping and component names are URL-encoded and passed to
		// openCFFilterDialog with the dsid and container name. Returns 1 when the item is added.
		if (0 == (featureFlags & 0x40000)) {
			return 0;
		}

		String strComp = jro.getInstName();
		JetRptObject jroCrosstab = RptToolkit
				.getCrosstabLevelComponentBySubObject(jro, new String[] {
						"SectionObject",
						"CrossTab",
						"NewTable" });
		DHTMLRptSheet page = dhtmlService.getDHTMLRptSheet(sessionId, reportSetId,
				sheetId);
		String subReportKey = DToolkit.getSubReportKey(page, jrRes);
		String strMappingName = null;

		if (jroCrosstab == null) {
			return 0;
		}
		String strCrosstab = jroCrosstab.getInstName();
		boolean isBusinessLogic = dhtmlService.ds.isBaseOnBusinessLogic(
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
		strMappingName = URLEncoder.encode(strMappingName);
		strComp = URLEncoder.encode(strComp);
		String param = "&dsid=" + dsId + "&comp=" + strComp
				+ "&datasetcomp=" + strCrosstab;
		// The parameter string reads like &dsid=d1&comp=F1&datasetcomp=CT1&mappingName=Sales; the
		// container name is added without encoding.
		strMappingName = param + "&mappingName=" + strMappingName;

		String strAction = "conditionalFormat";
		String strText = menu.getMessageFactory().getMessage(
				"31012699"); // Redo filter command text
		String strScript = "openCFFilterDialog(\"" + strMappingName + "\");";
		String strShortcut = "";

		menu.addMenuItem(strAction, strText, strScript, strShortcut, 1, false);
		return 1;
	}

	public boolean isGoToDetailMode(String sessionId, String rptSetId,
			String sheetId) {
		// False when the sheet is missing.
		DHTMLRptSheet dhtmlSheet = dhtmlService.getDHTMLRptSheet(sessionId,
				rptSetId, sheetId);
		if (dhtmlSheet != null) {
			return dhtmlSheet.isGoToDetailMode();
		}
		return false;
	}
}
