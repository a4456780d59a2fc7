/*
 * An empty interface, so implementers inherit no methods from it.
 */
package jet.server.intf.security;

public interface UserFolderListener
{
}
