/*
 * Gives the report sheet information of a result as a raw Vector.
 */
package jet.server.api;

import java.util.Vector;

public interface RstResultInfo {
	Vector getReportSheetInfos() throws RptServerException;
}
