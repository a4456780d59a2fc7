/*
 * Contract for reading and writing node records: adding from separate values or a NodeRecord,
 * updating single properties by record id, deleting by id, by parent or all, plus two lookups.
 */
package jet.server.db.resource;

import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 *<p>Description: provide API to w/r NodeTable.</p>
 */

public interface NodeTable{
	
	//write in the main info of a resource record.
	public boolean addRecord(String 	name,
							 String 	creatorName,
							 Date   	createTime,
							 int    	parentID,
							 byte   	nodeType,
							 int			aclID,
							 String 	description,
							 boolean	isEnableLinkedCatalog,
							 String		linkedCatalog,
							 boolean	isUseInherited);
	public boolean	addRecord(NodeRecord rec);
	
	public boolean updateName(int id, String newName);
	
	public boolean updateAcl(int id,int newAclID);
	
	public boolean updateDescription(int id, String description);
	
	public boolean updateNameAndDesc(int id, String name, String description);
	
	public boolean	updateLinkedCatalogProps(int id, boolean isEnableLinkedCatalog, String linkedCatalog, boolean isUseInherited);

	public boolean updateForReplace(int oldId,String newName,String user,Date newDate, int newParentId);
	
	public boolean deleteRecord(int recordID);
	
	public boolean deleteRecordByParent(int parentID);

	/**
	 * The raw Hashtable fixes neither key nor value types, so callers cast the entries themselves.
	 */
	public Hashtable getAllNodeIDWithAclID();
	
	public boolean deleteAll();

	/**
	 * The only method here declared to throw SQLException; the others declare no checked
	 * exceptions.
	 */
	public Vector getAllNodeIDsByLinkCatalog(String linkCatalog) throws SQLException;
}
