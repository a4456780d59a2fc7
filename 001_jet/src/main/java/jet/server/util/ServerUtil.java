package jet.server.util;

import java.io.File;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServerUtil {
	/** The locale of a language tag such as "en" or "en_US". */
	public static java.util.Locale getLocale(String lang) {
		String[] f = lang.split("[_-]", 3);
		return f.length == 1 ? new java.util.Locale(f[0]) : f.length == 2 ? new java.util.Locale(f[0], f[1]) : new java.util.Locale(f[0], f[1], f[2]);
	}

	/**
	 * Answers 304 and returns true when the client's copy (If-Modified-Since) is as new as the
	 * file; otherwise sets Last-Modified and returns false.
	 */
	public static boolean isFileNotModified(File f, HttpServletRequest req, HttpServletResponse resp) {
		long modified = f.lastModified() / 1000 * 1000;
		long since = -1;
		try {
			since = req.getDateHeader("If-Modified-Since");
		} catch (IllegalArgumentException e) {
		}
		if (modified > 0 && since >= modified) {
			resp.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
			return true;
		}
		if (modified > 0)
			resp.setDateHeader("Last-Modified", modified);
		return false;
	}

	/**
	 * Sends a plain text mail through the SMTP server named by the mail.smtp.* system properties.
	 * to, cc and bcc are comma separated address lists; files (File or path names) are attached.
	 */
	public static void sendNormalMail(String to, String cc, String bcc, String subject, String body, Vector files) throws Exception {
		Properties p = System.getProperties();
		MimeMessage msg = new MimeMessage(Session.getInstance(p));
		String from = p.getProperty("mail.from");
		if (from != null)
			msg.setFrom(new InternetAddress(from));
		else
			msg.setFrom();
		msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		if (cc != null)
			msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
		if (bcc != null)
			msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc));
		msg.setSubject(subject);
		msg.setSentDate(new Date());
		if (files == null || files.isEmpty()) {
			msg.setText(body);
		} else {
			MimeMultipart mp = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(body);
			mp.addBodyPart(text);
			for (int i = 0; i < files.size(); i++) {
				File f = new File(String.valueOf(files.elementAt(i)));
				MimeBodyPart part = new MimeBodyPart();
				part.setDataHandler(new DataHandler(new FileDataSource(f)));
				part.setFileName(f.getName());
				mp.addBodyPart(part);
			}
			msg.setContent(mp);
		}
		Transport.send(msg);
	}

	/** The text's UTF-8 bytes in Base64: an encoding, not a protection. */
	public static String encode(String s) {
		return s == null ? null : java.util.Base64.getEncoder().encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public static String escapeHTML(String s) {
		return jet.cs.util.APIUtil.escapeHtmlSpecialChars(s);
	}
}
