// Stand-in for the report engine's JRObjectRender (engine object).
package jet.udo;

import jet.datastream.JRVisiableResult;

public interface JRObjectRender {
	public void setProperty(JRVisiableResult p0);
}
