/*
 * Runs the report server from the command line. main turns options into server properties or JVM
 * system properties and builds the HTTP server from them. It then builds an admin server linked to
 * it, starts both, and registers an instance for service control events. Both servers live in
 * static fields shared by main, printEnv, shutdownServer and handleSCMEvent, and the last two read
 * httpServer only after main has set it. An optional launch pad page is opened in a browser both
 * after a good start and when the HTTP server cannot be built.
 */
package jet.server;

import com.jinfonet.util.JRLog;

import guitools.toolkit.JDebug;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import jet.JSvrResource;
import jet.ReportEnv;
import jet.cs.ExProperties;
import jet.cs.util.APIUtil;
import jet.server.log.ServiceLogger;
import jet.server.util.SCMEvent;
import jet.server.util.SCMEventListener;
import jet.server.util.SCMEventManager;
import jet.util.NullStream;

import server.servlet.http.HttpAdminServer;
import server.servlet.http.HttpServer;

/**
 *
 * The main class of JRS console application.
 */
public class JREntServer implements SCMEventListener {
	/**
	 * Prints usage to standard error and exits with status 1, so control does not come back to the
	 * caller. The text omits the -d and -r options that main also accepts.
	 */
	protected static void help() {
		PrintStream out = System.err;
		out.println("Usage: srun [options]");
		out.println("Options:");
		out.println("  -?                print this help message");
		out.println("  -p port           the port number to listen on");
		out.println("  -ap adminport    the port number administration tools used");
		out.println("  -realm realmname  active realm");
		out.println("  -l backlog        maximum queue length for incoming connection indications");
		out.println("  -m max            maximum number of connection handlers");
		out.println("  -t timeout        connection timeout in milliseconds");
		out.println("  -s filename       servlet property file name");
		out.println("  -web directory    root directory when access via web, default value is %install_root%\\public_html");
		out.println("  -env              print environment");
		out.println("  -silent           output nothing");
		out.println("  -local            administration on local host only");
		out.println("  -vDebug           Enables JReport Engine to output messages to a file and sets all log files' trace levels to INFO and error levels to WARN");
		out.println("  -vError           Enables JReport Engine to output messages to a file and sets all log files' trace levels to OFF and error levels to ERROR. ");
		out.println("  -logall           set all error log levels to WARNING and trace log levels to TRIVIAL");
		out.println("  -jrs.admin.server");
		out.println("       [host:port]  admin server's host and RMI port");
		out.println("  -cleanup          check integrality of server data and cleanup invalid data");
		System.exit(1);
	}

	/**
	 * Reads httpServer, so it must run only after main has built it. Ports and realm come from
	 * ServerEnv, not from the parsed options.
	 */
	protected static void printEnv() {
		System.out.println("Java VM: " + System.getProperty("java.version"));
		System.out.println("Java home: " + System.getProperty("java.home"));
		System.out.println("Server port: " + ServerEnv.getPort());
		System.out.println("Administration port: " + ServerEnv.getAdminPort());
		System.out.println("Active realm: " + ServerEnv.getActiveRealm());
		System.out.println("Maximum connection handlers: " + httpServer.getMaxHandlers());
		System.out.println("Connection timeout(ms): " + httpServer.getTimeout());
		System.out.println("Maximum connection queue length: " + httpServer.getBacklog());
		if (localOnly)
			System.out.println("Administration on local host only");
	}

	/**
	 * Set by -local and passed to the admin server both in its constructor and through
	 * setLocalOnly.
	 */
	private static boolean localOnly = false;

	/**
	 * Both are set once by main and set back to null by shutdownServer.
	 */
	private static HttpServer httpServer = null;
	private static HttpAdminServer adminServer = null;

	/**
	 * Nulls each field after stopping it, so a second call does nothing. A stop of a running server
	 * also clears the server's memory, which shuts the embedded system tables down.
	 */
	public static synchronized void shutdownServer() {
		boolean running = httpServer != null || adminServer != null;
		if (httpServer != null) {
			httpServer.quitWithoutExit();
			httpServer = null;
		}

		if (adminServer != null) {
			adminServer.quit();
			adminServer = null;
		}
		if (running)
			ServerEnv.clearMem();
	}

