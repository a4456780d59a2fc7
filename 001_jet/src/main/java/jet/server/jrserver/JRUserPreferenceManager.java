package jet.server.jrserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import jet.server.api.UserPreferenceManager;
import jet.server.log.ServiceLogger;

/**
 * User preferences as Properties files: the default ones in baseDir/fileName, each user's own in
 * baseDir/userId/fileName. A user's preferences fall back to the defaults key by key.
 */
public class JRUserPreferenceManager implements UserPreferenceManager {
	private final File baseDir;
	private final String fileName;
	private Properties defaultPref = new Properties();

	public JRUserPreferenceManager(String baseDir, String fileName) {
		this.baseDir = new File(baseDir);
		this.fileName = fileName;
		loadDefaultPref();
	}

	/** Reads the default preferences again (the admin server has changed them). */
	public synchronized void loadDefaultPref() {
		Properties props = new Properties();
		load(props, new File(baseDir, fileName));
		defaultPref = props;
	}

	private File userFile(String uid) {
		File file = new File(new File(baseDir, uid), fileName);
		try {
			// A user id must name a folder right under baseDir, such as no "..".
			if (!file.getCanonicalFile().getParentFile().getParentFile().equals(baseDir.getCanonicalFile()))
				throw new IllegalArgumentException("Invalid user id: " + uid);
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid user id: " + uid);
		}
		return file;
	}

	private static void load(Properties props, File file) {
		if (!file.isFile())
			return;
		try {
			InputStream in = new FileInputStream(file);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			ServiceLogger.logError(e);
		}
	}

	static void save(Properties props, File file) throws IOException {
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			props.store(out, null);
		} finally {
			out.close();
		}
	}

	public synchronized Properties getUserPreference(String caller) {
		Properties props = new Properties(defaultPref);
		load(props, userFile(caller));
		return props;
	}

	public synchronized void saveUserPreference(String caller, Properties userPreference)
			throws IOException {
		save(userPreference, userFile(caller));
	}

	public synchronized Properties getDefaultUserPreference() {
		return (Properties) defaultPref.clone();
	}

	public synchronized void saveDefaultUserPreference(Properties defaultUserPreference)
			throws IOException {
		save(defaultUserPreference, new File(baseDir, fileName));
		loadDefaultPref();
	}

	public boolean useDefaultUserPreference(String uid) {
		return !userFile(uid).isFile();
	}
}
