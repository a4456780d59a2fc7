// Stand-in for the report engine's DSTable (page result model).
package jet.datastream;

public class DSTable extends DSContainer {
}
