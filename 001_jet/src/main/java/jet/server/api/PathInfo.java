/*
 * Describes one serializable repository node for the user getUserID returns. It covers paths, kind
 * flags, versioning, ownership, dynamic-resource and linked-catalog settings, and the profile
 * name. Only getRealPath and getFileInfo declare RptServerException. setEnableDynamicResource is
 * the only setter.
 */
package jet.server.api;

import java.io.Serializable;

/**
 * A node of the repository seen by one user.
 */
public interface PathInfo extends Serializable {
	String getUserID();
	String getPath();
	String getName();
	String getParentPath();
	String getRealPath() throws RptServerException;
	String getDescription();
	boolean isResourceNode();
	boolean isDir();
	boolean isFile();
	boolean isCatalog();
	boolean isReport();
	boolean isSelfContainReport();
	boolean isShared();
	String[] getFileInfo() throws RptServerException;
	boolean isResult();
	int getID();
	int getMaxVersionAmount();
	boolean isInUserDir();
	boolean isOwner(String userId);
	int getLatestVersionNumber();
	boolean isArchiveNewVersion();
	boolean isEnableArchivePolicy();
	boolean isAdhocReport();
	byte getNodeType();
	boolean isDynamic();
	boolean isEnableDynamicResource();
	void setEnableDynamicResource(boolean enableDynamicResource);
	boolean isEnableLinkedCatalog();
	String getLinkedCatalog();
	boolean isUseInherited();
	String getProfileName();
	long getLastModified();
}
