/*
 * Declares a single getter, the version number.
 */
package jet.server.intf.resource;

public interface Version
{
	int getVersionNumber();
}
