package jet.web.dhtml;

import chart.ChartDefinition;
import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;

import com.jinfonet.util.JDLog;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import jet.datastream.DSArea;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSSection;
import jet.datastream.DSSubBody;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableHeader;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.util.IntVector;
import jet.util.Propertiable;

/**
 * Contains functions which interact with the user-interface.
 */
public class DHTMLConfigImpl implements DHTMLConfig
{
	// Service that provides the DHTML sessions and report sheets.
	private DHTMLService dhtmlService = null;

	// Tells whether the chart has a Y1 axis.
	private boolean hasAxisY1(ChartDefinition chartDef)
	{
		boolean hasAxisY1 = false;

		ChartDataSetInfo[] chartInfos = chartDef.getChartDataSetInfos();
		if(chartInfos != null && chartInfos.length > 0)
		{
			int primType = ChartTypeInfo.getPrimType(chartInfos[0].getChartType());
			// With a 3D effect, a Y1 axis is reported whenever dataset infos exist. Otherwise the
			// primary type must not be 4 and there must be Y1 datasets. Without dataset infos the
			// result is false, even in 3D.
			hasAxisY1 = chartDef.is3DEffect() ||
						(primType != 4 && chartDef.getY1Datasets() != null && chartDef.getY1Datasets().size() > 0);
		}
		return hasAxisY1;
	}

	// Tells whether the chart has a Y2 axis.
	private boolean hasAxisY2(ChartDefinition chartDef)
	{
		// A 3D effect always suppresses the Y2 axis, whatever Y2 datasets exist.
		return !chartDef.is3DEffect() && chartDef.getY2Datasets() != null && chartDef.getY2Datasets().size() > 0;
	}

	// Tells whether chart has a threshold line.
	private boolean hasThresholdLine(ChartDefinition chartDef)
	{
		boolean hasThresholdLine = false;

		ChartDataSetInfo[] chartInfos = chartDef.getChartDataSetInfos();
		if(chartInfos != null && chartInfos.length > 0)
		{
			// Only the first dataset's chart type decides the result. Primary types 4, 5, 6, 8, 9
			// and 10 never get a threshold line.
			final int primType = ChartTypeInfo.getPrimType(chartInfos[0].getChartType());
			hasThresholdLine = (primType != 4 && primType != 6 &&
								primType != 5 && primType != 8 &&
								primType != 9 && primType != 10);
		}
		return hasThresholdLine;
	}

	public String[][] getToolbarInfo(String sessionID, String viewID, String sheetName)
	{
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
						// Each row is {toolbar name, "true" or "false"}, telling whether the sheet
						// uses that toolbar.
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

		// Reached when the session, set or sheet is missing, when there are no toolbars, or after
		// an exception. Callers always get an empty array, never null.
		return new String[0][];	
	}

