// Stand-in for the report engine's DSColumn (page result model).
package jet.datastream;

public class DSColumn extends DSContainer {
}
