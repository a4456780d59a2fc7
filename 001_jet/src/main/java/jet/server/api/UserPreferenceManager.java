/*
 * Reads and saves preference Properties for each caller, plus one default set, and answers per uid
 * whether the default applies; either save may fail with IOException.
 */
package jet.server.api;

import java.io.IOException;
import java.util.Properties;

public interface UserPreferenceManager {

    public Properties getUserPreference(String caller);
    public void saveUserPreference(String caller, Properties userPreference)
            throws IOException ;
    public Properties getDefaultUserPreference();
    public void saveDefaultUserPreference(Properties defaultUserPreference)
            throws IOException ;
    public boolean useDefaultUserPreference(String uid);
}
