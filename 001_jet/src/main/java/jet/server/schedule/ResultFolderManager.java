package jet.server.schedule;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gives each new result version its own folder under the version dir: a folder of the day
 * (yyyyMMdd, then yyyyMMdd_2 ... once one holds maxPerFolder results) and in it one folder per result.
 */
public class ResultFolderManager {
	private String versionDir;
	private int maxPerFolder;

	public ResultFolderManager(String versionDir, int maxPerFolder) {
		this.versionDir = versionDir;
		this.maxPerFolder = maxPerFolder;
	}

	/** Creates the folder and answers "day<sep>base_n" relative to the version dir; null when none can be made. */
	public synchronized String getNextResultName(String base) {
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		for (int k = 1; k < 10000; k++) {
			String dayName = k == 1 ? day : day + "_" + k;
			File dayDir = new File(versionDir, dayName);
			String[] held = dayDir.list();
			if (maxPerFolder > 0 && held != null && held.length >= maxPerFolder)
				continue;
			for (int n = 1; n < 100000; n++) {
				File dir = new File(dayDir, new File(base).getName() + "_" + n);
				if (dir.exists())
					continue;
				return dir.mkdirs() ? dayName + File.separator + dir.getName() : null;
			}
		}
		return null;
	}

	/** Told that a result folder of the day folder was deleted: an emptied day folder goes too. */
	public synchronized void decreaseResultAmount(String dayName) {
		File dayDir = new File(versionDir, dayName);
		if (!dayDir.isAbsolute() && dayName.startsWith(versionDir))
			dayDir = new File(dayName);
		String[] held = dayDir.list();
		if (held != null && held.length == 0)
			dayDir.delete();
	}
}
