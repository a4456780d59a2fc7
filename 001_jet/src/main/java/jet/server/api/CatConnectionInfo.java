/*
 * Exposes the string fields of one catalog connection: type, name, description, URL, JDBC driver,
 * credentials, and class, URI, XSD and root-name values.
 */
package jet.server.api;


/**
 * One data-source connection of a catalog.
 */
public interface CatConnectionInfo{

    public String getType();
                  public String getName();
                  public String getDesc();
    public String getURL();
    public String getJdbcDriver();
    public String getUser();
                  public String getPassword();
    public String getClassName();
                  public String getURIValue();
    public String getXSDValue();
                  public String getRootName();
}
