package jet.server.db;

import java.util.Vector;

/**
 * The version amount limits per report, held in memory.
 */
public class VersionAmountRecordContainerImpl implements VersionAmountRecordContainer {
	private Vector records = new Vector();

	private VersionAmountRecord find(String catFile, String reportFile) {
		for (int i = 0; i < records.size(); i++) {
			VersionAmountRecord r = (VersionAmountRecord) records.elementAt(i);
			if (String.valueOf(catFile).equals(String.valueOf(r.getCatFile())) && reportFile.equals(r.getReportFile()))
				return r;
		}
		return null;
	}

	public synchronized int getMaxAmount(String catFile, String reportFile) {
		VersionAmountRecord r = find(catFile, reportFile);
		return r == null ? 0 : r.maxAmount;
	}

	public synchronized void setMaxAmount(String catFile, String reportFile, int maxAmount) {
		VersionAmountRecord r = find(catFile, reportFile);
		if (r != null)
			records.removeElement(r);
		if (maxAmount > 0)
			records.addElement(new VersionAmountRecord(catFile, reportFile, maxAmount));
	}

	public synchronized Vector getVersionAmountRecords() {
		return new Vector(records);
	}

	public void disconnect() {
	}
}
