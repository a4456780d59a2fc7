// Stand-in for the report engine's DSGroup (page result model).
package jet.datastream;

public class DSGroup extends DSContainer {
}
