// Stand-in for the engine's exception for a run that was stopped.
package jet;

public class JRStopEngineException extends Exception {
	public JRStopEngineException(String message) {
		super(message);
	}
}
