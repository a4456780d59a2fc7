/*
 * One opened report as a caller sees it: its identity through getChannelInfo, its result file, the
 * export, save and generic actions that each return an ActionResult, paging by index, and the
 * sheet components that can be filtered, sorted or drilled.
 */
package jet.webreport;

import java.util.Collection;

/**
 * One opened report: its result, pages and the actions run on it.
 */
public interface ReportChannel {
	ReportChannelInfo getChannelInfo();

	void close();

	boolean isDerivative();

	String getResultFilePath();

	ReportInfo getReportInfo();

	ActionResult exportSheet(ActionParameter ap);

	ActionResult doAction(ActionParameter ap);

	ActionResult saveResult(ActionParameter ap);

	int getPagesNumber();

	int getPageIndex();

	void setPageIndex(int pageIndex);

	Collection getFilterableComponents(String sheetID);

	Collection getSortableComponents(String sheetID);

	Collection getDrillableComponents(String sheetID);

	Collection getColumnValues(String sheetID, String columnName, String filterName, int linkType, int index, boolean useFilter);

	ActionResult refresh();
}
