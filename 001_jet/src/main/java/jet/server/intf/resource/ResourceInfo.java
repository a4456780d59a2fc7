/*
 * Common resource metadata: name, type, version number and maximum version amount, real path,
 * creator and creation time.
 */
package jet.server.intf.resource;

public interface ResourceInfo
{
	String getName();
	int getResourceType();
	int getMaxVerAmount();
	int getVersionNumber();
	String getRealPath();
	String getCreator();
	long getCreatedTime();
}
