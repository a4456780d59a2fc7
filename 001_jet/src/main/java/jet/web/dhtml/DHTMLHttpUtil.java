package jet.web.dhtml;

public class DHTMLHttpUtil {
	/** The report server of the web application the request came to. */
	public static jet.server.api.http.HttpRptServer getHttpRptServer(Object request) {
		return jet.server.api.http.HttpUtil.getHttpRptServer();
	}
}
