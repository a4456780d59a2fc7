// Stand-in for the report engine's JetUnitNumber (engine object).
package jet.controls;

public class JetUnitNumber extends JetObject {
	public String toUnitString() {
		return null;
	}
}
