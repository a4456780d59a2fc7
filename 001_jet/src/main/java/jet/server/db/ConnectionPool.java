/*
 * Lends out JDBC connections opened through DriverManager with the driver, URL and credentials
 * from the given properties. The constructor opens MIN_SIZE connections up front. getConnection
 * reuses an idle connection, opens a new one while the open total is below MAX_HOLD, or else
 * waits. returnConnection puts a wrapper back, or retires it once it has been checked out more
 * than MAX_USED times, and then wakes any waiters. Both methods are synchronized on the pool, and
 * the wait and notify between them rely on that.
 */
package jet.server.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.log.ServiceLogger;

public class ConnectionPool implements Pool {
  private String driver = null;
  private String url = null;
  private String user = null;
  private String password = null;
  private int minSize = 10;
  private int maxHold;
  private int connectionCount;
  private int maxUsed = 50;
  private int defaultMaxLife = 3600;
  private long maxLife;
  private int noIndex = -1;

  private Vector idleConnections = null;
  private Vector usedConnections = null;

  public ConnectionPool(Properties properties) throws SQLException,
      ClassNotFoundException {
    this.driver = properties.getProperty("Driver", "");
    this.url = properties.getProperty("URL", "");
    this.user = properties.getProperty("User", "");
    this.password = properties.getProperty("Password", "");
    this.minSize = CSUtil.parseInt(properties.getProperty("MIN_SIZE", ""), 10);
    this.maxHold = CSUtil.parseInt(properties.getProperty("MAX_HOLD", ""), 100);

    this.maxUsed = CSUtil.parseInt(properties.getProperty("MAX_USED", ""), 50);
    this.maxLife = CSUtil.parseLong(properties.getProperty("MAX_LIFE", ""),
        3600L);

    // Loads the driver class by name so that DriverManager can find a driver for the URL.
    Class.forName(driver);
    idleConnections = new Vector(minSize);
    try {
      for (int i = 0; i < minSize; ++i) {
        Connection connection = DriverManager.getConnection(url, user, password);
        idleConnections.addElement(ConnectionImpl
            .getConnection(connection, this));
      }
    } catch (SQLException ex) {
      // If any connection fails to open, the ones already opened are closed and the list is
      // emptied before the error is rethrown. A failed constructor therefore leaves no links open.
      // Errors while closing are logged and the loop goes on.
      for (int j = 0; j < idleConnections.size(); ++j) {
        try {
          ((ConnectionImpl) idleConnections.elementAt(j)).getConnection().close();
        } catch (SQLException ex1) {
          ServiceLogger.logError(ex1, 3);
        }
      }
      idleConnections.removeAllElements();
      throw ex;
    }
    // connectionCount counts every open connection, idle or checked out, and it is the number that
    // maxHold limits.
    connectionCount = idleConnections.size();
    usedConnections = new Vector();
  }

  public synchronized ConnectionImpl getConnection() throws SQLException {
    ConnectionImpl connection = null;
    if (!idleConnections.isEmpty()) {
      connection = (ConnectionImpl) idleConnections.elementAt(0);
      idleConnections.removeElementAt(0);
      connection.incrCount();
      usedConnections.addElement(connection);
      return connection;
    } else {
      // Example: with MAX_HOLD at 100 and all 100 connections checked out, the caller waits
      // instead of opening a 101st.
      if (connectionCount < maxHold) {
        connection = ConnectionImpl.getConnection(DriverManager.getConnection(
            url, user, password), this);
        connection.incrCount();
        connectionCount++;
        usedConnections.addElement(connection);
        return connection;
      } else {
        // pool exhausted: block until a connection is returned
        try {
          // wait releases the pool's lock so that returnConnection can run. After waking, the call
          // starts over, because another waiter may have taken the returned connection first.
          this.wait();
        } catch (InterruptedException ex2) {
          ServiceLogger.logError(ex2, 3);
          Thread.currentThread().interrupt();
          // The interrupt flag is restored so that callers higher up can still see it.
          throw new SQLException("Interrupted while waiting for a connection");
        }
        return getConnection();
      }
    }

  }

  public synchronized void returnConnection(ConnectionImpl connection)
      throws SQLException {
    // A wrapper that is already in the idle list is not added twice.
    if (idleConnections.indexOf(connection) != noIndex) {
      return;
    }

    Object object = connection;
    if (object instanceof ConnectionImpl) {
      ConnectionImpl pooledConnection = (ConnectionImpl) object;
      // Example: with MAX_USED at 50, a connection returned after its 51st checkout is closed
      // instead of reused. If that drops the open count below MIN_SIZE, a fresh connection is
      // opened and left idle.
      if (pooledConnection.getUsedCount() > maxUsed) {
        ((ConnectionImpl) pooledConnection).getConnection().close();
        connectionCount--;
        if (connectionCount < minSize) {
          Connection conn = DriverManager.getConnection(url, user, password);
          idleConnections.addElement(ConnectionImpl.getConnection(conn, this));
          connectionCount++;
        }
      } else {
        idleConnections.addElement(connection);
        if (usedConnections.indexOf(connection) != noIndex) {
          usedConnections.removeElement(connection);
        }
      }

    }
    notifyAll();
  }

  /**
   * Closes idle and checked-out connections alike, so wrappers still held by callers point at
   * closed links afterwards.
   */
  public void emptyPool() throws java.sql.SQLException {
    Object object = null;
    while (!idleConnections.isEmpty()) {
      object = idleConnections.elementAt(0);
      idleConnections.removeElementAt(0);
      ((ConnectionImpl) object).getConnection().close();
    }

    while (!usedConnections.isEmpty()) {
      object = usedConnections.elementAt(0);
      usedConnections.removeElementAt(0);
      ((ConnectionImpl) object).getConnection().close();
    }
    connectionCount = 0;
  }

  /**
   * Counts only idle connections, not those checked out.
   */
  public int getPoolSize() {
    return this.idleConnections.size();
  }

  public int getConnectionCount() {
    return this.connectionCount;
  }

  public void finalize() {
    try {
      this.emptyPool();
    } catch (Exception ex) {
      ServiceLogger.logError(ex, 3);
    }
  }
}
