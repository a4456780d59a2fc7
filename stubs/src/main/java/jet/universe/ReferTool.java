// Stand-in for the catalog's helper for referenced reports: the report file suffixes it accepts
// and the cutting of such a suffix from a file name.
package jet.universe;

public class ReferTool
{
    public static String[] supportReportType = { ".cls" };

    private static final ReferTool instance = new ReferTool();

    public static ReferTool getInstance() {
        return instance;
    }

    public String cutStringTail(String str, String tail) {
        if (str.toLowerCase().endsWith(tail.toLowerCase()))
            return str.substring(0, str.length() - tail.length());
        return str;
    }
}
