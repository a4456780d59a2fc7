/*
 * Records one user's identity and display settings: country, language, encoding, browser type,
 * resolution and a table of free-form preferences. Every setting except the user id can change
 * after construction, and no setter checks its input.
 */
package jet.webreport;

import java.util.Properties;

/** 
 * User info
 */
public final class UserInfoImpl implements UserInfo{
    private static final long serialVersionUID = -208098178912243845L;
    private String  userId;
    private String  country;
    private String  language;
    private String  encoding;
    private int     browserType;
    private int     resolution;
    private Properties customizedPreferences;

    /**
     * Starts with country US, language en, UTF-8 encoding, browser type 0, resolution 96 and an
     * empty preference table, so each getter has a value before any setter runs.
     */
    public UserInfoImpl(String userId) {
        super();
        country = "US";
        language = "en";
        encoding = "UTF-8";
        browserType = 0;
        resolution = 96;
        
        this.userId= userId;
        this.customizedPreferences = new Properties();
    }
    
    public String getUserID()
    {
      return userId;
    }
    
    public String getCountry()
    {
      return country;
    }
    
    public void setCountry(String country)
    {
      this.country = country;
    }
    
    public String getLanguage()
    {
      return language;
    }
    
    public void setLanguage(String language)
    {
      this.language = language;
    }
    
    public String getEncoding()
    {
      return encoding;
    }
    
    public void setEncoding(String encoding)
    {
      this.encoding = encoding;
    }
    
    public int getBrowserType()
    {
      return browserType;
    }
    
    public void setBrowserType(int browserType)
    {
      this.browserType = browserType;
    }
    
    public int getResolution()
    {
      return resolution;
    }
    
    public void setResolution(int resolution)
    {
      this.resolution = resolution;
    }
    
    /**
     * Returns the table itself, not a copy, so entries added through it also show up here and in
     * toString.
     */
    public Properties getAllCustomizedPreferences()
    {
      return this.customizedPreferences;
    }
    
    /**
     * Properties.setProperty rejects a null key or value with NullPointerException, and a repeated
     * key replaces the earlier value.
     */
    public void setCustomizedPreference(String key, String value)
    {
      this.customizedPreferences.setProperty(key, value);
    }
    
    /**
     * Writes space-separated key=value pairs inside braces, with the preferences printed through
     * Properties.toString.
     */
    public String toString(){
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("user=").append(userId).append(" ");
        buffer.append("country=").append(country).append(" ");
        buffer.append("language=").append(language).append(" ");
        buffer.append("encoding=").append(encoding).append(" ");
        buffer.append("browser=").append(browserType).append(" ");
        buffer.append("resolution=").append(resolution).append(" ");
        buffer.append("preference=").append(customizedPreferences);
        buffer.append("}");
        return buffer.toString();
    }
}
