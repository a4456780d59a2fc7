// Stand-in for the data engine's grouping of bursting schemas: schemas with the same shared data
// sets go into one queue, queues in the order of their first schema.
package jet.dataengine.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jet.reportLogic.objectInfo.bursting.BurstingSchema;

public class BurstingSchemaOptimized {
	public static BurstingSchemaQueue[] optimize(BurstingSchema[] schemas) {
		Map groups = new LinkedHashMap();
		for (int i = 0; i < schemas.length; i++) {
			List key = Arrays.asList(schemas[i].getSharedDataSetNames());
			if (!groups.containsKey(key))
				groups.put(key, new ArrayList());
			((List) groups.get(key)).add(schemas[i]);
		}
		BurstingSchemaQueue[] queues = new BurstingSchemaQueue[groups.size()];
		int i = 0;
		for (Object g : groups.values())
			queues[i++] = new BurstingSchemaQueue((BurstingSchema[]) ((List) g).toArray(new BurstingSchema[0]));
		return queues;
	}
}
