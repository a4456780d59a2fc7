/*
 * Carries the identity of a report resource: a resource type, a report name and version, and a
 * catalog name and version. All five are set by the constructor and afterwards only read through
 * getters.
 */
package jet.webreport;

/**
 * immutable
 */
public final class ResourceImpl implements Resource{
    private static final long serialVersionUID = -4995264852497245675L;
    private int resourceType;
    private String reportName;
    private int reportVersion;
    private String catalogName;
    private int catalogVersion;
    
    /**
     * No argument is checked, so a null name is kept and prints as null.
     */
    public ResourceImpl(int resourceType, String reportName, int reportVersion, String catalogName,
            int catalogVersion) {
        this.resourceType = resourceType;
        this.reportName = reportName;
        this.reportVersion = reportVersion;
        this.catalogName = catalogName;
        this.catalogVersion = catalogVersion;
    }
    
    public int getResourceType() {
        return resourceType;
    }
    
    public String getReportName() {
        return reportName;
    }
    
    public int getReportVersion() {
        return reportVersion;
    }
    
    public String getCatalogName() {
        return catalogName;
    }

    public int getCatalogVersion() {
        return catalogVersion;
    }
    
    /**
     * Lists the report name, report version, catalog name, catalog version and resource type, in
     * that order, inside braces.
     */
    public String toString(){
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("report=").append(reportName).append(" ");
        buffer.append("rptVer=").append(reportVersion);
        buffer.append("catalog=").append(catalogName).append(" ");
        buffer.append("catVer=").append(catalogVersion);
        buffer.append("type=").append(resourceType);
        buffer.append("}");
        return buffer.toString();
    }
}
