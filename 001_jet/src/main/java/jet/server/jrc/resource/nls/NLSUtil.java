package jet.server.jrc.resource.nls;

import java.util.Locale;
import java.util.Properties;

/**
 * The national-language settings of reports: font maps per locale (their encoding under
 * NLS_ENCODING).
 */
public class NLSUtil {
	public static final String NLS_ENCODING = "nls.encoding";

	/** The font map of the locale; null: no font map is kept for it (none is stored by this server yet). */
	public static Properties getFontMapInfo(Locale locale) {
		return null;
	}
}
