// Stand-in for the report engine's DSTableRow (page result model).
package jet.datastream;

public class DSTableRow extends DSContainer {
}
