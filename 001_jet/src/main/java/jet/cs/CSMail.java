package jet.cs;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Mail address lists as the task keys hold them: addresses separated by ',' or ';'.
 */
public class CSMail {
	/**
	 * The addresses of the list, or null when one of them is not a valid address. An empty or
	 * null list gives an empty array.
	 */
	public static String[] parseMails(String list) {
		Vector v = new Vector();
		if (list != null) {
			StringTokenizer st = new StringTokenizer(list, ",;");
			while (st.hasMoreTokens()) {
				String s = st.nextToken().trim();
				if (s.length() == 0)
					continue;
				try {
					new InternetAddress(s, true);
				} catch (AddressException e) {
					return null;
				}
				v.addElement(s);
			}
		}
		String[] ret = new String[v.size()];
		v.copyInto(ret);
		return ret;
	}
}
