// Stand-in for the data engine's exception.
package jet.dataengine.api;

public class DSException extends Exception {
	public DSException(String message) {
		super(message);
	}
}
