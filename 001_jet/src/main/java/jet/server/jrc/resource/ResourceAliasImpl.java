package jet.server.jrc.resource;

import java.io.Serializable;

import jet.server.api.admin.ResourceAlias;

/**
 * Serializable alias that shows a real resource to one principal, under a parent directory and
 * with its own name.
 */
public class ResourceAliasImpl implements ResourceAlias, Serializable
{
	
	private String principalName = null;
	/**
	 * principalType stays 0 until it is set.
	 */
	private byte principalType = 0;
	private String aliasName = null;
	private String parentName = null;
	private String realResource = null;
	private boolean hidden = false;
	
	/**
	 * @param principalName, the name of principal
	 * @param principalType, the type of principal
	 * @param aliasName, the name of alias
	 * @param parentName, the path of parent directory that define alias
	 * @param realResource, the path of real resource
	 * @param hidden, if the alias is hidden or not
	 */
	public ResourceAliasImpl(String principalName, byte principalType,
			String aliasName, String parentName, String realResource,
			boolean hidden) {
		super();
		this.principalName = principalName;
		this.principalType = principalType;
		this.aliasName = aliasName;
		this.parentName = parentName;
		this.realResource = realResource;
		this.hidden = hidden;
	}

	/**
	 * @return the name of principal
	 */
	public String principalName(){
		return principalName;
	}
	
	/**
	 * set principal name
	 * @param principalName
	 */
    public void setPrincipalName(String principalName){
    	this.principalName = principalName;
    }
    
	/**
	 * @return the type of principal
	 */
	public byte principalType(){
		return principalType;
	}
	
    public void setPrincipalType(byte principalType){
    	this.principalType = principalType;
    }
    
	/**
	 * @return the name of alias
	 */
	public String aliasPath(){
		// The accessor names differ from the field names: aliasPath uses aliasName, parentPath
		// uses parentName, and resourcePath uses realResource.
		return aliasName;
	}
	
    public void setAliasPath(String aliasName){
    	this.aliasName = aliasName;
    }
    
	/**
	 * @return the path of parent directory
	 */
	public String parentPath(){
		return parentName;
	}
	
    public void setParentPath(String parentName){
    	this.parentName = parentName;
    }
    
	/**
	 * @return the path of real resource
	 */
	public String resourcePath(){
		return realResource;
	}
	
    public void setResourcePath(String realResource){
    	this.realResource = realResource;
    }
    
	/**
	 * @return if the alias is hidden or not
	 */
	public boolean hidden(){
		return hidden;
	}
	
    public void setHiddenValue(boolean hidden){
    	this.hidden = hidden;
    }
	
	/**
	 * parentName is not part of this text, so two aliases that differ only in parent print the
	 * same.
	 */
	public String toString(){
		return ("principalName="+principalName+", principalType="+principalType
				+", aliasName="+aliasName+", realResource="+realResource+", hidden="+hidden);
	}
}
