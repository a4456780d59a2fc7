package jet.webreport.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers of the web-report beans.
 */
public class StringUtil {
	/**
	 * Splits str at delim, but not inside a bracket pair; brackets holds open/close pairs one after
	 * the other (a pair may use one character for both, like quotes). The pieces are trimmed.
	 */
	public static List split(String str, char delim, String[] brackets) {
		List list = new ArrayList();
		if (str == null)
			return list;
		// open brackets not yet closed, innermost last
		StringBuffer open = new StringBuffer();
		int start = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int depth = open.length();
			if (depth > 0 && closes(brackets, open.charAt(depth - 1), c)) {
				open.setLength(depth - 1);
				continue;
			}
			// inside quotes (same open and close) nothing else opens
			if (depth > 0 && closes(brackets, open.charAt(depth - 1), open.charAt(depth - 1)))
				continue;
			if (opener(brackets, c))
				open.append(c);
			else if (c == delim && depth == 0) {
				list.add(str.substring(start, i).trim());
				start = i + 1;
			}
		}
		String last = str.substring(start).trim();
		if (last.length() > 0 || !list.isEmpty())
			list.add(last);
		return list;
	}

	private static boolean opener(String[] brackets, char c) {
		for (int i = 0; i + 1 < brackets.length; i += 2)
			if (brackets[i].charAt(0) == c)
				return true;
		return false;
	}

	private static boolean closes(String[] brackets, char open, char c) {
		for (int i = 0; i + 1 < brackets.length; i += 2)
			if (brackets[i].charAt(0) == open && brackets[i + 1].charAt(0) == c)
				return true;
		return false;
	}
}
