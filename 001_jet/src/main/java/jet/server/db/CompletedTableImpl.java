/*
 * Exports the completed-task table over RMI as a thin facade. The private constructor builds a
 * CompletedTableImplReal from the database and the update-details table, and each operation
 * forwards its arguments to it. Most forwarding methods are synchronized on this wrapper, so
 * remote calls through them run one at a time; the setters, getTableName, clearMem and close are
 * not. commit does nothing here, and removeCompletedTaskRecord reaches the real table through
 * removeRecord.
 */
package jet.server.db;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.CompletedTaskRecord;
import jet.server.api.db.Database;
import jet.server.jrc.JRSchedulingService;

/**
 * Remote completed table that delegates every call to a CompletedTableImplReal.
 */
public class CompletedTableImpl extends UnicastRemoteObject implements CompletedTable
{
    /**
     * Created once in the constructor and never replaced; all table state lives there.
     */
    private CompletedTableImplReal real = null;

    /**
     * Callers get instances only through this factory, because the constructor is private.
     */
    public static CompletedTableImpl newInstance( Database db, UpdateDetailsTable uptable ) throws RemoteException
    {
        return new CompletedTableImpl( db, uptable );
    }

    private CompletedTableImpl( Database db, UpdateDetailsTable uptable ) throws RemoteException
    {
        // Exported on the port parsed from ServerEnv before the real table is built; a port of 0
        // lets RMI choose one.
        super( CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0) );
        
        real = CompletedTableImplReal.newInstance( db, uptable );
    }

    /**
     * Arguments are passed through unchanged and in the same order; this overload carries no
     * message.
     */
    public synchronized void addRecord( String tasknum,
        String repoPath,
        String tasker,
        String outputname,
        String comment,
        Date time,
        String filename,
        boolean recurrent,
        long[] datePara,
        String interval,
        String endDate,
        int maxCount,
        String types,
        int flag,
        String typeExString ) throws RemoteException
    {
        real.addRecord( tasknum,
        repoPath,
        tasker,
        outputname,
        comment,
        time,
        filename,
        recurrent,
        datePara,
        interval,
        endDate,
        maxCount,
        types,
        flag,
        typeExString );
    }

    /**
     * Same as the previous overload, plus a trailing message string.
     */
    public synchronized void addRecord( String tasknum,
        String repoPath,
        String tasker,
        String outputname,
        String comment,
        Date time,
        String filename,
        boolean recurrent,
        long[] datePara,
        String interval,
        String endDate,
        int maxCount,
        String types,
        int flag,
        String typeExString,
        String message ) throws RemoteException
    {
        real.addRecord( tasknum,
        repoPath,
        tasker,
        outputname,
        comment,
        time,
        filename,
        recurrent,
        datePara,
        interval,
        endDate,
        maxCount,
        types,
        flag,
        typeExString ,
        message );
    }

    /**
     * Not declared to throw RemoteException, unlike the other record operations.
     */
    public synchronized boolean delEarliestVersion()
    {
        return real.delEarliestVersion();
    }

    public synchronized void insertRecord( CompletedTaskRecord r ) throws RemoteException
    {
        real.insertRecord( r );
    }

    public synchronized boolean removeRecord( String tasknum ) throws RemoteException
    {
        return real.removeRecord( tasknum );
    }

    public synchronized Vector getCompletedTaskRecordsByTaskID(String taskid) throws RemoteException
    {
        return real.getCompletedTaskRecordsByTaskID(taskid);
    }

    public synchronized Vector getCompletedTaskRecordsByReport(String userid, String reportpath) throws RemoteException
    {
        return real.getCompletedTaskRecordsByReport(userid, reportpath);
    }

    public synchronized Vector getCompletedTaskRecordsByUser(String tasker) throws RemoteException
    {
        return real.getCompletedTaskRecordsByUser(tasker);
    }

    public synchronized Vector getAllCompletedTaskRecordsVector() throws RemoteException
    {
        return real.getAllCompletedTaskRecordsVector();
    }

    public synchronized CompletedTaskRecord getCompletedTaskRecord( String tasknum ) throws RemoteException
    {
        return real.getCompletedTaskRecord( tasknum );
    }

    public synchronized CompletedTaskRecord getCompletedTaskRecordById( int versionid ) throws RemoteException
    {
        return real.getCompletedTaskRecordById( versionid );
    }

    /**
     * Goes through this object's own removeRecord, so the call re-enters the same monitor, which
     * Java allows.
     */
    public synchronized boolean removeCompletedTaskRecord(String tasknum) throws RemoteException
    {
        return removeRecord( tasknum );
    }

    public synchronized boolean removeAllCompletedTaskRecord() throws RemoteException
    {
        return real.removeAllCompletedTaskRecord();

    }

    /**
     * Forwarded without taking this object's lock.
     */
    public void setHistoryDir( String dir )
    {
        real.setHistoryDir( dir );
    }

    public void setSchedulingService( JRSchedulingService schsrv )
    {
        real.setSchedulingService( schsrv );
    }

    public String getTableName()
    {
        return real.getTableName();
    }

    public void clearMem()
    {
        real.clearMem();
    }

    /**
     * Does nothing; the wrapper holds no pending changes of its own.
     */
    public void commit() throws RemoteException
    {
        /*intentionally empty*/
    }

    /**
     * Not synchronized, so it can run while another, synchronized call is forwarding to the same
     * real table.
     */
    public void close()
    {
        real.close();
    }

    /**
     * Widest overload. The fifth argument is named status here, in the slot the other overloads
     * call comment. The comment comes last, after the message, check flag, schedule name,
     * smart-card document and property table.
     */
    public synchronized void addRecord( String tasknum,
        String repoPath,
        String tasker,
        String outputname,
        String status,
        Date time,
        String filename,
        boolean recurrent,
        long[] datePara,
        String interval,
        String endDate,
        int maxCount,
        String types,
        int flag,
        String typeExString,
        String szMessage,
        boolean isFromCheck,
        String schedulename,
        String smartcarddoc,
        Hashtable props,
        String comment ) throws RemoteException
    {
        real.addRecord( tasknum,
        repoPath,
        tasker,
        outputname,
        status,
        time,
        filename,
        recurrent,
        datePara,
        interval,
        endDate,
        maxCount,
        types,
        flag,
        typeExString ,
        szMessage,
        isFromCheck,
        schedulename,
        smartcarddoc,
        props,
        comment );
    }
}
