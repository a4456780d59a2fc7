package jet.web.dhtml;

import com.jinfonet.util.JDLog;
import java.sql.Types;
import java.util.Hashtable;
import jet.ReportEnv;
import jet.connect.DbValue;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSParagraphText;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.reportset.JetRptReport;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class DHTMLConfigImpl implements DHTMLConfig
{
	private DHTMLService C = null;
	// feature bit mask
	private int CHART_TYPE_COMBO_ENUMERATIONS = -1;

	/**
	 * Returns 1 once the ad hoc check and the mask check pass, even when no item is added because
	 * the user is not an advanced user. The report property item is disabled when the sheet has no
	 * report panel.
	 */
	private int canReset(String sessionID, String rptSetID, String rptName,
		ShortCutMenu shortmenu)
	{
		if (!isAdhoc(sessionID, rptSetID))
			return 0;
		// Bit 0x2000 gates both this entry and the property entry in changeType. The field starts
		// at -1, with every bit set, so each mask test passes unless the field is changed.
		if ((CHART_TYPE_COMBO_ENUMERATIONS & 0x2000) == 0)
			//cannot change type or lock&reset
		{
			return 0;
		}
		DHTMLRptSheet rptsheet = C.getDHTMLRptSheet(sessionID, rptSetID, rptName);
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
	private int changeType(String sessionID, String rptSetID, String rptname,
		JetRptObject obj, String dsname, ShortCutMenu shortmenu)
	{
		if (!isAdhoc(sessionID, rptSetID))
			return 0;
		if ((CHART_TYPE_COMBO_ENUMERATIONS & 0x2000) == 0)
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

		// Label, data, special and parameter fields are always enabled, whatever the user level.
		// Only pictures keep the advanced-user result.
		if (drawType == 12 ||
			drawType == 11 ||
			drawType == 13 ||
			drawType == 14)
		{
			disable = false;
			renderType = ( (JetRptField) obj).getJetRptMode().getCurrentRender().
				getRenderType();
			// Render types 0 to 14 add "rendertype=N" to the dialog query. Any other value leaves
			// forreader empty, so the query ends in "&&".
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
		// Objects of an unlisted type keep drawType -1 and are forced disabled. Pictures also keep
		// -1, but their state still follows the user level.
		if (drawType == -1)
			if (!(obj instanceof JetRptPicture))
				disable = true;
		if (!disable)
		{
			// The dialog is 620 wide. It is 405 high for fields and 385 for pictures.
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
		// Returns 1 only when the item was added, otherwise 0.
		return 0;
	}

	/**
	 * Adds the search entry to the shortcut menu.
	 */
	public int getSearchShortcutMenu(String sessionID, String rptSetID, String rptname, JetRptObject rptobj, ShortCutMenu shortmenu, String dsname)
	{
		if ((CHART_TYPE_COMBO_ENUMERATIONS & 0x40000) == 0)
			return 0;
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet set = session.getDHTMLRptSet(rptSetID);
		DHTMLRptSheet sheet = set.getDHTMLRptSheet(rptname);
		JRObjectResult result = sheet.getRstObj(dsname);
		boolean enabled = false;
		// The field name is passed to openSearch only for fields and paragraph text. A DB field
		// whose value is non-null and of SQL type BLOB is excluded. A null value or an SQL NULL
		// keeps it enabled.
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
		// The search item is always added once bit 0x40000 is set. When it is not enabled, an
		// empty name is passed instead of dsname.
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
		long startTime = System.currentTimeMillis();
		Menu menu = null;
		String sessionId = (String) prop.get("sessionid");
		String rptsetid = (String) prop.get("rptsetid");
		String rptName = (String) prop.get("rptname");
		// If any of the three properties is missing, the method returns null, but the timing trace
		// is still written.
		if (sessionId != null && rptsetid != null && rptName != null)
		{
			String skinImagePath = getDHTMLSkinImagePath(sessionId, rptsetid);
			DHTMLRptSheet sheet = C.getDHTMLRptSheet(sessionId, rptsetid, rptName);
			menu = new Menu(getUILanguage(sessionId, rptsetid));
			PropertyMessageResourcesFactory mf = menu.I();
			// The \\\" literal outputs a backslash followed by a quote around the src value.
			Menu topMenu = new Menu("menu_top", "<strong>" + mf.getMessage("31012915") +
									"</strong> <img src=\\\"" +
									skinImagePath + "menu_more.gif" + " \\\" />", "", "",
									"", 0, true, false);

			menu.addMenuItem(topMenu);
			// If one submenu throws, the error is logged and the menus added before it are kept.
			// Any later menus are skipped.
			try
			{
				Menu submenu = checkCanFilter(mf, sheet, skinImagePath);
				topMenu.addMenuItem(submenu);
				boolean egg1 = isFeatureEnabled(sessionId, rptsetid, "feature_UndoRedo");
				boolean egg2 = isFeatureEnabled(sessionId, rptsetid, "feature_Search");
				// The edit menu is added only when undo/redo or search is enabled. Otherwise it
				// would be empty.
				if (egg1 || egg2)
					topMenu.addMenuItem(checkCanFilterClear(mf, sheet, skinImagePath));
				topMenu.addMenuItem(checkCanSort(mf, sheet, skinImagePath));
				if(ReportEnv.isWebAdHoc() && isFeatureEnabled(sessionId, rptsetid, "feature_insertorremove"))	
					topMenu.addMenuItem(closeMode(mf, sheet, skinImagePath));
				submenu = columnName(mf, sheet, skinImagePath);
				// columnName may return null, and then no entry is added.
				if (submenu != null)
					topMenu.addMenuItem(submenu);
				topMenu.addMenuItem(currentTimeMillis(mf, skinImagePath, sessionId, rptsetid, rptName));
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

	private Menu checkCanFilter(PropertyMessageResourcesFactory messagefactory, DHTMLRptSheet rptsheet, String icon_path)
	{
		String sessionID = rptsheet.getSessionId();
		String rptsetid = rptsheet.getRptSetId();
		String rptName = rptsheet.getRptId();
		String fileName = C.ds.getReportSetById(rptsetid).getFullFileName();

		boolean canNew = isFeatureEnabled(sessionID, rptsetid, "feature_New");
		boolean canOpen = isFeatureEnabled(sessionID, rptsetid,	"feature_Open");
		boolean canSave = isFeatureEnabled(sessionID, rptsetid,	"feature_Save");
		boolean canSaveAs = isFeatureEnabled(sessionID, rptsetid, "feature_SaveAs");
		boolean canSaveResult = isFeatureEnabled(sessionID, rptsetid, "feature_SaveResult");
		boolean canPageSetup = isFeatureEnabled(sessionID, rptsetid, "feature_PageSetup");
		boolean canPrint = isFeatureEnabled(sessionID, rptsetid, "feature_Print");

		// The feature flags decide whether an item appears at all. These endsWith results only
		// decide whether a shown item is enabled.
		boolean isNewEnable = endsWith(sessionID, rptsetid,rptName, 16);
		// A new report set cannot be created from a .clx file, even when New is enabled.
		boolean isNewReportSetEnable = isNewEnable && !(fileName != null && fileName.endsWith(".clx"));
		boolean isSaveEnable = endsWith(sessionID, rptsetid,rptName, 18);
		boolean isSaveAsEnable = endsWith(sessionID, rptsetid,rptName, 19);
		boolean isOpenEnable = endsWith(sessionID, rptsetid,rptName, 17);
		boolean isSaveResultEnable = endsWith(sessionID, rptsetid,rptName, 20);
		boolean isPageSetupEnable = endsWith(sessionID, rptsetid,rptName, 21);
		boolean isPrintEnable = endsWith(sessionID, rptsetid,rptName, 22);

		boolean isNewReportSet = C.isNewReportSet(sessionID, rptsetid);
		String[] rptNames = C.getOpenedRptNames(rptsetid);
		String closeRptSheet = null;
		// Detail mode, a master sheet, or more than one opened report closes only the current
		// sheet. Otherwise the last sheet is closed and the new, saved and designer states are
		// passed as quoted strings.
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
			boolean saved = C.isSaved(sessionID, rptsetid);
			boolean designer = C.isDesignerViewMode(sessionID, rptsetid);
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
		// This separator is always added, even when neither New nor Open was shown.
		filemenu.addSplitLine();
		filemenu.addMenuItem("menu_file_renameReport", messagefactory.getMessage("31012111"), "", "OpenRenameCurrRptSheetDlg()",
			1, !rptsheet.isGoToDetailMode());
		filemenu.addMenuItem("menu_file_closeReport",
							 messagefactory.getMessage("31012103"), "",
							 closeRptSheet, 1, true);

		// Deleting needs at least two active sheets. It is also blocked in on-demand mode while
		// the total page count is -1.
		boolean isDeleteReportSheetEnable = rptsheet.S().getActiveRptSheetNumber()>1 && !(rptsheet.isOnDemandMode() && rptsheet.getTotalPageNum()==-1);
		filemenu.addMenuItem("menu_file_deleteReport",
							 messagefactory.getMessage("31012112"), "",
							 "deleteCurrRptSheet()", 1, isDeleteReportSheetEnable);
		filemenu.addSplitLine();
		boolean linkCatalog = rptsheet.A().enableLinkCatalogMode();
		if (canSave == true)
		{
			boolean isFirstOpen = C.isReportSetFirstOpen(sessionID, rptsetid);
			// A new report set opened for the first time goes to Save As, marked as new and kept
			// open, instead of a plain save.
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
		// Separators follow a group only if at least one of its items was shown.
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

	private Menu checkCanFilterClear(PropertyMessageResourcesFactory
									 messagefactory,
									 DHTMLRptSheet rptsheet, String icon_path)
	{
		String sessionID = rptsheet.getSessionId();
		String rptsetid = rptsheet.getRptSetId();
		String rptName = rptsheet.getRptId();
		boolean feature_UndoRedo = isFeatureEnabled(sessionID, rptsetid,
			"feature_UndoRedo");
		boolean feature_Search = isFeatureEnabled(sessionID, rptsetid,
			"feature_Search");
		boolean isUndoEnabled = endsWith(sessionID, rptsetid, rptName,
										 7);
		boolean isRedoEnabled = endsWith(sessionID, rptsetid, rptName,
										 8);
		boolean isSearchEnabled = endsWith(sessionID, rptsetid, rptName,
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
		// The separator between undo/redo and search appears only when both groups are present.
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
}
