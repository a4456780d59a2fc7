// Stand-in for the catalog engine's description of one element of a business view.
package jet.api;

public class BLNodeInformation
{
	private final String handle, kind, name, displayName, description;
	private final int sqlType;

	BLNodeInformation(String handle, String kind, String name, String displayName, String description, int sqlType) {
		this.handle = handle;
		this.kind = kind;
		this.name = name;
		this.displayName = displayName;
		this.description = description;
		this.sqlType = sqlType;
	}

	/** 18 category, 19 dimension, 20 measure, 22 detail; 0 for any other kind. */
	public int getElementType() {
		int i = java.util.Arrays.asList("category", "dimension", "measure", null, "detail").indexOf(kind);
		return i < 0 ? 0 : 18 + i;
	}

	public String getHandle() {
		return handle;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public int getSqlType() {
		return sqlType;
	}
}
