// Stand-in for the report engine's DSBody (page result model).
package jet.datastream;

public class DSBody extends DSContainer {
}