	private int getBranchIndex(String sessionID, String viewID, String sheetName, String rstObjID, ShortCutMenu shortCutMenu)
	{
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
					// A section is scanned only when its "Invisible" property holds Boolean false.
					// A non-Boolean value leaves it out, and a missing property throws, which is
					// caught below and gives 0.
					Propertiable property = result.getPropertyByName("Invisible");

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
								// Fields sharing a template are listed once. The first instance
								// found supplies the object ID used in the menu action.
								for(int m = 0; m < newFields.size(); m++)
								{
									DSTemplatible temp = ((JRObjectResult)newFields.get(m)).getTemplate();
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

			// The submenu is added only after at least one field is found, so no empty "showField"
			// entry is ever created.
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

					if(property.getObject() instanceof Boolean)
					{
						visible = ((Boolean)property.getObject()).booleanValue();
					}

					if(fieldTemplate instanceof JetRptDBField)
					{	 
						// Get the display name for DB field.
						fieldName = DisplayNames.getDisplayNameForDBField(sessionID, viewID,
																		  sheetName, (DSDBField)fieldResult, null);
						// Name fallback order: the DB field display name, then the report object
						// display name, then the instance name. Null and "" both count as absent.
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

					// The action sets "Invisible" to the negation of the template's current value,
					// and the item's checked state mirrors that negation.
					menu.addMenuItem(fieldName, fieldName, "changeCompProperty(\"" + objID + "\", \"" + "Invisible" +
									 "\", \"" + !visible  + "\", \"false\");","", 2, false, !visible ? "true": "false");
				}
			} // END for
			// The first field seen is always added, so once the early return is passed this yields
			// 1.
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

	private int getBrowserLocale(String sessionID, String viewID, String rptSheet,
								 String rstSubeObjID, ShortCutMenu shortCutMenu)
	{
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
				// The column information is fetched again on every pass. It must hold at least
				// colNum entries, or get(i) throws and the method returns 0.
				List columnUtil = dhtmlService.ds.getTableDisplayNameInfomationInComponent(viewID,
																						   rptSheet,
																						   table.getInstName(),
																						   index);
				Vector columnInfo = (Vector)columnUtil.get(i);
				// Columns with no display information get no menu item.
				if(columnInfo != null && columnInfo.size() != 0)
				{
					String displayName = "";
					// Joins the parts with commas, for example ["Region", "Year"] gives
					// "Region,Year".
					for(int count = 0; count < columnInfo.size(); count++)
					{
						displayName = displayName + columnInfo.get(count);
						if(count < columnInfo.size() - 1)
						{
							displayName = displayName + ",";
						}
					}

					// The item is checked when the column index is in getShowColumns(). The action
					// passes the negation of that state, so choosing the item toggles it.
					menu.addMenuItem(displayName, displayName, "hidenTableColumn(\"" + table.getInstName() + 
									 "\",\"" + rstSubeObjID + "\",\"" + !disabledCols.contains(i) + "\"," + i +
									 ", 1);", "", 2, false,  disabledCols.contains(i) ? "true" : "false");
				}
			}
			// Always returns 0, whether or not items were added; callers read the result from the
			// menu itself.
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
				// Sections and table rows are listed once per template, so repeated instances
				// share one menu item.
				for(int i = 0; i < showInfo.size(); i++)
				{					
					boolean isHasField = true;
					DSTemplatible objTemplate = ((JRObjectResult)showInfo.get(i)).getTemplate();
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
				// The "show" submenu is created only if some child container is not a table cell,
				// tabular cell, paragraph or area. The listing loop below does not exclude areas
				// once the submenu exists.
				for(int i = 0; i < showInfo.size(); i++)
				{
					Object obj = showInfo.get(i);
					if(obj instanceof DSContainer)
					{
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
						// A non-sub body is assumed to sit directly in a DSPage, whose sections
						// are offered beside the body's own children.
						Vector showObj = ((DSPage)result.getParent()).getChildren();
						// An existing "show" submenu is reused so that page sections and body
						// children appear under one entry.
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
				
			// Table objects also get the column submenu. Its return value is ignored, and the
			// table still counts as hideable.
			if(result instanceof DSTableObject)
			{
				getBrowserLocale(sessionID, viewID, rptSheetName, rstObjID, shortCutMenu);

				canHide = true;
			}
			
			// Section objects also get the hidden-field submenu; its return value is ignored here.
			if(rptObject instanceof JetRptSectionObject)
			{
				getBranchIndex(sessionID, viewID, rptSheetName, rstObjID, shortCutMenu);
				canHide = true;
			}

			// Applies to a table-header cell, or to an object placed directly in one. The first
			// test allows either the object or its parent to be a cell, and the second allows
			// either the parent or the grandparent to be the header.
			if( (((Object)rptObject instanceof JetRptTableCell) || (rptObject.getParent() instanceof JetRptTableCell)) &&
				( (rptObject.getParent() instanceof JetRptTableHeader) || (((JetRptObject)rptObject.getParent()).getParent()
																	instanceof JetRptTableHeader)) )
			{
				JRObjectResult rstObjResult = result;
				// For an object inside a cell, the cell's result is used, so the column index and
				// span always come from the cell.
				if(rptObject.getParent() instanceof JetRptTableCell)
					rstObjResult = (JRObjectResult)result.getParent();

				JetRptObject cellTemplate = (JetRptObject)rstObjResult.getTemplate();
				// The cell's grandparent result, two levels up through the row, is taken as the
				// table that owns the column.
				JRObjectResult rstObj =(JRObjectResult)((JRObjectResult)rstObjResult.getParent()).getParent();

				String objID = (String)dhtmlRptSheet.getRstObjMap().get(rstObj);
				String template = rstObj.getTemplate().getInstName();

				int xIndex  = ((JetRptTableCell)(Object)cellTemplate).getXIndex();
				int colNum  = ((JetRptTableCell)(Object)cellTemplate).getColNum();

				// Hides colNum columns starting at xIndex. A cell spanning two columns from index
				// 3 passes 3 and 2.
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
					// Fields in sections of object type 514 or 517 get no "hide" item.
					if(type != 514 && type != 517)
					{
						shortCutMenu.addMenuItem("hide", factory.getMessage("31012694"), 
												 "changeCompProperty(\"" + rstObjID + "\", \"" +
												 "Invisible"  + "\", \"true" + "\", \"false\");", "", 1);
						canHide = true;
					}
				}
			}

			// Any container except cells, bodies and paragraphs can hide itself. A field's item
			// above and this one can both be added.
			if(result instanceof DSContainer && !(result instanceof DSTableCell) && !(result instanceof DSTabularCell) && !(result instanceof DSBody) && !(result instanceof DSParagraph))
			{
				shortCutMenu.addMenuItem("hide", factory.getMessage("31012694"), 
										 "changeCompProperty(\"" + rstObjID + "\", \"" +
										 "Invisible"  + "\", \"true" + "\", \"false\");", "", 1);
				canHide = true;
			}

			// Returns 1 if any menu item was added and 0 otherwise, including when an exception is
			// thrown.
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
		// Without a session, sorting by display name counts as enabled.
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
		DHTMLRptSheet rptSheet = dhtmlService.getDHTMLRptSheet(sessionID, viewID, sheetID);
		// A missing sheet is reported as unlocked.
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
		DHTMLSession sessionBean = this.dhtmlService.getDHTMLSession(sessionId);
		// Expects an existing session. Unlike the other setters there is no null check, so a null
		// session throws here.
		sessionBean.setReportScroll(scroll);
	}

	/**
	 * Get the report scroll setting.
	 * @param sessionId A sessionID.
	 */
	public int getReportScroll(String sessionId)
	{
		DHTMLSession sessionBean = this.dhtmlService.getDHTMLSession(sessionId);
		// Expects an existing session, as in setReportScroll.
		return sessionBean.getReportScroll();
	}
}
