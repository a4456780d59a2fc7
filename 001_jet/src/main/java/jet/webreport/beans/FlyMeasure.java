package jet.webreport.beans;

import java.io.Serializable;

/** A measure made in the viewer for a report set: its name, the column it sums up and how. */
public class FlyMeasure implements Serializable {
	private final String name;
	private final String column;
	private final String aggregation;

	public FlyMeasure(String name, String column, String aggregation) {
		this.name = name;
		this.column = column;
		this.aggregation = aggregation;
	}
}
