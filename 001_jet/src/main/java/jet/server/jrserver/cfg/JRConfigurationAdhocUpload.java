/*
 * Reads and writes ad hoc upload settings through the props and set members of
 * JRServerPropsSection, loading the properties when the object is built.
 */
package jet.server.jrserver.cfg;

import java.util.Enumeration;
import java.util.Vector;

import jet.server.api.admin.cfg.ConfigurationAdhocUpload;

/**
 * Ad hoc upload settings in server.properties: adhoc.upload.enable.TYPE per file type and
 * adhoc.upload.upper_size.
 */
public class JRConfigurationAdhocUpload extends JRServerPropsSection implements ConfigurationAdhocUpload {
	private static final String ENABLE = "adhoc.upload.enable.";

	public JRConfigurationAdhocUpload() {
		loadProperties();
	}

	public String[] getUploadEnableFileTypes() {
		Vector types = new Vector();
		// Only types whose enable key is true are listed, so adhoc.upload.enable.csv=true yields
		// "csv" and keys set to false are skipped.
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith(ENABLE) && props.getProperty(key, false))
				types.addElement(key.substring(ENABLE.length()));
		}
		return (String[]) types.toArray(new String[types.size()]);
	}

	public boolean isUploadEnable(String fileType) {
		// A type with no key counts as disabled.
		return props.getProperty(ENABLE + fileType, false);
	}

	public void setUploadEnable(String type, boolean enable) {
		set(ENABLE + type, enable);
	}

	public int getUploadUpperSize() {
		// Answers 0 when the size key is absent.
		return props.getProperty("adhoc.upload.upper_size", 0);
	}

	public void setUploadUpperSize(int size) {
		set("adhoc.upload.upper_size", size);
	}
}
