// Stand-in for the report engine's DSTemplate (page result model).
package jet.datastream;

public class DSTemplate extends jet.report.JRObjectTemplate {
}
