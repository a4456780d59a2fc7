// Stand-in for the data engine's query: one SQL statement on a connection, known by its id.
package jet.dataengine.api.query;

import java.sql.Connection;

public interface JQuery {
	int getQueryId();

	String getSql();

	Connection getConnection();
}
