package jet.server.resource;

/**
 * A resource of the resource tree: its file, description, default reachable tag of its sub-nodes
 * (2: not reachable) and whether its file lies on a mapped shared disk.
 */
public class RptResourceNode {
	private final String realPath;
	private final String description;
	private final int defReachableOfSubnodes;
	private final boolean mapSharedDisk;

	public RptResourceNode(String realPath, String description, int defReachableOfSubnodes, boolean mapSharedDisk) {
		this.realPath = realPath;
		this.description = description;
		this.defReachableOfSubnodes = defReachableOfSubnodes;
		this.mapSharedDisk = mapSharedDisk;
	}

	public String getRealPath() {
		return realPath;
	}

	public String getDescription() {
		return description;
	}

	public int getDefReachableOfSubnodes() {
		return defReachableOfSubnodes;
	}

	public boolean isMapSharedDisk() {
		return mapSharedDisk;
	}
}
