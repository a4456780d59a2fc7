/*
 * ACL entry table addressed by ACL id. It adds these operations to the inherited delete by
 * principal name and type, and returns records as AclEntryRecord.
 */
package jet.server.db.security;

import java.util.Vector;

public interface AclEntryTable extends jet.server.db.security2.AclEntryTable
{
	AclEntryRecord addRecord(int aclId, byte principalType, String principalName, int posPermission, int negPermission);
	boolean deleteRecord(int aclId);
	boolean deleteRecord(int aclId, String principalName, byte principalType);
	Vector getAclEntryRecords(int aclId);
	Vector getAclEntryRecords(String principalName, byte principalType);
}
