package jet.web.dhtml;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class DHTMLConfigImpl implements DHTMLConfig
{
    static Class class$jet$web$dhtml$DHTMLConfigImpl;

    // Builds the "View" menu; each item is shown only when its feature is enabled.
    private Menu checkCanSort(jet.server.util.nls.PropertyMessageResourcesFactory property_messages, jet.web.dhtml.DHTMLRptSheet rptSheet, java.lang.String dir)
    {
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
        // These are computed whatever the flags are. canPreview is read only by the editing marks
        // item, and canRefresh only by the refresh item.
        boolean canPreview = endsWith(sessionid, rptsetid, rptId, 32 );
        boolean canRefresh = endsWith(sessionid, rptsetid, rptId, 10 );
        Menu menu_view = new Menu("menu_view", property_messages.getMessage("31012141"), "", "", "", 0, true, false);
        if(toolbarEnabled)
            menu_view.addMenuItem(checkIsSummary(property_messages, rptSheet));
        if(userInfoBarEnabled)
        {
            boolean canDisplayInfoBar = isComponentVisible(sessionid, rptsetid, "component_UserInfoBar ");
            menu_view.addMenuItem("menu_view_userInfoBar", property_messages.getMessage("31012143"), "", "showUserInfoBar();", 2, true, canDisplayInfoBar);
        }
        // A separator is added only after a group that produced at least one item, so the menu
        // never starts with a separator or shows two in a row. Keep each of these conditions in
        // step with the flags of the group above it.
        if(toolbarEnabled || userInfoBarEnabled)
            menu_view.addSplitLine();
        if(toolboxEnabled)
        {
            boolean canShowToolBox = endsWith(sessionid, rptsetid, rptId, 11 );
            boolean canDisplayToolBox = isComponentVisible(sessionid, rptsetid, "component_Toolbox");
            // The tick requires both that the component is visible and that the toolbox is
            // allowed, so a toolbox that cannot be shown is never ticked.
            menu_view.addMenuItem("menu_view_toolBox", property_messages.getMessage("31012144"), "", "controlLeftPanel('toolbox');", 2, canShowToolBox, canDisplayToolBox & canShowToolBox);
        }
        if(dsoTreeEnabled)
        {
            boolean canDisplayResourceView = endsWith(sessionid, rptsetid, rptId, 13 );
            boolean canDisplayResource = isComponentVisible(sessionid, rptsetid, "component_DSOTree");
            // As with the toolbox, the resource view is ticked only when it is also allowed.
            menu_view.addMenuItem("menu_view_resourceView", property_messages.getMessage("31012145"), "", "controlLeftPanel('dso');", 2, canDisplayResourceView, canDisplayResource & canDisplayResourceView);
        }
        if(todTreeEnabled)
        {
            boolean canDisplayToc = endsWith(sessionid, rptsetid, rptId, 12 );
            boolean canDisplayTocTree = isComponentVisible(sessionid, rptsetid, "component_TOCTree");
            menu_view.addMenuItem("menu_view_tocBrowser", property_messages.getMessage("31012146"), "", "controlLeftPanel('toc');", 2, canDisplayToc, canDisplayTocTree);
        }
        if(toolboxEnabled || dsoTreeEnabled || todTreeEnabled)
            menu_view.addSplitLine();
        if(previewEnabled)
        {
            boolean canSetEditable = isComponentVisible(sessionid, rptsetid, "preview_mode");
            // The editing marks item is ticked exactly when "preview_mode" is not visible. It is
            // enabled by canPreview, which is computed at the top of the method.
            menu_view.addMenuItem("menu_view_editingMarks", property_messages.getMessage("31012156"), "", "controlPriview();", 2, canPreview, !canSetEditable);
        }
        // This separator closes the preview group and depends on the same flag as the editing
        // marks item.
        if(previewEnabled)
            menu_view.addSplitLine();
        if(navigationEnabled)
            menu_view.addMenuItem(class$(property_messages, rptSheet, dir));
        if(refreshEnabled)
            menu_view.addMenuItem("menu_view_refresh", property_messages.getMessage("31012148"), "", "refreshAllDataSet();", (new StringBuilder(String.valueOf(dir))).append("refresh.gif").toString(), 1, canRefresh);
        if(zoomEnabled)
        {
            boolean zoom = endsWith(sessionid, rptsetid, rptId, 1 );
            menu_view.addMenuItem("menu_view_zoom", property_messages.getMessage("31012155"), "", "openDlg('zoom.jsp', false, null, 350, 130)", 1, zoom);
        }
        if(navigationEnabled || refreshEnabled || zoomEnabled)
            menu_view.addSplitLine();
        // Options is always added, so the View menu is never empty and the separator above it
        // always has an item below it.
        menu_view.addMenuItem("menu_view_options", property_messages.getMessage("31012149"), "", (new StringBuilder("openDlg('")).append("option.jsp").append("',false,window,560,370);").toString(), 1, true);
        // Grid items need both the grid feature and isNoFrame. Their ticks reflect the sheet's
        // current grid settings.
        if(gridsEnabled && isNoFrame(sessionid, rptsetid))
        {
            // The separator sits inside the block, so no trailing separator follows Options when
            // the grid items are absent.
            menu_view.addSplitLine();
            boolean isShowGrids = rptSheet.S().isShowGrids();
            boolean isSnapGrids = rptSheet.S().isSnapGrids();
            menu_view.addMenuItem("menu_view_showGrids", property_messages.getMessage("31012157"), "", "controlShowGrids()", 2, true, isShowGrids);
            menu_view.addMenuItem("menu_view_snapToGrids", property_messages.getMessage("31012158"), "", "controlSnapGrids()", 2, true, isSnapGrids);
        }
        return menu_view;
    }

    // One checkable item per toolbar; clicking toggles the toolbar's visibility.
    private Menu checkIsSummary(jet.server.util.nls.PropertyMessageResourcesFactory property_messages, jet.web.dhtml.DHTMLRptSheet rptSheet)
    {
        String sessionId = rptSheet.getSessionId();
        String rptSetId = rptSheet.getRptSetId();
        String rptId = rptSheet.getRptId();
        String toolBars[][] = getToolbarInfo(sessionId, rptSetId, rptId);
        Menu menu = new Menu("menu_view_toolbar", property_messages.getMessage("31012142"), "", "", "", 0, true, false);
        // A null toolbar array still returns the empty submenu, and the View menu adds it anyway.
        if(toolBars != null)
        {
            for(int i = 0; i < toolBars.length; i++)
            {
                // Boolean.valueOf is true only for "true" in any letter case, so null or any other
                // text counts as unselected. Each row needs at least two entries, the name and
                // then the state, or the index throws.
                boolean selected = Boolean.valueOf(toolBars[i][1]).booleanValue();
                // The click script passes the state to switch to. For example, row {"Standard",
                // "true"} at index 0 yields item "menu_toolbar_0", shown selected, which runs
                // changeToolbar('Standard','false');. Item ids follow the row order of
                // getToolbarInfo, so reordering rows renumbers the ids.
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
    private Menu class$(jet.server.util.nls.PropertyMessageResourcesFactory property_messages, jet.web.dhtml.DHTMLRptSheet rptSheet, java.lang.String dir)
    {
        String sessionId = rptSheet.getSessionId();
        String rptSetId = rptSheet.getRptSetId();
        String rptId = rptSheet.getRptId();
        boolean firstPage = endsWith(sessionId, rptSetId, rptId, 2);
        boolean prevPage = endsWith(sessionId, rptSetId, rptId, 3);
        boolean nextPage = endsWith(sessionId, rptSetId, rptId, 4);
        boolean page = endsWith(sessionId, rptSetId, rptId, 6);
        boolean lastPage = endsWith(sessionId, rptSetId, rptId, 5);
        // All five navigation items are always present; a page that cannot be reached is disabled,
        // not removed.
        Menu menu = new Menu("menu_view_goto", property_messages.getMessage("31012147"), "", "", "", 0, true, false);
        menu.addMenuItem("menu_view_firstPage", property_messages.getMessage("31012150"), "", "firstPage(this);", (new StringBuilder(String.valueOf(dir))).append("first.gif").toString(), 1, firstPage);
        menu.addMenuItem("menu_view_previousPage", property_messages.getMessage("31012151"), "", "prevPage(this);", (new StringBuilder(String.valueOf(dir))).append("prev.gif").toString(), 1, prevPage);
        menu.addMenuItem("menu_view_nextPage", property_messages.getMessage("31012152"), "", "nextPage(this);", (new StringBuilder(String.valueOf(dir))).append("next.gif").toString(), 1, nextPage);
        menu.addMenuItem("menu_view_lastPage", property_messages.getMessage("31012153"), "", "lastPage(this);", (new StringBuilder(String.valueOf(dir))).append("last.gif").toString(), 1, lastPage);
        // The dialog opens 350 wide and 180-10, that is 170, high.
        menu.addMenuItem("menu_view_page", property_messages.getMessage("31012154"), "", "openDlg('gotopage.jsp', false, null, 350, 180-10)", 1, page);
        return menu;
    }

    // Special field submenu of the "Insert" menu; every item is always enabled.
    private Menu class$jet$web$dhtml$DHTMLConfigImpl(jet.server.util.nls.PropertyMessageResourcesFactory property_messages, jet.web.dhtml.DHTMLRptSheet rptSheet, java.lang.String dir)
    {
        rptSheet.getSessionId();
        rptSheet.getRptSetId();
        rptSheet.getRptId();
        // Every item here is always enabled and runs the same script; only the id, label key and
        // icon differ.
        Menu menu = new Menu("menu_insert_specialfield", property_messages.getMessage("31012189"), "", "", "", 0, true, false);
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
    private Menu closeMode(jet.server.util.nls.PropertyMessageResourcesFactory property_messages, jet.web.dhtml.DHTMLRptSheet rptSheet, java.lang.String dir)
    {
        String sessionId = rptSheet.getSessionId();
        String rptSetId = rptSheet.getRptSetId();
        boolean insertEnable = !rptSheet.isGoToDetailMode() & equals(sessionId, rptSetId);
        Menu menu = new Menu("menu_insert", property_messages.getMessage("31012181"), "", "", "", 0, true, false);
        menu.addMenuItem("label", property_messages.getMessage("31012187"), "", "dragMenuInsert(event,this)", (new StringBuilder(String.valueOf(dir))).append("com_label.gif").toString(), 1, insertEnable);
        menu.addMenuItem("image", property_messages.getMessage("31012188"), "", "dragMenuInsert(event,this)", (new StringBuilder(String.valueOf(dir))).append("com_image.gif").toString(), 1, insertEnable);
        menu.addMenuItem("section", property_messages.getMessage("31012186"), "", "dragMenuInsert(event,this)", (new StringBuilder(String.valueOf(dir))).append("com_section.gif").toString(), 1, insertEnable);
        menu.addMenuItem("table", property_messages.getMessage("31012182"), "", "dragMenuInsert(event,this)", (new StringBuilder(String.valueOf(dir))).append("com_table.gif").toString(), 1, insertEnable);
        menu.addMenuItem("crosstab", property_messages.getMessage("31012183"), "", "dragMenuInsert(event,this)", (new StringBuilder(String.valueOf(dir))).append("com_crosstab.gif").toString(), 1, insertEnable);
        menu.addMenuItem("chart", property_messages.getMessage("31012184"), "", "dragMenuInsert(event,this)", (new StringBuilder(String.valueOf(dir))).append("com_chart.gif").toString(), 1, insertEnable);
        // A disabled Insert menu keeps its six items greyed out but drops the special field
        // submenu and its separator instead of greying them.
        if(insertEnable)
        {
            menu.addSplitLine();
            menu.addMenuItem(class$jet$web$dhtml$DHTMLConfigImpl(property_messages, rptSheet, dir));
        }
        return menu;
    }

    // "Report" menu; returns null when none of its features is enabled.
    private Menu columnName(jet.server.util.nls.PropertyMessageResourcesFactory property_messages, jet.web.dhtml.DHTMLRptSheet rptSheet, java.lang.String dir)
    {
        String sessionId = rptSheet.getSessionId();
        String rptSetId = rptSheet.getRptSetId();
        String rptId = rptSheet.getRptId();
        boolean businessFilterEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_BusinessFilter");
        boolean filterEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_Filter");
        boolean sortedEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_Sort");
        boolean convertTableEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_ToChart");
        boolean rotateTableEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_RotateCrosstab");
        boolean convertCrossTabEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_ToCrosstab");
        boolean rotatCrossTabEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_RotateCrosstab");
        boolean mergeEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_Merge");
        boolean splitEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_Split");
        boolean recordnumberEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_RecordNumber");
        boolean styleEnabled = isFeatureEnabled(sessionId, rptSetId, "feature_Style");
        Menu menu = null;
        // When none of these eleven flags is set, the method returns null and no Report menu is
        // built, so callers must handle null. isAdvanceUser alone never creates the menu, because
        // it is checked only inside this block.
        if(businessFilterEnabled || filterEnabled || sortedEnabled || convertTableEnabled || rotateTableEnabled || convertCrossTabEnabled || rotatCrossTabEnabled || mergeEnabled || splitEnabled || recordnumberEnabled || styleEnabled)
        {
            // The menu is created only once at least one of its items is known to follow.
            menu = new Menu("menu_report", property_messages.getMessage("31012201"), "", "", "", 0, true, false);
            if(businessFilterEnabled)
            {
                boolean bcFilter = endsWith(sessionId, rptSetId, rptId, 42 );
                menu.addMenuItem("menu_report_bcFilter", property_messages.getMessage("31012212"), "", "toShowBcFilter()", (new StringBuilder(String.valueOf(dir))).append("bcfilter.gif").toString(), 1, bcFilter);
            }
            // This check is kept apart from the block above so that the separator follows the
            // business filter item only.
            if(businessFilterEnabled)
                menu.addSplitLine();
            if(filterEnabled)
            {
                boolean filter = endsWith(sessionId, rptSetId, rptId, 25 );
                menu.addMenuItem("menu_report_filter", property_messages.getMessage("31012202"), "", "filterDlg(this);", (new StringBuilder(String.valueOf(dir))).append("filter.gif").toString(), 1, filter);
            }
            if(sortedEnabled)
            {
                boolean sorted = endsWith(sessionId, rptSetId, rptId, 24 );
                menu.addMenuItem("menu_report_sort", property_messages.getMessage("31012203"), "", "sortDlg(this);", (new StringBuilder(String.valueOf(dir))).append("sort.gif").toString(), 1, sorted);
            }
            // One separator covers both filter and sort; it appears if either one was added.
            if(filterEnabled || sortedEnabled)
                menu.addSplitLine();
            if(convertTableEnabled)
            {
                menu.addMenuItem("menu_report_toChart", property_messages.getMessage("31012204"), "", "toChartDlg(this)", (new StringBuilder(String.valueOf(dir))).append("tochart.gif").toString(), 1, endsWith(sessionId, rptSetId, rptId, 26 ));
            }
            if(convertCrossTabEnabled)
            {
                menu.addMenuItem("menu_report_toCrosstab", property_messages.getMessage("31012205"), "", "toCrosstabDlg(this)", (new StringBuilder(String.valueOf(dir))).append("tocrosstab.gif").toString(), 1, endsWith(sessionId, rptSetId, rptId, 27 ));
            }
            if(rotateTableEnabled)
            {
                menu.addMenuItem("menu_report_rotateTable", property_messages.getMessage("31012210"), "", "rotateTable()", (new StringBuilder(String.valueOf(dir))).append("rotatetable.gif").toString(), 1, endsWith(sessionId, rptSetId, rptId, 41 ));
            }
            if(rotatCrossTabEnabled)
            {
                menu.addMenuItem("menu_report_rotateCrosstab", property_messages.getMessage("31012206"), "", "rotateCrossTab()", (new StringBuilder(String.valueOf(dir))).append("rotatecrosstab.gif").toString(), 1, endsWith(sessionId, rptSetId, rptId, 28 ));
            }
            // One separator closes the conversion and rotation group when any of its four items
            // was added.
            if(convertTableEnabled || convertCrossTabEnabled || rotateTableEnabled || rotatCrossTabEnabled)
                menu.addSplitLine();
            if(mergeEnabled)
            {
                menu.addMenuItem("menu_report_merge", property_messages.getMessage("31012207"), "", "mergeCell();", (new StringBuilder(String.valueOf(dir))).append("merge.gif").toString(), 1, endsWith(sessionId, rptSetId, rptId, 31 ));
            }
            if(splitEnabled)
            {
                // The split dialog opens 360 wide and 210-10, that is 200, high, with window
                // passed as its third argument.
                menu.addMenuItem("menu_report_split", property_messages.getMessage("31012208"), "", (new StringBuilder("openDlg('")).append("split.jsp").append("',false,window,360,210-10);").toString(), (new StringBuilder(String.valueOf(dir))).append("split.gif").toString(), 1, endsWith(sessionId, rptSetId, rptId, 30 ));
            }
            // This separator needs both sides: a merge or split item above it and the record
            // number item below it.
            if((mergeEnabled || splitEnabled) && recordnumberEnabled)
                menu.addSplitLine();
            if(recordnumberEnabled)
            {
                boolean recordNumber = endsWith(sessionId, rptSetId, rptId, 33 );
                // Same dialog size as the go-to-page dialog: 350 by 170.
                menu.addMenuItem("view_recordnumber", property_messages.getMessage("31012211"), "", "openDlg('recordnumber.jsp', false, null, 350, 180-10)", 1, recordNumber);
            }
            // This item is added without a feature flag and without its own separator, so it sits
            // directly under the record number item or under whatever group came before.
            if(isAdvanceUser(sessionId, rptSetId))
                menu.addMenuItem("menu_report_use_dy_formula", property_messages.getMessage("31012213"), "", "switchDyFormula()", 2, true, rptSheet.S().isUseDyFormula);
            // Because & does not short-circuit, isGoToDetailMode is evaluated even when styling is
            // off. In go-to-detail mode the style submenu and its separator are left out entirely.
            if((styleEnabled & !rptSheet.isGoToDetailMode()))
            {
                menu.addSplitLine();
                menu.addMenuItem(contains(property_messages, rptSheet, sessionId));
            }
        }
        return menu;
    }
}
