package jet.server.intf.resource;

/** A resource node: a catalog, report or result with its versions. */
public interface Resource extends Node
{
	ResourceInfo getEntity();
	byte getResourceType();
	int getLatestVersionNumber();
}
