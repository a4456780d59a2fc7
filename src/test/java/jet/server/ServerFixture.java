package jet.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.stream.Stream;

import com.jinfonet.common.impl.DriverConfigFactory;

import jet.Env;
import jet.ReportEnv;
import jet.cs.ExProperties;

/**
 * Test start-up behind the licence: does what ServerEnv.check() does after the licence lines, in
 * the same order and through the same methods, on a temporary copy of home/ with free ports, then
 * marks check() done so that new HttpServer(...) and the rest start as they would.
 */
public class ServerFixture {
	public static File home;
	public static int httpPort, adminPort, rmiPort;

	/**
	 * Copies home/ to a temporary folder, points -Dreporthome and the Env paths at it and writes
	 * bin/server.properties with free HTTP, admin and RMI ports.
	 */
	public static synchronized File newHome() throws IOException {
		Path src = Paths.get(System.getProperty("basedir", "."), "home");
		Path dst = Files.createTempDirectory("reporthome");
		try (Stream<Path> s = Files.walk(src)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path t = dst.resolve(src.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(t);
				else
					Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		home = dst.toFile();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(dst.toFile())));
		String h = home.getAbsolutePath() + File.separator;
		System.setProperty("reporthome", h);
		Env.originalHomePath = Env.homePath = h;
		Env.binPath = h + "bin" + File.separator;
		Env.helpPath = h + "help" + File.separator;
		httpPort = freePort();
		adminPort = freePort();
		rmiPort = freePort();
		Properties p = new Properties();
		p.setProperty("httpserver.port", String.valueOf(httpPort));
		p.setProperty("httpserver.admin.port", String.valueOf(adminPort));
		p.setProperty("server.rmi.port", String.valueOf(rmiPort));
		try (OutputStream out = new FileOutputStream(new File(home, "bin/server.properties"))) {
			p.store(out, null);
		}
		return home;
	}

	private static void delete(File f) {
		File[] l = f.listFiles();
		for (int i = 0; l != null && i < l.length; i++)
			delete(l[i]);
		f.delete();
	}

	public static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * ServerEnv.check() from the line after the licence checks to its end.
	 */
	public static synchronized void check() throws Exception {
		if (((Boolean) field("destroyed").get(null)).booleanValue())
			return;
		if (home == null)
			newHome();
		call("ID_ADMINSERVER", new Class[0]);
		String homeDir = ReportEnv.originalHomePath;
		if (!homeDir.endsWith(File.separator))
			homeDir += File.separator;
		ServerEnv.propertiesPath = homeDir + "properties" + File.separator;
		ServerEnv.realmsPath = homeDir + "realm" + File.separator;
		ServerEnv.resourceRootPath = homeDir + "jreports" + File.separator;
		ServerEnv.hyperlinkPath = homeDir + "Hyperlink.txt";
		ServerEnv.logsPath = homeDir + "logs" + File.separator;
		if (ServerEnv.htmlPath == null)
			ServerEnv.htmlPath = homeDir + "public_html" + File.separator;

		DriverConfigFactory.getJdbcDriversConfig();

		ExProperties serverProps = ServerEnv.getServerProps();
		field("serverProps").set(null, serverProps);
		call("bQueueID", new Class[] {ExProperties.class}, serverProps);
		ServerEnv.cache(serverProps);
		call("app", new Class[0]);

		field("destroyed").set(null, Boolean.TRUE);
	}

	private static Field field(String name) throws Exception {
		Field f = ServerEnv.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Object call(String name, Class[] types, Object... args) throws Exception {
		Method m = ServerEnv.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(null, args);
	}
}
