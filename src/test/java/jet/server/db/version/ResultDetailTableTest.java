/*
 * Adds one result detail row for keys 5 and 2, then updates its viewed formats for report
 * sales.cls from 4 to 9. It checks that the row reads back with the result and report names in
 * their own columns, the viewed formats at 9 and the result bits still 3.
 */
package jet.server.db.version;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.core.DBTestHome;

import org.junit.Test;

public class ResultDetailTableTest {

	@Test
	public void resultAndReportKeepTheirColumns() throws Exception {
		File home = DBTestHome.create();
		Database db = DBTestHome.open(home);
		try {
			ResultDetailTable table = new ResultDetailTable(db, UpdateDetailsTable.newInstance(db));
			assertTrue(table.addRecord(5, 2, "r00001.rst", "Sales", "sales.cls", 3L, 4L));
			assertTrue(table.updateViewedFormats(5, 2, "sales.cls", 9L));

			Vector files = table.getResultFiles(5, 2);
			assertEquals(1, files.size());
			ResultDetailRecord rec = (ResultDetailRecord) files.get(0);
			assertEquals("r00001.rst", rec.getResult());
			assertEquals("sales.cls", rec.getReport());
			assertEquals(9L, rec.getViewedFormats());
			assertEquals(3L, rec.getPlsResultBits());
		} finally {
			DBTestHome.close(db);
		}
	}
}
