/*
 * Base for RMI-exported tables that each hold one JDBC connection and one shared Statement, with
 * auto-commit off so every change waits for commit. Subclasses build SQL in the shared sqlbuf
 * inside synchronized methods. Deferred changes go through checkDoCommit, which commits at once or
 * after a batch of uncommitted operations. Work can also be handed to a background DaemonThread:
 * registerDataHandler starts it, process queues objects for it, and the thread passes each one to
 * the registered DataHandler's dataHandle. close stops that thread, commits, then closes the
 * statement and connection.
 */
package jet.server.db;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedList;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;
import jet.server.schedule.Committer;

public abstract class AbstractDataTable extends UnicastRemoteObject implements Committer,DataHandler {

    public static final String CREATE_TABLE_PREFIX = "CREATE TABLE ";
    public static final String CREATE_HSQLTABLE_PREFIX = "CREATE CACHED TABLE ";
    public static final String DROP_TABLE_PREFIX   = "DROP TABLE ";

    public static final String INSERT_PREFIX = "INSERT INTO ";
    public static final String DELETE_PREFIX = "DELETE FROM ";
    public static final String SELECT_ALL_PREFIX = "SELECT * FROM ";
    public static final String SELECT_NUM_PREFIX = "SELECT COUNT(*) FROM ";
    public static final String UPDATE_PREFIX = "UPDATE ";
    public static final String ORDER_BY_ID_DESC = " ORDER BY ID DESC";

    public static final String FAILED_CONSTRUCTOR = "FailedConstructor";
    public static final String FAILED_CREATE_TABLE = "FailedCreateTable";
    public static final String FAILED_DROP_TABLE = "FailedDropTable";
    public static final String FAILED_ADDREC = "FailedInsertRecord";
    public static final String FAILED_DELREC = "FailedDeleteRecord";
    public static final String FAILED_UPDREC = "FailedUpdateRecord";
    public static final String FAILED_GETREC = "FailedSelectRecord";
    public static final String FAILED_COMMIT = "FailedCommit";

    /**
     * Public and mutable; it is read once per instance to set the starting commitDelay.
     */
    public static int MAX_BATCH_COMMIT = 100;

    /**
     * One connection and one statement per table object, shared by all its methods.
     */
    protected Connection conn = null;
    protected Statement stmt = null;
    /**
     * Reusable SQL buffer; every user clears it first and runs under this object's lock, so
     * statements from concurrent calls cannot interleave.
     */
    protected StringBuffer sqlbuf = new StringBuffer();

    private DaemonThread daemonThread = null;
    private int commitDelay = MAX_BATCH_COMMIT;
    /**
     * Deferred changes since the last commit; reset only after conn.commit succeeds.
     */
    private int uncommittedCount = 0;

    /**
     * Topics longer than 8 characters are cut to their first 7. A null key becomes "00000000";
     * otherwise the key's hashCode is written in hex. Example: topic "SCHEDULE_HISTORY", null key
     * and version 3 give "SCHEDUL_00000000_3".
     */
    public synchronized String makeTableName( String topic , String key, int version ){
        String tmp_topic = ( topic.length() > 8 ) ? topic.substring(0,7) : topic;
        String tmp_key = ( key == null ? "00000000" : Integer.toHexString(key.hashCode()) );
        sqlbuf.delete( 0, sqlbuf.length() );
        sqlbuf.append( tmp_topic ).append( "_" );
        sqlbuf.append( tmp_key ).append( "_" ).append(version);

        return sqlbuf.substring(0);
    }

