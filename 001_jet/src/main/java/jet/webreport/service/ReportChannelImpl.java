package jet.webreport.service;

import java.util.Collection;

import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.ActiveReportService;
import jet.webreport.ReportChannel;
import jet.webreport.ReportChannelInfo;
import jet.webreport.ReportInfo;
import jet.webreport.service.action.ActionFactory;

/**
 * A report run on the report server of this JVM and opened in the DHTML service: its result is the
 * sheet's pages; actions on it run through ActionFactory with this channel as "ReportChannel" and
 * the service as "DHTMLService".
 */
public class ReportChannelImpl implements ReportChannel, ReportChannelInfo {
	/** a channel unused for this long (ms) is expired */
	static final long TIMEOUT = 30 * 60 * 1000L;

	private final String channelID;
	private final DHTMLRptSheet sheet;
	private final String resultFile;
	private final String user;
	private final ActiveReportService service;
	private volatile long lastUsed = System.currentTimeMillis();

	public ReportChannelImpl(ActiveReportService service, DHTMLRptSheet sheet, String resultFile, String user) {
		this.channelID = jet.webreport.util.Tools.getUniqueID();
		this.service = service;
		this.sheet = sheet;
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

	/** Ends the channel and the DHTML session its sheet was opened in. */
	public void close() {
		service.removeReportChannel(channelID);
		if (sheet != null)
			DHTMLService.getInstance().expire(sheet.sessionId);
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
					return sheet.getRptSetId();
				}

				public String getActiveSheetID() {
					return sheet.getRptId();
				}

				public Object getObject(String key) {
					return "ReportChannel".equals(key) ? ReportChannelImpl.this : "DHTMLService".equals(key) ? DHTMLService.getInstance() : null;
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

	public int getPagesNumber() {
		lastUsed = System.currentTimeMillis();
		return sheet.getTotalPageNum();
	}

	/** The sheet's current page, counted from 0. */
	public int getPageIndex() {
		return sheet.curPageNum - 1;
	}

	public void setPageIndex(int pageIndex) {
		lastUsed = System.currentTimeMillis();
		sheet.setCurPageNum(pageIndex + 1);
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
