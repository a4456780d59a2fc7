/*
 * Declares add, update and remove of named profiles held as Properties; each change takes a userId
 * and may throw RptServerException. The profile reads and getDefaultProfile declare no exception.
 */
package jet.server.api;

import java.util.Properties;

public interface ProfileManager{
    public void addProfile( String profileName, Properties props, String userId ) throws RptServerException;
    public void removeProfile( String profileName, String userId ) throws RptServerException;
    public void updateProfile( String profileName, Properties props, String userId ) throws RptServerException;
    public String[] getAllProfileNames();
    public Properties getProfile( String profileName );
    public Properties getDefaultProfile();

}
