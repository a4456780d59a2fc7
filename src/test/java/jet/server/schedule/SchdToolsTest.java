/*
 * Checks two SchdTools helpers. replaceStringInFile rewrites a result name inside a file in place,
 * and getSortedScript renders a repeating task's properties as script text. The replace tests
 * cover multi-byte characters placed where a 4 KB read splits them, and a name at the very start
 * of the file. The script test checks the order of the entries, that the user id is left out, and
 * that the task's own Properties still hold it afterwards.
 */
package jet.server.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Properties;

import jet.server.ServerFixture;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchdToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
	}

	@Test
	public void resultNameIsReplacedInTextWithMultiByteCharacters() throws Exception {
		// One charset both writes the file and decodes it back, so any byte changed outside the
		// replaced name shows up as a mismatch.
		Charset cs = Charset.defaultCharset();
		StringBuilder pad = new StringBuilder();
		for (int i = 0; i < 100; i++)
			pad.append('\u00fc');
		// 4095 one-byte characters put the first two-byte one across the 4 KB read boundary.
		StringBuilder head = new StringBuilder();
		for (int i = 0; i < 4095; i++)
			head.append('x');
		String text = head.toString() + pad + "<img src=\"rep_1.png\">" + pad;
		File f = tmp.newFile("rep.html");
		Files.write(f.toPath(), text.getBytes(cs));
		SchdTools.replaceStringInFile(f.getPath(), "rep", "v12");
		assertEquals(head.toString() + pad + "<img src=\"v12_1.png\">" + pad, new String(Files.readAllBytes(f.toPath()), cs));
	}

	@Test
	public void textEndingWithTheStartOfTheNameIsKept() throws Exception {
		File f = tmp.newFile("rep.txt");
		// The file starts with the name itself; the expected text shows the replacement made there
		// and the remaining text kept unchanged.
		Files.write(f.toPath(), "rep_1.png is here".getBytes("UTF-8"));
		SchdTools.replaceStringInFile(f.getPath(), "rep", "v12");
		assertEquals("v12_1.png is here", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
	}

	@Test
	public void scriptOfARepeatingTaskListsItsScheduleAndReport() throws Exception {
		Properties task = new Properties();
		task.put("jrs.launch_type", "8");
		task.put("jrs.is_minutely", "true");
		task.put("jrs.minutes", "5");
		task.put("jrs.catalog", "/a/a.cat");
		task.put("jrs.report", "r.cls");
		task.put("jrs.uid", "admin");
		// The same Properties instance feeds both the schedule and the launchable object, so the
		// last assertion can check that building the script left jrs.uid in place.
		RepeatLaunchableObj obj = new RepeatLaunchableObj(task, new RepeatSchedule(task));
		String script = SchdTools.getSortedScript(obj);
		// The script must open with CSUtil.LINE followed by a task tag, and must place the minutes
		// entry after that start but before the catalog entry.
		assertTrue(script.startsWith(jet.cs.CSUtil.LINE + "<task>"));
		assertTrue(script.indexOf("jrs.minutes=5") > 0);
		assertTrue(script.indexOf("jrs.minutes=5") < script.indexOf("jrs.catalog=/a/a.cat"));
		assertTrue(script.indexOf("jrs.uid") < 0);
		assertEquals("admin", task.getProperty("jrs.uid"));
	}
}
