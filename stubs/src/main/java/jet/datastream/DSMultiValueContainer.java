// Stand-in for the report engine's DSMultiValueContainer (page result model).
package jet.datastream;

public class DSMultiValueContainer extends DSContainer {
	public int getFormIndex() {
		return 0;
	}

	public jet.datastream.render.Render getRender() {
		return null;
	}

	public Object setFormIndex(int p0) {
		return null;
	}
}
