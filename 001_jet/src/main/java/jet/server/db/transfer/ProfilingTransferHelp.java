package jet.server.db.transfer;

/**
 * Transfer help of the profiling database.
 */
public class ProfilingTransferHelp extends AbstractTransferHelp {
}
