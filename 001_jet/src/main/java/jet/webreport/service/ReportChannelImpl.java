package jet.webreport.service;

import java.io.File;
import java.util.Collection;

import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.ActiveReportService;
import jet.webreport.ReportChannel;
import jet.webreport.ReportChannelInfo;
import jet.webreport.ReportInfo;
import jet.webreport.service.action.ActionFactory;

/**
 * A report opened on the report server of this JVM: the result it was run into, shown page by
 * page; actions on it run through ActionFactory with this channel as "ReportChannel".
 */
public class ReportChannelImpl implements ReportChannel, ReportChannelInfo {
	/** a channel unused for this long (ms) is expired */
	static final long TIMEOUT = 30 * 60 * 1000L;

	private final String channelID;
	private final String reportName;
	private final String resultFile;
	private final String user;
	private final ActiveReportService service;
	private int pageIndex = 0;
	private volatile long lastUsed = System.currentTimeMillis();

	public ReportChannelImpl(ActiveReportService service, String reportName, String resultFile, String user) {
		this.channelID = jet.webreport.util.Tools.getUniqueID();
		this.service = service;
		this.reportName = reportName;
		this.resultFile = resultFile;
		this.user = user;
	}

	public String getChannelID() {
		return channelID;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() - lastUsed > TIMEOUT;
	}

	public ReportChannelInfo getChannelInfo() {
		return this;
	}

	public String getUser() {
		return user;
	}

	public void close() {
		service.removeReportChannel(channelID);
	}

	public boolean isDerivative() {
		return false;
	}

	public String getResultFilePath() {
		lastUsed = System.currentTimeMillis();
		return resultFile;
	}

	public ReportInfo getReportInfo() {
		return null;
	}

	public ActionResult exportSheet(ActionParameter ap) {
		return doAction(ap);
	}

	public ActionResult saveResult(ActionParameter ap) {
		return doAction(ap);
	}

	/**
	 * Runs the action named by ap on this channel; a failure is a result with error -1.
	 */
	public ActionResult doAction(ActionParameter ap) {
		lastUsed = System.currentTimeMillis();
		try {
			return ActionFactory.createAction(ap, new ActionEnv() {
				public String getChannelID() {
					return channelID;
				}

				public String getReportID() {
					return reportName;
				}

				public String getActiveSheetID() {
					return null;
				}

				public Object getObject(String key) {
					return "ReportChannel".equals(key) ? ReportChannelImpl.this : null;
				}
			}).doAction(ap);
		} catch (Exception e) {
			ActionResultImpl res = new ActionResultImpl(0);
			res.setErrorCode(-1);
			res.setErrorMessage(e.toString());
			res.setChannelID(channelID);
			return res;
		}
	}

	/** The engine writes a result as one page. */
	public int getPagesNumber() {
		lastUsed = System.currentTimeMillis();
		return new File(resultFile).isFile() ? 1 : 0;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		if (pageIndex >= 0 && pageIndex < getPagesNumber())
			this.pageIndex = pageIndex;
	}

	public Collection getFilterableComponents(String sheetID) {
		return null;
	}

	public Collection getSortableComponents(String sheetID) {
		return null;
	}

	public Collection getDrillableComponents(String sheetID) {
		return null;
	}

	public Collection getColumnValues(String sheetID, String columnName, String filterName, int linkType, int index, boolean useFilter) {
		return null;
	}

	public ActionResult refresh() {
		lastUsed = System.currentTimeMillis();
		ActionResultImpl res = new ActionResultImpl(0);
		res.setChannelID(channelID);
		return res;
	}
}
