// Hands out the DHTML page service of this JVM.
package jet.web.dhtml;

public class DHTMLServiceFactory {
	public static DHTMLClientService getDHTMLClientService() {
		return DHTMLService.getInstance();
	}
}
