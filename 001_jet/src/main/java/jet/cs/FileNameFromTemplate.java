package jet.cs;

import java.io.File;

/**
 * Names a result from a template: ${folder}, ${report}, ${type} and ${date} stand for the values given.
 */
public class FileNameFromTemplate {
	private static String fill(String template, String folderName, String sReportName, String key, String value) {
		String s = template.replace("${folder}", folderName == null ? "" : folderName).replace("${report}", sReportName == null ? "" : sReportName);
		return s.replace(key, value == null ? "" : value);
	}

	public static String getPathNameFromTemplate(String template, String folderName, String sReportName, String stype) {
		return fill(template, folderName, sReportName, "${type}", stype);
	}

	/** The name filled in, in the folder sDir when one is given. */
	public static String getFileNameFromTemplate(String template, String folderName, String sReportName, String sDate, String sDir) {
		String name = fill(template, folderName, sReportName, "${date}", sDate);
		return sDir == null || sDir.length() == 0 ? name : new File(sDir, name).getPath();
	}
}
