package jet.web.dhtml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import jet.Env;

/**
 * The server's help files (the report home's help folder, which the admin server serves under
 * /help/). A path is a help URL such as ServerEnv's help doc links ("/help/server/a.htm"), or a
 * name in the help folder; files outside that folder are not given.
 */
public class HelpAPIImpl implements HelpAPI {
	public byte[] copyOctet(String path) throws IOException {
		int i = path == null ? -1 : path.indexOf("/help/");
		File root = new File(Env.helpPath).getCanonicalFile();
		File f = new File(root, i < 0 ? String.valueOf(path) : path.substring(i + 6)).getCanonicalFile();
		if (!f.isFile() || !f.getPath().startsWith(root.getPath() + File.separator))
			throw new FileNotFoundException(String.valueOf(path));
		return Files.readAllBytes(f.toPath());
	}

	/** The file read in the platform's charset, as ServerEnv reads the help doc links. */
	public char[] copyText(String path) throws IOException {
		return new String(copyOctet(path)).toCharArray();
	}
}
