// Stand-in for the report engine's a display name of a business-view column.
package jet.rptservice.design;

public class DisplayName {
	/** The qualified name, display name and SQL type of a business-view column. */
	public String blQualifiedDispName, blDisplayName;
	public int sqlType;

	public String getBlQualifiedDispName() {
		return blQualifiedDispName;
	}

	public String getBlDisplayName() {
		return blDisplayName;
	}

	public int getSqlType() {
		return sqlType;
	}

	public String getBlColumnName() {
		return null;
	}

	public String getCFStr() {
		return null;
	}

	public String getMappingName() {
		return null;
	}

	public boolean isFromBl() {
		return false;
	}
}
