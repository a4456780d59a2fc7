/*
 * Builds the process-wide set of workspaces from a Properties configuration. Each datasource.<db>
 * key names an XML file, and each workspace element in that file adds its database called <db> to
 * a workspace merged by name across files. createInstance publishes the result as the singleton,
 * then restores and opens the active workspace's systables database. saveConfig writes the
 * databases back into the cached documents and rewrites the files, so it needs the file and
 * document maps that createInstance fills.
 */
package jet.server.db.core;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jet.server.api.db.Database;
import jet.server.api.db.Workspace;
import jet.server.api.db.Workspaces;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds the workspaces read from the database configuration files (datasource.&lt;database&gt; =
 * file URL of a dbconfig.xml) and the active one (active.workspace); opens the systables database
 * of the active workspace.
 */
public final class WorkspaceManager {

	/**
	 * Set only by createInstance; getInstance returns null until then.
	 */
	private static WorkspaceManager instance;

	private WorkspacesImpl workspaces = new WorkspacesImpl();
	/**
	 * Name of the active workspace, from the active.workspace property; it may be null.
	 */
	private String active;
	/** config file of each database name */
	private Map files = new HashMap();
	/** parsed document of each config file */
	private Map docs = new HashMap();

	private WorkspaceManager() {
	}

	public static synchronized WorkspaceManager createInstance(Properties config) throws Exception {
		WorkspaceManager mgr = new WorkspaceManager();
		mgr.active = config.getProperty("active.workspace");
		// Documents are cached per File, so databases that share one file parse it only once.
		Map read = mgr.docs;
		// Properties iterates in hash order, so databases join their workspaces in no fixed order.
		for (Iterator i = config.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			if (!key.startsWith("datasource."))
				continue;
			// For example, datasource.systables yields the database name systables.
			String dbName = key.substring("datasource.".length());
			File file = toFile(config.getProperty(key));
			mgr.files.put(dbName, file);
			if (!read.containsKey(file))
				read.put(file, parse(file));
			NodeList list = ((Document) read.get(file)).getElementsByTagName("workspace");
			for (int w = 0; w < list.getLength(); w++) {
				WorkspaceImpl ws = new WorkspaceImpl();
				ws.buildFrom((Element) list.item(w));
				// Each workspace element is fully built, but only its database named dbName is
				// kept; workspaces without it are skipped.
				Database db = ws.databases(dbName);
				if (db == null)
					continue;
				// There is one held workspace per name, so a workspace name that appears in
				// several files collects the databases of all of them.
				Workspace held = mgr.workspaces(ws.getName());
				if (held == null) {
					held = new WorkspaceImpl(ws.getName());
					mgr.workspaces.append(held);
				}
				((DatabaseImpl) db).setWorkspace(held);
				held.append(db);
			}
		}
		instance = mgr;
		Workspace ws = mgr.getActiveWorkspace();
		Database systables = ws == null ? null : ws.databases("systables");
		if (systables != null) {
			// A non-blank restore.systables system property is trimmed and passed to restore,
			// which runs before open.
			String restore = System.getProperty("restore.systables");
			if (restore != null && restore.trim().length() > 0)
				systables.restore(restore.trim());
			((DatabaseImpl) systables).open();
		}
		return mgr;
	}

	public static WorkspaceManager getInstance() {
		return instance;
	}

	public Workspace getActiveWorkspace() {
		return workspaces(active);
	}

	public boolean isDefault(Workspace workspace) {
		// The comparison ignores case; a null active name never matches.
		return workspace != null && workspace.getName() != null && workspace.getName().equalsIgnoreCase(active);
	}

	public Workspaces workspaces() {
		return workspaces;
	}

	public Workspace workspaces(int index) {
		return (Workspace) workspaces.get(index);
	}

	public Workspace workspaces(String name) {
		return (Workspace) workspaces.get(name);
	}

	public void append(Workspace workspace) {
		workspaces.append(workspace);
	}

	/**
	 * Writes each database of each workspace back into the configuration file of its name
	 * (systables' file for a database with no file of its own), keeping the rest of the file.
	 */
	public synchronized void saveConfig() {
		for (Iterator w = workspaces.iterator(); w.hasNext();) {
			Workspace ws = (Workspace) w.next();
			for (Iterator d = ws.databases().iterator(); d.hasNext();) {
				Database db = (Database) d.next();
				File file = (File) files.get(db.getName());
				if (file == null)
					file = (File) files.get("systables");
				if (file == null)
					continue;
				try {
					Document doc = (Document) docs.get(file);
					if (doc == null) {
						doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
						doc.appendChild(doc.createElement("workspaces"));
						docs.put(file, doc);
					}
					Element wsElem = null;
					NodeList list = doc.getElementsByTagName("workspace");
					// Matches the workspace element by exact, case-sensitive name; when none
					// matches, a new one is appended under the root element.
					for (int i = 0; i < list.getLength() && wsElem == null; i++) {
						if (ws.getName().equals(((Element) list.item(i)).getAttribute("name")))
							wsElem = (Element) list.item(i);
					}
					if (wsElem == null) {
						wsElem = doc.createElement("workspace");
						wsElem.setAttribute("name", ws.getName());
						doc.getDocumentElement().appendChild(wsElem);
					}
					NodeList old = wsElem.getElementsByTagName("database");
					// getElementsByTagName returns a live list, so removal walks backward from the
					// end to keep the remaining indices valid; every earlier database element with
					// this name is dropped.
					for (int i = old.getLength() - 1; i >= 0; i--) {
						if (db.getName().equals(((Element) old.item(i)).getAttribute("name")))
							old.item(i).getParentNode().removeChild(old.item(i));
					}
					Element dbElem = doc.createElement("database");
					dbElem.setAttribute("name", db.getName());
					Properties props = db.getProperties();
					// The keys are sorted through a TreeSet, so property elements come out in the
					// same order on every save.
					for (Iterator p = new java.util.TreeSet(props.keySet()).iterator(); p.hasNext();) {
						String key = (String) p.next();
						Element prop = doc.createElement("property");
						prop.setAttribute("name", key);
						prop.setAttribute("value", props.getProperty(key));
						dbElem.appendChild(prop);
					}
					wsElem.appendChild(dbElem);
				} catch (Exception e) {
					jet.server.log.ServiceLogger.logError(e);
				}
			}
		}
		// Every cached document is rewritten, including files whose databases did not change.
		for (Iterator i = docs.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			try {
				Transformer t = TransformerFactory.newInstance().newTransformer();
				t.setOutputProperty(OutputKeys.INDENT, "yes");
				t.transform(new DOMSource((Document) e.getValue()), new StreamResult((File) e.getKey()));
			} catch (Exception ex) {
				jet.server.log.ServiceLogger.logError(ex);
			}
		}
	}

	/**
	 * A file URL as ServerEnv builds it ("file://" + "/" + path) or a plain path.
	 */
	private static File toFile(String url) {
		String path = url;
		if (path.startsWith("file:")) {
			path = path.substring(5);
			while (path.startsWith("//"))
				path = path.substring(1);
			if (path.length() > 2 && path.charAt(0) == '/' && path.charAt(2) == ':')
				path = path.substring(1);
		}
		// Made absolute against the working directory, so the File keys in files and docs are
		// absolute paths.
		return new File(path).getAbsoluteFile();
	}

	private static Document parse(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}
}
