package jet.server.jrc.engine;

/**
 * A task told of an engine thread's failure by name.
 */
public interface RemoteEngineMsgListener {
	public void ThreadException(String ex, Throwable t);
}
