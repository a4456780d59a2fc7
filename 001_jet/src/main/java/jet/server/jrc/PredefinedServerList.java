/*
 * Keeps the list of predefined cluster servers in a text file whose first line holds a save date
 * and whose other lines each hold one server encoded as a query string. init creates the directory
 * and copies any existing file to a .bak file. It then either writes a new file holding only the
 * date or loads the entries through add. add rejects duplicates and keeps servers with a backup
 * priority in ascending order ahead of those without one. add and remove swap in a new array
 * instead of editing the old one, synchronizeAdminServer treats slot 0 as the admin server, and
 * save rewrites the whole file.
 */
package jet.server.jrc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Properties;

import jet.JSvrResource;
import jet.cs.CSUtil;
import jet.server.log.ServiceLogger;
import jet.server.schedule.SchdTools;

public class PredefinedServerList
{
  private String directory;
  private String fileName;
  /**
   * Never null; it starts empty and is replaced rather than resized.
   */
  private JRReportMember[] servers = new JRReportMember[0];

  public PredefinedServerList(String directory, String fileName)
    throws IOException
  {
    this.directory = directory;
    this.fileName = fileName;
    init();
  }

  public void init()
    throws IOException
  {
    File dir = new File(this.directory);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    File file = new File(dir, this.fileName);
    File backupFile = new File(dir, this.fileName + ".bak");
    if (file.exists()) {
      // The backup is taken before loading, so it keeps the file as it was before add may rewrite
      // it.
      SchdTools.copyFile(file, backupFile);
    }
    if (!file.exists()) {
      FileOutputStream outputStream = new FileOutputStream(file);
      BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "ISO-8859-1"));
      writeLine(writer, new Date().toString());
      writer.close();
    } else {
      FileInputStream inputStream = new FileInputStream(file);
      // add closes this stream through its reader.
      add(inputStream);
    }
  }

  public void sort()
  {
  }

  private static void writeLine(BufferedWriter writer, String line) throws IOException
  {
    writer.write(line);
    writer.newLine();
  }

  private void add(InputStream inputStream) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));
    boolean changed = false;
    try {
    // the first line holds the save date
    reader.readLine();
    String line = null;
    // Loading replaces any entries already held.
    this.servers = new JRReportMember[0];
    while ((line = reader.readLine()) != null) {
      Properties properties = CSUtil.parseQuery(line);
      JRReportMember member = new JRReportMember(properties);
      // Any priority below -1 is set to -1, the value for no backup priority.
      if (member.getBackupPriority() < -1) {
        member.setBackupPriority(-1);
      }
      Object error = null;
      error = add(member);
      if (error == null) continue;
      changed = true;
      // A priority clash is resolved by raising the priority until it is free, e.g. two entries
      // with priority 1 become 1 and 2; an entry with a duplicate name or address is dropped.
      while ("Duplicate backup priority".equals(error)) {
        member.setBackupPriority(member.getBackupPriority() + 1);
        error = add(member);
      }
    }
    } finally {
      reader.close();
    }

    // When any entry was dropped or renumbered, the corrected list is written back to the file.
    if (changed) {
      System.out.println(JSvrResource.getMessage("SVR_86"));
      ServiceLogger.logError(6650027, 2);
      save();
    }
  }

  public void synchronizeAdminServer(String host, String port)
  {
    try
    {
      JRReportMember member = new JRReportMember(host, port);
      // Slot 0 is rewritten when it holds a different member or does not carry priority 0; on an
      // empty list this throws, and the exception is only logged.
      if ((!member.equals(this.servers[0])) || (this.servers[0].getBackupPriority() != 0)) {
        this.servers[0] = member;
        save();
      }
    }
    catch (Exception e) {
      ServiceLogger.logError(e, 2);
    }
  }

  public synchronized void save() throws IOException
  {
    File file = new File(this.directory, this.fileName);
    FileOutputStream outputStream = new FileOutputStream(file);
    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "ISO-8859-1"));
    int count = this.servers.length;
    writeLine(writer, new Date().toString());
    for (int i = 0; i < count; i++)
      writeLine(writer, CSUtil.makeNoHeadQuery(this.servers[i].toProperties(null)));
    writer.close();
  }

  public boolean isEmpty()
  {
    return this.servers.length == 0;
  }

  public synchronized String add(JRReportMember member)
  {
    for (int i = 0; i < this.servers.length; i++) {
      if (this.servers[i].getServerName().equals(member.getServerName()))
      {
        return "Duplicate server name";
      }
      if (this.servers[i].equals(member)) {
        return "Duplicate address";
      }
      // Priority -1 never clashes, so any number of servers may have no backup priority.
      if ((member.getBackupPriority() == -1) || (this.servers[i].getBackupPriority() != member.getBackupPriority()))
        continue;
      return "Duplicate backup priority";
    }

    synchronized (this.servers) {
      int insertAt = this.servers.length;

      // members with a backup priority are kept in ascending order ahead of those without one
      if (member.getBackupPriority() != -1) {
        // Binary search for the first slot that holds -1 or a higher priority. E.g. inserting 3
        // into 0, 2, 5, -1, -1 ends with low at 2, giving 0, 2, 3, 5, -1, -1. Members with
        // priority -1 skip the search and go at the end.
        int high = this.servers.length - 1;
        int low = 0;

        int priority = member.getBackupPriority();
        while (low <= high) {
          int mid = (high + low) / 2;
          int midPriority = this.servers[mid].getBackupPriority();
          if ((midPriority == -1) || (priority < midPriority)) high = mid - 1;
          else low = mid + 1;
        }
        insertAt = low;
      }

      // Copies into an array one slot larger, so arrays handed out earlier by getServerList keep
      // their old contents.
      JRReportMember[] newServers = new JRReportMember[this.servers.length + 1];
      System.arraycopy(this.servers, 0, newServers, 0, insertAt);
      newServers[insertAt] = member;
      System.arraycopy(this.servers, insertAt, newServers, insertAt + 1, this.servers.length - insertAt);
      this.servers = newServers;
    }return null;
  }

  public synchronized JRReportMember remove(String serverName)
  {
    int index = indexOfServer(serverName);

    if (index != -1) {
      JRReportMember member = this.servers[index];
      synchronized (this.servers) {
        // Entries after the index shift left by one; the removed member is returned, or null when
        // no server has that name.
        JRReportMember[] newServers = new JRReportMember[this.servers.length - 1];
        System.arraycopy(this.servers, 0, newServers, 0, index);
        System.arraycopy(this.servers, index + 1, newServers, index, newServers.length - index);
        this.servers = newServers;
      }return member;
    }

    return null;
  }

  private int indexOfServer(String serverName)
  {
    int index = -1;
    int count = this.servers.length;

    for (int i = 0; i < count; i++) {
      // Returns the first match by server name only.
      if (this.servers[i].getServerName().equals(serverName)) {
        index = i;
        break;
      }
    }

    return index;
  }

  public JRReportMember getPredefinedServer(JRReportMember member)
  {
    int count = this.servers.length;

    for (int i = 0; i < count; i++) {
      // Matches by equals rather than by name and returns the stored entry, not the argument.
      if (this.servers[i].equals(member)) {
        return this.servers[i];
      }
    }
    return null;
  }

  public JRReportMember[] getServerList()
  {
    // Returns the live array, so callers that write into it change this list directly; slot 0 can
    // also change in place through synchronizeAdminServer.
    return this.servers;
  }
}
