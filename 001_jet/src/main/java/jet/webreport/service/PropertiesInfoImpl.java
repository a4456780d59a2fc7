/*
 * Keeps properties in a map keyed by their names, so a later addProperty with the same name
 * replaces the earlier one. Both the value iterator and the name array follow the map's iteration
 * order.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import jet.webreport.PropertiesInfo;
import jet.webreport.beans.Property;

public class PropertiesInfoImpl implements PropertiesInfo,Serializable {
	private static final long serialVersionUID = 3202552067212730247L;
	
	private HashMap propsmap = new HashMap();

	public Iterator getAllProperties() {
		return propsmap.values().iterator();
	}
	
	public String[] getAllPropertyNames() {
		// Produces a new array sized to the map; later additions do not change it.
		return (String[])propsmap.keySet().toArray(new String[propsmap.size()]);
	}

	public Property getProperty(String key) {
		return (Property) propsmap.get(key);
	}
	
	public void addProperty(Property prop) {
		propsmap.put(prop.getName(),prop);
	}
	
	protected void finalize() throws Throwable {
		propsmap.clear();
		propsmap=null;
		super.finalize();
	}
}
