package jet.webreport.util;

/**
 * Helpers for '/'-separated paths.
 */
public class FileUtil {
	/** The last segment of the path. */
	public static String getFileName(String path) {
		if (path == null)
			return null;
		String p = path.replace('\\', '/');
		return p.substring(p.lastIndexOf('/') + 1);
	}

	/** The path up to and including its last '/'; "" when it has none. */
	public static String getFilePath(String path) {
		if (path == null)
			return null;
		String p = path.replace('\\', '/');
		return p.substring(0, p.lastIndexOf('/') + 1);
	}

	/**
	 * The path with "." and ".." segments resolved; a leading '/' is kept, a trailing one dropped.
	 */
	public static String getCanonicalPath(String path) {
		if (path == null)
			return null;
		String p = path.replace('\\', '/');
		java.util.LinkedList segs = new java.util.LinkedList();
		for (java.util.StringTokenizer st = new java.util.StringTokenizer(p, "/"); st.hasMoreTokens();) {
			String s = st.nextToken();
			if (s.equals(".."))
				{ if (!segs.isEmpty()) segs.removeLast(); }
			else if (!s.equals("."))
				segs.add(s);
		}
		StringBuffer sb = new StringBuffer();
		for (java.util.Iterator it = segs.iterator(); it.hasNext();) {
			if (sb.length() > 0 || p.startsWith("/"))
				sb.append('/');
			sb.append(it.next());
		}
		if (sb.length() == 0 && p.startsWith("/"))
			sb.append('/');
		return sb.toString();
	}
}
