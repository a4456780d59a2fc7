/*
 * A cached key and value, with their life and idle attributes.
 */
package jet.server.cache.core.intf;

public interface CacheElement {
	Object getKey();

	Object getValue();

	ElementAttributes getElementAttributes();
}
