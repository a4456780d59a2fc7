// Stand-in for the report engine's JHyperLinkRslt (engine object).
package jet.udos;

public class JHyperLinkRslt {
	public Object setClass(String p0) {
		return null;
	}
}
