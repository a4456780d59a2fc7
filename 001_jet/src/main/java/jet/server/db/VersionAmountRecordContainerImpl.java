package jet.server.db;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import jet.server.api.RptServerException;
import jet.server.api.VersionAmountLimitTable;
import jet.server.api.db.FieldValue;
import jet.server.api.db.Recordset;
import jet.server.db.core.WorkspaceManager;
import jet.server.db.version.VersionAmountTableImpl;
import jet.server.log.ServiceLogger;

/**
 * The version amount limits, kept in the version amount table of the active workspace's systables
 * database and held in memory too; each change is written at once. A limit is set per catalog
 * (domain; none is kept as ""), report (cube) and user ("": the report's own limit); a report
 * keeps at most the smallest limit set on it.
 */
public class VersionAmountRecordContainerImpl implements VersionAmountRecordContainer, VersionAmountLimitTable {
	private VersionAmountTableImpl table;
	/** String[] {domain, cube, user, amount} */
	private Vector rows = new Vector();

	public VersionAmountRecordContainerImpl() {
		try {
			table = new VersionAmountTableImpl(WorkspaceManager.getInstance().getActiveWorkspace().databases("systables"));
			Recordset rs = table.query(table.fields().toArray(), null, false);
			try {
				while (rs.next())
					rows.addElement(new String[] { rs.getString(0), rs.getString(1), rs.getString(2), String.valueOf(rs.getInt(3)) });
			} finally {
				rs.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("Version amount table", e);
		}
	}

	private static String key(String s) {
		return s == null ? "" : s;
	}

	private String[] find(String domain, String cube, String user) {
		for (int i = 0; i < rows.size(); i++) {
			String[] r = (String[]) rows.elementAt(i);
			if (r[0].equals(key(domain)) && r[1].equals(key(cube)) && r[2].equals(key(user)))
				return r;
		}
		return null;
	}

	public synchronized int getMaxAmount(String catFile, String reportFile) {
		int max = 0;
		for (int i = 0; i < rows.size(); i++) {
			String[] r = (String[]) rows.elementAt(i);
			int n = Integer.parseInt(r[3]);
			if (r[0].equals(key(catFile)) && r[1].equals(key(reportFile)) && (max == 0 || n < max))
				max = n;
		}
		return max;
	}

	public void setMaxAmount(String catFile, String reportFile, int maxAmount) {
		try {
			setVersionAmount(catFile, reportFile, null, maxAmount);
		} catch (RptServerException e) {
			ServiceLogger.logError(e);
		}
	}

	/** One record per limited report, with its limit. */
	public synchronized Vector getVersionAmountRecords() {
		Vector v = new Vector();
		Set listed = new HashSet();
		for (int i = 0; i < rows.size(); i++) {
			String[] r = (String[]) rows.elementAt(i);
			if (listed.add(Arrays.asList(r[0], r[1])))
				v.addElement(new VersionAmountRecord(r[0].length() == 0 ? null : r[0], r[1], getMaxAmount(r[0], r[1])));
		}
		return v;
	}

	public void disconnect() {
	}

	/** The limit the user set on the report; 0: none. */
	public synchronized int getVersionAmount(String domain, String cube, String user) {
		String[] r = find(domain, cube, user);
		return r == null ? 0 : Integer.parseInt(r[3]);
	}

	/** Sets the user's limit on the report; 0 or less lifts it. */
	public synchronized void setVersionAmount(String domain, String cube, String user, int count) throws RptServerException {
		disableVersionAmount(domain, cube, user);
		if (count <= 0)
			return;
		String[] r = { key(domain), key(cube), key(user), String.valueOf(count) };
		FieldValue[] fv = table.fields().values();
		for (int i = 0; i < 3; i++)
			fv[i].setValue(r[i]);
		fv[3].setValue(new Integer(count));
		try {
			table.insert(fv);
		} catch (SQLException e) {
			throw new RptServerException(e);
		}
		rows.addElement(r);
	}

	public synchronized void disableVersionAmount(String domain, String cube, String user) throws RptServerException {
		String[] r = find(domain, cube, user);
		if (r == null)
			return;
		FieldValue[] fv = new FieldValue[3];
		for (int i = 0; i < 3; i++) {
			fv[i] = table.fields(i).createFieldValue();
			fv[i].setValue(r[i]);
		}
		try {
			table.delete(fv);
		} catch (SQLException e) {
			throw new RptServerException(e);
		}
		rows.removeElement(r);
	}

	/** Changes are written as they are made: nothing is left to commit. */
	public void commit() {
	}
}
