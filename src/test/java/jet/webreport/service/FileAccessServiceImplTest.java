/*
 * Checks that the report server hands out the FileAccessServiceImpl service, and that a session id
 * stops working once it is closed. A read after close must throw FileNotFoundException.
 */
package jet.webreport.service;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;

import jet.server.jrserver.JRRptServer;
import jet.webreport.FileAccessService;

public class FileAccessServiceImplTest {
	/** The report server hands out the shared service; a closed session reads no more. */
	@Test
	public void closedSessionIsUnknown() throws Exception {
		FileAccessService fas = new JRRptServer().getFileAccessService();
		assertTrue(fas instanceof FileAccessServiceImpl);
		File f = File.createTempFile("fas", ".txt");
		f.deleteOnExit();
		int session = fas.open(f.getPath(), "r");
		fas.close(session);
		try {
			fas.read(session, 1);
			// Reached only if the read returns normally, which fails the test.
			fail();
		} catch (FileNotFoundException e) {
		}
	}
}
