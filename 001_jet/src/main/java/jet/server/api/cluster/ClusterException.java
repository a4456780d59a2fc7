/*
 * Raised by ClusterService when the admin member or member list cannot be found; always wraps a
 * cause.
 */
package jet.server.api.cluster;

import jet.JException;

public class ClusterException extends JException {
	private static final long serialVersionUID = 1L;

	public ClusterException(String message, Throwable cause) {
		super(message, cause);
	}
}
