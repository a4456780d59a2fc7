// Stand-in for the report engine's error listener: told of errors of the engine's threads.
package jet.util;

public interface EngineErrorListener {
	public void noteError(Thread boss, Throwable detectedException, int errorType, String msg);

	public void notifyReceiver(EngineErrorListener receiver);

	public void ThreadException(Thread thread, Throwable exception);
}
