package jet.server.db.resource;

import java.util.Vector;

/**
 * Nodes of the resource tree that map real paths.
 */
public interface DynamicNodeTable {

	public boolean addRecord(String name, String root, String realPath, byte type, boolean enableArchivePolicy, boolean deleted, int aclID, String description, int maxVersionAmount, boolean enableLinkedCategory, String linkedCategory, boolean useInheritedSetting);

	public Object getRecord(String name);

	public boolean updateAcl(String name, int acl);

	public boolean updateMaxVersionAmount(String name, int maxVersionAmount);

	public boolean updateDescriptionAndLinkedCatProp(String name, String description, boolean enableLinkedCategory, String linkedCategory, boolean useInheritedSetting);

	public boolean updateDescription(String name, String description);

	public boolean updateLinkedCatalogProps(String name, boolean enableLinkedCategory, String linkedCategory, boolean useInheritedSetting);

	public boolean deleteRecord(String name);

	public boolean deleteAll();

	public int getAclID(String name);

	public int getMaxVersionAmount(String name);

	public boolean isNodeExists(String name);

	public Vector getAllRecords();
}
