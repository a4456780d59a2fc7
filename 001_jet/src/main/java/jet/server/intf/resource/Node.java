package jet.server.intf.resource;

/** A node of the resource tree; node type 1 is a folder, 2 a resource. */
public interface Node
{
	String getName();
	byte getNodeType();
	String getAbsolutePath();
}
