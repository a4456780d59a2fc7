/*
 * Checks that JRUserPreferenceManager stores a default preference and per user preferences under a
 * base folder, and that a new instance reads them back with a user's own values laid over the
 * defaults. The TemporaryFolder rule gives each test an empty base folder.
 */
package jet.server.jrserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JRUserPreferenceManagerTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void preferenceSavedAndReadBackOverDefaults() throws Exception {
		JRUserPreferenceManager manager = new JRUserPreferenceManager(home.getRoot().getPath(), "userpref.properties");
		Properties defaults = new Properties();
		defaults.setProperty("only_css_style", "true");
		defaults.setProperty("skin", "plain");
		manager.saveDefaultUserPreference(defaults);
		// A user who has saved nothing of their own uses the default preference.
		assertTrue(manager.useDefaultUserPreference("u1"));

		Properties own = new Properties();
		own.setProperty("skin", "dark");
		manager.saveUserPreference("u1", own);

		// A second manager over the same folder proves the values reached the disk.
		JRUserPreferenceManager reread = new JRUserPreferenceManager(home.getRoot().getPath(), "userpref.properties");
		Properties read = reread.getUserPreference("u1");
		assertEquals("dark", read.getProperty("skin"));
		// skin is u1's own value, while only_css_style was not in u1's set and so comes from the
		// defaults.
		assertEquals("true", read.getProperty("only_css_style"));
		assertFalse(reread.useDefaultUserPreference("u1"));
		// u2 never saved anything and falls back to the default skin.
		assertEquals("plain", reread.getUserPreference("u2").getProperty("skin"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void userOutsideBaseFolderRefused() throws Exception {
		// A user name that climbs out of the base folder through ../ is refused with
		// IllegalArgumentException.
		new JRUserPreferenceManager(home.getRoot().getPath(), "userpref.properties")
				.saveUserPreference("../x", new Properties());
	}
}
