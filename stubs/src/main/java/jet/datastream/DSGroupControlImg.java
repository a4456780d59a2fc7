// Stand-in for the report engine's DSGroupControlImg (page result model).
package jet.datastream;

public class DSGroupControlImg extends JRVisiableResult {
}
