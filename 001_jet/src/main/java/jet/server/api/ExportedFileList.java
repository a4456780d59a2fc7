package jet.server.api;

import java.io.Serializable;
import java.util.Vector;

/**
 * The files one export of a result wrote.
 */
public class ExportedFileList implements Serializable {
	private static final long serialVersionUID = 1L;
	private Vector files = new Vector();

	public void addFile(String fileName) {
		files.addElement(fileName);
	}

	public Vector getFiles() {
		return files;
	}
}
