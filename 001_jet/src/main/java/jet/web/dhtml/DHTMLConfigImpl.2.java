package jet.web.dhtml;

import com.jinfonet.util.JDLog;
import java.util.Locale;
import java.util.Vector;
import jet.connect.DbValue;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSystemField;
import jet.report.table.JetRptTableGroup;
import jet.rptservice.api.design.BrowseInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.util.DbValueFormat;
import jet.util.Propertiable;
import jet.webreport.service.DSResultKit;

public class DHTMLConfigImpl implements DHTMLConfig {


	private int addDrillToMenuItems(String sessionID, String rptsetID, String rptID, String cpName, JetRptObject obj, JetRptObject cloneTemplate, ShortCutMenu parentMenu, boolean isMenu) {
		int menuCount = 0;

		boolean enabled = true;
		Vector dimensionVec = new Vector();
		Vector measureVec = new Vector();

		try {
			dhtmlService.getDrilltoColumns(dimensionVec, measureVec, rptsetID, rptID, cpName, obj);
		} catch (JRScheduleException se) {
			if(JDLog.isError(2)) {
				JDLog.error(2, se);
			}
			// A failure to read the drill-to columns leaves the menu unchanged and returns 0.
			return menuCount;
		}

		PropertyMessageResourcesFactory resourcesFactory = parentMenu.getMessageFactory();

		// Bit 0x8 enables drill-to. The count rises by one per submenu, not per column entry.
		if ((featureFlags & 0x8) != 0 &&
			(dimensionVec.size() > 0 || measureVec.size() > 0)) {
			ShortCutMenu parent = parentMenu.addMenuItem("drillto",  resourcesFactory.getMessage("31012315"), "", "", 0, !enabled);
			menuCount++;

			for (int i = 0; i < dimensionVec.size(); i++) {
				// Each element is a String[] of name and label. Dimension entries pass isMenu
				// through, while measure entries always pass false.
				parent.addMenuItem(((String[]) dimensionVec.get(i))[0], ((String[]) dimensionVec.get(i))[1], "drillTo(13,this," + isMenu + ");",  resourcesFactory.getMessage("31012315") + ((String[]) dimensionVec.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionID, rptsetID) + "dimension.gif");
			}

			for (int i = 0; i < measureVec.size(); i++) {
				parent.addMenuItem(((String[]) measureVec.get(i))[0], ((String[]) measureVec.get(i))[1], "drillTo(13,this,false);", resourcesFactory.getMessage("31012315") + ((String[]) measureVec.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionID, rptsetID) + "field.gif");
			}
		}

		// Bit 0x10 enables drill-to-by-value, which is offered only for DB and system fields.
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
		int menuCount = 0;
		// Navigation items are never offered together with drill-to.
		if (drillTo) {
			return menuCount;
		}

		DSSection sheetCMResult = null;

		// For a subreport, the section is its first child, and only if that child is a DSSection.
		// firstElement requires at least one child.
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

		// A table group panel is ignored, and the section object is then looked up from the
		// clicked item instead.
		if (groupPanel instanceof JetRptTableGroup) {
			groupPanel = null;
		}

		if (groupPanel != null) {
			sectionCMResult = RptToolkit.getCrosstabLevelComponentBySubObject(groupPanel, new String[]{"SectionObject"});
		} else {
			sectionCMResult = RptToolkit.getCrosstabLevelComponentBySubObject(itemClicked, new String[]{"SectionObject"});
		}

		// Both the result section and the template section are needed; without either, no
		// navigation items are added.
		if (sheetCMResult == null || sectionCMResult == null) {
			return menuCount;
		}

		// Bit 0x80 and the session-level feature_goto must both be on.
		if (((this.featureFlags & 0x80) != 0) && this.isFeatureEnabled(sessionID, rptsetID, "feature_goto")) {
			DHTMLRptSheet dhtmlRptSheet;
			try {
				dhtmlRptSheet = this.dhtmlService.getDHTMLRptSheet(sessionID, rptsetID, rptID);

				if (!RptToolkit.isHDS((JetRptObject) sheetCMResult.getTemplate())) {
					if (DHTMLExporter.I(sheetCMResult)) {
						String subReportKey = DToolkit.getSubReportKey(dhtmlRptSheet, sheetCMResult);
						JetRptObject crosstabLevel = RptToolkit.getCrosstabLevelComponentBySubObject( (JetRptObject) sheetCMResult.getTemplate(), new String[] {
								"SectionObject"});
						int coadaveIndex = sheetCMResult.getGroupTreeIDX();
						// Set the current selected CPName and CoadaveIndex
						dhtmlRptSheet.C(crosstabLevel.getInstName(), coadaveIndex);

						dhtmlRptSheet.I(subReportKey, sheetCMResult, coadaveIndex);

						String[][] namesAndLabels = DHTMLUtil.buildDisplayNameListArray(DisplayNames.getCanGotoMappingNamesAndDisplayNames(sessionID,
								rptsetID, rptID, subReportKey, sectionCMResult.getInstName()));

						menuCount += addGotoMenuItems(dhtmlRptSheet, subReportKey, sectionCMResult, sheetCMResult, parentMenu, namesAndLabels);
						menuCount += addGoUpMenuItem(dhtmlRptSheet, subReportKey, sectionCMResult, sheetCMResult, parentMenu, namesAndLabels);
						menuCount += addGoDownMenuItems(dhtmlRptSheet, subReportKey, sectionCMResult, sheetCMResult, parentMenu, namesAndLabels);
					}

					// Goto detail is considered whenever the template is not HDS, even when the
					// goto, go-up and go-down items are not.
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
		int menuCount = 0;

		if ((this.featureFlags & 0x100) != 0) {
			String cpName = sectionCMResult.getInstName();
			BrowseInfoNode[] rootAndBranchNodes = dhtmlRptSheet.Z(cpName, sheetCMResult.getGroupTreeIDX());
			// Goto is disabled when there are no nodes, or when the only node is null or has no
			// children. The item is still added and counted, so the menu shows it greyed out.
			boolean noGoto = (rootAndBranchNodes.length <= 0) || (rootAndBranchNodes.length == 1 && rootAndBranchNodes[0] == null) || (rootAndBranchNodes.length == 1 && rootAndBranchNodes[0].size() == 0);
			ShortCutMenu goTo = parentMenu.addMenuItem("goto",  parentMenu.getMessageFactory().getMessage("31012331"), "", "", 0, noGoto);
			menuCount++;
			if (!noGoto) {
				for (int i = 0; i < rootAndBranchNodes.length; i++) {
					if (rootAndBranchNodes[i].size() != 0) {
						/**Calculate the GotoKey and build the ShortCutMenu entry*/
						int branchIdx = rootAndBranchNodes[i].getValue().getBranchIndex();
						int[][] groupIndexes = rootAndBranchNodes[i].getValue().getGroupNodeIndex();
						String key = buildGroupPathKey(dhtmlRptSheet, cpName, groupIndexes, sheetCMResult.getGroupTreeIDX());

						ShortCutMenu branch = goTo;
						// Each root gets its own Branch submenu only when there are several roots.
						// The index i is appended to the item name so that names stay distinct
						// when labels repeat.
						if (rootAndBranchNodes.length > 1) {
							String branchNamePrefix = "Branch(" + rootAndBranchNodes[i].I(branchIdx) + ")";
							branch = goTo.addMenuItem(branchNamePrefix + i, branchNamePrefix , "", "", 0);
						}
						// The ROOT entry comes first in each branch, and a split line separates it
						// from the value entries added below.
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

			ShortCutMenu nextParent = parent;
			// When node.I() is true the node adds no item of its own, and its children attach
			// directly to the current parent.
			if(!node.I()){	
				String key = buildGroupPathKey(dhtmlRptSheet, cpName, groupIndexes, coadaveIndex);
				
				// Nodes with children use type 4 and leaves use type 1, the same type as the other
				// action entries.
				int type = 1;
				if(node.size()>0)
					type=4;
				nextParent = parent.addMenuItem(key, getDisplayValue(dhtmlRptSheet, subReportKey, cpName, node.getValue()), "goTo(101,this);", "", type);
			}

			Integer[] branches = node.Z();
			int count = branches.length;
			for (int i = 0; i < count; i++) {
				BrowseInfoNode[] child = node.I(branches[i]);
				ShortCutMenu nextParent2 = nextParent;
				// A per-branch submenu is only inserted when the node has more than one branch.
				if (count > 1) {
					String branchNamePrefix = "Branch(" + node.I(branches[i].intValue()) + ")";
					nextParent2 = nextParent.addMenuItem(branchNamePrefix + i, branchNamePrefix, "", "", 0);
				}
				for (int k = 0; k < child.length; k++) {
					if(child[k]!=null && child[k].getValue()!=null){
						int[][] childIndexes = child[k].getValue().getGroupNodeIndex();	
						addGotoBranchItems(nextParent2, dhtmlRptSheet, subReportKey, cpName, child[k], childIndexes, coadaveIndex);					
					}
				}
			}
		} catch (Exception e) {
			// Any failure in this subtree is logged and swallowed. Items already added stay, and
			// the caller carries on with its next node.
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}

		}
	}

	/**
	 * Add a menu item for the goUp action.
	 */
	private int addGoUpMenuItem(DHTMLRptSheet dhtmlRptSheet, String subReportKey, JetRptObject sectionCMResult, DSSection sheetCMResult, ShortCutMenu parentMenu, String[][] namesAndLabels) throws JRScheduleException {
		int menuCount = 0;
		if ((this.featureFlags & 0x400) != 0) {
			String cpName = sectionCMResult.getInstName();
			int coadaveIdx = sheetCMResult.getGroupTreeIDX();
			int[][] thisGroupIndexes = DSResultKit.getGroupPath(sheetCMResult);
			// Without a group path there is nothing to go up to.
			if(thisGroupIndexes == null) {
					return menuCount;
 			}
 			
			if (dhtmlService.ds.canGoUp(dhtmlRptSheet.getRptSetId(), dhtmlRptSheet.getRptId(), subReportKey, cpName, coadaveIdx, thisGroupIndexes)) {
				BrowseInfo[] values = dhtmlService.ds.getGoUpValues(dhtmlRptSheet.getRptSetId(), dhtmlRptSheet.getRptId(), subReportKey, cpName, coadaveIdx,thisGroupIndexes);
				// When canGoUp holds but no values come back, the item is added disabled.
				boolean noGoUp = values.length <= 0;

				ShortCutMenu goUp = parentMenu.addMenuItem("goup",  parentMenu.getMessageFactory().getMessage("31012332"), "", "", 0, noGoUp);

				if (!noGoUp) {
					String[] displayValues = buildValueLabels(dhtmlRptSheet, subReportKey, cpName, values);

					for (int i = 0; i < values.length; i++) {
							/**Calculate the GoUpKey and build the ShortCutMenu entry*/
							String key = buildGroupPathKey(dhtmlRptSheet, cpName, values[i].getGroupNodeIndex(), coadaveIdx);
							goUp.addMenuItem(key, displayValues[i], "goUp(102,this);", "", 1);
					}
				}
			}
			menuCount++;
		}
		return menuCount;
	}

	/**
	 * Add menu items for the goDown action
	 */
	private int addGoDownMenuItems(DHTMLRptSheet dhtmlRptSheet, String subReportKey, JetRptObject sectionCMResult, DSSection sheetCMResult, ShortCutMenu parentMenu, String[][] namesAndLabels) throws JRScheduleException {
		int menuCount = 0;

		if ((this.featureFlags & 0x200) != 0) {
			String cpName = sectionCMResult.getInstName();
			int coadaveIdx = sheetCMResult.getGroupTreeIDX();
			int[][] thisGroupIndexes = DSResultKit.getGroupPath(sheetCMResult);
			// Without a group path no goDown menu item is added.
			if(thisGroupIndexes == null) {
				return menuCount;
 			}
 			
			// When going down is not possible, the item is still added but disabled.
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
					// An empty, non-null mapping is treated as no mapping, so the branch keeps its
					// own group name. Otherwise getMappedDisplayName would return null and the
					// branch would be skipped.
					if (branchs[i].getGroupName() != null && namesAndLabels != null && namesAndLabels.length == 0) {
						namesAndLabels = null;
					}
					beLevelDownBranchName = getMappedDisplayName(branchs[i].getGroupName(), namesAndLabels);

					// A branch whose name has no entry in a non-empty mapping gets no submenu and
					// no value items.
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
								// Builds the path for one child value: each row is copied and one
								// index is appended after its last element. The first row gets the
								// value's group index and the other rows its group number. For
								// example, {{1},{2}} with group index 3 and group number 0 becomes
								// {{1,3},{2,0}}. The row width comes from row 0, so every row is
								// assumed to be as long as the first and the path must have at
								// least one row.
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
		// A null mapping means names are shown as they are.
		if (namesAndLabels == null) return branchName;

		for (int i = 0; i < namesAndLabels.length; i++) {
			if (branchName.equals(namesAndLabels[i][0])) {
				return namesAndLabels[i][1];
			}
		}

		return null;
	}

	private String[] buildValueLabels(DHTMLRptSheet dhtmlRptSheet, String subReportKey, String cpName, BrowseInfo[] values) throws JRScheduleException {
		// The pattern and formatter are taken from the first value and reused for all values. This
		// requires a non-empty array; both callers check the length first.
		String pattern = getDisplayPattern(dhtmlRptSheet, subReportKey, cpName, values[0]);
		DbValueFormat f = makeValueFormat(dhtmlRptSheet.A().getBrowserLocale(), pattern, values[0].getValue());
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
		return formatValue(dhtmlRptSheet, getDisplayPattern(dhtmlRptSheet, subReportKey, cpName, value), value);
	}

	private String formatValue(DHTMLRptSheet dhtmlRptSheet, String pattern, BrowseInfo value) {
		return formatBrowseValue(dhtmlRptSheet, makeValueFormat(dhtmlRptSheet.A().getBrowserLocale(), pattern, value.getValue()), value);
	}

	private String formatBrowseValue(DHTMLRptSheet dhtmlRptSheet, DbValueFormat f, BrowseInfo value) {
		// Without a formatter, the raw value is converted to text using the sheet's encoding.
		return (f == null) ? DataTools.parseValueToString(value.getValue(), dhtmlRptSheet.encoding) : f.format(value.getValue());
	}

	private String getDisplayPattern(DHTMLRptSheet dhtmlRptSheet, String subReportKey, String cpName, BrowseInfo value) throws JRScheduleException {
		return this.dhtmlService.getDHTMLDataInfo().getDisplayPattern(dhtmlRptSheet.getSessionId(), dhtmlRptSheet.getRptSetId(), dhtmlRptSheet.getRptId(), subReportKey, cpName, value.getValue().getColDesc().getColName(), false, null);
	}

	private DbValueFormat makeValueFormat(Locale locale, String pattern, DbValue value) {
		DbValueFormat r = null;
		// A null or empty pattern yields no formatter.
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
		int measureIdx = 0;
		BrowseInfoNode[] nodes = dhtmlRptSheet.Z(cpName, coadaveIndex);

		// With no root nodes the measure index stays 0. Otherwise it is the group index of the
		// first root node. The measure is applied before the key is joined, as in 1,0~2,0.
		if (nodes.length > 0) {
			measureIdx = nodes[0].getValue().getGroupIndex();
		}
		int[][] indexesWithMeasure = DHTMLRptSheet.I(groupIndexes, measureIdx);
		StringBuffer key = new StringBuffer();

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
		int menuCount = 0;

		if ((this.featureFlags & 0x800) != 0) {
			if (DHTMLExporter.I(sheetCMResult) && !DHTMLExporter.Z(sheetCMResult)) {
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
					// A GotoDetail property overrides the DB field's summary flag. Its object is
					// expected to be a Boolean.
					summary = ((Boolean) pb.getObject()).booleanValue();
				}else if (itemClicked instanceof JetRptDBField){
					summary = ((JetRptDBField) itemClicked).beSummary();
				}

				if (summary) {
					// The item is added and counted only when getToDetailOP is positive.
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

	private DHTMLService dhtmlService = null;

	/**
	 * -1 has every bit set, so each feature-flag test below passes.
	 */
	private int featureFlags = -1;

	private String errorPage = "errorpage.jsp";

	public String getErrorPage() {
  	return errorPage;
  }
}
