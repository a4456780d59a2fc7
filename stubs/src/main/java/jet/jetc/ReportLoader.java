// Stand-in for the report loader that reads and writes report files: here a report file holds the
// report object in Java serialization, and save names it <path>/<name>.cls.
package jet.jetc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import jet.reportset.JetRptReportSet;

public class ReportLoader
{
    private final String fileName;

    public ReportLoader(String fileName) {
        this.fileName = fileName;
    }

    public Object load() throws ReadFailureException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName))) {
            return in.readObject();
        }
        catch (IOException | ClassNotFoundException e) {
            throw new ReadFailureException(fileName + ": " + e);
        }
    }

    public static void save(JetRptReportSet reportSet, String name, String path) throws WriteFailureException {
        File file = new File(path, name + ".cls");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(reportSet);
        }
        catch (IOException e) {
            throw new WriteFailureException(file + ": " + e);
        }
    }
}
