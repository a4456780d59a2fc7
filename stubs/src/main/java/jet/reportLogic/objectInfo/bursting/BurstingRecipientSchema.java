// Stand-in for the recipient part of a bursting schema: the data set that lists the recipients.
package jet.reportLogic.objectInfo.bursting;

public class BurstingRecipientSchema {
	private final String query;

	public BurstingRecipientSchema(String query) {
		this.query = query;
	}

	/** The data source of the recipient data set: the report's own connection, unnamed. */
	public String getDatasourceName() {
		return null;
	}

	public String getQueryName() {
		return query;
	}
}
