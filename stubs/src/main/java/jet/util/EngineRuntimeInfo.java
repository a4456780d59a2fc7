// Stand-in for the report engine's default run settings.
package jet.util;

public class EngineRuntimeInfo {
	public static RuntimeInfo createDefaultRuntimeInfo() {
		return new RuntimeInfo();
	}
}
