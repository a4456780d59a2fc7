/*
 * Stores named Properties profiles as NAME.properties files in one folder. Each public call
 * resolves the name through file(), which rejects names leading outside the folder, and the
 * instance lock serializes add, update, remove, list and read against one another.
 */
package jet.server.jrserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import jet.server.api.ProfileManager;
import jet.server.api.RptServerException;

/**
 * Named profiles, each a Properties file NAME.properties in one folder; the default profile is the
 * one named "default".
 */
public class JRProfileManager implements ProfileManager {
	private static final String SUFFIX = ".properties";
	private final File dir;

	public JRProfileManager(String dir) {
		this.dir = new File(dir);
	}

	private File file(String profileName) throws RptServerException {
		File file = new File(dir, profileName + SUFFIX);
		try {
			// Comparing canonical parents rejects any name that escapes or nests below the folder:
			// "../x" resolves to the folder's parent and "a/b" to the sub-folder a, so both throw.
			if (!file.getCanonicalFile().getParentFile().equals(dir.getCanonicalFile()))
				throw new RptServerException("Invalid profile name " + profileName, null);
		} catch (IOException e) {
			throw new RptServerException(e);
		}
		return file;
	}

	private static void store(Properties props, File file) throws RptServerException {
		try {
			JRUserPreferenceManager.save(props, file);
		} catch (IOException e) {
			throw new RptServerException(e);
		}
	}

	public synchronized void addProfile(String profileName, Properties props, String userId)
			throws RptServerException {
		File file = file(profileName);
		if (file.exists())
			throw new RptServerException("Profile exists: " + profileName, null);
		store(props, file);
	}

	public synchronized void removeProfile(String profileName, String userId) throws RptServerException {
		// delete() gives false both for a missing file and one that could not be removed; either
		// is reported as no profile.
		if (!file(profileName).delete())
			throw new RptServerException("No profile " + profileName, null);
	}

	public synchronized void updateProfile(String profileName, Properties props, String userId)
			throws RptServerException {
		File file = file(profileName);
		if (!file.exists())
			throw new RptServerException("No profile " + profileName, null);
		store(props, file);
	}

	public synchronized String[] getAllProfileNames() {
		String[] names = dir.list();
		if (names == null)
			return new String[0];
		int n = 0;
		// Keeps matching names by compacting them to the front of the same array; e.g.
		// [b.properties, x.txt, a.properties] leaves n=2 and, after sorting, [a, b].
		for (int i = 0; i < names.length; i++)
			if (names[i].endsWith(SUFFIX))
				names[n++] = names[i].substring(0, names[i].length() - SUFFIX.length());
		String[] result = new String[n];
		System.arraycopy(names, 0, result, 0, n);
		Arrays.sort(result);
		return result;
	}

	public synchronized Properties getProfile(String profileName) {
		try {
			File file = file(profileName);
			if (!file.isFile())
				return null;
			Properties props = new Properties();
			InputStream in = new FileInputStream(file);
			try {
				props.load(in);
			} finally {
				in.close();
			}
			return props;
		} catch (Exception e) {
			return null;
		}
	}

	public Properties getDefaultProfile() {
		return getProfile("default");
	}
}
