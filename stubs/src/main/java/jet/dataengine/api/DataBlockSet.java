// Stand-in for the data engine's set of data blocks of one bursting recipient.
package jet.dataengine.api;

public class DataBlockSet {
	private final int id;
	private final String schemaName;
	private final String recipient;
	private final DataBlock[] blocks;

	public DataBlockSet(int id, String schemaName, String recipient, DataBlock[] blocks) {
		this.id = id;
		this.schemaName = schemaName;
		this.recipient = recipient;
		this.blocks = blocks;
	}

	public int getId() {
		return id;
	}

	public String getBurstingSchemaName() {
		return schemaName;
	}

	/** The recipients of the set: here its one bursting key value (none for the non-bursting set). */
	public String[] getRecipients() {
		return recipient == null ? new String[0] : new String[] {recipient};
	}

	public String getKeyStr() {
		return recipient == null ? "" : recipient;
	}

	public DataBlock[] getDataBlocks() {
		return blocks;
	}
}
