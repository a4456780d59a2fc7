/*
 * Records its creation time and a one-way flag that, once marked, stays logged out.
 */
package jet.server.jrserver.http;

class LogoutReg{
	private long creationTime = System.currentTimeMillis();
	private boolean loggedOut = false;
	
	long getCreationTime(){
		return creationTime;
	}
	
	boolean isLoggedOut(){
		return loggedOut;
	}
	
	void markLoggedOut(){
		loggedOut = true;
	}
}
