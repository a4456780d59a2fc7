/*
 * Mutable record for one node in a tree of folders, resources and versions, linked upward by
 * parentID and carrying an aclID, a description and linked-catalog settings. Instances come from
 * the full constructor, the no-argument one with all fields at Java defaults, or the type-only
 * one. clone gives a field-by-field copy, and toString lists the fields through represent().
 */
package jet.server.db.resource;

import java.util.Date;

import jet.server.log.ServiceLogger;

public class NodeRecord implements Cloneable{

	/**
	 * Values for nodeType; setNodeType accepts any byte, not only these three.
	 */
	public static final byte NODE_TYPE_FOLDER	= 1;
	public static final byte  NODE_TYPE_RESOURCE = 2;
	public static final byte  NODE_TYPE_VERSION= 3;
	
	protected	int 	 recordID;
	protected	String 	 name;
	protected	String 	 creatorName;
	protected	Date 	 createTime;
	protected	int 	 parentID;	
	protected	byte 	 nodeType;
	protected	int 	 aclID;
	protected	String 	 description;
	/**
	 * No constructor sets this, so it stays false until setIsDynamic is called.
	 */
	protected	boolean  isDynamic;
	
	/**
	 * These defaults hold for the no-argument and type-only constructors; the full constructor
	 * overwrites them.
	 */
	protected	boolean  isEnableLinkedCatalog = false;
	protected	String	 linkedCatalog = null;
	protected	boolean  isUseInherited	 = false;

	public	NodeRecord(int		 recordID, 
					   String 	 name,
					   String 	 creatorName,
					   Date   	 createTime,
					   int    	 parentID,
					   byte   	 nodeType,
					   int    	 aclID,
					   String 	 description,
					   boolean   isEnableLinkedCatalog,
					   String  	 linkedCatalog,
					   boolean   isUseInherited){
					   
		this.recordID   = recordID;
		this.name		= name;
		this.creatorName= creatorName;
		this.createTime = createTime;
		this.parentID	= parentID;
		this.nodeType	= nodeType;
		this.aclID		= aclID;
		this.description= description;

		this.isEnableLinkedCatalog = isEnableLinkedCatalog;
		this.linkedCatalog 		   = linkedCatalog;
		this.isUseInherited		   = isUseInherited;
	}
	
	public NodeRecord(){	
	}
	
	public NodeRecord(byte nodeType){
		this.nodeType= nodeType;
	}

	/**
	 * Returns recordID, which has no setter and so stays fixed after construction, at 0 for the
	 * shorter constructors.
	 */
	public int getID(){
		return recordID;
	}
	
	public String getName(){
		return name;
	}
	
	public String getCreatorName(){
		return creatorName;
	}
		
	public Date getCreateTime(){
		return createTime;
	}
	
	public int getParentID(){
		return parentID;
	}
	
	public void	setParentID(int pID){
		this.parentID = pID;
	}
	
	public byte getNodeType(){
		return nodeType;
	}

	public void	setNodeType(byte type){
		this.nodeType = type;
	}

	public int getAclID(){
		return aclID;
	}

	public void	setName(String name){
		this.name = name;
	}

	public void setDescription(String des){
		this.description = des;
	}

	public String getDescription(){
		return this.description;
	}
	
	public String toString(){
		return "NodeRecord["+ represent() + "]";
	}
	
	/**
	 * Protected so subclasses can add their own fields inside the brackets; isDynamic is not
	 * listed.
	 */
	protected String represent(){
		return "id="+this.recordID + ", name="+this.name + ", description="+ this.description+", creatorName="+this.creatorName
			   +", createTime="+this.createTime + ", parentID=" + this.parentID + ", nodeType="+ this.nodeType 
			   + ", aclID=" + this.aclID
			   + ", isEnableLinkedCatalog="+ this.isEnableLinkedCatalog
			   + ", linkedCatalog="+ this.linkedCatalog
			   + ", isUseInherited="+ this.isUseInherited;
	}

	public void setAclID(int id){
		aclID = id;
	}

	public boolean isDynamic()
	{
		return this.isDynamic;
	}

	public void setIsDynamic(boolean isDynamic){
		this.isDynamic = isDynamic;
	}


	/**
	 * super.clone is shallow, so the copy shares the same createTime Date and a change to that
	 * Date shows in both records. Because the class implements Cloneable, the catch and its null
	 * return are not reached for it or its subclasses.
	 */
	public Object clone(){
		NodeRecord rec = null;
		try{
			rec = (NodeRecord)super.clone();
		}catch(CloneNotSupportedException e){
			ServiceLogger.logDebug(e.getMessage());
		}
		return rec;
	}

	public boolean isEnableLinkedCatalog(){
		return this.isEnableLinkedCatalog;
	}

	public void setEnableLinkedCatalog(boolean isEnableLinkedCatalog){
		this.isEnableLinkedCatalog = isEnableLinkedCatalog;
	}

	public String getLinkedCatalog(){
		return this.linkedCatalog;
	}

	public void setLinkedCatalog(String linkedCatalog){
		this.linkedCatalog = linkedCatalog;
	}

	public boolean isUseInherited(){
		return this.isUseInherited;
	}

	public void setUseInherited(boolean isUseInherited){
		this.isUseInherited = isUseInherited;
	}

}
