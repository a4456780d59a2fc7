// Stand-in for the report engine's source of a stored data set: its rows and column bindings.
package jet.rptservice.api;

public interface ResultSetProvidor {
	java.sql.ResultSet getResultSet();
}
