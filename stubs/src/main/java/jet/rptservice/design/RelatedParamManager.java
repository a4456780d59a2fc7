// Stand-in for the report engine's manager of related (cascading) parameters.
package jet.rptservice.design;

public class RelatedParamManager {
	public void release() {
	}
}
