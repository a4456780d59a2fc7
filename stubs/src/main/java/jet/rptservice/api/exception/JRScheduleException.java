// Stand-in for the report service's exception for a scheduled run.
package jet.rptservice.api.exception;

public class JRScheduleException extends Exception {
	public JRScheduleException(String message) {
		super(message);
	}
}
