// Stand-in for the catalog engine's access to a catalog: data sources, their business views and the
// elements of those. It reads a plain catalog file, one element a line:
//   <kind>|<name>|<display name>|<description>|<SQL type>|<aggregation function>
// indented two spaces under the element that holds it; kinds: datasource, view (business view),
// category, dimension, measure, detail. '#' starts a comment line. A handle is the path of names from
// the data source down, joined by '/'; an element's qualified name is "<view>.<element>".
package jet.api;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalogAPI
{
	/** handle -> {kind, name, display name, description, SQL type, aggregation} */
	private final Map elements = new LinkedHashMap();
	/** handle -> List of the handles of its children */
	private final Map children = new LinkedHashMap();

	public CatalogAPI(File catalogFile) throws IOException {
		List path = new ArrayList();
		children.put("", new ArrayList());
		List lines = Files.readAllLines(catalogFile.toPath(), StandardCharsets.UTF_8);
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.get(i);
			if (line.trim().length() == 0 || line.trim().startsWith("#"))
				continue;
			int depth = (line.length() - line.replaceAll("^ +", "").length()) / 2;
			String[] f = java.util.Arrays.copyOf(line.trim().split("\\|", -1), 6);
			while (path.size() > depth)
				path.remove(path.size() - 1);
			String parent = String.join("/", path);
			path.add(f[1]);
			String handle = String.join("/", path);
			elements.put(handle, f);
			children.put(handle, new ArrayList());
			((List) children.get(parent)).add(handle);
		}
	}

	private String[] element(String handle) {
		return (String[]) elements.get(handle);
	}

	private String[] handles(String handle, String kind) {
		List list = new ArrayList();
		List c = (List) children.get(handle == null ? "" : handle);
		for (int i = 0; c != null && i < c.size(); i++)
			if (kind == null || kind.equals(element((String) c.get(i))[0]))
				list.add(c.get(i));
		return (String[]) list.toArray(new String[list.size()]);
	}

	public String[] getDataSources() {
		String[] handles = handles("", "datasource");
		for (int i = 0; i < handles.length; i++)
			handles[i] = element(handles[i])[1];
		return handles;
	}

	/** The handles of the business views of a data source (the catalog holds one set of views for every report set). */
	public String[] getBLViewHandles(String dataSource, String reportSetName) {
		return handles(dataSource, "view");
	}

	/** One string of an element: "name", "DisplayName", "Description" or "AggregationFunction"; null when it has none. */
	public String getString(String handle, String key) {
		String[] e = element(handle);
		int i = "name".equals(key) ? 1 : "DisplayName".equals(key) ? 2 : "Description".equals(key) ? 3 : "AggregationFunction".equals(key) ? 5 : -1;
		return e == null || i < 0 || e[i] == null || e[i].length() == 0 ? null : e[i];
	}

	/** The elements directly below a view or element; null for a handle the catalog does not hold. */
	public BLNodeInformation[] getBLNodeInformations(String handle, String reportSetName) {
		if (element(handle) == null)
			return null;
		String[] handles = handles(handle, null);
		BLNodeInformation[] nodes = new BLNodeInformation[handles.length];
		for (int i = 0; i < handles.length; i++) {
			String[] e = element(handles[i]);
			nodes[i] = new BLNodeInformation(handles[i], e[0], e[1], e[2], e[3], e[4] == null || e[4].length() == 0 ? java.sql.Types.OTHER : Integer.parseInt(e[4]));
		}
		return nodes;
	}

	public String getBLNodeQualifyName(String handle) {
		String[] path = handle.split("/");
		return path.length < 3 ? path[path.length - 1] : path[1] + "." + path[path.length - 1];
	}
}
