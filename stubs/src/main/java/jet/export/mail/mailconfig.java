// Stand-in for the exporter's mail settings (bin/mailconfig.properties), shared by every mail sent.
package jet.export.mail;

/**
 * The mail settings of the server (bin/mailconfig.properties), shared by every mail sent.
 */
public class mailconfig {
	public static final String[] mailformat = {"rst", "html", "pdf", "txt", "xls", "ps", "rtf", "xml", "csv"};
	public static String SMTPServerIP = null;
	public static String MyMailAddress = null;
	public static int SMTPServerPort = 25;
	public static int defaultIndex = 1;
	public static int DefaultFormat = getTrueFormat(defaultIndex);
	public static boolean CompressMail = false;
	public static int maxMailSize = -1;
	public static int maxMailPage = -1;

	/** The format of the index in mailformat; an index out of range gives the default one. */
	public static int getTrueFormat(int index) {
		return index >= 0 && index < mailformat.length ? index : 1;
	}
}
