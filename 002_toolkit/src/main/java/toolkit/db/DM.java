/*
 * Builds file paths for ".dmt" run-time record files under the shared ReportEnv.dmPath root and
 * appends DMTRecord lines to them. The path methods create any missing folders as a side effect.
 * Each record is written as start, end, row count and report name joined by "/", which is the form
 * DMTRecord.parse reads back. All methods are synchronized on the class.
 */
package toolkit.db;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import jet.ReportEnv;
import jet.log.JRLogger;

/**
 ReportTime Record DMT File Manage
 For DMT File Create,Get.DMT File is a Text File.
 .dmt文件内: 2行开始=
 1	for Debug	开始时间+"/"+结束时间+"/"+记录总数+"/"+ReportName
 */
public class DM {
	static String dmPath = ReportEnv.dmPath;

	private static JRLogger logger = JRLogger.getLogger(DM.class.getName());

	public static synchronized String getDMTPath(String sPath, String sFileName) {
		// dmPath and sPath are joined with no separator between them.
		File f = new File(dmPath + sPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		// With sPath "rep" and sFileName "daily" the result is dmPath + "rep" + separator +
		// "daily.dmt".
		String sPathFile = dmPath + sPath + File.separator + sFileName + ".dmt";
		return sPathFile;
	}

	public static synchronized String getDMTPath(String sPath,
		String sMiddlePath, String sFileName) {
		// A null or empty middle path falls back to the two-level form.
		if (sMiddlePath == null || sMiddlePath.equals("")) {
			return getDMTPath(sPath, sFileName);
		}
		File f = new File(dmPath + sPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		f = new File(dmPath + sPath + File.separator + sMiddlePath);
		if (!f.exists()) {
			f.mkdirs();
		}
		String sPathFile = dmPath + sPath + File.separator + sMiddlePath +
			File.separator + sFileName + ".dmt";
		return sPathFile;
	}

	public static synchronized void appendToDMT(String sPathFileName,
		DMTRecord dMTRecord) {
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(sPathFileName,
				true));
			// Each record starts with a new line, so the file's first line is blank and records
			// begin on the second line.
			bw.newLine();
			bw.write("" + dMTRecord.getStart() + "/" + dMTRecord.getEnd() + "/" +
					 dMTRecord.getRows() + "/" + dMTRecord.getReportName());
			bw.close();
		}
		catch (Throwable t) {
			if (logger.isErrorEnabled()) {
				logger.error("", t);
			}
		}
	}

}
