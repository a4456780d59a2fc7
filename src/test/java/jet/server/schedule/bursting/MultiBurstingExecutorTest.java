/*
 * Runs a bursting report against an in-memory HSQLDB database. The report text declares a
 * recipients dataset, an orders dataset, and a ByRegion bursting that splits Orders by the
 * recipients' region. MultiBurstingExecutor wraps a loaded JREngine and is initialised. Block sets
 * are then pulled until null comes back, each set is marked finished by id, and exit ends the run.
 * The assertions check that each recipient's set holds only its own rows, in ascending amount
 * order.
 */
package jet.server.schedule.bursting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import jet.bean.JREngine;
import jet.dataengine.api.DataBlockSet;
import jet.server.ServerFixture;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MultiBurstingExecutorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
	}

	@Test
	public void twoRecipientsGetTwoSetsWithTheirOwnRows() throws Exception {
		Connection db = DriverManager.getConnection("jdbc:hsqldb:mem:bursting", "SA", "");
		Statement st = db.createStatement();
		st.execute("CREATE TABLE recipients(region VARCHAR(10), mail VARCHAR(40))");
		st.execute("INSERT INTO recipients VALUES('East', 'east@localhost'), ('West', 'west@localhost')");
		st.execute("CREATE TABLE orders(region VARCHAR(10), amount INT)");
		st.execute("INSERT INTO orders VALUES('East', 10), ('West', 20), ('East', 30)");
		File rpt = tmp.newFile("Orders.cls");
		Files.write(rpt.toPath(), ("dataset Recipients SELECT region, mail FROM recipients ORDER BY region\n"
				+ "dataset Orders SELECT region, amount FROM orders ORDER BY amount\n"
				+ "bursting ByRegion Recipients region Orders\nbody\nOrders\n").getBytes(StandardCharsets.UTF_8));
		// The engine gets the report path and the open connection before loadReport, so the
		// datasets in the file are read through this database.
		JREngine engine = new JREngine("admin", null, null, false);
		engine.setReportName(rpt.getPath());
		engine.setConnection(db);
		assertTrue(engine.loadReport());

		MultiBurstingExecutor exec = new MultiBurstingExecutor(engine, "engine", false, "Orders", new Properties(),
				new String[] {"ByRegion"}, false, false);
		exec.init();
		// Recipients are ordered by region, so East comes first and West second. A third call must
		// answer null once no recipient is left.
		DataBlockSet east = exec.getNextBurstingDataBlockSet();
		DataBlockSet west = exec.getNextBurstingDataBlockSet();
		assertNull(exec.getNextBurstingDataBlockSet());
		// Both sets are marked finished by their ids before exit; the assertions on their contents
		// run only after the executor has ended.
		exec.runBurstingDataBlockFinished(east.getId());
		exec.runBurstingDataBlockFinished(west.getId());
		exec.exit();
		db.close();

		assertEquals("East", east.getKeyStr());
		// East holds its orders of 10 and 30 in ascending amount order, and West holds the single
		// order of 20.
		assertEquals("Orders[[East, 10], [East, 30]]", east.getDataBlocks()[0].toString());
		assertEquals("West", west.getKeyStr());
		assertEquals("Orders[[West, 20]]", west.getDataBlocks()[0].toString());
	}
}
