package jet.webreport;

import java.io.Serializable;
import java.util.Properties;

/**
 * The user a report is opened for, with the locale and browser it is shown in.
 */
public interface UserInfo extends Serializable {
	String getUserID();

	String getCountry();

	void setCountry(String country);

	String getLanguage();

	void setLanguage(String language);

	String getEncoding();

	void setEncoding(String encoding);

	int getBrowserType();

	void setBrowserType(int browserType);

	int getResolution();

	void setResolution(int resolution);

	Properties getAllCustomizedPreferences();

	void setCustomizedPreference(String key, String value);
}
