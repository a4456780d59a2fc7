package jet;

public class JResource {
	public static String getMessage(String p0) {
		return Resource.getMessage(p0, (String) null);
	}
}
