/*
 * Keeps the mail settings in a Properties object that SchdTools loads at construction, and uses an
 * empty set if loading fails. Each setter writes one string-valued key and then calls
 * saveProperty. saveProperty stores the set, makes the returned Properties the live one and passes
 * it to SchdTools.setMailConfig. Getters read their key and fall back to mailconfig values or
 * fixed defaults when it is absent, so none of them returns null.
 */
package jet.server.jrserver.cfg;

import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.export.mail.mailconfig;
import jet.server.api.admin.cfg.ConfigurationMail;
import jet.server.log.ServiceLogger;
import jet.server.schedule.SchdTools;

/**
 * <p>
 * <strong>ConfigurationMail</strong> provides the structured organization of mail.
 * </p>
 */
public class JRConfigurationMail implements ConfigurationMail {
	/**
	 * Holds every setting as a string value; saveProperty replaces this object after each write.
	 */
	Properties properties = null;

	public JRConfigurationMail() {
		try {
			properties = SchdTools.loadMailConfig();
		} catch (Exception ex) {
			// With an empty set, every getter still returns its default instead of failing on a
			// null field.
			properties = new Properties();
			ServiceLogger.logError(ex);
		}
	}

	/**
	 * A null host is ignored.
	 */
	public void setMailServer(String host) {
		if (host != null) {
			properties.put("smtp.server", host);
			saveProperty();
		}
	}

	public String getMailServer() {
		String serverIP = properties.getProperty("smtp.server");
		if (serverIP == null) {
			// Lookup order is the stored key, then mailconfig.SMTPServerIP, then an empty string.
			if (mailconfig.SMTPServerIP == null) {
				serverIP = "";
			} else {
				serverIP = mailconfig.SMTPServerIP;
			}
		}
		return serverIP;
	}

	public void setMailPort(int port) {
		properties.put("smtp.server.port", String.valueOf(port));
		saveProperty();
	}

	public int getMailPort() {
		// 25 is the standard SMTP port. It is returned when the key is missing or unparsable; for
		// example "abc" logs the NumberFormatException and yields 25.
		int serverPort = 25;
		String serverPortStr = properties.getProperty("smtp.server.port");
		if (serverPortStr != null) {
			try {
				serverPort = Integer.parseInt(serverPortStr);
			} catch (NumberFormatException ex) {
				ServiceLogger.logError(ex, 3);
			}
		}
		return serverPort;
	}

	/**
	 * A null address is ignored.
	 */
	public void setMailBox(String address) {
		if (address != null) {
			properties.put("mailbox", address);
			saveProperty();
		}
	}

	public String getMailBox() {
		String mailbox = properties.getProperty("mailbox");
		if (mailbox == null) {
			if (mailconfig.MyMailAddress == null) {
				mailbox = "";
			} else {
				mailbox = mailconfig.MyMailAddress;
			}
		}
		return mailbox;
	}

	public void setMailFormat(int format) {
		properties.put("default.format", String.valueOf(format));
		saveProperty();
	}

	public int getDefaultMailFormat() {
		String sdefaultIndex = properties.getProperty("default.format");
		int defaultIndex = CSUtil.parseInt(sdefaultIndex, mailconfig.defaultIndex);
		return defaultIndex;

	}

	public Vector getMailFormats() {
		Vector mailformats = new Vector();
		// Builds a new Vector on each call, so adding or removing elements in the result leaves
		// the mailconfig array unchanged.
		for (int i = 0; i < mailconfig.mailformat.length; i++) {
			mailformats.addElement( mailconfig.mailformat[i]);
		}
		return mailformats;
	}

	public void setEnableCompress(boolean isCompress) {
		properties.put("compress.mail", String.valueOf(isCompress));
		saveProperty();
	}

	public boolean getEnableCompress() {
		String isCompact = properties.getProperty("compress.mail");
		boolean compress = CSUtil.getBoolean(isCompact, mailconfig.CompressMail);
		return compress;
	}

	public void saveProperty() {
		try {
			// The object returned by saveMailConfig becomes the live set before it is pushed to
			// setMailConfig. If either call throws, the error is only logged and the value the
			// setter just put stays in memory.
			properties = SchdTools.saveMailConfig(properties);
			SchdTools.setMailConfig(properties);
		} catch (Exception ex) {
			ServiceLogger.logError(ex);
		}
	}

	public void setMaxMailSize(int maxmailsize) {
		properties.put("Tag_MaxMailSize", String.valueOf(maxmailsize));
		saveProperty();
	}

	public int getMaxMailSize() {
		String sMaxMailSize = properties.getProperty("Tag_MaxMailSize");
		int maxMailSize = CSUtil.parseInt(sMaxMailSize, mailconfig.maxMailSize);
		return maxMailSize;
	}

	public void setMaxMailPage(int maxMailPage) {
		properties.put("Tag_MaxMailPage", String.valueOf(maxMailPage));
		saveProperty();
	}

	public int getMaxMailPage() {
		String sMaxMailPage = properties.getProperty("Tag_MaxMailPage");
		// Falls back to -1 when no page limit is stored, unlike getMaxMailSize, which falls back
		// to a mailconfig value.
		int maxpage = CSUtil.parseInt(sMaxMailPage, -1);
		return maxpage;
	}

	public void setSplitBy(int splitBy) {
		properties.put("Tag_SplitBy", String.valueOf(splitBy));
		saveProperty();
	}

	public int getSplitBy() {
		String sSplitBy = properties.getProperty("Tag_SplitBy");
		int splitBy = CSUtil.parseInt(sSplitBy, 0);
		return splitBy;
	}

	public boolean getAuthentication() {
		String isAuthen = properties.getProperty("smtp.authentication");
		// Authentication is off unless the key is stored.
		boolean authen = CSUtil.getBoolean(isAuthen, false);
		return authen;
	}

	public void setAuthentication(boolean isAuthen) {
		properties.put("smtp.authentication", String.valueOf(isAuthen));
		saveProperty();
	}
}
