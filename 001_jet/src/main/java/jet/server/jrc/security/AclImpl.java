package jet.server.jrc.security;

import java.util.Vector;

import jet.cs.jacl.JAcl;

/** The ACL of one resource node: its id and its AclEntryRecords. */
public class AclImpl implements JAcl
{
	private int aclID;
	private Vector entries;

	public AclImpl(int aclID, Vector entries)
	{
		this.aclID = aclID;
		this.entries = entries;
	}

	public int getAclID() { return aclID; }
	public Vector getEntries() { return entries; }
}