	/**
	 * Options are read left to right, and a repeated option overwrites the earlier property in p.
	 * An option with a value takes the next argument through argv[++i]. When that value is
	 * missing, the ArrayIndexOutOfBoundsException is caught and turned into the help screen and
	 * exit.
	 */
	public static void main(String argv[]) {
		ExProperties p = new ExProperties();
		String opt;
		boolean printEnvariable = false, optOK = true;
		int vLevel = 0;
		int i;
		String logFile = "jrserver.log";
		try {
			for (i = 0; i < argv.length; i++) {
				opt = argv[i];
				if (opt.equals("-?") || opt.equals("-help")) {
					help();
					return;
				}
				// These options match case-insensitively, so -P and -p both set the port. The -R
				// options further down use startsWith and are case-sensitive.
				if (opt.equalsIgnoreCase("-p"))
					p.put("httpserver.port", argv[++i]);
				else if (opt.equalsIgnoreCase("-ap"))
					p.put("httpserver.admin.port", argv[++i]);
				else if (opt.equalsIgnoreCase("-realm"))
					p.put("server.realm.active", argv[++i]);
				else if (opt.equalsIgnoreCase("-l"))
					p.put("httpserver.backlog", argv[++i]);
				else if (opt.equalsIgnoreCase("-m"))
					p.put("httpserver.max.handlers", argv[++i]);
				else if (opt.equalsIgnoreCase("-t"))
					p.put("httpserver.timeout", argv[++i]);
				else if (opt.equalsIgnoreCase("-d"))
					p.put("servlet.dir", argv[++i]);
				else if (opt.equalsIgnoreCase("-web")) {
					// The web directory is checked during parsing: it must exist, be a directory
					// and be readable, or the process exits with status 1 before any server
					// starts. It goes straight to ServerEnv rather than into p.
					String dr = argv[++i];
					File f = new File(dr);
					if (!f.exists()) {
						System.out.println(dr + " does not exist!");
						System.exit(1);
					} else {
						if (!f.isDirectory()) {
							System.out.println(dr + " is not a directory!");
							System.exit(1);
						} else {
							if (!f.canRead()) {
								System.out.println(dr + " can not be read!");
								System.exit(1);
							}
						}
					}
					ServerEnv.setWebDir(dr);

				} else if (opt.equalsIgnoreCase("-r"))
					p.put("document.dir", argv[++i]);
				else if (opt.equalsIgnoreCase("-s"))
					p.put("httpserver.servlet.propfile", argv[++i]);
				else if (opt.equalsIgnoreCase("-env"))
					printEnvariable = true;
				else if (opt.equalsIgnoreCase("-silent")) {
					// Both streams become null sinks from here on, so any later output is dropped,
					// including an invalid-option message or the help screen.
					System.setOut(new PrintStream(new NullStream()));
					System.setErr(new PrintStream(new NullStream()));
				} else if (opt.equalsIgnoreCase("-local"))
					localOnly = true;
				else if (opt.equalsIgnoreCase("-vError")) {
					// vLevel is a bit set: -vError adds 4 and -vDebug adds 1, so using both gives
					// 5. -logall assigns 5 outright, and later -v options leave it at 5.
					vLevel |= 4;
				} else if (opt.equalsIgnoreCase("-vDebug")) {
					vLevel |= 1;
				} else if (opt.equalsIgnoreCase("-logall")) {
					vLevel = 5;
				} else if (opt.toUpperCase().startsWith("-log".toUpperCase())) {
					System.out.println("-log[:fileName] option has been discarded, please set the logger file name in "
							+ System.getProperty("reporthome") + "\\bin\\LogConfig.properties.");
				} else if (opt.equalsIgnoreCase("-jrs.admin.server")) {
					// This option, -Rsystables:, -Rprofiling: and -cleanup set JVM system
					// properties rather than entries in p.
					Properties prop = System.getProperties();
					String servers = argv[++i];
					prop.put("jrs.admin.server", servers);
				} else if (opt.startsWith("-Rsystables:")) {
					// The text after the colon is stored as is; for example, -Rsystables:abc
					// stores "abc" under restore.systables.
					String cmd = opt.substring("-Rsystables:".length());
					System.getProperties().put("restore.systables", cmd);
				} else if (opt.startsWith("-Rprofiling:")) {
					String cmd = opt.substring("-Rprofiling:".length());
					System.getProperties().put("restore.profiling", cmd);
				} else if (opt.equalsIgnoreCase("-cleanup")) {
					System.getProperties().put("check.systables", "true");
				} else {
					// An unknown option does not stop the loop, so each bad option is reported
					// before help runs once at the end.
					System.err.println("Invalid option:" + opt);
					optOK = false;
				}
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			help();
		}

		if (!optOK)
			help();

		if (JRLog.isAd() ) {
			JRLog.print("set debugLevel in main :"+vLevel);
		}
		// The debug level and logger debug mode change only when some -v option or -logall was
		// given.
		if(vLevel != 0){
			JDebug.setDebugLevel(vLevel);
			ServiceLogger.setDebug();
		}

		// Read from a system property, with false when it is not set.
		boolean isLaunchPad = APIUtil.getBoolean(System.getProperty("isLaunchPad"),false);

		try {
			// Any failure to build the HTTP server is logged and ends the process with status 1.
			// With the launch pad flag, the browser is opened first.
			httpServer = new HttpServer(p, false);
		}catch (Exception e) {
        	ServiceLogger.logError(e);

        	if(isLaunchPad) {
        		openLaunchPad();
        	}

        	System.exit(1);
		}

		// The admin server gets the HTTP server's properties and the server itself, and the HTTP
		// server gets a reference back. This two-way link is made before either server starts.
		HttpAdminServer adin = new HttpAdminServer(httpServer.getServerPorps(), httpServer, localOnly);
		httpServer.setAdminServer(adin);
		adin.setLocalOnly(localOnly);

		adminServer = adin;
		httpServer.start();
		adin.start();

		// The version digits are fixed at 9.0.0; the service pack and update parts are printed
		// only when nonzero.
		System.out.println(ReportEnv.getProductionName() + " Version " + 9 + "." + 0 + "." + 0
				+ (ReportEnv.servicepack != 0 ? "; Service Pack: " + ReportEnv.servicepack : "")
				+ (ReportEnv.updates != 0 ? "; Update: " + ReportEnv.updates : ""));
		System.out.println("");
		if (printEnvariable) {
			printEnv();
			System.out.println("");
		}

		System.out.println(JSvrResource.getMessage("SERVER_OK"));
		System.out.println("");
		System.out.println(ReportEnv.getProductionName() + " is ready for service.");
		
		// Registered only after httpServer is set, since event 1 in handleSCMEvent calls it.
		JREntServer jrentServer = new JREntServer();
		SCMEventManager.getInstance().addSCMEventListener(jrentServer);
		ServiceLogger.logDebug( 4670008, jrentServer, 4);
		if(isLaunchPad) {
			openLaunchPad();
		}

		try {
			// A failure to register the shutdown hook is logged, and the server keeps running.
			ShutdownThread.registerShutdownHook();
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
		httpServer.lockForPreviewServer();
	}

	/*
	 * Opens the launch pad page of this server in the configured default browser.
	 */
	private static void openLaunchPad() {
		// The host falls back from the address to the host name, and then to "localhost", so the
		// URL always has a host part.
		String ip = null;
		try {
			InetAddress localHost = InetAddress.getLocalHost();
			ip = localHost.getHostAddress();

			if(ip == null) {
				ip = localHost.getHostName();
			}
		} catch (UnknownHostException e) {
			ServiceLogger.logError(e);
		}

		if(ip == null) {
			ip = "localhost";
		}

		int port = ServerEnv.getPort();

		String url = "http://" + ip + ":" + port + "/launchpad.jsp";

		String browerPath = System.getProperty("DefaultBrowserPath");

		Runtime runtime = Runtime.getRuntime();
		try {
			// exec with one string splits it on whitespace, so the browser path and the URL are
			// passed as separate tokens.
			runtime.exec(browerPath + " " + url);
		} catch (IOException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * SCM Event Listener
	 */
	public void handleSCMEvent( SCMEvent event) {
		// Only event 1 changes state: it stops the HTTP server without exiting the VM and leaves
		// httpServer set. Ids 2 to 4 are only logged, and any other id is logged together with its
		// value.
		int id = event.getID();
		switch( id) {
			case 1:
				ServiceLogger.logDebug( 4670009, 4);
				ServiceLogger.logDebug( 4670010, httpServer, 4);
				httpServer.quitWithoutExit();
				break;
			case 2:
				ServiceLogger.logDebug( 4670013, 4);
				break;
			case 3:
				ServiceLogger.logDebug( 4670011, 4);
				break;
			case 4:
				ServiceLogger.logDebug( 4670012, 4);
				break;
			default:
				ServiceLogger.logDebug( 4670014, new Integer( id), 4);
		}
	}
}
