package jet.objectman;

import java.util.Map;

/** A request to the object manager; the loaded object comes back through setObject. */
public interface ResourceObject {
	Map getDependants();

	Object getDependant(String name);

	void putDependant(String name, Object obj);

	String getResourceType();

	String getResourceName();

	void setObject(Object obj);

	Object getObject();
}
