// Stand-in for the report engine's DSOLEObj (page result model).
package jet.datastream;

public class DSOLEObj extends JRVisiableResult {
}
