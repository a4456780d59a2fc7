// Stand-in for the engine's description of one report (sheet) of a loaded report set: its name,
// status, export styles and bursting schemas.
package jet.bean;

import jet.reportLogic.objectInfo.bursting.BurstingSchema;

public class ReportInfo {
	private final String name;
	private final BurstingSchema[] burstingSchemas;

	public ReportInfo(String name, BurstingSchema[] burstingSchemas) {
		this.name = name;
		this.burstingSchemas = burstingSchemas;
	}

	public String getRptName() {
		return name;
	}

	public String getRptDisplayName() {
		return name;
	}

	public String getRptDescription() {
		return "";
	}

	/** 0: the report of the set that runs. */
	public int getRptStatus() {
		return 0;
	}

	public boolean isPrecisionSensitive() {
		return false;
	}

	/** The style group used when exporting to the format of that index; none in this engine. */
	public String getExportStyle(int index) {
		return null;
	}

	/** null when the report does not burst. */
	public BurstingSchema[] getBurstingSchemas() {
		return burstingSchemas == null || burstingSchemas.length == 0 ? null : burstingSchemas;
	}

	/** Page-, column- and record-level security: none in this report format. */
	public boolean hasPLS() {
		return false;
	}

	public boolean hasCLS() {
		return false;
	}

	public boolean hasRLS() {
		return false;
	}
}
