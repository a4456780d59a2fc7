package jet.web.dhtml;

public class DHTMLHttpUtil {
	public static jet.server.api.http.HttpRptServer getHttpRptServer(Object p0) {
		return jet.server.api.http.HttpUtil.getHttpRptServer();
	}
}
