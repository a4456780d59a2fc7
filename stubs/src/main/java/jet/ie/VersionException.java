// Stand-in for the report engine's error for a saved result whose format version does not hold
// what is asked.
package jet.ie;

public class VersionException extends jet.JException {
	public VersionException(String message) {
		super(message);
	}
}
