package jet.webreport;

import java.io.Serializable;

/**
 * A report (and its catalog) of the server's resource tree, by path and version.
 */
public interface Resource extends Serializable {
	int getResourceType();

	String getReportName();

	int getReportVersion();

	String getCatalogName();

	int getCatalogVersion();
}
