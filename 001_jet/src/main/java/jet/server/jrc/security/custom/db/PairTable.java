/*
 * Wraps a two-column link table of (parent, member) text rows over SecurityTable. It serves both
 * as the role-role and role-group table interface and as a generic link store for
 * CachedSecurityDataImpl and the providers.
 */
package jet.server.jrc.security.custom.db;

import java.util.Vector;

import jet.server.db.security.JdbcDataTable;
import jet.server.db.security2.RGProfileTable;
import jet.server.db.security2.RoleProfileTable;

/**
 * A link table of the built-in realm (parent, member); roleColumn is the column
 * deleteRecordByRoleName matches.
 */
public class PairTable extends SecurityTable implements RoleProfileTable, RGProfileTable
{
	/**
	 * Column index cleared by deleteRecordByRoleName: SecurityDBBasic passes 1 for ROLEPROFILES_1,
	 * the subRole column, and 0 for the other three tables.
	 */
	private int roleColumn;

	public PairTable(JdbcDataTable table, String name, String parentCol, String memberCol, int roleColumn)
	{
		super(table, name, new String[] { parentCol, memberCol });
		this.roleColumn = roleColumn;
	}

	public Vector getSubRoles(String parent)
	{
		// Selects rows by column 0 and keeps column 1, so the result is the member names of the
		// parent.
		return column(selectBy(0, parent), 1);
	}

	public Object getRecord(String parent, String member)
	{
		Vector rows = select(new String[] { parent, member });
		return rows.isEmpty() ? null : rows.get(0);
	}

	public Object addRecord(String parent, String member)
	{
		String[] row = new String[] { parent, member };
		// Returns the inserted pair itself as the record, or null when the insert failed.
		return insert(row) ? row : null;
	}

	public boolean deleteRecord(String parent, String member)
	{
		return delete(new String[] { parent, member });
	}

	public boolean deleteRecord(String parent)
	{
		// Removes every link where the name is on the parent side only.
		return deleteBy(0, parent);
	}

	public boolean deleteRecordByRoleName(String roleName)
	{
		return deleteBy(roleColumn, roleName);
	}

	/** Removes every link of the name on either side. */
	public boolean deleteAllOf(String name)
	{
		// Uses the non-short-circuit & so that the member-side delete runs even when the
		// parent-side one fails; the result is true only if both succeed.
		return deleteBy(0, name) & deleteBy(1, name);
	}

	public Vector getAll()
	{
		return select(new String[0]);
	}
}
