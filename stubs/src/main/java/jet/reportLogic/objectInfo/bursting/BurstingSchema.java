// Stand-in for a report's bursting schema: the recipient data set, the key column that splits the
// bursting data sets per recipient, and the data sets shared by all recipients.
package jet.reportLogic.objectInfo.bursting;

public class BurstingSchema {
	private final String name;
	private final BurstingRecipientSchema recipient;
	private final String key;
	private final String[] bursting;
	private final String[] shared;

	public BurstingSchema(String name, String recipientDataSet, String key, String[] bursting, String[] shared) {
		this.name = name;
		this.recipient = new BurstingRecipientSchema(recipientDataSet);
		this.key = key;
		this.bursting = bursting;
		this.shared = shared;
	}

	public String getName() {
		return name;
	}

	public BurstingRecipientSchema getBurstingRecipientSchema() {
		return recipient;
	}

	public String getBurstingKey() {
		return key;
	}

	public String[] getBurstingDataSetNames() {
		return bursting;
	}

	public String[] getSharedDataSetNames() {
		return shared;
	}
}
