/*
 * Writes a page-level-security ACL file that gives admin pages 1 and 3 and guest page 2, then
 * checks that the HTML page RemotePlsResultManagerImpl builds for each user lists only that user's
 * pages.
 */
package jet.server.jrc.version;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Test;

import jet.security.PageACL;

public class RemotePlsResultManagerImplTest {
	/** The pages of the user's page of the result, as the exporter lists them. */
	private static String pages(RemotePlsResultManagerImpl manager, String user, String pcc) throws Exception {
		String html = new String(Files.readAllBytes(new File(manager.getHtmlPage(user, pcc, -1)).toPath()), StandardCharsets.UTF_8);
		// Everything through the first closing paragraph tag is dropped and the body and html tags
		// are stripped, so only the page list is left; for admin that gives <p>1</p><p>3</p>.
		return html.substring(html.indexOf("</p>") + 4).replaceAll("</?(body|html)>", "");
	}

	@Test
	public void eachUserGetsOnlyTheirPages() throws Exception {
		File dir = Files.createTempDirectory("pls").toFile();
		String pcc = new File(dir, "r.pcc").getPath();
		Hashtable users = new Hashtable();
		users.put("admin", new int[] { 1, 3 });
		users.put("guest", new int[] { 2 });
		// what the engine context writes for a page-level-security result (writeACL)
		new PageACL(users).write(new FileOutputStream(pcc));
		// The manager is given the folder that holds r.pcc.
		RemotePlsResultManagerImpl manager = new RemotePlsResultManagerImpl(dir.getPath());
		assertEquals("<p>1</p><p>3</p>", pages(manager, "admin", pcc));
		assertEquals("<p>2</p>", pages(manager, "guest", pcc));
	}
}
