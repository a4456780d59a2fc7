/*
 * Looks up a message key with no bundle named, so Resource answers the key itself.
 */
package jet;

public class JResource {
	public static String getMessage(String key) {
		return Resource.getMessage(key, (String) null);
	}
}
