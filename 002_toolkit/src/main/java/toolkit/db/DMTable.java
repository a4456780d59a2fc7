package toolkit.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import jet.log.JRLogger;

/**
 ReportTime Record DMTable File Manage(ReportTime Time Table)
 Reads the records of a DMT Table File.DMT Table File is a Text File.
 */
public class DMTable {
	private String fileName = null;
	private Vector records = new Vector();

	private static JRLogger logger = JRLogger.getLogger(DMTable.class.getName());

	/**
	 * Reads the file immediately; a missing file yields an empty list.
	 */
	public DMTable(String fileName) {
		this.fileName = fileName;
		load();
	}

	private void load() {
		try {
			// Cleared first, so an error while reading leaves only the records read before it.
			records.removeAllElements();
			File dmtTableF = new File(fileName);
			if (dmtTableF.exists()) {
				String sLine;
				BufferedReader br = new BufferedReader(new FileReader(fileName));
				while ( (sLine = br.readLine()) != null) {
					DMTRecord dr = DMTRecord.parse(sLine.trim());
					if (dr != null) {
						records.addElement(dr);
					}
				}
				br.close();
			}
		}
		catch (Throwable t) {
			if (logger.isErrorEnabled()) {
				logger.error("", t);
			}
		}
	}

	/**
	 * This is the live list, which refetch clears and refills in place.
	 */
	public Vector getRecords() {
		return records;
	}

	//Reload DMTable From File
	public Vector refetch() {
		load();
		return records;
	}
}
