package jet.web.dhtml;

import com.jinfonet.util.JDLog;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.tabular.JetRptTabular;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.util.IntVector;

/**
 * DHTML configuration implementation.
 */
public class DHTMLConfigImpl implements DHTMLConfig {

    private DHTMLService dhtmlService = null;

    /**
     * All bits are set, so every feature gated by this mask is on: bit 1 for the DB filter menu,
     * 0x4000 for link items and 0x8000 for detail items.
     */
    private int CHART_TYPE_COMBO_ENUMERATIONS = -1;

    /**
     * Gets default filter option. <br>
     * 0x0008 - Support more dialog. <br>
     * 0x0004 - Support bottomN. <br>
     * 0x0002 - Support topN. <br>
     * 0x0001 - Support clear filter. <br>
     */
    public int getFilterOption(final Hashtable params, final String sXSL) {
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

        // Because && binds tighter than ||, only the group-panel test depends on
        // isDataProviderReady. A section, table or crosstab ends the climb even after a detail
        // panel has been passed, but a group panel above a table detail or detail panel does not.
        while (!(crossTabLevelComponent instanceof JetRptReport) && null != crossTabLevelComponent) {
            if ((Object) crossTabLevelComponent instanceof JetRptTableDetail || (Object) crossTabLevelComponent instanceof JetRptDetailPanel) {
                isDataProviderReady = false;
                // detail value
            } else if (isDataProviderReady && (Object) crossTabLevelComponent instanceof JetRptGroupPanel
                    || crossTabLevelComponent instanceof JetRptSectionObject
                    || crossTabLevelComponent instanceof JetRptNewTable
                    || crossTabLevelComponent instanceof JetRptCTCrossTab) {
                break;
            }
            crossTabLevelComponent = (JetRptObject) crossTabLevelComponent.getParent();
        }

        // A DB field reports no options when it has no filter options or no column, or is a
        // summary. A failure while checking for a summary also gives 0.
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
            // A text field qualifies only with filter options, a bind column object, and a
            // non-blank BindColumn property. Any exception in this block gives 0.
            if ((Object) dbField instanceof JetRptTextField) {

                if (((JetRptTextField) (Object) dbField).filterOptions == null
                        || ((JetRptTextField) (Object) dbField).bindColumn == null) {
                    return 0;
                }

                filterOptions = ((JetRptTextField) (Object) dbField).filterOptions.getSelectedItems();
                isDefaultReport = ((JetRptTextField) (Object) dbField).filterOptions.isSelected(4);
                columnDispName = (String) ((JetRptTextField) (Object) dbField).getPropertyByName("BindColumn").getObject();
                if (columnDispName == null || columnDispName.trim().equals("")) {
                    return 0;
                }
            } else if (dbField instanceof JetRptField) {
                // For a DB field this replaces the display name taken from columnName above with
                // the mapping name resolved for the result object.
                if (dbField instanceof JetRptDBField) {
                    columnDispName = DisplayNames.getMappingName(sSessionID, sRptSetId, rptName, (DSDBField) rstobj, null);
                } else {
                    columnDispName = ((JetRptField) dbField).getColumnName(null);
                }
            }
            // A component with no column of its own, inside a group panel, falls back to the
            // group's groupBy value. When that is blank, it uses the name mapped from the group's
            // business-logic column.
            if (columnDispName == null && (Object) crossTabLevelComponent instanceof JetRptGroupPanel) {
                final JetRptGroupPanel group = (JetRptGroupPanel) (Object) crossTabLevelComponent;
                columnDispName = group.groupBy.get();
                if (columnDispName == null || columnDispName.trim().equals("")) {
                    columnDispName = DisplayNames.getMappinNameByBlname(sSessionID, sRptSetId, rptName, subReportName_UniqueInDomStack,
                            crossTabLevelComponent.getInstName(), group.blColumnName.get());
                }
            }
        } catch (final Exception ex) {
            return 0;
        }

        // Without a column name nothing can be filtered, so every option is off.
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
            // Selected item indexes 0 to 3 map to bits 1, 2, 4 and 8 (clear, topN, bottomN, more).
            // For example, items {0, 2} give 1 | 4 = 5. Any other index leaves
            // subOption_for_CompositeOption as it was, so it adds no new bit.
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

        if (isDefaultReport) {
            // When item 4 is selected, the report set's filterOptionEnable replaces the mask built
            // above entirely, so the selected items no longer matter.
            option = dhtmlRptSet.filterOptionEnable;
        }
        if (hasContainedAutoOption && option > 7) {
            option = 7;
        }

