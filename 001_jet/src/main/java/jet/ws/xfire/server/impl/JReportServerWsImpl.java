package jet.ws.xfire.server.impl;

import java.util.Properties;

import jet.ws.xfire.server.service.JReportServerWs;

import org.codehaus.xfire.fault.XFireFault;

/**
 * The "jrserver" SOAP service over the report server of this JVM.
 */
public class JReportServerWsImpl implements JReportServerWs {
	public byte[] getParameterPanel(String user, Properties params) throws XFireFault {
		try {
			return new ReportParameters().getParameterPanel(user, params);
		} catch (Exception e) {
			throw XFireFault.createFault(e);
		}
	}
}
