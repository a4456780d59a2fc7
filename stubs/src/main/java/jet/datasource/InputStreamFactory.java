// Stand-in for the report engine's source of the input streams of XML and hierarchical data sources.
package jet.datasource;

public interface InputStreamFactory {
}
