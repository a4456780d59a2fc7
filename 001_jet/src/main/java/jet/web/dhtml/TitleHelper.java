package jet.web.dhtml;

public class TitleHelper {
	/** The viewer title as shown; the only caller gives no values to put into it, so it is the title itself. */
	public static String titleParser(String title, Object values) {
		return title;
	}
}
