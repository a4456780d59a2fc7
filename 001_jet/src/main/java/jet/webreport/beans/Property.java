package jet.webreport.beans;

import java.io.Serializable;

/**
 * A named property of a report object.
 */
public class Property implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;

	public Property(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
