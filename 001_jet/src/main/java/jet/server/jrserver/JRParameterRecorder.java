/*
 * Forwards parameter record reads and updates for users and reports to a remote recorder over RMI,
 * turning remote failures into logged errors instead of exceptions. Every method handles failures
 * the same way. A ConnectException or ConnectIOException is logged and also passed to
 * ServerEnv.dealAdminServerCrash. Any other RemoteException is only logged, so callers cannot tell
 * a failed update from a successful one.
 */
package jet.server.jrserver;

import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.RemoteException;

import jet.server.ServerEnv;
import jet.server.api.ParameterRecorder;
import jet.server.intf.jrs.RemoteParameterRecorder;
import jet.server.log.ServiceLogger;

import org.w3c.dom.Document;

/******************************************************************************
 * JRParameterRecorder class implementation
 *
 *****************************************************************************/
public class JRParameterRecorder implements ParameterRecorder{
    /**
     * Remote endpoint that receives every call; only set in the constructor.
     */
    private RemoteParameterRecorder recorder;

    /**
     * JRParameterRecorder constructor
     */
    public JRParameterRecorder(RemoteParameterRecorder recorder){
        this.recorder = recorder;
    }

    public Document getUserParameterRecords( String userName ) {
        try{
            return recorder.getUserParameterRecords( userName );
        }catch(ConnectException e){
            ServiceLogger.logError(e);
            // Connection-level failures also trigger the server-wide handling in ServerEnv, not
            // just a log entry.
            ServerEnv.dealAdminServerCrash();
        } catch(ConnectIOException e){
            ServiceLogger.logError(e);
            ServerEnv.dealAdminServerCrash();
        }catch(RemoteException e){
            ServiceLogger.logError(e);
        }
        // Null after any remote failure, so callers must treat null as no records available.
        return null;
    }

    /**
     * Asks the remote side to shrink the stored record size for the user by the given amount;
     * errors are swallowed after logging.
     */
    public void decreaseUserParameterRecordSize( String userName, int decreaseSize ) {
        try{
            recorder.decreaseUserParameterRecordSize(userName, decreaseSize);
        }catch(ConnectException e){
            ServiceLogger.logError(e);
            ServerEnv.dealAdminServerCrash();
        } catch(ConnectIOException e){
            ServiceLogger.logError(e);
            ServerEnv.dealAdminServerCrash();
        }catch(RemoteException e){
            ServiceLogger.logError(e);
        }
    }

    /**
     * Sends the parameter document used for the report to be added to the remote records.
     */
    public void appendUsedParameter( String rptName, Document xmlDoc ) {
        try{
            recorder.appendUsedParameter(rptName, xmlDoc);
        }catch(ConnectException e){
            ServiceLogger.logError(e);
            ServerEnv.dealAdminServerCrash();
        } catch(ConnectIOException e){
            ServiceLogger.logError(e);
            ServerEnv.dealAdminServerCrash();
        }catch(RemoteException e){
            ServiceLogger.logError(e);
        }
    }

    public void modifyUsedParameter( String rptName, Document xmlDoc ) {
        try{
            recorder.modifyUsedParameter(rptName, xmlDoc);
        }catch(ConnectException e){
            ServiceLogger.logError(e);
            ServerEnv.dealAdminServerCrash();
        } catch(ConnectIOException e){
            ServiceLogger.logError(e);
            ServerEnv.dealAdminServerCrash();
        }catch(RemoteException e){
            ServiceLogger.logError(e);
        }
    }

    public void removeUsedParameter( String rptName, Document xmlDoc ) {
        try{
            recorder.removeUsedParameter(rptName, xmlDoc);
        }catch(ConnectException e){
            ServiceLogger.logError(e);
            ServerEnv.dealAdminServerCrash();
        } catch(ConnectIOException e){
            ServiceLogger.logError(e);
            ServerEnv.dealAdminServerCrash();
        }catch(RemoteException e){
            ServiceLogger.logError(e);
        }
    }

    /**
     * Clears the stored records for a report as a whole, while deleteUserParameterRecord clears
     * them for one user.
     */
    public void deleteRptParameterRecords( String rptName ) {
        try{
            recorder.deleteRptParameterRecords(rptName);
        }catch(ConnectException e){
            ServiceLogger.logError(e);
            ServerEnv.dealAdminServerCrash();
        } catch(ConnectIOException e){
            ServiceLogger.logError(e);
            ServerEnv.dealAdminServerCrash();
        }catch(RemoteException e){
            ServiceLogger.logError(e);
        }
    }

    public void deleteUserParameterRecord( String userName ) {
        try{
            recorder.deleteUserParameterRecord(userName);
        }catch(ConnectException e){
            ServiceLogger.logError(e);
            ServerEnv.dealAdminServerCrash();
        } catch(ConnectIOException e){
            ServiceLogger.logError(e);
            ServerEnv.dealAdminServerCrash();
        }catch(RemoteException e){
            ServiceLogger.logError(e);
        }
    }
}
