/*
 * Makes a single remote call on its own thread: it looks up the BackupService on the admin member
 * and asks it to rebuild remote services for the given member's host and port.
 */
package jet.server.jrc;

import jet.cs.CSUtil;
import jet.server.api.cluster.Member;
import jet.server.intf.jrs.BackupService;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;

/**
 * This class is used to separate the remote call with promote process.
 */

class ConnectAdminServerThread extends Thread{
	private Member member = null;
	private Member adminMember = null;

	public ConnectAdminServerThread( Member member, Member adminMember ) {
		this.member = member;
		this.adminMember = adminMember;
	}
	
	public void run(){
		try{
			BackupService service;
			service = (BackupService)RemoteObjectFactory.getRemoteObject(adminMember.getHost(),CSUtil.parseInt(adminMember.getPort()), ClusterConst.backupService);
			service.rebuildRemoteServices( member.getHost(), CSUtil.parseInt(member.getPort()) );
		} catch ( Exception ex ){
			// Lookup and call failures are only logged, and the thread then ends without retrying.
			ServiceLogger.logError(ex, 5);
		}
	}
}
