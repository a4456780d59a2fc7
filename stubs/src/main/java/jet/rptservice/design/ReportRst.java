// Stand-in for the report engine's result of a design-service action (export or save).
package jet.rptservice.design;

public class ReportRst {
	public Throwable exception;

	public Throwable getException() {
		return exception;
	}
}
