// Stand-in for the data engine: runs prepared queries and hands out their result sets by query id.
package jet.dataengine.api;

import java.sql.ResultSet;

import jet.dataengine.api.query.JQuery;

public interface JDataEngine {
	void prepareQuery(JQuery[] queries) throws DSException;

	ResultSet getResultSet(int queryId) throws DSException;
}
