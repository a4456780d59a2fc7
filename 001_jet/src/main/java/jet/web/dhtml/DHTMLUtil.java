package jet.web.dhtml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DHTMLUtil {
	/**
	 * Adds a result saved into the history folder (see getVersionFile) as a new version of the
	 * report it was made from, in the catalog the report set was run with.
	 */
	public static void addResultInReport(String userName, String reportPath, String fileName, String filePath, String sessionId, String rptSetId, String rptId) throws Exception {
		DHTMLRptSet set = DHTMLService.getInstance().getDHTMLRptSet(sessionId, rptSetId);
		Hashtable info = new Hashtable();
		if (set != null && set.catalog != null)
			info.put("jrs.catalog", set.catalog);
		jet.server.api.ResourceManager resources = DHTMLHttpUtil.getHttpRptServer(null).getResourceManager();
		info.put("jrs.result", resources.getFileWithoutHistDir(filePath));
		resources.addResultInReport(userName, reportPath, info);
	}

	/** Rows {mapping name, display name} of the engine's display names (DisplayName list). */
	public static String[][] buildDisplayNameListArray(List displayNames) {
		String[][] rows = new String[displayNames == null ? 0 : displayNames.size()][];
		for (int i = 0; i < rows.length; i++) {
			jet.rptservice.design.DisplayName name = (jet.rptservice.design.DisplayName) displayNames.get(i);
			rows[i] = new String[] { name.getMappingName(), name.isFromBl() ? name.getBlColumnName() : name.getMappingName() };
		}
		return rows;
	}

	public static double convertInchToPt(double inches) {
		return inches * 72;
	}

	public static String escape(String text) {
		return toHtmlString(text);
	}

	/** A new file of this name in a folder of its own under the user's part of the history folder. */
	public static String getVersionFile(String userName, String fileName) {
		File dir = new File(DHTMLHttpUtil.getHttpRptServer(null).getResourceManager().getHistDir(), userName + File.separator + System.currentTimeMillis());
		dir.mkdirs();
		return new File(dir, fileName).getPath();
	}

	public static int indexOf(String[] values, String value) {
		for (int i = 0; values != null && i < values.length; i++)
			if (values[i] != null && values[i].equals(value))
				return i;
		return -1;
	}

	public static String toHtmlString(String text) {
		if (text == null)
			return "";
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static String toScriptString(String text) {
		if (text == null)
			return "";
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "");
	}

	public static String unescape(String text) {
		try {
			return text == null ? null : java.net.URLDecoder.decode(text, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return text;
		}
	}

	/** Writes the files into a zip archive, each under its own name. */
	public static void zip(String zipPath, Vector files) {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
			byte[] buf = new byte[8192];
			for (int i = 0; i < files.size(); i++) {
				File file = new File((String) files.get(i));
				out.putNextEntry(new ZipEntry(file.getName()));
				FileInputStream in = new FileInputStream(file);
				try {
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
