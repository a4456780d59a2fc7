package jet.server.resource;

/**
 * A listed node of the resource tree: its resource (null for none), type letters and reachable tag.
 */
public class NodeInfo {
	public RptResourceNode rscNode;
	public String nodetype;
	public int reachable = -1;
}
