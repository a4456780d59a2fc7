/*
 * Holds mail delivery settings: server, port, mailbox, authentication, compression, format, and
 * the size, page and split limits.
 */
package jet.server.api.admin.cfg;

import java.util.Vector;

/**
 * The Mail settings of a server.
 */
public interface ConfigurationMail {
	boolean getAuthentication();
	int getDefaultMailFormat();
	boolean getEnableCompress();
	String getMailBox();
	Vector getMailFormats();
	int getMailPort();
	String getMailServer();
	int getMaxMailSize();
	void setAuthentication(boolean authentication);
	void setEnableCompress(boolean compress);
	void setMailBox(String mailBox);
	/**
	 * The setter is setMailFormat while the getter is getDefaultMailFormat.
	 */
	void setMailFormat(int format);
	void setMailPort(int port);
	void setMailServer(String server);
	void setMaxMailSize(int size);
	void setMaxMailPage(int pages);
	int getMaxMailPage();
	void setSplitBy(int row2page);
	int getSplitBy();
}
