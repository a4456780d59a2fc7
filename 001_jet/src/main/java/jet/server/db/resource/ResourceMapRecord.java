/*
 * Holder pairing a resource string with a number and a type byte; the constructor fixes all three
 * and only getters expose them, so instances do not change after creation.
 */
package jet.server.db.resource;

public class ResourceMapRecord {
	private String resource;
		
	private int resNumber;
	
	private byte resourceType;
	
	public ResourceMapRecord(String resource,int resNumber,byte resourceType){
		this.resource 	   = resource;
		this.resNumber 	   = resNumber;
		this.resourceType  = resourceType;
	}
	
	public String getResource(){
		return this.resource;
	}

	public int getResNumber(){
		return this.resNumber;
	}

	public byte getResourceType(){
		return this.resourceType;
	}
}
