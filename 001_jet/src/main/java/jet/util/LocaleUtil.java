package jet.util;

import java.util.Locale;

public class LocaleUtil {

	/**
	 * The id of a locale: language, then country and variant when present, e.g. "en_US".
	 */
	public static String getLocaleId( Locale locale ) {
		return( locale.toString() );
	}
}
