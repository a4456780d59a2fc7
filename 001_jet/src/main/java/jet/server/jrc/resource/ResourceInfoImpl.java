/*
 * Base holder for resource descriptions: name, type, maximum version count, current version
 * number, creator and creation time, each with a plain setter. Subclasses set the type and add
 * their own path, and represent() gives them a short text of name, type and maximum versions for
 * their toString.
 */
package jet.server.jrc.resource;

import jet.server.intf.resource.ResourceInfo;

public abstract class ResourceInfoImpl
	implements ResourceInfo
{	
	protected String resourceName = null;
	/**
	 * Stays -1 until a subclass or caller sets a type; ReportInfoImpl sets 2.
	 */
	protected int resourceType = -1;
	protected int maxVerNum;
	private int versionNumber;
	
	protected String creator = null;
	/**
	 * Stored as a long and left at 0 when never set.
	 */
	protected long createdTime = 0L;
	
	/**
	 * @see jet.server.intf.resource.ResourceInfo#getName()
	 */
	public String getName() {
		return resourceName;
	}
	
	public void setName(String name){
		this.resourceName = name;
	}

	/**
	 * @see jet.server.intf.resource.ResourceInfo#getResourceType()
	 */
	public int getResourceType() {
		return resourceType;
	}
	
	public void setResourceType(int resourceType){
		this.resourceType = resourceType;
	}

	/**
	 * @see jet.server.intf.resource.ResourceInfo#getMaxVerAmount()
	 */
	public int getMaxVerAmount() {
		return maxVerNum;
	}	

	public void setMaxVerAmount(int maxNum){
		this.maxVerNum = maxNum;
	}
	
	protected String represent(){
		return ("name="+resourceName+", type="+resourceType+", maxVersionNum="+maxVerNum);
	}
	
	public int getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(int versionNumber) {
		this.versionNumber = versionNumber;
	}
	
	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	
	public String toString(){
		return ("resourceName="+resourceName+";resourceType="+resourceType+";"+"maxVerNum="+maxVerNum+";versionNumber="+versionNumber+";creator="+creator+";createdTime="+createdTime);
	}
}