        return option;
    }

    /**
     * Adds the "refresh" item for container-like templates when feature_Refresh is on and the
     * further endsWith check passes. Returns the number of items added, 0 or 1.
     */
    private int canConvertToChart(final String sSessionID,
                                  final String sRptSetId,
                                  final String reportName,
                                  final JetRptObject dbField,
                                  final ShortCutMenu contextMenu,
                                  final Hashtable params) {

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
                || (Object) cdbField instanceof JetRptTextBox
                || (Object) cdbField instanceof JetRptTabular
                || cdbField instanceof JetRptChartPlatform) {
            showConvertToChart = true;
        }

        if (showConvertToChart && isFeatureEnabled(sSessionID, sRptSetId, "feature_Refresh") && endsWith(sSessionID, sRptSetId, reportName, 10)) {

            contextMenu.addMenuItem("refresh", contextMenu.getMessageFactory().getMessage("31012336"), "refreshReport(\"" + escapeId(sRstObjID) + "\")", "", 1, false, "", getDHTMLSkinImagePath(
                    sSessionID, sRptSetId) + "refresh.gif");
            numOfMenuItems++;
        }
        return numOfMenuItems;
    }

    /**
     * Adds the "reset" item for an object inside a section when feature_Reset is on and the data
     * source allows a reset. Returns 0 or 1.
     */
    private int canConvertToCrosstab(final String sSessionID,
                                     final String sRptSetId,
                                     final String reportName,
                                     final JetRptObject dbField,
                                     final ShortCutMenu contextMenu,
                                     final Hashtable params) {
        int numOfMenuItems = 0;
        boolean canReset;

        canReset = false;

        final String sRstObjID = (String) params.get("dsid");
        final DHTMLRptSheet rptsheet = dhtmlService.getDHTMLRptSheet(sSessionID, sRptSetId, reportName);
        final JRObjectResult rstobj = rptsheet.getRstObj(sRstObjID);
        final JRObjectResult rstobj4SectionOrCrossTab = rstobj.getSection();

        // Nothing is offered unless the object has a section whose parent is itself a result
        // object.
        if (rstobj4SectionOrCrossTab == null || !(rstobj4SectionOrCrossTab.getParent() instanceof JRObjectResult)) {
            return numOfMenuItems;
        }
        // The walk up the result tree stops at a section template or at an object directly under a
        // page. Meeting a subreport on the way drops the reset item entirely.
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
            // A failure while asking whether a reset is possible is only logged, and the reset
            // item stays hidden.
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
     * Builds the DB filter submenu (clear, topN, bottomN, up to 10 values, and "more") for the
     * clicked field. Returns 1 once the submenu has been built and 0 when it is not shown.
     */
    private int canConvertToRC(final String sSessionID,
                               final String sRptSetId,
                               final String reportName,
                               final JetRptObject dbField,
                               final JRObjectResult rstobj,
                               final ShortCutMenu contextMenu,
                               final Hashtable params) {
        int numOfMenuItems = 0;
        int numOfMenuItems_topN = 0;

        final String sRstObjID = (String) params.get("dsid");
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
        // Bit 1 of the mask gates the whole DB filter menu.
        if ((CHART_TYPE_COMBO_ENUMERATIONS & 1) != 0) {// begin DBFilter
            final PropertyMessageResourcesFactory messages = contextMenu.getMessageFactory();
            final int filterOption = getFilterOption(params, "Filter");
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

                if (dbField instanceof JetRptDBField) {
                    fieldBL = DisplayNames.getMappingName(sSessionID, sRptSetId, reportName, (DSDBField) rstobj, null);
                }
                if ((Object) dbField instanceof JetRptTextField) {
                    fieldBL = ((JetRptTextField) (Object) dbField).bindColumn.get();
                }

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

            // A zero option mask wins over every check above.
            if (filterOption == 0) {
                filterAvailable = 0;
            }

            // curCompName and fieldBL are tested again because an exception in the block above can
            // skip the resets to 0.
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

            // With no values to list, no filter submenu is added and the method reports 0.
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
            if (filterAvailable != 0 && isFeatureEnabled(sSessionID, sRptSetId, "feature_Filter")) {

                dbfilterMenu = contextMenu.addMenuItem("filter", messages.getMessage("31012310"), "", "", 0, false, "", getDHTMLSkinImagePath(
                        sSessionID, sRptSetId) + "filter.gif");
                // Resets retCode so the value list below is built even if fetching the values
                // returned a negative code.
                retCode = 0;
            }
            // The filter submenu exists only when filtering is available and feature_Filter is on.
            // Without it, no sub-items can be attached.
            if (dbfilterMenu == null) {
                return 0;
            }

            // The inverted flag is passed as the last addMenuItem argument. Elsewhere that
            // argument also carries the unavailable state (!canGoDown, isReadOnly), so the clear
            // item stays inactive when checkCanFilterClear returns false.
            if (filter_clear_enable) {
                filter_clear_enable = false;
            } else {
                filter_clear_enable = true;
            }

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
            // Type 3 adds a separator, placed only when at least one of clear, topN or bottomN
            // came before the value list.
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

            // Value items are listed only when retCode is non-negative. Otherwise the submenu
            // keeps just its option items.
            if (retCode >= 0) {
                fld_display_value = null;
                fld_value = null;
                for (int i = 0; i < numOfMenuItems_topN; i++) {
                    final String[] strs = (String[]) values.get(i);

                    fld_display_value = strs[0];
                    fld_value = strs[1];
                    // Entries whose display or real value is null or the literal "NULL" get no
                    // item. Their index i is still consumed, so the "value" ids can have gaps.
                    if (fld_display_value == null || fld_display_value.equals("NULL")
                            || fld_value == null || fld_value.equals("NULL")) {
                        continue;
                    }

                    // "\r\n" is replaced before "\n" so a Windows line break becomes one space,
                    // not two. The text is HTML-encoded only after that.
                    fld_display_value = DHTMLUtil.toHtmlString(fld_display_value.replaceAll("\\r\\n", " ").replaceAll("\\n", " "));
                    fld_value = DHTMLUtil.escape(fld_value);
                    dbfilterMenu.addMenuItem("value" + String.valueOf(i),
                            fld_display_value, "filter_by_value(\"" + jcRstObjID + "\",\"" + jcCompNameWithRC + "\",\"" + jcFieldName + "\",\"" + fld_value + "\")", fld_value,
                            1);

                }// end for  

                if ((filterOption & 8) != 0) {
                    if (fld_value.equals("NULL")) {
                        return 1;
                    }
                    dbfilterMenu.addMenuItem("", "", "", "", 3);
                    String fieldDisName = "UNKNOWN";
                    String[][] filterFields = null;

                    try {
                        // Gets all filter fields and field names in current node.
                        filterFields = dhtmlService.getDHTMLDataInfo().getFilterColumns(sSessionID, sRptSetId, reportName, subReportName_UniqueInDomStack, curCompName, false);
                    } catch (Exception ex) {
                        isReadOnly = true;
                    }

                    // Rows are matched on the trimmed business-logic name in column 1, and the
                    // display name is taken from column 2.
                    for (int k = 0; !isReadOnly && k < filterFields.length; k++) {
                        if (fieldBL != null && filterFields[k][1] != null && fieldBL.trim().equals(filterFields[k][1].trim())) {
                            fieldDisName = filterFields[k][2];
                            break;
                        }// end if
                    }// end for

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
    private int canDoSortComponentTypes_fromContextMenu(final String sSessionID,
                                                        final String sDHTMLRptSetID,
                                                        final String reportName,
                                                        final JetRptObject dbField,
                                                        final JRObjectResult rstobj,
                                                        final ShortCutMenu contextMenu,
                                                        final Hashtable params)
            throws JRScheduleException {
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
                final boolean canGoDown = canGoDown(rptsheet, nodeName, subReportName);

                final StringBuffer jsBCFilterFunc = new StringBuffer();               

                // The item is always added for these component types. When the component is not
                // based on business logic, its script stays empty and the item is passed as
                // inactive.
                if (canGoDown) {
                    final String rcName = dhtmlService.ds.getRCNameForComp(sDHTMLRptSetID, rptName, nodeName, subReportName);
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

    /**
     * True only when the component is based on business logic. A lookup failure is logged and
     * treated as false.
     */
    private boolean canGoDown(final DHTMLRptSheet rptsheet, final String nodeName, final String subReportKey) {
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

    /**
     * A null id is passed through as null instead of being escaped.
     */
    private static String escapeId(final String id) {
        return id == null ? null : DHTMLUtil.escape(id);
    }

    private int canGoUp(final String sSessionID,
                        final String sDHTMLRptSetID,
                        final JetRptObject crossTabLevelComponent,
                        final JetRptGroupPanel cell,
                        final ShortCutMenu contextMenu,
                        final int numOfMenuItems) {
        boolean cross_panel = false;

        final JetRptObject rptObj = crossTabLevelComponent;

        // cross_panel is set only for a text field whose BindColumn is null or empty.
        if ((Object) rptObj instanceof JetRptTextField) {
            final Object bl = ((JetRptTextField) (Object) rptObj).getPropertyByName("BindColumn").getObject();
            if (bl == null || bl.equals("")) {
                cross_panel = true;
            }
        }

        return elementAt(sSessionID, sDHTMLRptSetID, cross_panel, contextMenu, numOfMenuItems);
    }

    private int canNewReport(final String sSessionID,
                             final String sDHTMLRptSetID,
                             final String reportName,
                             final JRObjectResult selectedObj,
                             final ShortCutMenu contextMenu) {
        int numOfMenuItems = 0;
        // The link item needs bit 0x4000, the "contextment_linkreport" check and a link on the
        // object. For fields, a link that points back to this same report gets no item.
        if ((CHART_TYPE_COMBO_ENUMERATIONS & 0x4000) != 0
                && firstElement(sSessionID, sDHTMLRptSetID, "contextment_linkreport")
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

        // The detail item needs bit 0x8000, the "contextment_detailreport" check and detail on the
        // object. The script receives the template's sameEnc value, or false for objects that are
        // neither pictures nor fields.
        if ((CHART_TYPE_COMBO_ENUMERATIONS & 0x8000) != 0 
                && firstElement(sSessionID, sDHTMLRptSetID, "contextment_detailreport")
                && RptToolkit.hasDetail((JRObjectResult) selectedObj)) {
            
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

}
