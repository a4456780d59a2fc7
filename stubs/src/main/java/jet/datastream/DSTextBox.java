// Stand-in for the report engine's DSTextBox (page result model).
package jet.datastream;

public class DSTextBox extends DSContainer {
}
