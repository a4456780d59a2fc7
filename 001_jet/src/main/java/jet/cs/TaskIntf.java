package jet.cs;

/**
 * A task the server runs; engine callbacks are passed to it.
 */
public interface TaskIntf extends Runnable {
}
