/*
 * Checks that a failed PublishRptTask sends notification mail using the server's mail settings.
 * The test writes mailconfig.properties into ReportEnv.binPath, pointing it at the GreenMail SMTP
 * rule on loopback, and creates a JRSchedulingService over a temporary folder. It then runs a task
 * for a missing report with two notification addresses and inspects the received mail.
 */
package jet.server.schedule.jrtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.mail.internet.MimeMessage;

import jet.ReportEnv;
import jet.server.ServerFixture;
import jet.server.jrc.JRSchedulingService;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

public class PublishRptTaskTest {
	@Rule
	public GreenMailRule smtp = new GreenMailRule(ServerSetupTest.SMTP);
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
	}

	@Test
	public void failedRunIsMailedWithTheServerMailSettings() throws Exception {
		Properties cfg = new Properties();
		cfg.setProperty("smtp.server", "127.0.0.1");
		cfg.setProperty("smtp.server.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
		cfg.setProperty("mailbox", "server@localhost");
		// The settings are written and the stream closed before JRSchedulingService is created;
		// the test relies on that order.
		OutputStream out = new FileOutputStream(new File(ReportEnv.binPath, "mailconfig.properties"));
		cfg.store(out, null);
		out.close();
		new JRSchedulingService(tmp.getRoot().getPath());

		Properties p = new Properties();
		p.put("jrs.catalog", "/NoSuchFolder/a.cat");
		p.put("jrs.report", "missing.cls");
		// Two addresses separated by a semicolon and a space must yield exactly two received
		// messages.
		p.put("jrs.notification_emails", "admin@localhost; ops@localhost");
		PublishRptTask task = new PublishRptTask();
		task.init(p);
		task.run();

		assertTrue(task.hasError());
		MimeMessage[] got = smtp.getReceivedMessages();
		assertEquals(2, got.length);
		// The subject names the catalog and report path, and the sender is the mailbox from the
		// config rather than a task setting.
		assertEquals("Report /NoSuchFolder/a.cat/missing.cls run wrongly!", got[0].getSubject());
		assertEquals("server@localhost", got[0].getFrom()[0].toString());
	}
}
