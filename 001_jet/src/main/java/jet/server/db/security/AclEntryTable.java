package jet.server.db.security;

import java.util.Vector;

public interface AclEntryTable extends jet.server.db.security2.AclEntryTable
{
	AclEntryRecord addRecord(int aclId, byte principalType, String principalName, int posPermission, int negPermission);
	boolean deleteRecord(int aclId);
	boolean deleteRecord(int aclId, String principalName, byte principalType);
	boolean updatePermissions(int entryID, int negativePermissions);
	AclEntryRecord getAclEntryRecordByEntryID(int entryID);
	Vector getAclEntryRecords(int aclId);
	AclEntryRecord getAclEntryRecord(int aclId, String principalName, byte principalType);
	boolean updatePermissions(int aclId, String principalName, byte principalType, int negativePermissions);
	Vector getAclEntryRecords(String principalName, byte principalType);
	void close();
}
