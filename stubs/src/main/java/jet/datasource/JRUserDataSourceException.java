// Stand-in for the report engine's exception that a user data source throws.
package jet.datasource;

public class JRUserDataSourceException extends Exception
{
    public JRUserDataSourceException(String message) {
        super(message);
    }
}
