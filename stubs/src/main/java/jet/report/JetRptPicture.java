// Stand-in for the report engine's JetRptPicture (engine object).
package jet.report;

public class JetRptPicture extends JetRptObject {
	public JetLink link;
	public jet.controls.JetBoolean sameEnc = new jet.controls.JetBoolean(this, "sameEnc");

}
