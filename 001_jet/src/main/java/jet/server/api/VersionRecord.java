/*
 * Serializable, carrying a version's number, name, ID, creator, creation time, resource path and
 * real path.
 */
package jet.server.api;

import java.io.Serializable;
import java.util.Date;

/**
 * One version of a repository node.
 */
public interface VersionRecord extends Serializable {
	int getVersionNumber();
	String getVersionName();
	String getVersionID();
	String getCreator();
	Date getCreatedTime();
	String getResourcePath();
	String getRealPath();
}
