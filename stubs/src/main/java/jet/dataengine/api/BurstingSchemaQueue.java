// Stand-in for the data engine's queue of bursting schemas that are run together.
package jet.dataengine.api;

import jet.reportLogic.objectInfo.bursting.BurstingSchema;

public class BurstingSchemaQueue {
	private final BurstingSchema[] schemas;

	public BurstingSchemaQueue(BurstingSchema[] schemas) {
		this.schemas = schemas;
	}

	public BurstingSchema[] getBurstingSchemaQueue() {
		return schemas;
	}
}
