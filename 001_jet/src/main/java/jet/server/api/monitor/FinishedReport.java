package jet.server.api.monitor;

/**
 * One finished report run.
 */
public interface FinishedReport {
}
