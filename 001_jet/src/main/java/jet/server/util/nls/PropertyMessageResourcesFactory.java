package jet.server.util.nls;

/** Message lookups; the bundles are not shipped, so a lookup answers its key (and arguments). */
public class PropertyMessageResourcesFactory {
	public String getMessage(String key, Object[] args) {
		StringBuffer sb = new StringBuffer(key);
		for (int i = 0; args != null && i < args.length; i++)
			sb.append(' ').append(args[i]);
		return sb.toString();
	}

	public String getMessage(String key) {
		return key;
	}
}
