/*
 * Serializable data holder for one ACL entry. It stores values as given and does not check or
 * combine the permission bits.
 */
package jet.server.db.security;

import java.io.Serializable;

/** One ACL entry: a principal's granted and denied permission bits on one ACL. */
public class AclEntryRecord implements Serializable
{
	/**
	 * Identity of the entry itself, separate from aclID, which names the ACL the entry belongs to.
	 */
	private int entryID;
	private int aclID;
	/**
	 * Principal type as a byte code; together with principalName it identifies the principal.
	 */
	private byte principalType;
	private String principalName;
	private int posPermissions;
	private int negPermissions;

	/**
	 * The no-argument form leaves the ids and masks at 0 and the name null, to be filled through
	 * the setters.
	 */
	public AclEntryRecord()
	{
	}

	public AclEntryRecord(int entryID, int aclID, byte principalType, String principalName, int pos, int neg)
	{
		this.entryID = entryID;
		this.aclID = aclID;
		this.principalType = principalType;
		this.principalName = principalName;
		this.posPermissions = pos;
		this.negPermissions = neg;
	}

	public int getEntryID() { return entryID; }
	public int getAclID() { return aclID; }
	public byte getPrincipalType() { return principalType; }
	public String getPrincipalName() { return principalName; }
	public int getPosPermissions() { return posPermissions; }
	public int getNegPermissions() { return negPermissions; }
	public void setEntryID(int entryID) { this.entryID = entryID; }
	public void setAclID(int aclID) { this.aclID = aclID; }
	public void setPrincipalType(byte principalType) { this.principalType = principalType; }
	public void setPrincipalName(String principalName) { this.principalName = principalName; }
	public void setPosPermissions(int pos) { this.posPermissions = pos; }
	public void setNegPermissions(int neg) { this.negPermissions = neg; }
}
