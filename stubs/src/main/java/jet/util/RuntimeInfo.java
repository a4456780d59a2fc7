// Stand-in for the report engine's per-time-zone run settings: number precision and export style group.
package jet.util;

public class RuntimeInfo {
	private boolean highPrecision;
	private String exportStyleGroup;

	public boolean isHighPrecision() {
		return highPrecision;
	}

	public void setHighPrecision(boolean highPrecision) {
		this.highPrecision = highPrecision;
	}

	public void setExportStyleGroup(String styleGroup) {
		exportStyleGroup = styleGroup;
	}

	public String getExportStyleGroup() {
		return exportStyleGroup;
	}
}
