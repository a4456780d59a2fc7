package jet.ws.xfire.server.impl;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.xfire.transport.http.XFireServletController;

/**
 * The HTTP request of the SOAP call being served.
 */
public class XFireContextUtil {
	public static HttpServletRequest getRequest() {
		return XFireServletController.getRequest();
	}
}
