/*
 * Points DM at a temporary folder and checks where a table's file path lands. It then appends two
 * records and reads them back through DMTable in the order they were appended, with the first
 * record's fields intact.
 */
package toolkit.db;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DMTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordsWrittenAreReadBack() {
        DM.dmPath = tmp.getRoot().getPath();
        // The expected value shows that the folder's leading slash does not make the path
        // absolute: the folder and the name plus ".dmt" land under dmPath.
        String file = DM.getDMTPath("/sales", "daily");
        assertEquals(new File(tmp.getRoot(), "sales/daily.dmt").getPath(), file);

        DM.appendToDMT(file, new DMTRecord(1400000000000L, 1400000004500L, 120, "orders.cls"));
        DM.appendToDMT(file, new DMTRecord(1400000010000L, 1400000011000L, 7, "customers.cls"));

        Vector records = new DMTable(file).getRecords();
        // Two appends give two records, so a second append adds to the file rather than replacing
        // it.
        assertEquals(2, records.size());
        DMTRecord first = (DMTRecord) records.elementAt(0);
        assertEquals(1400000000000L, first.getStart());
        assertEquals(1400000004500L, first.getEnd());
        assertEquals(120, first.getRows());
        assertEquals("orders.cls", first.getReportName());
        assertEquals("customers.cls", ((DMTRecord) records.elementAt(1)).getReportName());
    }
}
