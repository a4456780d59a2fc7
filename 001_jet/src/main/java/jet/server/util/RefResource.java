package jet.server.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

/**
 * The files a report refers to.
 */
public class RefResource {
	/**
	 * The subreports [0], images [1] and fonts [2] the report file refers to; the report files of
	 * this server's engine refer to none.
	 */
	public static Vector[] getRptFiles(String path) throws FileNotFoundException {
		if (!new File(path).isFile())
			throw new FileNotFoundException(path);
		return new Vector[] { new Vector(), new Vector(), new Vector() };
	}
}
