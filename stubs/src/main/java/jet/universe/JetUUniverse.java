// Stand-in for the catalog (universe): only the folder it was loaded from, ending with a separator.
package jet.universe;

public class JetUUniverse
{
    private final String filePath;

    public JetUUniverse(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
