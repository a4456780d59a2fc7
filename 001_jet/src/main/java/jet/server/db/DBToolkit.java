/*
 * Builds SQL string literals by wrapping text in single quotes and doubling each quote inside it,
 * using one shared buffer guarded by its own lock.
 */
package jet.server.db;

public class DBToolkit {
  private static StringBuffer buffer = new StringBuffer();

  // quotes the string as an SQL literal, doubling embedded single quotes
  public static String encStringForSQL(String str) {
    if (str == null) {
      return str;
    }
    String fixed = "'";
    String doubled = "''";
    int last = 0;
    int notFound = -1;
    // Example: O'Neil becomes 'O''Neil'. A null input is returned as null, not as a literal.
    synchronized (buffer) {
      buffer.delete(0, buffer.length());
      buffer.append(fixed);
      int realAt;
      while ((realAt = str.indexOf(fixed, last)) != -1) {
        buffer.append(str.substring(last, ((realAt == 0) ? 0 : realAt)))
            .append(doubled);
        last = realAt + 1;
      }

      buffer.append(str.substring(last)).append(fixed);

      return buffer.substring(0);
    }
  }
}
