package jet.server.jrrmisvr;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Error log of a remote client of the report server: init(logDir) sends it to
 * logDir/rmiclient.log (once per folder).
 */
public class ServiceLogger {
	private static final Logger logger = Logger.getLogger("jrclient.error");
	private static String logFile;

	public static synchronized void init(String logDir) throws IOException {
		String file = new File(logDir, "rmiclient.log").getPath();
		if (file.equals(logFile))
			return;
		logger.removeAllAppenders();
		logger.addAppender(new FileAppender(new PatternLayout("%d{ISO8601} %-5p %m%n"), file, true));
		logFile = file;
	}

	public static void logError(Throwable t) {
		logger.error(t.getMessage(), t);
	}
}
