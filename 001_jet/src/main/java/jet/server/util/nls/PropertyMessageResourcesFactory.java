package jet.server.util.nls;

import java.util.Hashtable;

public class PropertyMessageResourcesFactory {
	public Hashtable messages = new Hashtable();

	/** No bundle is present: the key and its arguments. */
	public String getMessage(String key, Object[] args) {
		StringBuffer sb = new StringBuffer(key);
		for (int i = 0; args != null && i < args.length; i++)
			sb.append(' ').append(args[i]);
		return sb.toString();
	}

	public String getMessage(String p0) {
		String m = p0 == null ? null : (String) messages.get(p0);
		return m == null ? p0 : m;
	}

	public void put(String p0, String p1) {
		messages.put(p0, p1);
	}
}
