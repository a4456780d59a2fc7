package jet.server.schedule.jrtasks;

/**
 * Fax sending of scheduled tasks: the modem defaults every fax task starts from.
 */
public class JRSFax {
	static int dialing, flowControl, flowCommand, modemClass, timeout, retries;
	static String port = "", initString = "";

	public static synchronized void setDefaultValues(int dialing, int flowControl, int flowCommand, int modemClass,
			int timeout, int retries, String port, String initString) {
		JRSFax.dialing = dialing;
		JRSFax.flowControl = flowControl;
		JRSFax.flowCommand = flowCommand;
		JRSFax.modemClass = modemClass;
		JRSFax.timeout = timeout;
		JRSFax.retries = retries;
		JRSFax.port = port;
		JRSFax.initString = initString;
	}
}
