/*
 * Node record fixed to NODE_TYPE_RESOURCE. It adds a resource type and a real path set at
 * construction, plus version and archive settings set afterwards.
 */
package jet.server.db.resource;

import java.util.Date;

/**
 * The node record of a resource (node type 2) with its file and version settings.
 */
public class ResourceNodeRecord extends NodeRecord
{
	/**
	 * This field has no setter, so the type stays as constructed.
	 */
	private byte resourceType;
	private String realPath;
	private int maxVersionAmount;
	private String profileName;
	/**
	 * Defaults to true; the other settings start at 0, null or false until they are set.
	 */
	private boolean archiveNewVersion = true;
	private boolean enableArchivePolicy;

	public ResourceNodeRecord(int id, String name, String creatorName, Date createTime, int parentID, int aclID, String description,
		byte resourceType, String realPath)
	{
		// Every resource node passes the same fixed false, null, false as NodeRecord's last three
		// parameters.
		super(id, name, creatorName, createTime, parentID, NODE_TYPE_RESOURCE, aclID, description, false, null, false);
		this.resourceType = resourceType;
		this.realPath = realPath;
	}

	public byte getResourceType() { return resourceType; }
	public String getRealPath() { return realPath; }
	public void setRealPath(String realPath) { this.realPath = realPath; }
	public int getMaxVersionAmount() { return maxVersionAmount; }
	public void setMaxVersionAmount(int amount) { maxVersionAmount = amount; }
	public String getProfileName() { return profileName; }
	public void setProfileName(String profileName) { this.profileName = profileName; }
	public boolean isArchiveNewVersion() { return archiveNewVersion; }
	public void setArchiveNewVersion(boolean b) { archiveNewVersion = b; }
	public boolean isEnableArchivePolicy() { return enableArchivePolicy; }
	public void setEnableArchivePolicy(boolean b) { enableArchivePolicy = b; }
}
