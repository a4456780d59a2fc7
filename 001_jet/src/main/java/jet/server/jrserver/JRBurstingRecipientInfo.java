package jet.server.jrserver;

import jet.reportLogic.objectInfo.bursting.BurstingRecipientSchema;
import jet.server.api.BurstingRecipientInfo;

/**
 * Where the recipients of a bursting schema come from: a data source and its query.
 */
public class JRBurstingRecipientInfo implements BurstingRecipientInfo {
	private static final long serialVersionUID = 1L;
	private final String dataSource;
	private final String query;

	public JRBurstingRecipientInfo(BurstingRecipientSchema schema) {
		dataSource = schema.getDatasourceName();
		query = schema.getQueryName();
	}

	public String toString() {
		return "JRBurstingRecipientInfo[" + dataSource + ", " + query + "]";
	}
}
