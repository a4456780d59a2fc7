package jet.server.db.transfer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Moves the data of a database into and out of compressed files.
 */
public abstract class AbstractTransferHelp {

	/** Entry of a backup file that holds its summary. */
	public static final String SUMMARY_ENTRY = "summary.properties";

	/**
	 * Deletes a file or a folder with everything in it.
	 */
	public static void deleteExternalData(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++)
				deleteExternalData(children[i]);
		}
		file.delete();
	}

	/**
	 * The summary stored in a backup file; status -1 when it holds none.
	 */
	public static Properties getVolumeSummary(ZipFile zipFile) throws IOException {
		Properties summary = new Properties();
		ZipEntry entry = zipFile.getEntry(SUMMARY_ENTRY);
		if (entry == null) {
			summary.setProperty("status", "-1");
			return summary;
		}
		InputStream in = zipFile.getInputStream(entry);
		try {
			summary.load(in);
		} finally {
			in.close();
		}
		return summary;
	}
}
