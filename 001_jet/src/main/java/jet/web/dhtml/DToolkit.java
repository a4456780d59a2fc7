package jet.web.dhtml;

import java.io.File;
import java.util.Properties;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.rptservice.design.ReportRst;

public class DToolkit {
	/** Deletes a file, or a folder with everything in it. */
	public static void deleteFile(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		file.delete();
	}

	/** Whether the user may write in the catalog folder that holds the resource. */
	public static boolean getDirWritePermission(String userName, String resourceName) {
		String dir = resourceName.substring(0, Math.max(resourceName.lastIndexOf('/'), 1));
		try {
			return DHTMLHttpUtil.getHttpRptServer(null).getResourceManager().checkPermission(userName, dir, jet.cs.jacl.JPermissionImpl.WRITE);
		} catch (Exception e) {
			return false;
		}
	}

	/** The texts of the page navigation of exported HTML in a locale; no bundle ships, so each key answers itself. */
	public static Properties getHTMLNavigateNLSProperties(String locale) {
		return new Properties() {
			public String getProperty(String key) {
				String value = super.getProperty(key);
				return value == null ? key : value;
			}
		};
	}

	public static int getReportRstErrorMsg(ReportRst rst) {
		return rst == null || rst.getException() == null ? 0 : 1;
	}

	/** The key of the subreport a result object lies in (its id in the sheet), null in the sheet's own report. */
	public static String getSubReportKey(DHTMLRptSheet sheet, JRObjectResult result) {
		for (Object o = result == null ? null : result.getParent(); o instanceof JRObjectResult; o = ((JRObjectResult) o).getParent())
			if (o instanceof DSSubReport)
				return sheet == null ? null : (String) sheet.getRstObjMap().get(o);
		return null;
	}

	/** The key of the subreport the result object of this id lies in. */
	public static String getSubReportKey(DHTMLRptSheet sheet, String rstObjId) {
		return sheet == null ? null : getSubReportKey(sheet, sheet.getRstObj(rstObjId));
	}
}
