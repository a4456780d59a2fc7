// Stand-in for the data engine's factory: the engine runs each query's SQL on its connection.
package jet.dataengine.api;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import jet.dataengine.api.query.JQuery;

public class DataEngineFactory {
	public static JDataEngine createDataEngine() {
		return new JDataEngine() {
			private final Map queries = new HashMap();

			public void prepareQuery(JQuery[] qs) {
				for (int i = 0; i < qs.length; i++)
					queries.put(new Integer(qs[i].getQueryId()), qs[i]);
			}

			public ResultSet getResultSet(int queryId) throws DSException {
				JQuery q = (JQuery) queries.get(new Integer(queryId));
				if (q == null)
					throw new DSException("query " + queryId + " not prepared");
				try {
					return q.getConnection().createStatement().executeQuery(q.getSql());
				} catch (SQLException e) {
					throw new DSException(q.getSql() + ": " + e.getMessage());
				}
			}
		};
	}
}
