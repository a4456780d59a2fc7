// Stand-in for the report engine's a display name of a business-view column.
package jet.rptservice.design;

public class DisplayName {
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
