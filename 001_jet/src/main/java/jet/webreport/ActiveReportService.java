/*
 * Declares the operations on report channels. Apart from openReport, addReportChannel and destroy,
 * each method names its channel by a string ID. The operations cover the channel's lifecycle,
 * paging, export, actions, saving and queries on a sheet's components.
 */
package jet.webreport;

import java.util.Collection;
import java.util.Properties;

/**
 * Opens reports as channels and serves the calls on each open channel by its ID.
 */
public interface ActiveReportService {
	ActionResult openReport(UserInfo userInfo, Resource resource, Properties args);

	void addReportChannel(ReportChannel channel);

	void removeReportChannel(String channelID);

	ReportChannel getReportChannel(String channelID);

	void closeReport(String channelID);

	boolean isDerivative(String channelID);

	String getResultFilePath(String channelID);

	ReportInfo getReportInfo(String channelID);

	ActionResult exportSheet(String channelID, ActionParameter ap);

	ActionResult doAction(String channelID, ActionParameter ap);

	ActionResult saveResult(String channelID, ActionParameter ap);

	int getReportPagesNumber(String channelID);

	int getReportPageIndex(String channelID);

	void setReportPageIndex(String channelID, int pageIndex);

	/**
	 * The three component queries take a sheet ID besides the channel ID, so each sheet of a
	 * channel is queried separately.
	 */
	Collection getFilterableComponents(String channelID, String sheetID);

	Collection getSortableComponents(String channelID, String sheetID);

	Collection getDrillableComponents(String channelID, String sheetID);

	Collection getColumnValues(String channelID, String sheetID, String columnName, String filterName, int linkType, int index, boolean useFilter);

	Collection getFeatureset(String channelID);

	Collection getPreferences(String channelID);

	ActionResult refresh(String channelID);

	void destroy();
}
