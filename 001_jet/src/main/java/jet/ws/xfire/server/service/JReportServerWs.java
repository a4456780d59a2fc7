package jet.ws.xfire.server.service;

import java.util.Properties;

import org.codehaus.xfire.fault.XFireFault;

/**
 * The "jrserver" SOAP service.
 */
public interface JReportServerWs {
	/**
	 * The HTML form of the parameters of the report "jrs.report" (catalog "jrs.catalog", values
	 * "jrs.param$NAME"), as the user sees it.
	 */
	byte[] getParameterPanel(String user, Properties params) throws XFireFault;
}
