package jet.server.db.core;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import jet.server.api.db.Database;

/**
 * A temp report home holding the shipped bin/dbconfig.xml, opened as ServerEnv.check() does.
 */
public final class DBTestHome {

	private static String previousHome;

	private DBTestHome() {
	}

	public static File create() throws Exception {
		File home = Files.createTempDirectory("dbhome").toFile();
		new File(home, "bin").mkdirs();
		Files.copy(new File("home/bin/dbconfig.xml").toPath(), new File(home, "bin/dbconfig.xml").toPath());
		return home;
	}

	/** Opens the workspace of the home and answers its systables database. */
	public static Database open(File home) throws Exception {
		previousHome = System.setProperty("reporthome", home.getAbsolutePath());
		Properties config = new Properties();
		config.setProperty("active.workspace", "defaultRealm");
		config.setProperty("datasource.systables", "file://" + "/" + home.getAbsolutePath() + "/bin" + File.separator + "dbconfig.xml");
		WorkspaceManager.createInstance(config);
		return WorkspaceManager.getInstance().getActiveWorkspace().databases("systables");
	}

	/** Shuts the databases down, as the server does when it stops, and puts -Dreporthome back. */
	public static void close(Database db) {
		((DatabaseImpl) db).close();
		ConnectorManager.destroy();
		if (previousHome == null)
			System.clearProperty("reporthome");
		else
			System.setProperty("reporthome", previousHome);
	}
}
