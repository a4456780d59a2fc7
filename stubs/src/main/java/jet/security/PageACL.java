// Stand-in for the report engine's page-level security table: which pages of a page-level-security
// result each user may see, read from the user info the result carries (user name -> int[] pages).
package jet.security;

import java.util.Hashtable;

import jet.server.intf.security.ExSecurityData;

public class PageACL {
	private final Hashtable userInfo;

	public PageACL(Hashtable userInfo) {
		this.userInfo = userInfo == null ? new Hashtable() : userInfo;
	}

	public int[] get(String userName, ExSecurityData securityData) {
		int[] pages = (int[]) userInfo.get(userName);
		return pages == null ? new int[0] : pages;
	}

	/** Writes the table: one line per user, the user name and the pages it may see. */
	public void write(java.io.OutputStream out) throws java.io.IOException {
		StringBuffer b = new StringBuffer();
		for (java.util.Enumeration e = userInfo.keys(); e.hasMoreElements();) {
			Object user = e.nextElement();
			b.append(user);
			int[] pages = (int[]) userInfo.get(user);
			for (int i = 0; pages != null && i < pages.length; i++)
				b.append(i == 0 ? '=' : ',').append(pages[i]);
			b.append('\n');
		}
		out.write(b.toString().getBytes("UTF-8"));
		out.close();
	}
}
