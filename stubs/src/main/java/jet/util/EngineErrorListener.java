// Stand-in for the report engine's error listener: told of errors of the engine's threads.
package jet.util;

public interface EngineErrorListener {
	/** The run in thread failed with exception. */
	public void ThreadException(Thread thread, Throwable exception);
}
