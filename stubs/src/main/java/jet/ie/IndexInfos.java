// Stand-in for the report engine's index of the cube dimensions stored in a saved result: the
// position of a dimension in a cube's table, per data set.
package jet.ie;

import java.util.Map;

public class IndexInfos {
	/** "datasetIndex/cube/table/dimension" -> Integer position */
	private final Map indexes;

	public IndexInfos(Map indexes) {
		this.indexes = indexes;
	}

	/** The dimension's position, -1 when the result stores none for it. */
	public int getIndex(int datasetIndex, String cubeName, String table, String dimension) throws VersionException {
		Integer i = (Integer) indexes.get(datasetIndex + "/" + cubeName + "/" + table + "/" + dimension);
		return i == null ? -1 : i.intValue();
	}
}
