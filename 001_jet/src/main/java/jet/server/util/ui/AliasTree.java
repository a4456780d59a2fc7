package jet.server.util.ui;

/**
 * The aliases of one principal as a tree: each node is an alias with the resource it maps.
 */
public class AliasTree extends UITree
{
	public AliasTree(String principal)
	{
		super(principal);
	}
}
