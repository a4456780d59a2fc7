/*
 * Wraps one JDBC connection taken from a pool, so that closing the wrapper returns it to the pool
 * instead of closing the database link. Most methods pass straight through to the wrapped
 * connection. The wrapper also counts how many times it has been handed out. The pool raises this
 * count on each checkout and compares it with its limit when the wrapper comes back, closing the
 * real connection once it has been used too often.
 */
package jet.server.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Map;

public class ConnectionImpl {
  private ConnectionPool pool;
  private Connection connection;
  private int usedCount = 0;

  /**
   * Private, so that instances come only from getConnection, which binds each wrapper to the pool
   * it must return to.
   */
  private ConnectionImpl(Connection con, ConnectionPool pool) {
    this.connection = con;
    this.pool = pool;
  }

  public static ConnectionImpl getConnection(Connection connection,
      ConnectionPool pool) {
    return new ConnectionImpl(connection, pool);
  }

  /**
   * The pool calls this on each checkout, and the total decides whether the pool retires the
   * connection when it is returned.
   */
  public void incrCount() {
    this.usedCount++;
  }

  public int getUsedCount() {
    return this.usedCount;
  }

  /**
   * The pool uses this to close the real link when it retires a connection. A caller that closes
   * the link itself leaves the pool unaware of it.
   */
  public Connection getConnection() {
    return this.connection;
  }

  public Statement createStatement() throws SQLException {
    return connection.createStatement();
  }

  public Statement createStatement(int resultSetType, int resultSetConcurrency)
      throws SQLException {
    return connection.createStatement(resultSetType, resultSetConcurrency);
  }

  public PreparedStatement prepareStatement(String sql) throws SQLException {
    return connection.prepareStatement(sql);
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType,
      int resultSetConcurrency) throws SQLException {
    return null;
  }

  public CallableStatement prepareCall(String sql) throws SQLException {
    return connection.prepareCall(sql);
  }

  public CallableStatement prepareCall(String sql, int resultSetType,
      int resultSetConcurrency) throws SQLException {
    return null;
  }

  public String nativeSQL(String sql) throws SQLException {
    return connection.nativeSQL(sql);
  }

  /**
   * Settings such as auto-commit, read-only, catalog and isolation change the real connection.
   * They stay in effect for the next borrower after the wrapper goes back to the pool.
   */
  public void setAutoCommit(boolean autoCommit) throws SQLException {
    connection.setAutoCommit(autoCommit);
  }

  public boolean getAutoCommit() throws SQLException {
    return connection.getAutoCommit();
  }

  public void commit() throws SQLException {
    connection.commit();
  }

  public void rollback() throws SQLException {
    connection.rollback();

  }

  /**
   * Does not close the JDBC connection. It hands this wrapper back to the pool, which either makes
   * it idle again or retires it, and then wakes threads waiting for a connection. A second call
   * while the wrapper is idle returns at once.
   */
  public void close() throws SQLException {
    pool.returnConnection(this);
  }

  /**
   * Reports the state of the real connection, so it stays false after close() has returned the
   * wrapper to the pool, unless the pool retired it.
   */
  public boolean isClosed() throws SQLException {
    return connection.isClosed();
  }

  public DatabaseMetaData getMetaData() throws SQLException {
    return connection.getMetaData();
  }

  public void setReadOnly(boolean readOnly) throws SQLException {
    connection.setReadOnly(readOnly);
  }

  public boolean isReadOnly() throws SQLException {
    return connection.isReadOnly();
  }

  public void setCatalog(String catalog) throws SQLException {
    connection.setCatalog(catalog);
  }

  public String getCatalog() throws SQLException {
    return connection.getCatalog();
  }

  public void setTransactionIsolation(int level) throws SQLException {
    connection.setTransactionIsolation(level);
  }

  public int getTransactionIsolation() throws SQLException {
    return connection.getTransactionIsolation();
  }

  public SQLWarning getWarnings() throws SQLException {
    return connection.getWarnings();
  }

  public void clearWarnings() throws SQLException {
    connection.clearWarnings();
  }

  public Map getTypeMap() throws SQLException {
    return null;
  }

  public void setTypeMap(Map map) throws SQLException {
  }

  public void setHoldability(int hold) {
  }

  public int getHoldability() {
    return 0;
  }

  public Statement createStatement(int p1, int p2, int p3) throws SQLException {
    return null;
  }

  public PreparedStatement prepareStatement(String str, int p1, int p2, int p3)
      throws SQLException {
    return null;
  }

  public CallableStatement prepareCall(String str, int p1, int p2, int p3)
      throws SQLException {
    return null;
  }

  public PreparedStatement prepareStatement(String str, int p1)
      throws SQLException {
    return null;
  }

  public PreparedStatement prepareStatement(String str, int[] p1)
      throws SQLException {
    return null;
  }

  public PreparedStatement prepareStatement(String str, String[] p1)
      throws SQLException {
    return null;
  }
}
