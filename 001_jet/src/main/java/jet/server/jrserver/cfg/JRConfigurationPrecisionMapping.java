/*
 * Keeps a per-format export precision in a Properties loaded once, when the object is built,
 * through SchdTools.loadPrecisionConfig. Every setter changes that in-memory copy and writes it
 * back right away through save. A stored precision counts only when both the global "customized"
 * switch and the format's own "<format>.customized" switch are true.
 */
package jet.server.jrserver.cfg;

import java.util.Properties;

import jet.cs.CSUtil;
import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;
import jet.server.log.ServiceLogger;
import jet.server.schedule.SchdTools;

/**
 * The precision of each export format in bin/precisionconfig.properties (format=precisionLevel),
 * with a switch for customizing at all and one per format. A format not customized answers the
 * default precision 0.
 */
public class JRConfigurationPrecisionMapping implements ConfigurationPrecisionMapping {
	private static final String CUSTOMIZED = "customized";
	private Properties props = SchdTools.loadPrecisionConfig(new Properties());

	/**
	 * Example: with customized=true, 3.customized=true and 3=2, format 3 answers 2. If either
	 * switch is false or missing, the answer is 0.
	 */
	public int getPrecision(int format) {
		if (isPrecisionCustomized() && isFormatPrecisionCustomized(format))
			return getCustomizedPrecision(format);
		return 0;
	}

	/**
	 * Reads the raw stored value and ignores both switches. 0 is the fallback handed to parseInt.
	 */
	public int getCustomizedPrecision(int format) {
		return CSUtil.parseInt(props.getProperty(String.valueOf(format)), 0);
	}

	public void setPrecision(int format, int value) {
		props.setProperty(String.valueOf(format), String.valueOf(value));
		save();
	}

	public void enableCustomizedPrecision(boolean value) {
		props.setProperty(CUSTOMIZED, String.valueOf(value));
		save();
	}

	public void enableFormatCustomizedPrecision(int format, boolean value) {
		props.setProperty(format + "." + CUSTOMIZED, String.valueOf(value));
		save();
	}

	public boolean isFormatPrecisionCustomized(int format) {
		return CSUtil.getBoolean(props.getProperty(format + "." + CUSTOMIZED), false);
	}

	public boolean isPrecisionCustomized() {
		return CSUtil.getBoolean(props.getProperty(CUSTOMIZED), false);
	}

	/**
	 * A failed write is only logged. The in-memory change stays, so getters answer the new value
	 * even though the file is unchanged.
	 */
	private void save() {
		try {
			SchdTools.savePrecisionConfig(props);
		} catch (Exception ex) {
			ServiceLogger.logError(ex);
		}
	}
}