    public AbstractDataTable (String url,String user, String password) throws RemoteException {

        // The parsed port is passed to UnicastRemoteObject; a port of 0 lets RMI choose one.
        super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));

        try {

            conn = DriverManager.getConnection( url,user,password );
            // With auto-commit off, nothing written through stmt is durable until commit runs.
            conn.setAutoCommit( false );
            stmt = conn.createStatement();
            //let the previous transaction checkpoint
            try
            {
                // A failed CHECKPOINT is logged and does not fail the constructor.
                stmt.execute( "CHECKPOINT" );
            }
            catch( Exception e )
            {
                ServiceLogger.logError( e,3 );
            }
        }
        catch ( Exception e ) {
            // Any connection failure reaches the remote caller as a RemoteException carrying
            // FAILED_CONSTRUCTOR.
            throw new RemoteException( FAILED_CONSTRUCTOR,e );
        }

    }

    public synchronized void commit() throws RemoteException {

        try {
            conn.commit();
            //let the previous transaction checkpoint
            try
            {
                stmt.execute( "CHECKPOINT" );
            }
            catch( Exception e )
            {
                ServiceLogger.logError( e,3 );
            }
            // The counter is cleared only after conn.commit succeeds; a failed CHECKPOINT does not
            // prevent this.
            uncommittedCount = 0;
        }
        catch ( Exception e ) {

            throw new RemoteException( FAILED_COMMIT,e );
        }
    }

    /**
     * Takes effect on the next deferred change. checkDoCommit commits once the counter exceeds
     * this value, so 0 commits on every deferred change.
     */
    public void setCommitDelay( int delay )
    {
        this.commitDelay = delay;
    }

    public int getCommitDelay()
    {
        return this.commitDelay;
    }

    /**
     * Tests whether the table exists by counting its rows; any failure, not only a missing table,
     * reads as false.
     */
    public synchronized boolean isValidTable( String tableName ) throws RemoteException {

        try {
            stmt.executeQuery( SELECT_NUM_PREFIX + tableName);
            return true;
        }catch ( Exception e ) {
            return false;
        }
    }

    public synchronized boolean createTable( String tableName, String fields ) throws RemoteException {

        try {
            //if this HSQL database, then it is better to specify 'CACHED' keyword
            boolean useCachedForHsql = false; //default is normal table
            String databaseProductName = conn.getMetaData().getDatabaseProductName();
            // The product name is matched by substring, so any name containing "HSQL" gets CACHED
            // tables.
            if( databaseProductName.indexOf( "HSQL" ) != -1 )
            {
                useCachedForHsql = true;
            }

            String tablePrefix = useCachedForHsql ? CREATE_HSQLTABLE_PREFIX : CREATE_TABLE_PREFIX;

            // fields is inserted verbatim between the parentheses, for example "ID INT, NAME
            // VARCHAR(64)", and the DDL is committed at once.
            stmt.execute( tablePrefix + tableName +"(" + fields + ");" );
            commit();

            return true;
        }catch ( Exception e ) {
            throw new RemoteException( FAILED_CREATE_TABLE,e );
        }
    }

    public synchronized boolean dropTable( String tableName ) throws RemoteException {

        try {
            // The drop is committed at once; any failure, including a missing table, becomes a
            // RemoteException.
            stmt.execute( DROP_TABLE_PREFIX + tableName );
            commit();

            return true;
        }catch ( Exception e ) {
            throw new RemoteException( FAILED_DROP_TABLE,e );
        }
    }

    /**
     * Order matters: the daemon thread is stopped first, then pending changes are committed, and
     * only then are the statement and connection closed. A failed commit is logged, so it does not
     * keep the connection open.
     */
    public void close() throws RemoteException {
        if( daemonThread != null ){
            daemonThread.shutdown();
        }
        try {
            commit();
        }
        catch ( Exception e ) {
            ServiceLogger.logError( e,3 );
        }
        try {
            stmt.close();
            conn.close();
        }
        catch ( Exception ignore ) {
        }
    }

    public synchronized int getRecordsAmount( String tableName,String whereClause  ) throws RemoteException {

        int iAmount = 0;
        ResultSet rs = null;

        // A null whereClause counts the whole table; otherwise the clause is appended after WHERE
        // as given.
        sqlbuf.delete( 0, sqlbuf.length() );
        sqlbuf.append( SELECT_NUM_PREFIX ).append( tableName );
        if( whereClause != null ){
            sqlbuf.append( " WHERE " ).append( whereClause );
        }

        try
        {
            rs = stmt.executeQuery( sqlbuf.substring(0) );
            // An empty result leaves the count at 0.
            if( rs.next() ){
                iAmount = rs.getInt(1);
            }
        }
        catch ( Exception e ) {
            throw new RemoteException( FAILED_GETREC,e );
        }
        finally
        {
            try{ rs.close(); }
            catch( Exception e )
            {
                ServiceLogger.logError( e,3 );
            }
        }

        return iAmount;
    }

    /**
     * The default handler does nothing; subclasses that queue work override it to handle each
     * queued object.
     */
    public void dataHandle( Object obj ) throws Exception{
    }

    public void excpHandle( Throwable thr ){
        logException( thr );
    }

    protected void process( Object obj ) throws RemoteException {
        // Queuing needs a started, still-running daemon thread, so this throws before
        // registerDataHandler or after close.
        if( daemonThread != null && daemonThread.isActive() ){
            daemonThread.process( obj );
        }else{
            throw new RemoteException( "NullDaemonThread" );
        }
    }

    protected void registerDataHandler( DataHandler dh, String name )
    {
        // Each call starts a new thread, and only the newest one is reachable through process and
        // close.
        daemonThread = new DaemonThread( dh,name );
        // Priority 3 applies only at start. The thread itself switches between MIN_PRIORITY while
        // idle and MAX_PRIORITY while draining.
        daemonThread.setPriority( 3 );
        daemonThread.start();
    }

    protected synchronized boolean delRecord( String tableName,String whereClause,boolean immediate )
        throws RemoteException {


        sqlbuf.delete( 0, sqlbuf.length() );
        sqlbuf.append( DELETE_PREFIX ).append( tableName );
        if( whereClause != null ){
            sqlbuf.append( " WHERE " ).append( whereClause );
        }

        try {
            // Deleted rows are committed now or counted toward the batch, depending on immediate.
            stmt.execute( sqlbuf.substring(0) );
            checkDoCommit( immediate );
            return true;
        }
        catch( Exception e ) {
            throw new RemoteException( FAILED_DELREC,e );
        }
    }

    protected boolean delRecords( String tableName,String whereClause,boolean immediate )
        throws RemoteException {

        // Passes true to delRecord, so the deletion is committed at once.
        return delRecord( tableName,whereClause,true );
    }

    protected void checkDoCommit( boolean immediate ) throws RemoteException
    {
        // Example with the default delay of 100: deferred changes 1 to 100 stay open, and the
        // 101st triggers a commit that resets the counter to 0.
        if( immediate )
        {
            commit();
        }
        else
        {
            uncommittedCount++;
            if( uncommittedCount > this.commitDelay )
            {
                commit();
            }
        }
    }

    protected void logException( Throwable thr ){
        ServiceLogger.logError( thr );
    }

    /**
     * If finalization runs, a table that was never closed explicitly still releases its connection
     * when it is collected.
     */
    protected void finalize() {
        try {
            close();
        }
        catch ( Exception e ) {
            ServiceLogger.logError( e,3 );
        }
    }

    private class DaemonThread extends Thread{
        /**
         * Pending objects in arrival order, guarded by their own monitor; lock is used only for
         * waiting and waking.
         */
        private LinkedList queue = new LinkedList();
        private Object lock = new Object();
        private DataHandler handler = null;
        private String threadName = null;
        /**
         * Volatile, so a shutdown from another thread ends the loop and process sees the thread as
         * inactive.
         */
        private volatile boolean running = true;
        private boolean busy = false;

        public DaemonThread( DataHandler handler, String name ){
            this.handler = handler;
            this.threadName = (name==null?"":name);
        }

        public void run(){
            Object data = null;

            while( running ){
                // Drains everything queued before sleeping. An exception from one item is logged,
                // and the next item is still handled.
                while( !queue.isEmpty() ){
                    busy = true;

                    if( handler != null ){
                        try{
                            data = null;
                            synchronized( queue ){
                                data = queue.removeFirst();
                            }

                            handler.dataHandle( data );
                        }
                        catch( Exception e ){
                            ServiceLogger.logError( e );
                        }
                    }
                }

                ServiceLogger.logEvent( threadName + ".Qsize= " + queue.size() );


                busy = false;
                super.setPriority( Thread.MIN_PRIORITY );

                yield();
                // Waits while the queue is empty and running is true; shutdown and process both
                // notify under lock to wake it. An interrupt breaks out of the outer loop.
                synchronized( lock ){
                    try{ while( running && queue.isEmpty() ) lock.wait(); }
                    catch( Exception e ){
                        ServiceLogger.logError( e );
                        break;
                    }
                }

                super.setPriority( Thread.MAX_PRIORITY );
            }
            // Objects still queued when the loop ends are discarded without being handled.
            queue.clear();
            running = false;
        }

        public void process( Object obj ){
            synchronized( queue ){
                // The item is queued before the notify, so the woken thread finds it.
                queue.addLast( obj );
            }

            synchronized( lock ){
                lock.notify();
            }
        }

        public void shutdown(){
            synchronized( lock ){
                running = false;
                lock.notify();
            }
        }

        public boolean isActive(){
            return this.running;
        }
    }

}
