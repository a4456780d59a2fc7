package jet.server.api.cluster;

import java.io.Serializable;

/**
 * A server of a cluster, known by its RMI host and port.
 */
public interface Member extends Serializable {
	public String getHost();

	public String getPort();

	public String getServerName();

	public boolean isAdmin();

	public int getBackupPriority();
}
