// Stand-in for the report engine's DSReference (page result model).
package jet.datastream;

public class DSReference extends JRVisiableResult {
	public JRObjectResult getRefData() {
		return null;
	}
}
