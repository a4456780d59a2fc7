package jet.webreport.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * Settings files and unique names of the web tier.
 */

public class Tools {
	/**
	 * The settings file of this name from the report home's bin folder, else from the class path;
	 * empty settings when there is none.
	 */
	public static Properties getProperties(String name) {
		Properties p = new Properties();
		try {
			File f = new File(System.getProperty("reporthome", "."), "bin" + File.separator + name);
			InputStream in = f.isFile() ? new FileInputStream(f) : Tools.class.getResourceAsStream("/" + name);
			if (in != null) {
				try {
					p.load(in);
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
		}
		return p;
	}

	/** A new id fit for a file name. */
	public static String getUniqueID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
