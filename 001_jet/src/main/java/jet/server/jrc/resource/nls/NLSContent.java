/*
 * Empty serializable type with a fixed serial version and no state.
 */
package jet.server.jrc.resource.nls;

import java.io.Serializable;

public class NLSContent implements Serializable {
	private static final long serialVersionUID = 1L;
}
