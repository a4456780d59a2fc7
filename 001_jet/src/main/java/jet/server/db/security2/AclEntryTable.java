/*
 * Deletes ACL entries by principal name and byte principal type.
 */
package jet.server.db.security2;

public interface AclEntryTable
{
	boolean deleteRecord(String principalName, byte principalType);
}
