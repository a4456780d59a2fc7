package jet.server.api.profiling;

/**
 * The profiling service as the public API names it.
 */
public interface ProfilingService {
}
