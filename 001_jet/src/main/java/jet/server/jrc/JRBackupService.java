package jet.server.jrc;

import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;

import jet.JSvrResource;
import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.cluster.Member;
import jet.server.intf.jrs.BackupService;
import jet.server.jrserver.JRRptServer;
import jet.server.log.ServiceLogger;
import jet.server.util.ServerUtil;

/**
 * function: Use for backup server to promote to admin server or rebuild the remote servers for admin server.
 */
public class JRBackupService extends UnicastRemoteObject implements BackupService {

    private JRRptServer server = null;
    private Member[] activeMembers = null;
    private PromoteThread promoteThread = null;
    private long createAdminServerTime = 0;
    private boolean isLocalMember = false;

    public JRBackupService(boolean isLocalMember) throws RemoteException {
        super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
        this.isLocalMember = isLocalMember;
    }

    /* for a local member this also starts the promote thread */
    public void setRptServer(JRRptServer server){
        this.server = server;
        if (this.isLocalMember) {
            promoteThread = new PromoteThread(this);
            promoteThread.setPriority(Thread.MAX_PRIORITY);
            promoteThread.start();
        }
    }

    /* this method is used by the promote thread of backup server */
    public synchronized void upgradeToAdminServer(){
        try {
            server.rebuildAdminServer();
            System.out.println(JSvrResource.getMessage("SVR_83"));
            Member localMember = this.server.getClusterService().getLocalMember();
            // send mail to notify admin server crash
            if ( ServerEnv.enableNotifyServerDown() ) {
                try{
                    ServerUtil.sendNormalMail( ServerEnv.getNotifyServerDownAddress(), null, null,
                            JSvrResource.getMessage("SVR_89",localMember.getServerName() ),
                            JSvrResource.getMessage("SVR_90", new String[]{ localMember.getServerName(), new Date() + "" } ), null);
                } catch ( Exception ex ) {
                    ServiceLogger.logError(ex, 5);
                }
            }            
            ServiceLogger.logEvent(6650025, 6);
        } catch(Exception ex) {
            ServiceLogger.logError( ex, 2);
        }
    }

    /* this method is used by remote admin */
    public boolean isAdminServerRestarted() {
        boolean rst = false;
        if (this.server != null) {
            JRClusterService serv = (JRClusterService)this.server.getClusterService();
            rst = serv.isAdminServerRestarted();
        }
        return rst;
    }

    /* this method is used by the remote servers */
    public synchronized void rebuildRemoteServices(String host, int port) throws RemoteException {
        try {
            if( this.isAdminServerCrashed() || this.isAdminServerRestarted()) {
                if( this.server != null ) {
                    this.server.rebuildClusteredServer( host, port );
                    ServiceLogger.logEvent(6650026,new String[]{host, port + ""}, 6);
                }
            }
        } catch ( Exception ex ) {
            ServiceLogger.logError( ex, 2);
            throw new ServerException( "", ex );
        }
    }

    /* refresh the array of active members of the cluster. */
    public void refreshActiveMembers( Member[] members, long createTime) throws RemoteException {
        this.activeMembers = members;
        this.createAdminServerTime = createTime;
        if( this.server != null ) {
            ((JRClusterService)(this.server.getClusterService())).setCreateAdminServerTime( createTime );
        }
    }

    /* this method is used by servers */
    public boolean isAdminServerCrashed(){
        boolean rst = false;
        if( this.server != null ) {
            JRClusterService serv = ( JRClusterService ) this.server.getClusterService();
            rst = serv.isAdminServerCrashed();
        }
        return rst;
    }

    /* this method is used by servers. The selected backup will promote to admin server.*/
    public synchronized void startUpgrading() throws RemoteException{
        if( this.server != null && this.promoteThread != null ) {
            this.promoteThread.notifyPromote();
        }else{
            throw new ServerException("Can not promoted to admin server: invalid backup server!");
        }
    }

    /* the array of active members of the cluster. */
    public Member[] getActiveMembers(){
        return this.activeMembers;
    }
}
