/*
 * A serializable on-demand report record; this interface declares no methods.
 */
package jet.server.api;

import java.io.Serializable;

public interface OndemandReportRecord extends Serializable {
}
