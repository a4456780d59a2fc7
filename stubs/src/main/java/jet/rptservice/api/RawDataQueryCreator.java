// Stand-in for the report service's maker of a data set's raw-data query.
package jet.rptservice.api;

import jet.dataengine.api.DSException;
import jet.dataengine.api.JDataEngine;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.query.JRawDataQuery;

public interface RawDataQueryCreator {
	JRawDataQuery createRawDataQuery(JDataEngine engine, int datasetId, ISortExpression sort) throws DSException;
}
