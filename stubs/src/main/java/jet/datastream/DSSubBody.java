// Stand-in for the report engine's DSSubBody (page result model).
package jet.datastream;

public class DSSubBody extends DSContainer {
}
