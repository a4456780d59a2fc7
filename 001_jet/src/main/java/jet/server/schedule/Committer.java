package jet.server.schedule;

/**
 * Commits the data a table has queued.
 */
public interface Committer {
}
