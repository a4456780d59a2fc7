/*
 * Represents a resource node in the resource tree. It wraps a database record holding its real
 * directory, archive settings and profile name, plus a table of versions keyed by version number.
 * setProperties copies a property table into the record and reports whether anything changed.
 * toPathInfo combines the record's settings with the attached entity's path and latest version.
 */
package jet.server.jrc.resource;

import java.util.Hashtable;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.api.PathInfo;
import jet.server.db.resource.ResourceNodeRecord;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResourceInfo;
import jet.server.intf.resource.Version;
import jet.server.intf.security.User;
import jet.util.IntKeyHashtable;

public class ResourceImpl extends NodeImpl implements Resource {

	private ResourceNodeRecord record;

	private IntKeyHashtable versions;
	
	private ResourceInfo entity = null;
	private Resource result = null;
	
	

	/**
	 * Objects built from a name alone have no record or version table, so the record- and
	 * version-based methods need the other constructor.
	 */
	public ResourceImpl(String resourceName) {
		super(resourceName);
		// 2 is the resource node type
		this.setNodeType((byte) 2);
	}

	public ResourceImpl(ResourceNodeRecord filedev) {
		super(filedev);
		this.record = filedev;
		versions = new IntKeyHashtable();
	}

	/**
	 * Clears only the record reference; versions, entity and result are kept.
	 */
	public void remove() {
		this.record = null;
	}
	
	public java.util.Vector getVersions(){
		return versions.elements();
	}
	
	public java.util.Vector getVersions(User user){
		return versions.elements();
	}

	public Version getVersion(int version, User user) {
		return (Version) versions.get(version);
	}
	
	public Version getVersion(int version){
		return (Version) versions.get(version);
	}
	
	/**
	 * A version whose number is already stored replaces the earlier entry; the user argument is
	 * not used.
	 */
	public void addVersion(Version version, User user){
		versions.put(version.getVersionNumber(), version);
	}
	
	
	public void addVersion(Version version){
		versions.put(version.getVersionNumber(), version);
	}

	public void removeVersion(int version, User user){
		versions.remove(version);
	}

	public ResourceInfo getEntity() {
		return entity;
	}

	public void setEntity(ResourceInfo entity) {
		this.entity = entity;
	}
	
	public String getRealDir(){
		return record.getRealPath();
	}
	
	public void setRealDir(String dir){
		record.setRealPath(dir);
	}

	/**
	 * Returns 0 when new versions are not archived, which happens only when the archive policy is
	 * enabled and the record's flag is off.
	 */
	public int getMaxVersionAmount() {
		if(isArchiveNewVersion())
			return record.getMaxVersionAmount();
		return 0;
	}

	public void setMaxVersionAmount(int maxVerAmount) {
		record.setMaxVersionAmount(maxVerAmount);
	}

	public byte getResourceType() {
		return record.getResourceType();
	}

	public Resource getResult() {
		return result;
	}
	
	/**
	 * Rebuilds the absolute path from the parent's path and the record name, adding a slash only
	 * if missing: parent "/a" with name "r" gives "/a/r", and parent "/" gives "/r".
	 */
	public void setParent(Node parent) {
		super.setParent(parent);
		String parentPath = parent.getAbsolutePath();
		if (!parentPath.endsWith("/"))
			parentPath += "/";
		this.setAbsolutePath(parentPath + this.record.getName());
	}
	
	public PathInfo toPathInfo(String path) {
		PathInfoImpl result = (PathInfoImpl) super.getPathInfo(path);
		result.setResourceType(getResourceType());
		result.setMaxVersionAmount(getMaxVersionAmount());
		result.setLatestVersionNumber(getLatestVersionNumber());
		result.setArchiveNewVersion(isArchiveNewVersion());
		result.setEnableArchivePolicy(isEnableArchivePolicy());
		// Uses an empty real path when no entity is attached.
		result.setRealPath(this.entity==null?"":this.entity.getRealPath());
		result.setProfileName(record.getProfileName());
		return result;
	}

	public void setResult(Resource result){
		this.result = result;
	}
	

	/**
	 * After this the table is null, so any later version call on this object throws
	 * NullPointerException.
	 */
	public void removeVersions(){
		versions.clear();
		versions = null;
	}
	
	public String toString(){
		return ("ResourceImpl["+super.toString()+"]");
	}

	
	/**
	 * The latest version comes from the attached entity, or 0 if there is none.
	 */
	public int getLatestVersionNumber() {
		if (this.entity != null)
			return this.entity.getVersionNumber();
		
		return 0;
	}
	
	/**
	 * 
	 * @param properties
	 * @return if has changed
	 */
	public boolean setProperties(Hashtable properties){

		// Defaults of 0 and false are passed for the three settings.
		int dbmaxVerNum = CSUtil.parseInt((String) properties.get("jrs.maxversion"), 0);
		boolean dbarchiveNewVer = CSUtil.getBoolean((String) properties.get("jrs.archive_new_version"),false);
		boolean dbenableArchivePolicy = CSUtil.getBoolean((String) properties.get("jrs.enable_archive_policy"),false);
		
		String dbprofileName = (String) properties.get("jrs.profile");
		String profileName = record.getProfileName();
		
		boolean changed = false;
		// The profile check is null-safe: null matches only null. For example, jrs.maxversion "5"
		// against a record holding 3 sets changed and writes all four values.
		if(dbmaxVerNum !=record.getMaxVersionAmount()
				|| dbarchiveNewVer != record.isArchiveNewVersion()
				|| dbenableArchivePolicy != record.isEnableArchivePolicy()
				|| (dbprofileName == null ? profileName != null : !dbprofileName.equals(profileName)))
		{
			changed = true;
		
			record.setMaxVersionAmount(dbmaxVerNum);
			record.setArchiveNewVersion(dbarchiveNewVer);
			record.setEnableArchivePolicy(dbenableArchivePolicy);
			record.setProfileName(dbprofileName);
		}
		
		return changed;
	}

	/**
	 * When the policy is disabled, new versions are always archived, whatever the record's flag
	 * says.
	 */
	public boolean isArchiveNewVersion() {
		if (this.isEnableArchivePolicy())
			return record.isArchiveNewVersion();
		else
			return true;
	}

	public boolean isEnableArchivePolicy() {
		return record.isEnableArchivePolicy();
	}
}
