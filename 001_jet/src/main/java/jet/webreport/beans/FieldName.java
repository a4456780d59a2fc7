package jet.webreport.beans;

/**
 * A named field of a report.
 */
public class FieldName extends Name {
	private static final long serialVersionUID = 1L;

	public FieldName(String name) {
		super(name);
	}
}
