// Stand-in for the report engine's DSAreaDBField (page result model).
package jet.datastream;

public class DSAreaDBField extends DSArea {
}
