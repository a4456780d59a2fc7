package jet.web.dhtml;

/**
 * A report property read for the viewer: its value.
 */
public class PropertyInfo {
	private final String value;

	public PropertyInfo(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
