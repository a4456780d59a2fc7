// Stand-in for the report engine's user data source interface: the engine creates the class a
// catalog names, asks it for a result set with the query's parameter string and releases it.
package jet.datasource;

import java.sql.ResultSet;

public interface JRUserDataSource
{
    ResultSet getResultSet(String str) throws JRUserDataSourceException;

    void releaseResultSet() throws JRUserDataSourceException;
}
