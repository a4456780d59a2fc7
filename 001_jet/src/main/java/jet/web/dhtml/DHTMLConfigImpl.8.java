package jet.web.dhtml;

import com.jinfonet.util.JDLog;
import java.util.List;

import jet.JDException;
import jet.controls.JetBoolean;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.JRObjectResult;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class DHTMLConfigImpl implements DHTMLConfig {
	/**
	 * Returns null when the session or report set is not found; that case is only logged. Any
	 * exception is logged and rethrown wrapped in JDException.
	 */
	public List getToolbarsDisplayName(String sessionID, String rptSetID, String key) throws JDException {
		List buttonList = null;
		try {
			DHTMLSession session = C.getDHTMLSession(sessionID);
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

	private DHTMLService C = null;

	// bit mask of the shortcut menu items that are currently enabled
	private int CHART_TYPE_COMBO_ENUMERATIONS = -1;

	// error page URL
	private String CHART_TYPE_ENUMERATIONS = "errorpage.jsp";

	/**
	 * Adds a collapse/expand submenu for a crosstab header field, and returns how many top-level
	 * entries it added (0 or 1).
	 */
	private int filterOptionEnable(String sessionID, String rptSetID, String key,
			JRObjectResult result, JetRptObject selectedObject, ShortCutMenu contextMenu) {
		int joinCounter = 0;
		JetRptObject component = RptToolkit.getCrosstabLevelComponentBySubObject(selectedObject,
				new String[] { "CrossTab" });
		// Only applies when the crosstab permits canExpandData and the selection is a header DB
		// field. In that case result is cast to DSCTField.
		if (component instanceof JetRptCTCrossTab && ((JetBoolean) ((JetRptCTCrossTab) component).getPropertyByName("canExpandData")).get()
				&& selectedObject instanceof JetRptCTHdDBField) {
			CTGridInfo gridInfo = ((DSCTField) result).getParentGridInfo();
			// A type 1 cell counts only if it spans more than one column, and a type 2 cell only
			// if it spans more than one row. With a span of 1 there is nothing to collapse.
			if ((gridInfo.type == 1 && gridInfo.getColSpan() > 1)
					|| (gridInfo.type == 2 && gridInfo.getRowSpan() > 1)) {
				PropertyMessageResourcesFactory messageResourceFactory = contextMenu.getMessageFactory();
				// Level 0 makes this entry the submenu parent, and its two children are added at
				// level 1.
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
		// Nothing is offered unless bit 0x1000 of the shortcut mask is set. The mask starts as -1
		// (all bits on), and setShortcutMenu only clears this bit when it is passed in flag with
		// enabled false.
		if ((CHART_TYPE_COMBO_ENUMERATIONS & 0x1000) == 0) {
			return 0;
		}

		if (data == null) {
			return 0;
		}

		boolean shared = sharedObj;
		// In designer mode the shared flag is forced off, so the convert item gets "false" as its
		// shared argument. Outside designer mode only shared objects get a convert item at all.
		if (designerMode) {
			shared = false;
		}
		if (designerMode == false && shared == false) {
			return 0;
		}
		int ds = 0;
		if (data instanceof JetRptChartPlatform) {
			if (firstElement(sessionID, rptSetID, "contextment_tocrosstab")) {
				if (isFeatureEnabled(sessionID, rptSetID, "feature_ToCrosstab")) {
					boolean disabled = true;
					try {
						// Shared charts skip the service check and are always enabled. For
						// non-shared charts, if the service throws, the item stays disabled
						// because disabled keeps its initial true.
						disabled = sharedObj ? false : !C.ds.canConvertToCrosstab(rptSetID, key, data.getInstName(), name);
					} catch (JRScheduleException e) {
						if (JDLog.isError(2))
							JDLog.error(2, e);
					}
					// The shared value is written into the script call as the literal true or
					// false.
					shortCutMenu.addMenuItem("turnto",
							shortCutMenu.getMessageFactory().getMessage("31012339"),
							"openConvertDlg(this, \"crosstab\",\"chart\"," + shared + ");",
							"", 1, disabled, null, getDHTMLSkinImagePath(sessionID, rptSetID) + "tocrosstab.gif");
					// Returns 1 when one item was added and 0 otherwise. A hidden item and a
					// turned-off feature both give 0.
					ds = 1;
				} else {
					return 0;
				}
			}
		} else if (data instanceof JetRptCTCrossTab) {
			if (firstElement(sessionID, rptSetID, "contextment_tochart")) {
				if (isFeatureEnabled(sessionID, rptSetID, "feature_ToChart")) {
					boolean disabled = true;
					try {
						// Unlike the chart branch, the crosstab branch always asks the service,
						// even for shared objects.
						disabled = !C.ds.canConvertToChart(rptSetID, key, data.getInstName(), name);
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
		// Always true, whatever setIsNoFrame stored.
		return true;
	}

	public void setIsNoFrame(String sessionID, String rptSetID, boolean value) {
		// A report-set value overrides the session value. Without a report set the session default
		// is set and also recorded in the session map under "dhtml.frame".
		DHTMLSession session = C.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				rptSet.isNoFrame = value;
			} else {
				session.setNoFrame(value);
				session.I.put("dhtml.frame", String.valueOf(value));
			}
		}
	}

	public void setErrorPage(String url) {
		CHART_TYPE_ENUMERATIONS = url;
	}

	public void setPopupFilterItemEnabled(String sessionID, int filterOption, boolean enable) {
		this.C.setPopupFilterItemEnabled(sessionID, filterOption, enable);
	}

	public void setShortcutMenu(String sessionID, String rptSetID, int flag, boolean enabled) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = null;
		if (session != null) {
			rptSet = session.getDHTMLRptSet(rptSetID);
		}
		// The mask is rebuilt from all bits on every call, so results of earlier calls never carry
		// over. Each feature that is on restores its group's bits. Each feature that is off
		// removes its bits from enforceFlags, so enabled=true cannot switch them back on. Example:
		// flag = 0x80|0x1000, enabled true, feature_goto off gives enforceFlags 0x1000.
		int enforceFlags = flag;
		// Show all items at first, then look if any change needs to be made per feature on/off
		CHART_TYPE_COMBO_ENUMERATIONS = 0xFFFFFFFF;
		{
			// uncheck items for features first

			// uncheck Filter options first
			CHART_TYPE_COMBO_ENUMERATIONS ^= 1;
			CHART_TYPE_COMBO_ENUMERATIONS ^= 1;
			CHART_TYPE_COMBO_ENUMERATIONS ^= 2;
			CHART_TYPE_COMBO_ENUMERATIONS ^= 4;
			CHART_TYPE_COMBO_ENUMERATIONS ^= 8;

			// uncheck Sort options first
			CHART_TYPE_COMBO_ENUMERATIONS ^= 2;

			// uncheck Goto options first
			CHART_TYPE_COMBO_ENUMERATIONS ^= 0x80;
			CHART_TYPE_COMBO_ENUMERATIONS ^= 0x100;
			CHART_TYPE_COMBO_ENUMERATIONS ^= 0x200;
			CHART_TYPE_COMBO_ENUMERATIONS ^= 0x400;
			CHART_TYPE_COMBO_ENUMERATIONS ^= 0x800;

			// uncheck Drill options first
			CHART_TYPE_COMBO_ENUMERATIONS ^= 4;
			CHART_TYPE_COMBO_ENUMERATIONS ^= 8;
			CHART_TYPE_COMBO_ENUMERATIONS ^= 0x10;
			CHART_TYPE_COMBO_ENUMERATIONS ^= 0x20;
			CHART_TYPE_COMBO_ENUMERATIONS ^= 0x40;

			// uncheck Search and Chart type
			CHART_TYPE_COMBO_ENUMERATIONS ^= 0x40000;
			CHART_TYPE_COMBO_ENUMERATIONS ^= 0x80000;
			if (rptSet.isFeatureEnabled("feature_Filter")) {
				// Filter group
				CHART_TYPE_COMBO_ENUMERATIONS |= 1;
				CHART_TYPE_COMBO_ENUMERATIONS |= 1;
				CHART_TYPE_COMBO_ENUMERATIONS |= 2;
				CHART_TYPE_COMBO_ENUMERATIONS |= 4;
				CHART_TYPE_COMBO_ENUMERATIONS |= 8;
			} else {
				// Bits 2, 4 and 8 also belong to the Sort and Drill groups. Turning off any one of
				// those features strips the shared bits from enforceFlags.
				enforceFlags = enforceFlags & ~1 & ~1 & ~2 & ~4 & ~8;
			}
			if (rptSet.isFeatureEnabled("feature_Sort")) {
				// Sort group
				CHART_TYPE_COMBO_ENUMERATIONS |= 2;
			} else {
				enforceFlags = enforceFlags & ~2;
			}
			if (rptSet.isFeatureEnabled("feature_goto")) {
				// Goto group
				CHART_TYPE_COMBO_ENUMERATIONS |= 0x80;
				CHART_TYPE_COMBO_ENUMERATIONS |= 0x100;
				CHART_TYPE_COMBO_ENUMERATIONS |= 0x200;
				CHART_TYPE_COMBO_ENUMERATIONS |= 0x400;
				CHART_TYPE_COMBO_ENUMERATIONS |= 0x800;
			} else {
				enforceFlags = enforceFlags & ~0x80 & ~0x100 & ~0x200 & ~0x400 & ~0x800;
			}
			if (rptSet.isFeatureEnabled("feature_Drill")) {
				// Drill group
				CHART_TYPE_COMBO_ENUMERATIONS |= 4;
				CHART_TYPE_COMBO_ENUMERATIONS |= 8;
				CHART_TYPE_COMBO_ENUMERATIONS |= 0x10;
				CHART_TYPE_COMBO_ENUMERATIONS |= 0x20;
				CHART_TYPE_COMBO_ENUMERATIONS |= 0x40;
			} else {
				enforceFlags = enforceFlags & ~4 & ~8 & ~0x10 & ~0x20 & ~0x40;
			}
			if (rptSet.isFeatureEnabled("feature_Search")) {
				// Search group
				CHART_TYPE_COMBO_ENUMERATIONS |= 0x40000;
			} else {
				enforceFlags = enforceFlags & ~0x40000;
			}
			if (rptSet.isFeatureEnabled("feature_ChartType")) {
				// Charttype group
				CHART_TYPE_COMBO_ENUMERATIONS |= 0x80000;
			} else {
				enforceFlags = enforceFlags & ~0x80000;
			}
			if (enabled) {
				// enable
				CHART_TYPE_COMBO_ENUMERATIONS |= enforceFlags;
			} else {
				// disable
				CHART_TYPE_COMBO_ENUMERATIONS &= ~flag;
			}
		}
	}

	public void setStyle(String[] properties) {
	}

	/**
	 * closeMode 0 means close. With no session the answer is true.
	 */
	public boolean isCloseWindow(String sessionID, String rptSetID) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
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

	/**
	 * Report-set settings take precedence, then session settings. With no session every feature
	 * reads as disabled.
	 */
	public boolean isFeatureEnabled(String sessionID, String rptSetID, String key) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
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

	/**
	 * At session level the key itself is used as the map key, with the value stored as "true" or
	 * "false".
	 */
	public void setFeatureEnabled(String sessionID, String rptSetID, String key, boolean isEnabled) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				rptSet.setFeatureEnabled(key, isEnabled);
			} else {
				session.setFeatureEnabled(key, isEnabled);
				session.I.put(key, String.valueOf(isEnabled));
			}
		}
	}

	/**
	 * With no session every component reads as hidden.
	 */
	public boolean isComponentVisible(String sessionID, String rptSetID, String key) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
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

	/**
	 * Same storage rule as setFeatureEnabled: the key is used as the session map key.
	 */
	public void setComponentVisible(String sessionID, String rptSetID, String key, boolean isVisible) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				rptSet.setComponentVisible(key, isVisible);
			} else {
				session.setComponentVisible(key, isVisible);
				session.I.put(key, String.valueOf(isVisible));
			}
		}
	}

	// whether the given context menu item is visible
	private boolean firstElement(String sessionID, String rptSetID, String key) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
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

	/**
	 * Returns -1 when there is no session.
	 */
	public int getRecordNumber(String sessionID, String rptSetID) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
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

	/**
	 * The session-level value is also recorded as "dhtml.recordnumber.default".
	 */
	public void setRecordNumber(String sessionID, String rptSetID, int recordNumber) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = null;
		if (session != null) {
			rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				rptSet.recordNumber = recordNumber;
			} else {
				session.recordNumber = recordNumber;
				session.I.put("dhtml.recordnumber.default", String.valueOf(recordNumber));
			}
		}
	}

	/**
	 * Returns 100 when there is no session.
	 */
	public int getZoomValue(String sessionID, String rptSetID) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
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

	/**
	 * The session-level value is also recorded as "dhtml.zoom.default".
	 */
	public void setZoomValue(String sessionID, String rptSetID, int zoomValue) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = null;
		if (session != null) {
			rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				rptSet.zoomValue = zoomValue;
			} else {
				session.zoomValue = zoomValue;
				session.I.put("dhtml.zoom.default", String.valueOf(zoomValue));
			}
		}
	}

	public String getUserEncoding(String rptSetID) {
		return "UTF-8";
	}

	/**
	 * The panel size accessors below require both the session and the report set to exist, and
	 * have no session-level fallback.
	 */
	public void setLeftPanelWidth(String sessionID, String rptSetID, int width) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		rptSet.setLeftPanelWidth(width);
	}

	public int getLeftPanelWidth(String sessionID, String rptSetID) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		return rptSet.getLeftPanelWidth();
	}

	public void setToolBoxPanelHeight(String sessionID, String rptSetID, int height) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		rptSet.setToolBoxPanelHeight(height);

	}

	public int getToolBoxPanelHeight(String sessionID, String rptSetID) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		return rptSet.getToolBoxPanelHeight();

	}

	public void setTocPanelHeight(String sessionID, String rptSetID, int height) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		rptSet.setTocPanelHeight(height);

	}

	public int getTocPanelHeight(String sessionID, String rptSetID) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		return rptSet.getTocPanelHeight();

	}

	public void setDSOPanelHeight(String sessionID, String rptSetID, int height) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		rptSet.setDSOPanelHeight(height);
	}

	public int getDSOPanelHeight(String sessionID, String rptSetID) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		return rptSet.getDSOPanelHeight();

	}

	/**
	 * A report set counts as ad hoc only if it is not an RSD and the session is not in designer
	 * view mode. Without a report set the session decides, so the session must exist.
	 */
	public boolean isAdhoc(String sessionID, String rptSetID) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		if (rptSet != null) {
			return rptSet.isAdhoc && !rptSet.isRsd() && !session.isDesignerViewMode();
		}
		return session.isAdhoc();
	}

	public int getAutoRefreshInterval(String sessionID, String rptSetID) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		if (session != null) {
			if (rptSet != null) {
				return rptSet.autoRefreshInterval;
			} else {
				return session.autoRefreshInterval;
			}
		}
		return -1;
	}

	/**
	 * Auto-refresh is stored on the report set or the session only, with no entry in the session
	 * map.
	 */
	public void setAutoRefreshInterval(String sessionID, String rptSetID, int autoRefreshInterval) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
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
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		if (session != null) {
			if (rptSet != null) {
				return rptSet.lockScrTimeOut;
			} else {
				return session.lockScrTimeOut;
			}
		}
		return -1;
	}

	/**
	 * The lock-screen timeout follows the same storage rule as auto-refresh.
	 */
	public void setLockScreenTimeOut(String sessionID, String rptSetID, int lockScrTimeOut) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		if (session != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
			if (rptSet != null) {
				rptSet.lockScrTimeOut = lockScrTimeOut;
			} else {
				session.lockScrTimeOut = lockScrTimeOut;
			}
		}
	}

	/**
	 * The report-set flag wins, otherwise the session decides; the session must exist.
	 */
	public boolean isAdvanceUser(String sessionID, String rptSetID) {
		DHTMLSession session = C.getDHTMLSession(sessionID);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetID);
		if (rptSet != null) {
			return rptSet.isAdvanceUser;
		}
		return session.isAdvanceUser();
	}
}
