// Stand-in for the report engine's DSAreaLabel (page result model).
package jet.datastream;

public class DSAreaLabel extends DSArea {
}
