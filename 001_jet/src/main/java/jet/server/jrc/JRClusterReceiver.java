/*
 * Tracks which report servers are alive by the time each was last heard from. Members call receive
 * over RMI. The first report from an unknown member registers it with the JRMemberManager, and
 * later reports only refresh its time. isActiveMember and getActiveServers treat a member as alive
 * within 90 seconds of its last report, and getActiveServers also prunes older entries. The
 * predefined member list is kept apart, with backup servers expected at its front.
 */
package jet.server.jrc;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.cluster.ReportMember;
import jet.server.intf.jrs.ClusterReceiver;

public class JRClusterReceiver extends UnicastRemoteObject implements ClusterReceiver {
	Hashtable memberTimes = null;
	ReportMember[] predefinedMembers = null;
	JRMemberManager memberManager = null;

	public JRClusterReceiver( ReportMember[] predefinedMembers ) throws RemoteException{
            // Exports the receiver on the port parsed from ServerEnv's fixed RMI port setting; a
            // port of 0 lets RMI pick one.
            super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
            memberTimes = new Hashtable();
            this.predefinedMembers = predefinedMembers;
	}

	public void setMemberManager( JRMemberManager memberManager ){
		this.memberManager = memberManager;
	}

	public void receive(ReportMember member) throws RemoteException{
		this.receive( member, false );
	}

	public void receive( ReportMember member, boolean ignoreEventCode ) throws RemoteException{
		synchronized( this.memberTimes ){
			boolean isNewMember = true;
			Enumeration enu = this.memberTimes.keys();
			ReportMember candidate = null;
                        //首先在已知服务列表中搜索该服务
			while( enu.hasMoreElements() ){
				candidate = ( ReportMember )enu.nextElement();
				// Members match by ReportMember.equals. The old key is removed so that the put
				// below stores the incoming member object as the key.
				if( candidate.equals( member ) ){
					isNewMember = false;
					this.memberTimes.remove( candidate );
					break;
				}
			}

			long currentTime = System.currentTimeMillis();
			// Known members, and any call with ignoreEventCode, only refresh the time. With
			// ignoreEventCode, a new member is added without being registered with the manager.
			if( ignoreEventCode || (!isNewMember) ){
				this.memberTimes.put( member, new Long( currentTime ) );
				return;
			}

			/* isNewMember == true */
			if( this.memberManager != null ){
				this.memberTimes.put( member, new Long( currentTime ) );
				this.memberManager.registerMember( member, true );
			}
		}
	}

	public void receivePredefined(ReportMember[] predefined, ReportMember member)
	      throws RemoteException {
    	  predefinedMembers = predefined;
    	  receive(member);
	}

	public void receivePredefined(ReportMember[] predefined)
			throws RemoteException {
    	  predefinedMembers = predefined;
	}

	public boolean isActiveMember( ReportMember member ){
		synchronized( this.memberTimes ){
			Enumeration enu = this.memberTimes.keys();
			ReportMember candidate = null;
			while( enu.hasMoreElements() ){
				candidate = ( ReportMember )enu.nextElement();
				if( candidate.equals( member ) ){
					long currentTime = System.currentTimeMillis();
					long memberTime = ( ( Long )this.memberTimes.get( candidate ) ).longValue();
					long intervalTime = currentTime - memberTime;
					// A member counts as active within 90000 ms of its last receive. For example,
					// one last heard 60 s ago is active, and one heard 95 s ago is not.
					if( intervalTime < 90000L ){
						return true;
					}else{
						return false;
					}
				}
			}
		}
		return false;
	}

	public java.util.Enumeration getActiveServers(){
		long currentTime = System.currentTimeMillis();
		Hashtable serversCopy = null;
		synchronized( this.memberTimes ){
			Enumeration enu = this.memberTimes.keys();
			ReportMember member = null;
			while( enu.hasMoreElements() ){
				member = ( ReportMember )enu.nextElement();
				long memberTime = ( ( Long )this.memberTimes.get( member ) ).longValue();
				long intervalTime = currentTime - memberTime;
				// Entries older than 90000 ms are removed. An entry exactly 90000 ms old survives
				// here, though isActiveMember already treats it as inactive.
				if( intervalTime > 90000L ){
					this.memberTimes.remove( member );
				}
			}

			// The copy is taken under the lock, so the returned Enumeration is unaffected by later
			// receives.
			serversCopy = ( Hashtable )this.memberTimes.clone();
		}

		java.util.Enumeration reportServers = serversCopy.keys();
		return reportServers;
	}


    public ReportMember[] getPredefinedBackupServers() {
    	if ( this.predefinedMembers == null) return null;
		int backupMemberAmount = 0;

		// Counts leading members whose backup priority is not -1 and stops at the first -1, so
		// backups must come first. For example, priorities 1, 2, -1, 3 give two backups.
		while ((backupMemberAmount < this.predefinedMembers.length) &&
			   (this.predefinedMembers[backupMemberAmount].getBackupPriority() != -1)) {
			backupMemberAmount++;
		}
		ReportMember[] predefinedBackupMembers = new ReportMember[backupMemberAmount];
		System.arraycopy(this.predefinedMembers, 0, predefinedBackupMembers, 0, backupMemberAmount);
		return predefinedBackupMembers;
    }

    public ReportMember[] getPredefinedMembers() {
	return predefinedMembers;
    }

    /**
     * Call this only once the receiver is finished: memberTimes becomes null, so any later receive
     * or lookup throws NullPointerException.
     */
    public void clearMem() {
    	this.memberTimes.clear();
    	this.memberTimes = null;
    	this.predefinedMembers = null;
    	this.memberManager = null;
    }
}
