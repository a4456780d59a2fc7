/*
 * Stores roles in ROLES_1 as four text columns and converts rows to and from RoleRecord, for both
 * single-role and all-role reads.
 */
package jet.server.jrc.security.custom.db;

import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.db.security.JdbcDataTable;
import jet.server.db.security2.RoleRecord;
import jet.server.db.security2.RoleTable;

/** Roles of the built-in realm. */
public class RoleTableImpl extends SecurityTable implements RoleTable
{
	public RoleTableImpl(JdbcDataTable table)
	{
		super(table, "ROLES_1", new String[] { "roleName", "builtin", "description", "roleType" });
	}

	public RoleRecord addRecord(String roleName, boolean builtin, String description, int type)
	{
		// builtin and type are stored as text, for example true and 2 become "true" and "2", and
		// are parsed back by toRecord.
		if (!insert(new String[] { roleName, String.valueOf(builtin), description, String.valueOf(type) }))
			return null;
		return new RoleRecord(roleName, builtin, description, type);
	}

	public boolean deleteRole(String roleName)
	{
		// Deletes by roleName only; the link tables are left to the callers.
		return delete(new String[] { roleName });
	}

	public RoleRecord getRole(String name)
	{
		Vector rows = select(new String[] { name });
		// When several rows share the name, the first one returned wins.
		return rows.isEmpty() ? null : toRecord((String[]) rows.get(0));
	}

	public Vector getAllRoles()
	{
		Vector rows = select(new String[0]);
		Vector v = new Vector();
		for (int i = 0; i < rows.size(); i++)
			v.add(toRecord((String[]) rows.get(i)));
		return v;
	}

	public Vector getAllRolesName()
	{
		return column(select(new String[0]), 0);
	}

	public void close()
	{
	}

	private static RoleRecord toRecord(String[] row)
	{
		// builtin is true only for exactly "true"; roleType goes through CSUtil.parseInt.
		return new RoleRecord(row[0], "true".equals(row[1]), row[2], CSUtil.parseInt(row[3]));
	}
}
