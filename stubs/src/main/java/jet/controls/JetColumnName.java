// Stand-in for the report engine's the column-bound name property of a field.
package jet.controls;

public class JetColumnName extends JetString {
	public JetColumnName(JetSet owner, String name) {
		super(owner, name);
	}

	public String getDispName() {
		return null;
	}

	public String getValue() {
		return get();
	}
}
