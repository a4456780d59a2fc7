/*
 * Serves ResourceObject requests through Loaders registered per resource type name.
 */
package jet.objectman;

public interface ObjectManager {
	ResourceObject get(ResourceObject object);

	void registerLoader(String resourceType, Loader loader);

	void remove(ResourceObject object);

	void destroy();
}
