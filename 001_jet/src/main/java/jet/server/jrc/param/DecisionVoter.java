package jet.server.jrc.param;

/**
 * A voter asked before a shared resource is changed.
 */
public interface DecisionVoter {
}
