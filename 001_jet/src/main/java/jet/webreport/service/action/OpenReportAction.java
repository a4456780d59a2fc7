/*
 * Takes the UserInfo, Resource and Properties values from the action parameters, runs the report
 * on the HTTP report server, opens the result file in the DHTML service and wraps that sheet in a
 * new ReportChannelImpl registered with the active report service. The result carries the new
 * channel's id and the result file path.
 */
package jet.webreport.service.action;

import java.util.Properties;

import jet.server.api.http.HttpUtil;
import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.ActiveReportService;
import jet.webreport.Resource;
import jet.webreport.UserInfo;
import jet.webreport.service.Action;
import jet.webreport.service.ActionEnv;
import jet.webreport.service.ActionResultImpl;
import jet.webreport.service.ActiveReportServiceImpl;
import jet.webreport.service.ReportChannelImpl;

/**
 * Runs the report of "Resource" for "UserInfo" with the values of "Properties" ("jrs.param$NAME")
 * on the report server, opens its result in the env's "DHTMLService" and a channel on that sheet.
 */
public class OpenReportAction implements Action {
	private DHTMLService dhtmlService;

	/**
	 * init has to run before doAction, which uses the DHTML service taken here.
	 */
	public void init(ActionEnv env) {
		dhtmlService = (DHTMLService) env.getObject("DHTMLService");
	}

	public ActionResult doAction(ActionParameter param) throws Exception {
		Properties all = param.getAllParameters();
		UserInfo user = (UserInfo) all.get("UserInfo");
		// Resource is required: a missing one fails at getCatalogName below.
		Resource res = (Resource) all.get("Resource");
		// The caller's settings are copied, so adding the catalog never changes the map they
		// passed in.
		Properties props = new Properties();
		if (all.get("Properties") != null)
			props.putAll((Properties) all.get("Properties"));
		// The resource's catalog replaces any "jrs.catalog" already in the copied settings.
		if (res.getCatalogName() != null)
			props.setProperty("jrs.catalog", res.getCatalogName());
		// Without UserInfo the report runs and opens with a null user id.
		String userID = user == null ? null : user.getUserID();
		String resultFile = HttpUtil.getHttpRptServer().runReport(res.getReportName(), null, userID, props);
		ActiveReportService service = ActiveReportServiceImpl.getInstance();
		ReportChannelImpl channel = new ReportChannelImpl(service, dhtmlService.openReport(userID, res.getReportName(), resultFile), resultFile, userID);
		// Registering lets the channel's close remove it again by its id.
		service.addReportChannel(channel);
		ActionResultImpl result = new ActionResultImpl(0);
		result.setChannelID(channel.getChannelID());
		result.setResultByKey("file", resultFile);
		return result;
	}
}
