/*
 * Declares three catalog queries for the report server, each of which may throw
 * RptServerException.
 */
package jet.server.api;

import java.util.Vector;

public interface CatalogInfo {

    public Vector getCatConnectionInfos() throws RptServerException;

    public String[] getAllDataSource() throws RptServerException;

    public boolean canCreateReport() throws RptServerException;
}
