// Stand-in for the exporter's mail sender: sends real mail through javax.mail with the settings of mailconfig.
package jet.export.mail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import jet.cs.CSMail;

/**
 * Sends mail with attached result files through the SMTP server of mailconfig.
 */
public class mail {
	private String host;
	private String from;

	/** A null host or sender takes the one of mailconfig. */
	public mail(String host, String from) {
		this.host = host;
		this.from = from;
	}

	public void send(String to, String cc, String bcc, String subject, String body, boolean zip,
			int format, Vector files) throws MessagingException, java.io.IOException {
		send(from, to, cc, bcc, subject, body, zip, format, files);
	}

	/** Files are file paths (String or File); zip puts them into one zip attachment. */
	public void send(String from, String to, String cc, String bcc, String subject, String body,
			boolean zip, int format, Vector files) throws MessagingException, java.io.IOException {
		Properties p = new Properties();
		p.put("mail.smtp.host", host != null ? host : String.valueOf(mailconfig.SMTPServerIP));
		p.put("mail.smtp.port", String.valueOf(mailconfig.SMTPServerPort));
		Session session = Session.getInstance(p);
		MimeMessage msg = new MimeMessage(session);
		String sender = from != null ? from : mailconfig.MyMailAddress;
		if (sender != null)
			msg.setFrom(new InternetAddress(sender));
		addRecipients(msg, Message.RecipientType.TO, to);
		addRecipients(msg, Message.RecipientType.CC, cc);
		addRecipients(msg, Message.RecipientType.BCC, bcc);
		msg.setSubject(subject);
		msg.setSentDate(new Date());
		Multipart mp = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body == null ? "" : body);
		mp.addBodyPart(text);
		if (files != null && files.size() > 0) {
			if (zip)
				attach(mp, zip(files));
			else
				for (int i = 0; i < files.size(); i++)
					attach(mp, new File(String.valueOf(files.elementAt(i))));
		}
		msg.setContent(mp);
		Transport.send(msg);
	}

	private static void addRecipients(MimeMessage msg, Message.RecipientType type, String list)
			throws MessagingException {
		String[] addrs = CSMail.parseMails(list);
		if (addrs == null)
			throw new MessagingException(list);
		for (int i = 0; i < addrs.length; i++)
			msg.addRecipient(type, new InternetAddress(addrs[i]));
	}

	private static void attach(Multipart mp, File f) throws MessagingException {
		MimeBodyPart part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new FileDataSource(f)));
		part.setFileName(f.getName());
		mp.addBodyPart(part);
	}

	private static File zip(Vector files) throws java.io.IOException {
		File z = File.createTempFile("result", ".zip");
		z.deleteOnExit();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z));
		try {
			for (int i = 0; i < files.size(); i++) {
				File f = new File(String.valueOf(files.elementAt(i)));
				out.putNextEntry(new ZipEntry(f.getName()));
				java.nio.file.Files.copy(f.toPath(), out);
				out.closeEntry();
			}
		} finally {
			out.close();
		}
		return z;
	}
}
