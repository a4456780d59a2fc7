package jet.server.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * File extension to MIME type table, kept in bin/content-type.properties as lines
 * "ext=type" (extension without the dot, lower case).
 */
public class MIMETypeTable {
	private static final String[] DEFAULTS = {
		"htm", "text/html", "html", "text/html", "txt", "text/plain", "css", "text/css",
		"js", "application/x-javascript", "xml", "text/xml", "csv", "text/csv",
		"gif", "image/gif", "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png",
		"bmp", "image/bmp", "ico", "image/x-icon", "svg", "image/svg+xml",
		"pdf", "application/pdf", "rtf", "application/rtf", "xls", "application/vnd.ms-excel",
		"doc", "application/msword", "ps", "application/postscript", "zip", "application/zip",
		"jar", "application/java-archive", "class", "application/octet-stream",
		"jnlp", "application/x-java-jnlp-file", "cer", "application/x-x509-ca-cert",
		"swf", "application/x-shockwave-flash"};

	private Properties types = new Properties();

	private MIMETypeTable() {
	}

	public MIMETypeTable(InputStream in) throws IOException {
		types.load(in);
	}

	public static MIMETypeTable getDefaultMIMETypeTable() {
		MIMETypeTable t = new MIMETypeTable();
		for (int i = 0; i < DEFAULTS.length; i += 2)
			t.types.setProperty(DEFAULTS[i], DEFAULTS[i + 1]);
		return t;
	}

	public void save(OutputStream out) throws IOException {
		types.store(out, "file extension=MIME type");
	}

	/**
	 * @param ext the extension, with or without the leading dot
	 * @return the MIME type, or null for an unknown extension
	 */
	public String getMimeType(String ext) {
		if (ext == null)
			return null;
		if (ext.startsWith("."))
			ext = ext.substring(1);
		return types.getProperty(ext.toLowerCase());
	}

	/** The extensions (without the dot) of the MIME type. */
	public String[] getExtensions(String type) {
		java.util.Vector v = new java.util.Vector();
		for (java.util.Enumeration e = types.propertyNames(); e.hasMoreElements();) {
			String ext = (String) e.nextElement();
			if (types.getProperty(ext).equalsIgnoreCase(type))
				v.add(ext);
		}
		java.util.Collections.sort(v);
		return (String[]) v.toArray(new String[v.size()]);
	}
}
