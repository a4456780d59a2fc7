// Stand-in for the report engine's style sheet manager: the styles it supports are the .css files
// of the report home's style folder, named without the extension.
package jet.css;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.Env;

public class CssStyleSheetManager {
	public static List getSupportStyleNameList() {
		List list = new ArrayList();
		String[] names = new File(Env.homePath, "style").list();
		if (names != null) {
			Arrays.sort(names);
			for (int i = 0; i < names.length; i++)
				if (names[i].endsWith(".css"))
					list.add(names[i].substring(0, names[i].length() - 4));
		}
		return list;
	}
}
