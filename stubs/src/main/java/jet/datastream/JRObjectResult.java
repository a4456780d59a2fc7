// Stand-in for the report engine's JRObjectResult (page result model).
package jet.datastream;

import java.util.Hashtable;

public class JRObjectResult {
	public int objectType;
	public jet.util.Containable parent;
	public Hashtable properties = new Hashtable();
	public DSTemplatible template;

	public int getObjectType() {
		return objectType;
	}

	public jet.util.Containable getParent() {
		return parent;
	}

	public Hashtable getProperties() {
		return properties;
	}

	public jet.util.Propertiable getPropertyByName(String p0) {
		Object v = properties.get(p0);
		if (v == null && template != null)
			return template.getPropertyByName(p0);
		return v == null ? null : new ResultProperty(v);
	}

	public DSSection getSection() {
		return null;
	}

	public JRObjectResult getTableRow() {
		return null;
	}

	public DSTemplatible getTemplate() {
		return template;
	}
}
