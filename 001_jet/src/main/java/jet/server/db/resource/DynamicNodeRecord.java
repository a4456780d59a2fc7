/*
 * Holds the stored properties of one dynamic node as a mutable value object, with no database
 * access of its own. The full constructor copies every argument into a field except deleteOption,
 * while the no-arg constructor leaves Java defaults (null strings, zero numbers, false flags).
 * Name, description, node type, ACL id and version limit have setters, the linked-catalog trio
 * changes only as a group, and root, realPath and enableArchivePolicy are fixed once constructed.
 */
package jet.server.db.resource;

public class DynamicNodeRecord {
  private String name= null;
  private String root= null;
  private String realPath= null;
  private byte nodeType= 0;
  private boolean enableArchivePolicy= false;
  private int aclID= 0;
  /**
   * Unlike the fields above, these have no initializer, so after the no-arg constructor they hold
   * null or false.
   */
  private String description;
  private int maxVersionAmount= 0;
  private boolean enableDefaultLinkedCatalog;
  private String defaultLinkedCatalog;
  private boolean usingInherited;

  /** constructor class DynamicNodeRecord
   *
   * @param name String
   * @param root String
   * @param realPath String
   * @param nodeType byte
   * @param enableArchivePolicy boolean
   * @param deleteOption boolean (not stored)
   * @param aclID int
   * @param description String
   * @param maxVersionAmount int
   * @param enableDefaultLinkedCatalog boolean
   * @param defaultLinkedCatalog String
   * @param usingInherited boolean
   *
   */
  public DynamicNodeRecord(String name, String root, String realPath,
                  byte nodeType, boolean enableArchivePolicy,
                  boolean deleteOption, int aclID, String description, int maxVersionAmount, boolean enableDefaultLinkedCatalog, 
                  String defaultLinkedCatalog, boolean usingInherited) {
    this.name= name;
    this.root= root;
    this.realPath= realPath;
    this.nodeType= nodeType;
    this.enableArchivePolicy= enableArchivePolicy;
    this.aclID= aclID;
    this.description= description;
    this.maxVersionAmount= maxVersionAmount;
    this.enableDefaultLinkedCatalog= enableDefaultLinkedCatalog;
    this.defaultLinkedCatalog= defaultLinkedCatalog;
    this.usingInherited= usingInherited;
  }

  /** constructor class DynamicNodeRecord
   *
   *
   */
  public DynamicNodeRecord() {}

  public String getName() {
    return name;
  }

  /**
   * getRoot
   *
   * @return String
   */
  public String getRoot(){
	  return root;
  }

  /**
   * getrealPath
   *
   * @return String
   */
  public String getrealPath(){
	  return realPath;
  }
  
  public byte getNodeType() {
    return nodeType;
  }

  public void setNodeType(byte nodeType) {
    this.nodeType= nodeType;
  }

  public boolean isEnableArchivePolicy() {
    return enableArchivePolicy;
  }

  public int getAclID() {
    return aclID;
  }

  public void setName(String name) {
    this.name= name;
  }

  public void setDescription(String description) {
    this.description= description;
  }

  public int getMaxVersionAmount() {
    return maxVersionAmount;
  }

  public void setMaxVersionAmount(int maxVersionAmount) {
    this.maxVersionAmount= maxVersionAmount;
  }

  public String getDescription() {
    return description;
  }

  /**
   * With the no-arg constructor followed by setName("a"), this yields "NodeRecord[name=a,
   * description=null, nodeType=0, aclID=0]".
   */
  public String toString() {
    return "NodeRecord[" + represent() + "]";
  }

  /**
   * Lists only name, description, nodeType and aclID; root, realPath, the archive flag, the
   * version limit and the catalog settings never appear in toString.
   */
  protected String represent() {
    return "name=" + name + ", description=" + description+
        ", nodeType=" + nodeType + ", aclID=" + aclID;
  }

  public void setAclID(int aclID){
    this.aclID= aclID;
  }
  
  /**
   * The only way to change the three catalog fields after construction, so callers must pass all
   * three even when changing one.
   */
  public void setLinkedCatalogProps(boolean enableDefaultLinkedCatalog, String defaultLinkedCatalog, boolean usingInherited) {
    this.enableDefaultLinkedCatalog= enableDefaultLinkedCatalog;
    this.defaultLinkedCatalog= defaultLinkedCatalog;
    this.usingInherited= usingInherited;
  }
  
  public String getDefaultLinkedCatalog() {
    return defaultLinkedCatalog;
  }

  public boolean getEnableDefaultLinkedCatalog() {
    return enableDefaultLinkedCatalog;
  }
  
  public boolean getUsingInherited() {
    return usingInherited;
  }
}
