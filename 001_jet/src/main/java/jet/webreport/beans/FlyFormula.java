package jet.webreport.beans;

import java.io.Serializable;

/** A formula made in the viewer for a report set: its name and its expression. */
public class FlyFormula implements Serializable {
	private final String name;
	private final String expression;

	public FlyFormula(String name, String expression) {
		this.name = name;
		this.expression = expression;
	}
}
