/*
 * Exports the channel's result file through the HTTP report server and returns either the exported
 * file's path or its bytes. The channel comes from the env's "ReportChannel" at init, so init has
 * to run first.
 */
package jet.webreport.service.action;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import jet.server.api.http.HttpUtil;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.service.Action;
import jet.webreport.service.ActionEnv;
import jet.webreport.service.ActionResultImpl;
import jet.webreport.service.ReportChannelImpl;

/**
 * Exports the result of the channel in the format "option_format" (0 html, 5 text). With
 * "Save_to_File" true the result names the file written, else it carries its bytes.
 */
public class SaveResultAction implements Action {
	private ReportChannelImpl channel;

	public void init(ActionEnv env) {
		channel = (ReportChannelImpl) env.getObject("ReportChannel");
	}

	public ActionResult doAction(ActionParameter param) throws Exception {
		// Reached when init got no channel from the env.
		if (channel == null)
			throw new IllegalStateException("no report channel");
		Properties all = param.getAllParameters();
		// A missing option gives "null", so any value other than "5", such as "0" or none, exports
		// html; "5 " counts as text after trimming.
		String format = "5".equals(String.valueOf(all.get("option_format")).trim()) ? "text" : "html";
		// All action parameters go to the export as its options; getResultFilePath also marks the
		// channel as used.
		String file = HttpUtil.getHttpRptServer().exportResultToOneFormat(channel.getResultFilePath(), format, all);
		ActionResultImpl result = new ActionResultImpl(0);
		result.setChannelID(channel.getChannelID());
		// Only the String "true" selects the path; any other value, or none, returns the whole
		// exported file read into memory.
		if ("true".equals(all.get("Save_to_File")))
			result.setResultByKey("file", file);
		else
			result.setResultByKey("data", Files.readAllBytes(new File(file).toPath()));
		return result;
	}
}
