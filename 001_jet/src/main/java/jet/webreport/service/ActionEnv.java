package jet.webreport.service;

/**
 * What an action runs in: its channel, report and sheet, and named services.
 */
public interface ActionEnv {
	String getChannelID();

	String getReportID();

	String getActiveSheetID();

	Object getObject(String key);
}
