// Stand-in for the report engine's national-language bundle settings, handed through only.
package jet.util;

public class NLSBundleInfo implements java.io.Serializable {
}
