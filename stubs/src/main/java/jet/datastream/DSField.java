// Stand-in for the report engine's DSField (page result model).
package jet.datastream;

public class DSField extends JRVisiableResult {
	public int formIndex = -1;
	public jet.datastream.render.Render render;
	public String text;

	public int getFormIndex() {
		return formIndex;
	}

	public int getLinkCondition() {
		return 0;
	}

	public jet.datastream.render.Render getRender() {
		return render;
	}

	public String getText() {
		return text;
	}

	public void setFormIndex(int p0) {
		formIndex = p0;
	}
}
