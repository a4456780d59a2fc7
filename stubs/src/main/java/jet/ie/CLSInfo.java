// Stand-in for the report engine's column-level security settings stored with a data set of a
// saved result (a type only: the result files of the stand-in engine hold none).
package jet.ie;

public class CLSInfo {
}
