/*
 * A serializable large report record; this interface declares no methods.
 */
package jet.server.api;

import java.io.Serializable;

public interface LargeReportRecord extends Serializable {
}
