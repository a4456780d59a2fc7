// Stand-in for the report engine's hook that runs a report's queries outside the engine.
package jet.datasource;

public interface JRExternalQueryRunner {
}
