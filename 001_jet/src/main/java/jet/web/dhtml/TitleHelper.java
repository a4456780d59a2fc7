package jet.web.dhtml;

public class TitleHelper {
	public static String titleParser(String p0, Object p1) {
		return null;
	}
}
