package jet.server.util;

import java.io.File;

import jet.server.ServerEnv;
import jet.server.jrserver.JRRptServer;
import jet.server.schedule.SchdTools;
import jet.webreport.service.ResourceKit;

/**
 * Deletes a server's temporary files that outlived the result life: the results in its temp
 * folder, and the DHTML pages kept under the temp folder's dhtml folder (one folder per user,
 * locale, session and report, see ResourceKit.getResultTempPath).
 */
public class TempFileDeleteUtil {
	public static void delExpiredFiles(JRRptServer server) {
		SchdTools.deleteExpiredFiles(server.getResourceManager().getTempDir());
	}

	public static void delExpiredDhtmlFiles(JRRptServer server) {
		delExpired(new File(server.getResourceManager().getTempDir(), ResourceKit.DHTML_FOLDER), false);
	}

	/** Deletes the expired files of dir and its subfolders, and the expired subfolders left empty. */
	private static void delExpired(File dir, boolean removeEmpty) {
		boolean expired = System.currentTimeMillis() - dir.lastModified() > ServerEnv.getResultLife() * 1000L;
		File[] subs = dir.listFiles();
		if (subs == null)
			return;
		for (int i = 0; i < subs.length; i++)
			if (subs[i].isDirectory())
				delExpired(subs[i], true);
		SchdTools.deleteExpiredFiles(dir.getPath(), null);
		String[] left = dir.list();
		if (removeEmpty && expired && left != null && left.length == 0)
			dir.delete();
	}
}
