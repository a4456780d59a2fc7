// Stand-in for the report engine's DSTabular (page result model).
package jet.datastream;

public class DSTabular extends DSContainer {
}
