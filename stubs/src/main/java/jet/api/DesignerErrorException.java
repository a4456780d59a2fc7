// Stand-in for the designer's exception for a catalog or report element it cannot work on.
package jet.api;

public class DesignerErrorException extends Exception {
	public DesignerErrorException(String message) {
		super(message);
	}
}
