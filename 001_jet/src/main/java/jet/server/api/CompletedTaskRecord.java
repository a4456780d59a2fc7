/*
 * A serializable completed task record; this interface declares no methods.
 */
package jet.server.api;

import java.io.Serializable;

public interface CompletedTaskRecord extends Serializable {
}
