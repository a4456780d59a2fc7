/*
 * Adapts a Jdbms result set to an Enumeration: each hasMoreElements call invokes nextRecord and
 * treats -1 as the end, and nextElement wraps the current row's values in a JRCompletedTaskRecord
 * without moving on.
 */
package jet.server.jrserver;

import java.util.Enumeration;

import jet.connect.jdbms.JResultSet;

public class JRResultSet implements Enumeration {
  
  private JResultSet resultSet = null;

  /** Constructor
   *
   *  @param resultSet a simple Jet/Jdbms result set
   */
  public JRResultSet (JResultSet resultSet) {
    this.resultSet = resultSet;
  }

  public boolean hasMoreElements() {
    return resultSet.nextRecord() == -1 ? false : true;
  }

  public Object nextElement() {
    return new JRCompletedTaskRecord (resultSet.getValueArray());
  }
}
